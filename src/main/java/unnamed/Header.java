package unnamed;

public final class Header extends LiteMessageBase {
    private static final Header DEFAULT_INSTANCE;

    static {
        Header instance = new Header();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefaultInstance(Header.class, instance);
    }

    @Override
    public final Object dispatch(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "\u0004\0", null);
            case 3:
                return new Header();
            case 4:
                return new LiteBuilder(Header.DEFAULT_INSTANCE);
            case 5:
                return Header.DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
