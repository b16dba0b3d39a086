/*
 * Declares one no-argument method that supplies an untyped value on demand.
 */
package unnamed;

public interface ValueProvider {
    Object provideValue();
}
