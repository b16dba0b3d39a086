/*
 * Final subclass of ContextWrapperBase that only passes its provider to the base constructor.
 */
package unnamed;

public final class ContextWrapper2 extends ContextWrapperBase {

    public ContextWrapper2(ContextProvider provider) {
        super(provider);
    }

}
