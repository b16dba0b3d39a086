package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public final class ContextLogger {

	public final StringBuilder builder;
	public boolean firstItem;

	public ContextLogger(StringBuilder builder) {
		this.builder = builder;
		firstItem = false;
	}

	public static int findEscapeIndex(int start, String str) {
		for (int i = start; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 32 || c == '\"' || c == '\\') {
				return i;
			}
		}
		return -1;
	}

	public final void appendField(Object value, String name) {
		if (firstItem) {
			builder.append(' ');
		} else {
			if (builder.length() > 0) {
				builder.append(builder.length() > 1000 || builder.indexOf("\n") != -1
						? '\n'
						: ' ');
			}
			builder.append("[CONTEXT ");
			firstItem = true;
		}
		builder.append(name);
		builder.append('=');
		if (value == null) {
			builder.append(true);
		} else if (SCALAR_TYPES.contains(value.getClass())) {
			builder.append(value);
		} else {
			builder.append('\"');
			String str = value.toString();
			int idx = 0;
			while (true) {
				int next = findEscapeIndex(idx, str);

				// If there are no characters that need to be escaped, quit.
				if (next == -1) {
					break;
				}

				// Append sections of the string as is until the characters
				// that need to be escaped.
				builder.append(str, idx, next);

				char replacement = str.charAt(next);
				idx = next + 1; // Move past escape char.
				switch(replacement) {
					case '\"':
					case '\\':
						// Use same escape character.
						break;
					case '\r':
						replacement = 'r';
						break;
					case '\n':
						replacement = 'n';
						break;
					case '\t':
						replacement = 't';
						break;
					default:
						// Any other control character is replaced with the
						// Unicode replacement char, without a backslash.
						builder.append('\uFFFD');
						continue;
				}
				builder.append("\\");
				builder.append(replacement);
			}
			builder.append(str, idx, str.length()).append('\"');
		}
	}

	public static final HashSet SCALAR_TYPES =
			new HashSet(Arrays.asList(new Class[]{
					Boolean.class,
					Byte.class,
					Short.class,
					Integer.class,
					Long.class,
					Float.class,
					Double.class
			}));
}
