/*
 * Immutable value for one list item: its kind, an optional image name and a nesting level kept
 * within 0 to MAX_LEVEL. Instances come only from the bullet, image and numbered factories, and
 * equals and hashCode compare all three fields.
 */
package com.valrarix.richeditor2.list;

import java.util.Objects;

public final class ListItemInfo {
	/** The deepest nesting level an item can have. */
	public static final int MAX_LEVEL = 5;

	public final ListKind kind;

	/**
	 * Null for bullet and numbered items; image items carry whatever name was passed to image().
	 */
	public final String imageName;
	/**
	 * The nesting level, from {@code 0} (top level) to {@link #MAX_LEVEL}.
	 */
	public final int level;

	private ListItemInfo(ListKind kind, String imageName, int level) {
		this.kind = kind;
		this.imageName = imageName;
		// Out-of-range levels are pulled into range rather than rejected, so 7 becomes 5 and -2
		// becomes 0.
		this.level = clampLevel(level);
	}

	public static int clampLevel(int level) {
		return Math.max(0, Math.min(MAX_LEVEL, level));
	}

	public static ListItemInfo bullet(int level) {
		return new ListItemInfo(ListKind.BULLET, null, level);
	}

	public static ListItemInfo image(String imageName, int level) {
		return new ListItemInfo(ListKind.IMAGE, imageName, level);
	}

	public static ListItemInfo numbered(int level) {
		return new ListItemInfo(ListKind.NUMBERED, null, level);
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ListItemInfo)) {
			return false;
		}
		ListItemInfo other = (ListItemInfo) object;
		return kind == other.kind && level == other.level && Objects.equals(imageName, other.imageName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(kind, imageName, level);
	}

	@Override
	public String toString() {
		// Gives, for example, IMAGE(STAR)@2 or BULLET@0.
		return kind + (imageName == null ? "" : "(" + imageName + ")") + '@' + level;
	}

	/**
	 * This item at another level.
	 */
	public ListItemInfo withLevel(int level) {
		// Goes through the constructor, so the new level is clamped the same way.
		return new ListItemInfo(kind, imageName, level);
	}

}
