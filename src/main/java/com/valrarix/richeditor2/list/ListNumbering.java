package com.valrarix.richeditor2.list;

import java.util.Arrays;
import java.util.List;

/**
 * The running counters a list carries along a consecutive pass as it is met.
 */
public final class ListNumbering {
	private ListNumbering() {
	}

	public static final class Counter {
		/**
		 * One counter per level, from 0 to MAX_LEVEL.
		 */
		private final int[] counters = new int[ListItemInfo.MAX_LEVEL + 1];

		/**
		 * The ordinal of {@code item}, or {@code 0} when nothing is counted there.
		 *
		 * <p>A non-numbered item resets the counter of its level; a {@code null} item resets all.
		 */
		public int next(ListItemInfo item) {
			if (item == null) {
				reset();
				return 0;
			}
			// Deeper counters reset, so a nested list starts again under each parent. Numbered
			// levels 0, 0, 1, 1, 0 give 1, 2, 1, 2, 3.
			for (int i = item.level + 1, len = counters.length; i < len; i++) {
				counters[i] = 0;
			}
			if (item.kind != ListKind.NUMBERED) {
				counters[item.level] = 0;
				return 0;
			}
			// A numbered item at a dot level is not counted and does not advance its counter.
			if (!ListMarkers.isCounted(ListMarkers.shape(item.kind, item.level))) {
				return 0;
			}
			return ++counters[item.level];
		}

		public void reset() {
			Arrays.fill(counters, 0);
		}
	}

	/**
	 * The ordinal of every entry, counted from the first.
	 */
	public static int[] ordinals(List<ListItemInfo> items) {
		int[] ordinals = new int[items.size()];
		Counter counter = new Counter();
		int i = 0;
		for (ListItemInfo item : items) {
			ordinals[i++] = counter.next(item);
		}
		return ordinals;
	}
}
