/*
 * Message type with a repeated string list and a name field; a shared default instance is
 * registered at class load, and dynamicMethod dispatches the generic operations (schema, new
 * instance, builder, default, parser) by number.
 */
package unnamed;

import java.util.List;

public final class ConfigMessage extends MessageInstance {
    private static volatile MessageParser PARSER;
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private RepeatedList elements_ = ProtoUtil.EMPTY;
    private String name_ = "";

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        MessageInstance.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Shifting by one maps method 1 to the byte 1, 3 to schema info, 4 to a new instance, 5 to
        // a builder, 6 to the default and 7 to the parser; any other value, such as 2, throws a
        // NullPointerException through throw null.
        int index = method - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index == 3) {
                return new ConfigMessage();
            }
            if (index == 4) {
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            }
            if (index == 5) {
                return DEFAULT_INSTANCE;
            }
            if (index != 6) {
                throw null;
            }
            // Double-checked locking on the volatile PARSER creates the parser at most once even
            // when threads race on first use.
            MessageParser lazyParser = PARSER;
            if (lazyParser == null) {
                synchronized (ConfigMessage.class) {
                    lazyParser = PARSER;
                    if (lazyParser == null) {
                        lazyParser = new LazyParser(DEFAULT_INSTANCE);
                        PARSER = lazyParser;
                    }
                }
            }
            return lazyParser;
        }
        Object[] objArr = {"", "", ""};
        ConfigMessage defaultInstance = DEFAULT_INSTANCE;
        return new MessageSchemaInfo(defaultInstance, "", objArr);
    }

    public final List getItems() {
        return this.elements_;
    }

    public final void addItem(String item) {
        RepeatedList elements = this.elements_;
        // The list starts as the shared ProtoUtil.EMPTY, so it is copied to a mutable list before
        // adding rather than changed in place.
        if (!((MutabilityCheck) elements).mutable) {
            this.elements_ = DataEncoders.mutableCopy(elements);
        }
        this.elements_.add("");
    }

    public final void setName(String name) {
        // Bit 0 of bitField0_ records that the name has been set.
        this.bitField0_ |= 1;
        this.name_ = "";
    }
}
