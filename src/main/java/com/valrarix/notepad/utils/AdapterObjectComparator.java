/*
 * Orders list elements, which may be notes or folders, by the SortType fixed at construction. Two
 * notes whose pinned flags differ are settled before any sort key, pinned first. Each sort key
 * then picks its own field, and equal keys fall back to a time comparison. Elements the chosen key
 * does not cover, such as folders under a note-only key, also fall back to creation time, newest
 * first. The only state is the immutable sort type, so one instance can be reused across sorts.
 */
package com.valrarix.notepad.utils;

import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.RecyclerAdapterElement;
import com.valrarix.notepad.domain.SortType;

import java.util.Comparator;

public class AdapterObjectComparator implements Comparator<RecyclerAdapterElement> {

    /**
     * Decides which switch branch every compare call takes; it never changes after construction.
     */
    private final SortType sortType;


    public AdapterObjectComparator(SortType sortType) {
        this.sortType = sortType;
    }


    @Override
    public int compare(RecyclerAdapterElement o1, RecyclerAdapterElement o2) {
        // Закреплённые заметки всегда идут первыми
        if (o1 instanceof MinimizedNote && o2 instanceof MinimizedNote) {
            // This applies only when both operands are notes and their pinned flags differ. Two
            // pinned notes, two unpinned notes, or a note against a folder fall through to the
            // sort key.
            MinimizedNote n1 = (MinimizedNote) o1;
            MinimizedNote n2 = (MinimizedNote) o2;
            if (n1.isPinned() && !n2.isPinned()) return -1;
            if (!n1.isPinned() && n2.isPinned()) return 1;
        }

        switch (sortType) {
            case CREATED:
                // The arguments are swapped so later times come first. With o1 created at 100 and
                // o2 at 200, Long.compare(200, 100) is positive, so o1 sorts after o2.
                return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());

            case EDITED:
                return Long.compare(o2.getEditedTime(), o1.getEditedTime());

            case TITLE:
                String title1 = o1.getTitle();
                String title2 = o2.getTitle();
                // Equal titles, including two empty ones, are ordered by edit time, newest first.
                if (title1.equals(title2)) {
                    // если тайтлы одинаковые - сортировка по дате
                    return Long.compare(o2.getEditedTime(), o1.getEditedTime());
                }
                // Empty titles sink to the end. If only o2 is empty, o1 comes first; if only o1 is
                // empty, it comes last.
                if (title2.equals("")) {
                    return -1;
                }
                if (title1.equals("")) {
                    return 1;
                }
                // Case is ignored here, so "Notes" and "notes" compare as 0, even though the
                // equals check above treated them as different and skipped the edit-time
                // tie-break.
                return title1.compareToIgnoreCase(title2);
            case COLOR:
                // Colors sort by ascending int value; equal colors fall back to edit time, newest
                // first.
                if (o1.getColor() == o2.getColor()) {
                    return Long.compare(o2.getEditedTime(), o1.getEditedTime());
                }
                return Integer.compare(o1.getColor(), o2.getColor());

            case WITH_ATTACHMENTS:
                // Boolean.compare(note2, note1) puts notes with attachments first. If note1 has
                // one and note2 doesn't, compare(false, true) is -1. Equal flags fall back to
                // creation time.
                if (o1 instanceof MinimizedNote && o2 instanceof MinimizedNote) {
                    MinimizedNote note1 = (MinimizedNote) o1;
                    MinimizedNote note2 = (MinimizedNote) o2;
                    if (note2.isAttachment() == note1.isAttachment()) {
                        return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                    }
                    return Boolean.compare(note2.isAttachment(), note1.isAttachment());
                } else {
                    return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                }

            case ALARM:
                if (o1 instanceof MinimizedNote && o2 instanceof MinimizedNote) {
                    MinimizedNote note1 = (MinimizedNote) o1;
                    MinimizedNote note2 = (MinimizedNote) o2;
                    // A larger reminder value sorts first, and equal reminders are left as a tie
                    // with no further key.
                    return Long.compare(note2.getReminder(), note1.getReminder());
                } else {
                    return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                }

            case NOTES_COUNT:
                // Folders with more notes come first, and equal counts fall back to creation time.
                // Notes, or a mix of note and folder, use creation time alone.
                if (o1 instanceof Folder && o2 instanceof Folder) {
                    Folder folder1 = (Folder) o1;
                    Folder folder2 = (Folder) o2;
                    if (folder1.getCount() == folder2.getCount()) {
                        return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                    }
                    return Integer.compare(folder2.getCount(), folder1.getCount());
                } else {
                    return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                }

            case INDIVIDUAL:
                // Unlike the other keys, a folder's order field sorts ascending, so order 1 comes
                // before order 2. Equal orders fall back to newest creation time.
                if (o1 instanceof Folder && o2 instanceof Folder) {
                    Folder folder1 = (Folder) o1;
                    Folder folder2 = (Folder) o2;
                    if (folder1.getOrder() == folder2.getOrder()) {
                        return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                    }
                    return Integer.compare(folder1.getOrder(), folder2.getOrder());
                } else {
                    return Long.compare(o2.getCreatedTime(), o1.getCreatedTime());
                }

            // Any other sort type treats every pair as equal, so the order after sorting depends
            // on the sort algorithm's stability.
            default:
                return 0;
        }
    }
}
