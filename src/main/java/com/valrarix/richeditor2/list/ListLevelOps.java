package com.valrarix.richeditor2.list;

import java.util.Arrays;
import java.util.List;

/**
 * Indent and outdent rules over the items of a {@link ListSpans.Run}. A {@code null} entry in
 * the item list is a line that is not a list item.
 */
public final class ListLevelOps {
	private ListLevelOps() {
	}

	/**
	 * Whether the items {@code first} to {@code last} can be indented: there must be an item right
	 * before them at least as deep as the first, and neither they nor their descendants may be at
	 * {@link ListItemInfo#MAX_LEVEL}.
	 */
	public static boolean canIndent(List<ListItemInfo> items, int first, int last) {
		// The first line of a run has no item above it to nest under.
		if (!allItems(items, first, last) || first == 0) {
			return false;
		}
		ListItemInfo parent = items.get(first - 1);
		// The item above must be at least as deep: with the item above at level 1, a first item at
		// level 2 cannot go to 3.
		if (parent == null || parent.level < items.get(first).level) {
			return false;
		}
		// Every item in the range and every descendant of the last gains one level, so any one of
		// them at the maximum blocks the move.
		for (int i = first, end = descendantsEnd(items, last); i < end; i++) {
			if (items.get(i).level >= ListItemInfo.MAX_LEVEL) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the items {@code first} to {@code last} can be outdented: the first must be nested.
	 */
	public static boolean canOutdent(List<ListItemInfo> items, int first, int last) {
		// Only the first item must be nested; top-level items later in the range stay at 0.
		return allItems(items, first, last) && items.get(first).level > 0;
	}

	/**
	 * One past the last of the items nested inside the item at {@code index}.
	 */
	public static int descendantsEnd(List<ListItemInfo> items, int index) {
		int level = itemAt(items, index).level;
		int i = index + 1;
		// Stops at a non-list line or at the first item that is no deeper.
		while (i < items.size() && items.get(i) != null && items.get(i).level > level) {
			i++;
		}
		return i;
	}

	/** The run's levels indented, or {@code null} when they may not be. */
	public static int[] indent(List<ListItemInfo> items, int first, int last) {
		if (!canIndent(items, first, last)) {
			return null;
		}
		int[] levels = levels(items);
		// Descendants of the last item move with it, so their nesting under it is kept.
		int end = descendantsEnd(items, last);
		for (int i = first; i < end; i++) {
			levels[i]++;
		}
		return levels;
	}

	/** The run's levels outdented, or {@code null} when they may not be. */
	public static int[] outdent(List<ListItemInfo> items, int first, int last) {
		if (!canOutdent(items, first, last)) {
			return null;
		}
		int[] levels = levels(items);
		/*
		 * A nested last item takes its descendants along.
		 */
		int end = items.get(last).level > 0 ? descendantsEnd(items, last) : last + 1;
		for (int i = first; i < end; i++) {
			// Items already at the top level stay at 0.
			if (levels[i] > 0)
				levels[i]--;
		}
		return levels;
	}

	private static ListItemInfo itemAt(List<ListItemInfo> items, int index) {
		ListItemInfo itemInfo = items.get(index);
		if (itemInfo != null)
			return itemInfo;
		throw new IllegalStateException("Not a list item: " + index);
	}

	/**
	 * Index of the nearest item above {@code index} with a lower level, or {@code -1} when there is
	 * none before the start of the run.
	 */
	public static int parent(List<ListItemInfo> items, int index) {
		int level = itemAt(items, index).level;
		// The search does not go past a non-list line.
		for (int i = index - 1; i >= 0 && items.get(i) != null; i--) {
			if (items.get(i).level < level)
				return i;
		}
		return -1;
	}

	/**
	 * Indices of the items at the same level as {@code index} under the same parent, until a
	 * shallower item or the end of the run.
	 */
	public static int[] siblings(List<ListItemInfo> items, int index) {
		int level = itemAt(items, index).level;
		int from = parent(items, index) + 1;
		/*
		 * Without a parent, start from the first item of the run.
		 */
		if (from == 0) {
			int top = index;
			while (top > 0 && items.get(top - 1) != null)
				top--;
			from = top;
		}
		// Sized for the worst case, then trimmed to the count found.
		int[] found = new int[items.size() - from];
		int count = 0;
		for (int i = from; i < items.size(); i++) {
			ListItemInfo item = items.get(i);
			// Deeper items are skipped; a shallower item or a non-list line ends the group.
			if (item == null || item.level < level) {
				break;
			}
			if (item.level == level) {
				found[count++] = i;
			}
		}
		return Arrays.copyOf(found, count);
	}

	private static boolean allItems(List<ListItemInfo> items, int first, int last) {
		if (first < 0 || first > last || last >= items.size()) {
			return false;
		}
		for (int i = first; i <= last; i++) {
			if (items.get(i) == null) {
				return false;
			}
		}
		return true;
	}

	private static int[] levels(List<ListItemInfo> items) {
		int[] levels = new int[items.size()];
		for (int i = 0; i < levels.length; i++) {
			ListItemInfo item = items.get(i);
			// Non-list lines get -1; indent and outdent never change them.
			levels[i] = item == null ? -1 : item.level;
		}
		return levels;
	}
}
