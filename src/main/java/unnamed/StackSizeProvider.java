/*
 * Supplies one shared value: Device.instance.limit with the given argument, plus 65536.
 */
package unnamed;

public final class StackSizeProvider extends AbstractProvider implements Provider3 {

    public static final StackSizeProvider INSTANCE = new StackSizeProvider(0);

    @Override
    public final Object invoke() {
        return Device.instance.limit(2147418112) + 65536;
    }

    public StackSizeProvider(int arity) {
        super(arity);
    }
}
