/*
 * Contract for components that set themselves up from an InitContext.
 */
package unnamed;

public interface Initializer {
    void initialize(InitContext context);
}
