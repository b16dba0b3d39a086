/*
 * Protobuf-lite style message with a name, value, enabled flag and timestamp, where each setter
 * also marks its field as present in bitField0. A shared default instance, registered with
 * GeneratedMessageBase when the class loads, backs newBuilder and the answers of dynamicMethod.
 */
package unnamed;

public final class ConsentMessage extends GeneratedMessageBase
{
	private static volatile MessageParser PARSER;
	private static final ConsentMessage DEFAULT_INSTANCE;
	private long timestamp;
	private String name;
	private String value;
	private boolean enabled;
	/**
	 * Presence bits: 0x1 name, 0x2 enabled, 0x4 value, 0x8 timestamp; setting name and timestamp
	 * gives 0x9.
	 */
	private int bitField0;

	public ConsentMessage() {
		super();
		this.name = "";
		this.value = "";
	}

	public static ConsentMessageBuilder newBuilder() {
		return (ConsentMessageBuilder) ConsentMessage.DEFAULT_INSTANCE.createBuilder();
	}
	
	// Protobuf-lite operations selected by index.
	@Override
    public final Object dynamicMethod(final int method) {
		// With the offset, method 1 yields the byte 1, 3 the schema info, 4 a new message, 5 a
		// builder, 6 the default instance and 7 the parser; method 2 and any other value reach
		// throw null.
		switch (method - 1) {
			default: {
				throw null;
			}
			case 5: {
				return ConsentMessage.DEFAULT_INSTANCE;
			}
			case 4: {
				return new ConsentMessageBuilder(ConsentMessage.DEFAULT_INSTANCE);
			}
			case 3: {
				return new ConsentMessage();
			}
			case 2: {
				final Object[] objects = { "", "", "", "", "" };
				return new MessageSchemaInfo(ConsentMessage.DEFAULT_INSTANCE, "", objects);
			}
			case 0: {
				return (byte)1;
			}
			case 6: {
				MessageParser parser;
				// Double-checked locking on the volatile field creates the parser once and reuses
				// it afterwards.
				if ((parser = ConsentMessage.PARSER) == null) {
					synchronized (ConsentMessage.class) {
						parser = ConsentMessage.PARSER;
						if (parser == null) {
							parser = new DefaultMessageParser(ConsentMessage.DEFAULT_INSTANCE);
							ConsentMessage.PARSER = parser;
						}
					}
				}
				return parser;
			}
		}
	}

	public final void setName(final String name) {
		this.bitField0 |= 0x1;
		this.name = name;
	}

	/**
	 * There is no way to set enabled back to false through this setter.
	 */
	public final void setEnabled() {
		this.bitField0 |= 0x2;
		this.enabled = true;
	}

	public final void setValue(final String value) {
		this.bitField0 |= 0x4;
		this.value = value;
	}

	public final void setTimestamp(final long timestamp) {
		this.bitField0 |= 0x8;
		this.timestamp = timestamp;
	}

	
	static {
		// DEFAULT_INSTANCE is assigned inside the registration call, so it is set before
		// newBuilder or dynamicMethod can read it.
		GeneratedMessageBase.registerDefaultInstance(ConsentMessage.class, DEFAULT_INSTANCE = new ConsentMessage());
	}
}
