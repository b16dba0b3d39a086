package com.valrarix.richeditor2.list;

import java.util.List;

/**
 * Formats list lines as plain text.
 */
public final class ListPlainTextFormatter {
	private static final String INDENT = "    ";
	private static final String ZERO_WIDTH_SPACE = "\u200B";

	private ListPlainTextFormatter() {
	}

	/**
	 * Prepends the item's marker, and optionally its indentation, to the text with its anchors
	 * removed. A line that is not a list item is returned as it is.
	 */
	public static String line(ListItemInfo item, int ordinal, String text, boolean indented) {
		// A null text is treated as empty, so a null text on a non-list line gives "".
		String content = text == null ? "" : text;
		if (item == null) {
			return content;
		}
		StringBuilder line = new StringBuilder();
		if (indented) {
			// Each level adds four spaces.
			for (int level = 0; level < item.level; level++) {
				line.append(INDENT);
			}
		}
		line.append(ListMarkers.plainText(item, ordinal));
		// When nothing is left after removing the anchors, the marker stands alone with no
		// trailing space.
		String stripped = content.replace(ZERO_WIDTH_SPACE, "");
		if (!stripped.isEmpty()) {
			line.append(' ');
			line.append(stripped);
		}
		return line.toString();
	}

	/**
	 * Formats every line with its ordinal, one per text line.
	 *
	 * @param itemList the items in document order ({@code null} for non-list lines), paired by
	 *                 position with {@code contents}
	 */
	public static String format(List<ListItemInfo> itemList, List<String> contents, boolean indented) {
		int[] ordinals = ListNumbering.ordinals(itemList);
		StringBuilder out = new StringBuilder();
		// The number of lines follows the item list; missing contents format as empty, and extra
		// contents are ignored.
		for (int i = 0; i < ordinals.length; i++) {
			if (i > 0) {
				out.append('\n');
			}
			String text = i < contents.size() ? contents.get(i) : null;
			out.append(line(itemList.get(i), ordinals[i], text, indented));
		}
		return out.toString();
	}

}
