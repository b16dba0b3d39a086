package com.valrarix.notepad.widget.oneNote;

import android.graphics.Color;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.ChecklistDigest;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.TodoItem;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.NoteColorPalette;
import com.valrarix.notepad.v2home.PaletteColor;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.BackgroundType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Данные для виджета заметки; читаются синхронно, без сети.
 */
final class NoteWidgetContent {

    static final int MAX_ITEMS = 60;

    /** Глубина цепочки папок, которую проверяем, чтобы не крутиться бесконечно. */
    private static final int MAX_FOLDER_DEPTH = 20;

    /** Кэш длительностей аудиозаписей по пути и размеру файла. */
    private static final Map<String, String> DURATIONS = new ConcurrentHashMap<>();

    private static final String SEP = " \u00b7 ";

    /** Что рисуем: пустой виджет, пропавшую заметку, закрытую паролем или живую. */
    public enum State {
        EMPTY, GONE, LOCKED, NOTE
    }

    /** Тип вложения для чипа. */
    public enum ChipKind {
        AUDIO, FILE, PHOTO
    }

    /** Пункт списка; отмеченные идут после неотмеченных. */
    public static final class Item {

        final int index;
        final String text;
        final boolean checked;

        public Item(int index, String text, boolean checked) {
            this.index = index;
            this.text = text;
            this.checked = checked;
        }
    }

    /** Чип вложения. */
    public static final class Chip {

        final ChipKind kind;
        final String text;

        public Chip(ChipKind kind, String text) {
            this.kind = kind;
            this.text = text;
        }
    }

    /** {@code noteId}: отсюда берём файлы вложений. */
    final String noteId;
    final State state;

    Type type;
    String folderId;
    PaletteColor color;

    /** Номер ступени палитры; 0 — заметка без цвета. */
    int colorLevel;

    CharSequence title = "";

    NoteWidgetText text = NoteWidgetText.plain("");
    boolean checklist;

    List<Item> items = Collections.emptyList();
    int total;

    /** Сколько пунктов ещё не отмечено. */
    int left;
    final List<Chip> chips = new ArrayList<>();

    /** Первое найденное фото заметки. */
    File photo;

    String reminder = "";
    boolean reminderDone;
    boolean reminderLate;
    boolean reminderRepeats, lightInk;

    int backgroundImage;
    boolean backgroundTiled;

    /** Когда перерисовать: наступление напоминания или начало следующего дня. */
    long refreshAt;

    /** Сплошной цвет фона заметки; 0 — своего фона нет. */
    int solid;

    private String fontFamily;
    private int fontStyle;

    /** Тайтл шрифтом и начертанием заметки. */
    public CharSequence styled(CharSequence src) {
        // Returns src unchanged when no font is set or it is empty; otherwise the whole text is
        // spanned.
        if ((fontFamily == null && fontStyle == 0) || src.length() == 0) {
            return src;
        }
        SpannableString s = new SpannableString(src);
        // When a family is set, fontStyle is not applied.
        Object span = fontFamily != null ? new TypefaceSpan(fontFamily) : new StyleSpan(fontStyle);
        s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    private NoteWidgetContent(State state, String noteId) {

        this.state = state;
        this.noteId = noteId;
    }

    private static String duration(File file) {

        if (!file.isFile()) {
            return "";
        }
        // The key includes the file length, so a recording rewritten with a different size is read
        // again. An overwrite of the same size reuses the cached value.
        String key = file.getPath() + file.length();
        String hit = DURATIONS.get(key);
        if (hit != null) {
            return hit;
        }
        String result = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getPath());
            String raw = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (raw != null) {
                // Rounds to whole seconds with a floor of one, so a 300 ms clip shows "0:01"
                // rather than "0:00". A non-numeric value makes parseLong throw a
                // RuntimeException, which the catch below absorbs.
                String s = DateUtils.formatElapsedTime(Math.max(1, Math.round(Long.parseLong(raw) / 1000d)));
                // formatElapsedTime gives "MM:SS" under an hour, so only that five-character form
                // loses its leading zero. For example, 187000 ms becomes 187 s, then "03:07", then
                // "3:07". Hour-long "H:MM:SS" strings are kept as they are.
                result = s.startsWith("0") && s.length() == 5 ? s.substring(1) : s;
            }
        } catch (RuntimeException e) {
            // битая запись — показываем без длительности
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
                // освободить не удалось — не важно
            }
        }
        // Failures are cached as "" too, so an unreadable file is not probed again on every
        // refresh.
        DURATIONS.put(key, result);
        return result;
    }

    /** Закрыта ли паролем папка заметки или любая из её родительских. */
    public static boolean folderLocked(Context ctx, String folderId) {

        FolderManager lm = FolderManager.getInstance(ctx.getApplicationContext(), Tools.getUserId());
        // The walk is capped at MAX_FOLDER_DEPTH steps, so a cycle in parent ids ends as not
        // locked instead of looping.
        for (int i = 0; i < MAX_FOLDER_DEPTH; i++) {
            // A null, empty or "_main" id is the root, so the walk stops as not locked.
            if (folderId == null || folderId.isEmpty() || "_main".equals(folderId)) {
                return false;
            }
            if (lm.isFolderLocked(folderId)) {
                return true;
            }
            Folder folder = lm.getFolder(folderId);
            // An unknown folder ends the walk as not locked.
            if (folder == null) {
                return false;
            }
            folderId = folder.getParentFolderId();
        }
        return false;
    }

    private static Locale locale(Context ctx) {

        return ctx.getResources().getConfiguration().getLocales().get(0);
    }

    public static NoteWidgetContent load(Context ctx, String noteId, long now) {

        if (noteId == null || noteId.isEmpty()) {
            return new NoteWidgetContent(State.EMPTY, null);
        }
        Note note = NotesStorage.getInstance(ctx).getNote(noteId);
        // Any status other than NORMAL is shown as a missing note.
        if (note == null || note.getFolderId() == null || note.getType() == null
                || note.getStatus() != Status.NORMAL) {
            return new NoteWidgetContent(State.GONE, noteId);
        }
        // Закрыта сама заметка или её папка — содержимое не читаем.
        if (note.isLocked() || folderLocked(ctx, note.getFolderId())) {
            // A locked note exposes only type and folder; title, text and attachments stay unread.
            NoteWidgetContent with = new NoteWidgetContent(State.LOCKED, noteId);
            with.type = note.getType();
            with.folderId = note.getFolderId();
            return with;
        }
        NoteWidgetContent c = new NoteWidgetContent(State.NOTE, noteId);
        c.read(ctx, note, now);
        return c;
    }

    private void readAttachments(Context ctx, Note note) {

        List<Attachment> attachments = new ArrayList<>();
        for (Attachment a : note.getAttachmentMap().values()) {
            // Вложения без id и служебные вложения с большим текстом не показываем.
            if (a == null) continue;
            String id = a.getId();
            if (id == null) continue;
            if (a.isReallyBigText()) continue;
            attachments.add(a);
        }
        // Sorting by type and then timestamp makes the first audio or file counted below the
        // earliest of its type. Its name or duration is the one shown on the chip.
        Collections.sort(attachments, Comparator.comparingInt(Attachment::getType)
                .thenComparing(Attachment::getTimestamp));

        // Сначала фото, встроенные в текст.
        int photos = 0;
        for (String id : text.images) {
            photos += takePhoto(ctx, id) ? 1 : 0;
        }

        int files = 0, music = 0;
        String fileName = "";
        String duration = "";

        for (Attachment attachment : attachments) {
            String mime = attachment.getMimeType() != null ? attachment.getMimeType() : "";

            if (mime.startsWith("image/")) {
                if (!text.images.contains(attachment.getId())) {
                    photos += takePhoto(ctx, attachment.getId()) ? 1 : 0;
                }
                continue;
            }

            if (attachment.isAudioRecord() || mime.startsWith("audio/")) {
                music++;
                if (music == 1) {
                    duration = duration(new File(path(ctx, attachment.getId())));
                }
            } else {
                files++;
                if (files == 1) {
                    fileName = attachment.getFileName() != null ? attachment.getFileName() : "";
                }
            }
        }

        if (music > 0) {
            if (duration.isEmpty()) {
                duration = ctx.getString(R.string.note_widget_recording);
            }
            // For example, three recordings with the first lasting 3:07 give "3:07 +2".
            chips.add(new Chip(ChipKind.AUDIO,
                    music > 1 ? duration + " +" + (music - 1) : duration));
        }
        // If the first file has no name, no file chip is shown, even when later files have names.
        if (files > 0 && !fileName.isEmpty()) {
            chips.add(new Chip(ChipKind.FILE, files > 1 ? fileName + " +" + (files - 1) : fileName));
        }
        // A photo count chip is added only for two or more photos, and only while fewer than two
        // chips exist.
        if (photos > 1 && chips.size() < 2) {
            chips.add(new Chip(ChipKind.PHOTO, String.format(locale(ctx), "%d", photos)));
        }
    }

    private void readBackground(Context ctx, int id) {

        if (id == 0) {
            return;
        }
        Background bg = Background.getBackground(id);
        if (bg == null || bg.type == null) {
            return;
        }

        try {
            switch (bg.type) {
                case COLOR:
                case BOTTOM_IMAGE:
                if (bg.backgroundColor != 0) {
                    // OR-ing in full alpha makes the colour opaque and nonzero, so ownBackground()
                    // reports true even for a transparent resource.
                    solid = 0xff000000 | ctx.getColor(bg.backgroundColor);
                }
                break;

                case IMAGE:
                case GRID:
                if (bg.resId != 0) {
                    int average = NoteWidgetPaper.averageColor(ctx, bg.resId);
                    // An average of 0 means the image is not used, so solid stays 0.
                    if (average != 0) {
                        solid = average;
                        backgroundImage = bg.resId;
                        backgroundTiled = bg.type == BackgroundType.GRID;
                    }
                }
                break;

                default:
                break;
            }
            // The background's own day/night setting wins. Without one, a dark solid colour
            // (luminance below 0.4) calls for light ink.
            lightInk = bg.dayNight != null
                    ? bg.dayNight == EditNoteActivity.DayNight.NIGHT
                    : Color.luminance(solid) < 0.4;
        } catch (RuntimeException e) {
            // фон недоступен — обходимся без него
            solid = 0;
            backgroundImage = 0;
        }
    }

    private void readFont(int code) {

        // Unlisted codes keep the default font. Each code sets either a family or a style, never
        // both.
        switch (code) {
            case 2:
            case 16:
                fontFamily = "sans-serif-light";
                break;
            case 3:
            case 17:
                fontFamily = "serif";
                break;
            case 4:
                fontStyle = Typeface.ITALIC;
                break;
            case 5:
            case 8:
            case 10:
            case 11:
            case 12:
                fontFamily = "cursive";
                break;
            case 6:
                fontFamily = "monospace";
                break;
            case 14:
                fontStyle = Typeface.BOLD;
                break;
            default:
                break;
        }
    }

    private void read(Context ctx, Note note, long now) {

        type = note.getType();
        folderId = note.getFolderId();
        Body body = note.getBody();
        readFont(body.getFontCode());
        title = styled(note.getTitle().trim());
        // The palette is initialised before keyOf reads it.
        NoteColorPalette.init(ctx);
        PaletteColor color = PaletteColor.ofKey(NoteColorPalette.keyOf(note.getColor()));
        this.color = color;
        // Adds one to the ordinal so that 0 stays free for a note without colour.
        colorLevel = color != null ? color.ordinal() + 1 : 0;
        readBackground(ctx, note.getBackgroundId());
        // The assignment is deliberate: it records the checklist flag and branches on it.
        if (checklist = ChecklistDigest.isChecklist(type)) {
            readItems(body.getTodoList());
        } else if (body.isRich()) {
            text = NoteWidgetText.rich(body.getText());
        } else {
            text = NoteWidgetText.plain(body.getText());
        }
        readAttachments(ctx, note);
        readReminder(ctx, note, now);
    }

    private void readItems(List<TodoItem> list) {

        List<Item> open = new ArrayList<>();
        List<Item> done = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TodoItem todo = list.get(i);
            if (todo != null && !todo.getText().trim().isEmpty()) {
                (todo.isChecked() ? done : open).add(new Item(i, todo.getText(), todo.isChecked()));
            }
        }
        left = open.size();
        total = open.size() + done.size();
        // Open items come first, then done items, each group in its original order.
        open.addAll(done);
        items = open;
    }

    private void readReminder(Context ctx, Note note, long now) {

        long when = note.getReminder();
        // Values up to 100000 ms, including 0 and negatives, mean no reminder; the reminder fields
        // then stay empty.
        if (when <= 100000L) {
            return;
        }
        reminderDone = note.isTaskDone();
        // A reminder is late only when it is not done and already past.
        reminderLate = !reminderDone && when < now;
        reminderRepeats = note.getReminderRepeatType() > 0;
        String time = DateFormat.getTimeFormat(ctx).format(when);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int year = cal.get(Calendar.YEAR);
        long today = Tools.getTodayStartTime();
        long tomorrow = Tools.getTomorrowStartTime();
        cal.setTimeInMillis(today);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar arithmetic instead of subtracting 24 h keeps day starts right across
        // daylight-saving changes.
        long yesterday = cal.getTimeInMillis();
        cal.setTimeInMillis(tomorrow);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        long afterTomorrow = cal.getTimeInMillis();

        String date;
        // From the start of yesterday up to the start of the day after tomorrow, a relative day
        // name is shown. Outside that window, a current-year date gets a weekday and no year, and
        // other dates get the year.
        if (when >= yesterday && when < afterTomorrow) {
            date = DateUtils.getRelativeTimeSpanString(when, now, DateUtils.DAY_IN_MILLIS).toString();
        } else {
            cal.setTimeInMillis(when);
            String skeleton = cal.get(Calendar.YEAR) == year ? "EEEdMMM" : "dMMMy";
            date = DateFormat.format(DateFormat.getBestDateTimePattern(locale(ctx), skeleton), when).toString();
        }
        reminder = date + " " + time;

        // The label is relative to the day, so it must be redrawn after midnight. A pending
        // reminder also needs a redraw once it passes, to switch to the late state. For example,
        // with now at 10:00 and a reminder at 15:00 today, refreshAt is 15:00:01.
        refreshAt = reminderDone || when < now
                ? tomorrow + DateUtils.SECOND_IN_MILLIS
                : Math.min(when + DateUtils.SECOND_IN_MILLIS,
                        tomorrow + DateUtils.SECOND_IN_MILLIS);
    }

    /** Файл существует и не пуст → true; первый такой запоминаем как фото. */
    private boolean takePhoto(Context ctx, String id) {

        File file = new File(path(ctx, id));
        // Empty files are neither counted nor chosen as the photo.
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        if (photo == null) {
            photo = file;
        }
        return true;
    }

    private String path(Context ctx, String attachmentId) {

        return CopyFile.getFilePath(ctx, noteId, attachmentId);
    }

    public boolean ownBackground() {

        return solid != 0;
    }

    /** Счётчик пунктов: сколько осталось или что всё сделано. */
    public String count(Context ctx) {

        if (total == 0) {
            return "";
        }
        if (left > 0) {
            // left is the plural quantity; left and total fill the format.
            return ctx.getResources().getQuantityString(R.plurals.note_widget_left, left, left, total);
        }
        return ctx.getResources().getQuantityString(R.plurals.v2_home_all_done, total, total);
    }

    /** Напоминание и счётчик пунктов через разделитель. */
    public String meta(Context ctx) {

        String left = checklist ? count(ctx) : "";
        return reminder.isEmpty() ? left
                : left.isEmpty() ? reminder
                : reminder + SEP + left;
    }

    public boolean noWords() {

        // Chips and the photo are not considered here.
        return title.length() == 0 && text.blocks.isEmpty() && items.isEmpty();
    }
}
