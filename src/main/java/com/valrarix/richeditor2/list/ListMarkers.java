package com.valrarix.richeditor2.list;

import java.util.HashMap;
import java.util.Map;

/**
 * What a marker looks like on each level of each kind, and its plain-text form.
 *
 * <p>A marker is not stored; it follows from the item's kind and level.
 */
public final class ListMarkers {
	private static final String DOT_TEXT = "•";
	private static final String RING_TEXT = "◦";
	private static final String SQUARE_TEXT = "▪";

	private ListMarkers() {
	}

	/** The kind of marker an item shows. */
	public enum Shape {NUMBER, LETTER, DOT, RING, SQUARE, IMAGE}

	/*
	 * Shapes cycle every three levels.
	 */
	public static Shape shape(ListKind kind, int level) {
		// Levels 0 and 3 give the first shape, 1 and 4 the second, and 2 and 5 the third; numbered
		// items at levels 2 and 5 show an uncounted dot.
		int level1 = ListItemInfo.clampLevel(level) % 3;
		switch (kind) {
			case NUMBERED:
				return level1 == 0 ? Shape.NUMBER : level1 == 1 ? Shape.LETTER : Shape.DOT;
			case BULLET:
				return level1 == 0 ? Shape.DOT : level1 == 1 ? Shape.RING : Shape.SQUARE;
			default:
				// IMAGE is the only remaining kind.
				return Shape.IMAGE;
		}
	}

	/** Whether the marker shows the item's ordinal. */
	public static boolean isCounted(Shape shape) {
		return shape == Shape.NUMBER || shape == Shape.LETTER;
	}

	/**
	 * The text of a counted marker at {@code ordinal}, {@code null} for uncounted shapes.
	 */
	public static String label(Shape shape, int ordinal) {
		switch (shape) {
			case NUMBER:
				return ordinal + ".";
			case LETTER:
				return letters(ordinal) + ".";
			default:
				return null;
		}
	}

	/** The bijective base-26 letter string ({@code 1}=a, {@code 26}=z, {@code 27}=aa). */
	public static String letters(int number) {
		StringBuilder out = new StringBuilder();
		int n = number;
		while (n > 0) {
			// Decrementing before each digit makes the numbering bijective: 27 gives "aa" and 52
			// gives "az"; 0 or less gives an empty string.
			n--;
			out.append((char) ('a' + n % 26));
			n /= 26;
		}
		return out.reverse().toString();
	}

	/**
	 * The plain-text form of an item's marker.
	 */
	public static String plainText(ListItemInfo info, int ordinal) {
		Shape shape = shape(info.kind, info.level);
		switch (shape) {
			case DOT:
				return DOT_TEXT;
			case RING:
				return RING_TEXT;
			case SQUARE:
				return SQUARE_TEXT;
			case IMAGE:
				return imageText(info.imageName);
			default:
				// Only NUMBER and LETTER reach here.
				return label(shape, ordinal);
		}
	}

	/**
	 * The emoji standing in for each image marker name in plain text.
	 */
	private static final Map<String, String> IMAGE_TEXT = new HashMap<>();

	static {
		IMAGE_TEXT.put("LAMP", "\uD83D\uDCA1");
		IMAGE_TEXT.put("CHECK", "✔\uFE0F");
		IMAGE_TEXT.put("ROCKET", "\uD83D\uDE80");
		IMAGE_TEXT.put("DIAMOND", "\uD83D\uDC8E");
		IMAGE_TEXT.put("STAR", "⭐");
		IMAGE_TEXT.put("SPADE", "♠\uFE0F");
		IMAGE_TEXT.put("WARNING", "❗");
		IMAGE_TEXT.put("BUTTERFLY", "\uD83E\uDD8B");
		IMAGE_TEXT.put("RED_FLAG", "\uD83D\uDEA9");
		IMAGE_TEXT.put("CLOUD", "☁\uFE0F");
		IMAGE_TEXT.put("CHERRIES", "\uD83C\uDF52");
		IMAGE_TEXT.put("FLOWER", "\uD83C\uDF38");
		IMAGE_TEXT.put("DART", "\uD83C\uDFAF");
		IMAGE_TEXT.put("DOT", "\uD83D\uDD35");
		IMAGE_TEXT.put("CHILLI", "\uD83C\uDF36\uFE0F");
		IMAGE_TEXT.put("PUSH_PIN", "\uD83D\uDCCC");
		IMAGE_TEXT.put("MAGNIFYING_GLASS", "\uD83D\uDD0D");
		IMAGE_TEXT.put("PURPLE_HEART", "\uD83D\uDC9C");
		IMAGE_TEXT.put("RED_BALLOON", "\uD83C\uDF88");
		IMAGE_TEXT.put("SUN", "☀\uFE0F");
		IMAGE_TEXT.put("BLUE_DIAMOND", "\uD83D\uDD37");
		IMAGE_TEXT.put("SHAMROCK", "☘\uFE0F");
		IMAGE_TEXT.put("HEART", "❤\uFE0F");
	}

	/**
	 * The plain text of an image marker; unknown names fall back to the dot.
	 */
	public static String imageText(String imageName) {
		String imageText = IMAGE_TEXT.get(imageName);
		// A null or unknown name finds no entry and gets the dot.
		return imageText != null ? imageText : DOT_TEXT;
	}

}
