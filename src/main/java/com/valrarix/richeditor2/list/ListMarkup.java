package com.valrarix.richeditor2.list;

public final class ListMarkup {
	public static final String LEVEL_ATTRIBUTE = "data-level";

	private ListMarkup() {
	}

	/**
	 * The {@code data-level} attribute with a leading space for levels 1 to
	 * {@link ListItemInfo#MAX_LEVEL}; an empty string otherwise.
	 */
	public static String levelAttribute(int level) {
		// Level 0 writes no attribute, which parses back as 0.
		return level < 1 || level > ListItemInfo.MAX_LEVEL ? "" : " " + LEVEL_ATTRIBUTE + "=\"" + level + '"';
	}

	/**
	 * Parses a {@code data-level} value: absent or unreadable values give {@code 0}, larger ones are
	 * clamped to {@link ListItemInfo#MAX_LEVEL}.
	 */
	public static int parseLevel(String raw) {
		if (raw == null) {
			return 0;
		}
		// A leading '+' is allowed, but a '-' or any other non-digit gives 0; an empty value gives
		// 0 as well.
		int start = raw.trim().startsWith("+") ? 1 : 0;
		String value = raw.trim();
		int level = 0;
		for (int i = start; i < value.length(); i++) {
			char character = value.charAt(i);
			if (character < '0' || character > '9') {
				return 0;
			}
			// Clamping after each digit keeps long digit strings from overflowing: "12" goes 1,
			// then 12, which is clamped to 5.
			level = ListItemInfo.clampLevel(level * 10 + (character - '0'));
		}
		return level;
	}
}
