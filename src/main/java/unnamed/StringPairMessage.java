/*
 * Protobuf-style message holding two strings, name and value, both starting empty, plus a bit
 * field. The static block registers a shared default instance. dynamicMethod uses that instance to
 * return the initialized marker, message info, new instances, a builder, the default instance or a
 * cached parser.
 */
package unnamed;

public final class StringPairMessage extends GeneratedMessageBase {

	private static volatile MessageParser cachedParser;
	private static final StringPairMessage DEFAULT_INSTANCE = new StringPairMessage();

	private int bitField;

	private java.lang.String name = "";

	private java.lang.String value = "";

	static {
		GeneratedMessageBase.registerDefaultInstance(StringPairMessage.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dynamicMethod(int i) {
		// Codes are one-based. For example, i of 3 returns message info with three entries, and i
		// of 7 returns the parser.
		int method = i - 1;
		switch (method) {
			case 0:
				return (byte) 1;
			case 2: {
				Object[] objects = {"", "", ""};
				StringPairMessage instance = DEFAULT_INSTANCE;
				return new RawMessageInfo(instance, "", objects);
			}
			case 3:
				return new StringPairMessage();
			case 4:
				return new MessageBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6: {
				MessageParser parser = cachedParser;
				// Double-checked locking on the volatile field ensures a single DefaultParser is
				// created even when threads race.
				if (parser == null) {
					MessageParser created;
					synchronized (StringPairMessage.class) {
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
		// Codes not listed, such as i of 2, end with a NullPointerException from throw null.
		throw null;
	}
}
