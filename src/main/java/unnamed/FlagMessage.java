/*
 * Protobuf-style message carrying a single boolean and a bit field. The static block registers a
 * shared default instance with GeneratedMessageBase. dynamicMethod then serves the generic
 * operations from that instance: the initialized marker, message info, fresh instances, a builder,
 * the default instance and a lazily created parser.
 */
package unnamed;

public final class FlagMessage extends GeneratedMessageBase {

	private static volatile MessageParser cachedParser;
	private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
	private int bitField;
	private boolean enabled;

	static {
		GeneratedMessageBase.registerDefaultInstance(FlagMessage.class, DEFAULT_INSTANCE);
	}

	public static FlagMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	public final Object dynamicMethod(int i) {
		// Codes are one-based. For example, i of 1 returns the marker byte 1, 3 returns message
		// info, 4 a new instance, 5 a builder, 6 the default instance and 7 the parser.
		int method = i - 1;
		switch (method) {
			case 0:
				return (byte) 1;
			case 2: {
				Object[] objects = {"", ""};
				FlagMessage instance = DEFAULT_INSTANCE;
				return new RawMessageInfo(instance, "", objects);
			}
			case 3:
				return new FlagMessage();
			case 4:
				return new MessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6: {
				MessageParser parser = cachedParser;
				// Double-checked locking: the volatile field and the second read inside the lock
				// mean only one DefaultParser is created and published.
				if (parser == null) {
					MessageParser created;
					synchronized (FlagMessage.class) {
						created = cachedParser;
						if (created == null) {
							created = new DefaultParser(DEFAULT_INSTANCE);
							cachedParser = created;
						}
					}
					return created;
				}
				return parser;
			}
		}
		// Any code not listed, such as i of 2 or 9, ends here with a NullPointerException from
		// throw null.
		throw null;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
