/*
 * Handles arrow keys and touches in a text view that holds link spans. Each arrow key first tries
 * action(), which moves the selection onto the previous or next clickable span on the visible
 * lines. Enter fires a span when the selection covers exactly one, and the normal cursor movement
 * runs only when action() returns false. Releasing a touch on a URLSpan opens a dialog for web and
 * mail links or a popup for note links, and the touch is consumed. One shared instance is kept,
 * and the static movementContext is replaced on every getInstance call and every touch release, so
 * dialogs use the context of the last widget touched.
 */
package com.valrarix.richeditor2;

import androidx.appcompat.app.AlertDialog;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.notepad.R;
import com.valrarix.notepad.event.EventOpenNote;
import com.valrarix.notepad.utils.Tools;


public class LinkArrowKeyMovementMethod extends ArrowKeyMovementMethod
{
    /**
     * Marker set at offset 0 when focus arrives moving backward; action() then treats a missing
     * selection as sitting at the end of the text, so the first UP picks the last visible link. As
     * a NoCopySpan it is not carried along when the text is copied.
     */
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    static String noteEmoji = "\uD83D\uDCCC"; // \uD83D\uDCCC for link
    /**
     * Shared by every widget that uses the single instance; the dialogs and the intents they start
     * read it when shown or tapped.
     */
    private static Context movementContext;

    private static LinkArrowKeyMovementMethod sInstance;
    /**
     * Operation codes for action(): CLICK fires a span, UP selects the previous one and DOWN the
     * next one.
     */
    private static final int CLICK = 1;
    private static final int UP = 2;
    private static final int DOWN = 3;

    public static Context getMovementContext() {
        return movementContext;
    }

    public static LinkArrowKeyMovementMethod getInstance(Context context) {
        // The context is replaced even when the existing instance is returned.
        movementContext = context;
        if (sInstance == null) {
            sInstance = new LinkArrowKeyMovementMethod();
        }
        return sInstance;
    }

    public static void insertCustomLink(EditText editText, String noteId, String noteTitle, Activity activity) {
        if (editText != null && noteId != null && !noteId.isEmpty()) {
            // The visible text is the title, or a fixed fallback, followed by noteEmoji; the
            // URLSpan below covers all of it.
            String linkText = "Note Without Title" + noteEmoji;
            if (noteTitle != null && !noteTitle.isEmpty()) {
                linkText = new StringBuilder(noteTitle).append(noteEmoji).toString();
            }
            String linkUrl = "noteId://".concat(noteId);
            SpannableString spannableString = new SpannableString(linkText);
            URLSpan urlSpan = new URLSpan(linkUrl);
            spannableString.setSpan(urlSpan, 0, linkText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The link is inserted at the selection start, and selected text is not replaced;
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link.
            int cursor = editText.getSelectionStart();
            editText.getText().insert(cursor, spannableString);
            // Installs this class on the editor so taps on the new link are handled.
            editText.setMovementMethod(LinkArrowKeyMovementMethod.getInstance(activity));
        }
    }

    public static void openNoteAndDismiss(String noteId, PopupWindow popupWindow, View parentView) {
        // Posts the id on the default EventBus for whatever subscriber opens notes, then closes
        // the popup.
        EventBus.getDefault().post(new EventOpenNote(noteId));
        popupWindow.dismiss();
    }

    private void showOpenNotePopupWindow(View parentView, String noteId, float touchX, float touchY) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View popupView = inflater.inflate(R.layout.popup_open_note, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the editor keeps input focus while the popup is shown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        TextView textView = popupView.findViewById(R.id.text_open_note);
        textView.setOnClickListener(view -> openNoteAndDismiss(noteId, popupWindow, view));
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) parentView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        textView.setText(R.string.open_linked_note);
        // Measuring with UNSPECIFIED gives the text's natural width before the popup exists, which
        // the edge check below needs.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int textWidth = textView.getMeasuredWidth();
        // The screen position is the widget's screen origin plus the touch point inside the
        // widget, shifted 30 px right and 45 px down.
        int startX = (int) (location[0] + touchX + 30);
        int startY = (int) (location[1] + touchY + 45);
        // Show the popup to the left of the touch point if it would run past the screen edge
        int showX = startX + 60 + textWidth > screenWidth ? (int) (location[0] + touchX - 60 - textWidth - 30) : startX;

        // Example: screen 1080 px wide, widget at x 0, touch at 900, text 200 px wide: 930 + 60 +
        // 200 = 1190 exceeds 1080, so the popup goes to 900 - 60 - 200 - 30 = 610.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, showX, startY);
    }

    /**
     * Only clickable spans on the lines currently scrolled into view, between first and last, are
     * candidates. The selection is first put in order so start <= end, then pushed past the
     * visible range when it lies off screen. UP and DOWN return true only when they moved the
     * selection. CLICK fires the span and then reaches the final return false, so callers still
     * run their fallback.
     */
    private boolean action(int what, TextView widget, Spannable buffer) {
        Layout layout = widget.getLayout();
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areaTop = widget.getScrollY();
        // The bottom edge is scrollY plus the view height minus the vertical padding, the last
        // visible content row.
        int areaBot = areaTop + widget.getHeight() - padding;
        int lineTop = layout.getLineForVertical(areaTop);
        int lineBot = layout.getLineForVertical(areaBot);
        int first = layout.getLineStart(lineTop);
        int last = layout.getLineEnd(lineBot);
        ClickableSpan[] candidates = buffer.getSpans(first, last, ClickableSpan.class);
        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);
        int selStart = Math.min(a, b);
        int selEnd = Math.max(a, b);
        // No selection, and focus came from below: the selection is treated as sitting at the very
        // end of the text.
        if (selStart < 0 && buffer.getSpanStart(FROM_BELOW) >= 0) {
            selEnd = selStart = buffer.length();
        }

        // A selection wholly below the visible text becomes MAX_VALUE, so UP picks the last
        // visible link and DOWN finds none.
        if (selStart > last) {
            selEnd = selStart = Integer.MAX_VALUE;
        }
        // A selection wholly above the visible text becomes -1, so DOWN picks the first visible
        // link and UP finds none.
        if (selEnd < first) {
            selEnd = selStart = -1;
        }
        switch (what) {
            case CLICK:
                // A bare cursor never clicks; the selection must be a range.
                if (selStart == selEnd) {
                    return false;
                }

                ClickableSpan[] links = buffer.getSpans(selStart, selEnd, ClickableSpan.class);

                // Nothing fires when the range holds no clickable span or more than one.
                if (links.length != 1)
                    return false;

                links[0].onClick(widget);
                break;

            case UP:
                int bestStart, bestEnd;

                bestStart = -1;
                bestEnd = -1;

                for (int i = 0; i < candidates.length; i++) {
                    int end = buffer.getSpanEnd(candidates[i]);

                    // With a bare cursor every candidate qualifies and the greatest end wins;
                    // otherwise only links ending before the selection end count. Links at 5–10
                    // and 20–25 with the cursor at 12: UP selects 20–25, and UP again selects
                    // 5–10.
                    if (end < selEnd || selStart == selEnd) {
                        if (end > bestEnd) {
                            bestStart = buffer.getSpanStart(candidates[i]);
                            bestEnd = end;
                        }
                    }
                }

                if (bestStart >= 0) {
                    // The anchor goes at the span's end and the cursor at its start.
                    Selection.setSelection(buffer, bestEnd, bestStart);
                    return true;
                }

                break;

            case DOWN:
                int nextStart, nextEnd;

                nextStart = Integer.MAX_VALUE;
                nextEnd = Integer.MAX_VALUE;

                for (int i = 0; i < candidates.length; i++) {
                    int start = buffer.getSpanStart(candidates[i]);
                    // With a bare cursor the smallest start wins; otherwise the first link
                    // starting after the selection start. Cursor at 12 with links at 5–10 and
                    // 20–25: DOWN selects 5–10, then 20–25.
                    if (start > selStart || selStart == selEnd) {
                        if (start < nextStart) {
                            nextEnd = buffer.getSpanEnd(candidates[i]);
                            nextStart = start;
                        }
                    }
                }

                // nextEnd still at MAX_VALUE means no candidate qualified.
                if (nextEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, nextStart, nextEnd);
                    return true;
                }

                break;
        }
        return false;
    }

    @Override
    public boolean left(TextView widget, Spannable buffer) {
        // Left, like up, jumps to the previous link; the cursor moves only when no link qualifies.
        if (action(UP, widget, buffer)) {
            return true;
        }

        return super.left(widget, buffer);
    }

    @Override
    public boolean right(TextView widget, Spannable buffer) {
        // Right, like down, jumps to the next link before falling back to cursor movement.
        if (action(DOWN, widget, buffer)) {
            return true;
        }

        return super.right(widget, buffer);
    }

    @Override
    public boolean up(TextView widget, Spannable buffer) {
        if (action(UP, widget, buffer)) {
            return true;
        }

        return super.up(widget, buffer);
    }

    @Override
    public boolean down(TextView widget, Spannable buffer) {
        if (action(DOWN, widget, buffer)) {
            return true;
        }

        return super.down(widget, buffer);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);

        // Newly set text starts without the marker, so an earlier backward focus does not change
        // how its selection is read.
        text.removeSpan(FROM_BELOW);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        super.onTakeFocus(view, text, dir);

        if ((dir & View.FOCUS_BACKWARD) != 0) {
            // An empty point span at 0 is enough; action() only checks that its start is not
            // negative.
            text.setSpan(FROM_BELOW, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(FROM_BELOW);
        }
    }

    @Override
    public boolean handleMovementKey(TextView widget, Spannable buffer,
                                     int keyCode, int movementMetaState, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only plain Enter or DPAD center on the first ACTION_DOWN tries a click; repeats,
                // key releases and modified keys go straight to the base class.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0 && action(CLICK, widget, buffer)) {
                        return true;
                    }
                }
                break;
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the finger-up action is examined; other touch actions go straight to the base
        // class.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            movementContext = widget.getContext();
            int x = (int) event.getX();
            int y = (int) event.getY();

            // View coordinates become layout coordinates by removing the padding and adding the
            // scroll, then are mapped to a line and a character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width query returns the URLSpans at that offset; only the first one returned
            // is used.
            final URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                Log.d("Link", "Link was clicked " + link[0].getURL() + " " + link[0].getURL().startsWith("noteId://"));
                String url = link[0].getURL();
                if (url.startsWith("https") || url.startsWith("http")) {
                    Log.d("Link", buffer.subSequence(widget.getSelectionStart(), widget.getSelectionEnd()).toString());
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(movementContext, 0);
                    dialogBuilder.setTitle(url);
                    // The positive button opens the URL; the negative one turns the link back into
                    // plain text.
                    dialogBuilder.setPositiveButton(movementContext.getString(R.string.MSG_DOCS_FILE_OPEN).toUpperCase(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The intent opens the span's URL, not the text it covers.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            try {
                                getMovementContext().startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getMovementContext(), "Can't find browser.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton(movementContext.getString(R.string.MSG_DOCS_EDIT).toUpperCase(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            // The text stays in the buffer and only the URLSpan is removed.
                            buffer.removeSpan(link[0]);
                        }
                    });
                    dialogBuilder.show();
                } else if (url.startsWith("tel")) {
                    // Phone links are only logged.
                    Log.d("Link", url);
                } else if (url.startsWith("mailto")){
                    Log.d("Mailto", url);
                    Log.d("Mailto", buffer.subSequence(widget.getSelectionStart(), widget.getSelectionEnd()).toString());
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(movementContext, 0);
                    // The stripped address is only the dialog title; the intent below uses the
                    // full URL.
                    String email = url.replace("mailto:", "");
                    dialogBuilder.setTitle(email);
                    dialogBuilder.setPositiveButton(movementContext.getString(R.string.MSG_DOCS_FILE_OPEN).toUpperCase(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // ACTION_SENDTO with the mailto URI as data targets a mail app.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse(url));
                            try {
                                getMovementContext().startActivity(emailIntent);
                            } catch (ActivityNotFoundException e) {
                                // Handle the case where no email app is available
                                Toast.makeText(getMovementContext(), "No email app found.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton(movementContext.getString(R.string.MSG_DOCS_EDIT).toUpperCase(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            buffer.removeSpan(link[0]);
                        }
                    });
                    dialogBuilder.show();
                } else if (url.startsWith("noteId://")) {
                    Log.d("NoteId", url);
                    Tools.logEvent("clicked_attached_note_url");
                    String noteId = url.substring(9);

                    Log.d("NoteId", url);
                    // Create a PopupWindow and set its content view
                    showOpenNotePopupWindow(widget, noteId, event.getX(), event.getY());
                }
                // Any URLSpan hit consumes the touch, including schemes not matched above, so the
                // base class does not move the cursor to the tap point.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
