/*
 * Checks that rich text survives being written to Html3 and read back, with every span returning
 * on the same characters and with the same values. Most tests build a SpannableStringBuilder by
 * hand, pass it through roundTrip, and then use only and range to pull out each span and the text
 * it covers. The plain-text form, the table model, list levels and numbers, and a character
 * outside the Basic Multilingual Plane are all checked this way. The last two tests run a real
 * EditNoteActivity under Robolectric and use idle to run its posted work: one presses Enter in
 * front of a quote, the other taps a link.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;

import com.valrarix.richeditor2.Html3;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;
import com.valrarix.richeditor2.style.listStyle.ListBulletCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListNumberCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.style.listStyle.QuoteCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BackgroundColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.FontSizeStyle;
import com.valrarix.richeditor2.style.styleSpan.ForegroundFontColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ItalicCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.StrikeCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.UnderlineCustomStyle;
import com.valrarix.richeditor2.table.TableModel;
import com.valrarix.richeditor2.table.TableParagraphGuard;
import com.valrarix.richeditor2.table.TableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Html3, the stored format of a rich note: what the editor makes is written and read back as it was. */
@RunWith(RobolectricTestRunner.class)
public class EditorHtml3Test {
    /**
     * Character styles are exclusive at the start and inclusive at the end, so text typed right
     * after a styled word also takes the style.
     */
    private static final int STYLE = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
    /**
     * List and quote paragraph spans are inclusive at both ends; the list test asserts that this
     * flag is still set after the round trip.
     */
    private static final int ITEM = Spanned.SPAN_INCLUSIVE_INCLUSIVE;

    /** Stored the way the editor stores it: getHtml drops the escaped anchors. */
    private static Spanned roundTrip(Spanned text) {
        // The same 1 is passed in both directions, and the escaped zero-width spaces are removed
        // before parsing so the parser sees the HTML as the editor saves it.
        return Html3.fromHtml(Html3.toHtml(text, 1).replace("&#8203;", ""), 1, null, null);
    }

    /**
     * Fails unless exactly one span of the kind exists; the message is the class's simple name, so
     * a failure says which style was lost or doubled.
     */
    private static <T> T only(Spanned text, Class<T> kind) {
        T[] spans = text.getSpans(0, text.length(), kind);
        assertEquals(kind.getSimpleName(), 1, spans.length);
        return spans[0];
    }

    /**
     * Returns the characters from the span's start to its end.
     */
    private static String range(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void characterStylesComeBackOnTheSameText() {
        // Each style covers one word: bold 0–4, italic 5–11, under 12–17, strike 18–24, big 25–28,
        // red 29–32, mark 33–37 and link 38–42, followed by two spaces before "two".
        SpannableStringBuilder b = new SpannableStringBuilder("bold italic under strike big red mark link  two spaces");
        b.setSpan(new BoldCustomStyle(), 0, 4, STYLE);
        b.setSpan(new ItalicCustomStyle(), 5, 11, STYLE);
        b.setSpan(new UnderlineCustomStyle(), 12, 17, STYLE);
        b.setSpan(new StrikeCustomStyle(), 18, 24, STYLE);
        b.setSpan(new FontSizeStyle(24), 25, 28, STYLE);
        b.setSpan(new ForegroundFontColorCustomStyle(0xFFFF0000), 29, 32, STYLE);
        b.setSpan(new BackgroundColorCustomStyle(0xFFFFFF00), 33, 37, STYLE);
        // The ampersand in the query checks that the address comes back unchanged after it is
        // written as HTML and parsed again.
        b.setSpan(new URLSpan("https://example.com/?a=1&b=2"), 38, 42, STYLE);

        Spanned r = roundTrip(b);

        // The parsed text can carry extra whitespace after the last paragraph, so the comparison
        // trims it.
        assertEquals(b.toString(), r.toString().trim());
        assertEquals("bold", range(r, only(r, BoldCustomStyle.class)));
        assertEquals("italic", range(r, only(r, ItalicCustomStyle.class)));
        assertEquals("under", range(r, only(r, UnderlineCustomStyle.class)));
        assertEquals("strike", range(r, only(r, StrikeCustomStyle.class)));
        FontSizeStyle size = only(r, FontSizeStyle.class);
        assertEquals("big", range(r, size));
        assertEquals(24, size.getFontSize());
        ForegroundFontColorCustomStyle color = only(r, ForegroundFontColorCustomStyle.class);
        assertEquals("red", range(r, color));
        assertEquals(0xFFFF0000, color.getForegroundColor());
        BackgroundColorCustomStyle mark = only(r, BackgroundColorCustomStyle.class);
        assertEquals("mark", range(r, mark));
        assertEquals(0xFFFFFF00, mark.getBackgroundColor());
        URLSpan link = only(r, URLSpan.class);
        assertEquals("link", range(r, link));
        assertEquals("https://example.com/?a=1&b=2", link.getURL());
        // plain text (previews, search) collapses blanks and shows a link's address after its text
        assertEquals("bold italic under strike big red mark link https://example.com/?a=1&b=2 two spaces",
                Html3.toPlainText(Html3.toHtml(b, 1)));
    }

    @Test
    public void listsKeepKindLevelNumberAndBulletAndQuotesStayQuotes() {
        SpannableStringBuilder b = new SpannableStringBuilder();
        // The second argument is the level; the levels array below expects 0, 1 and 0 for these
        // three items, which are numbered 1, 1 and 2.
        item(b, "one", new ListNumberCustomStyle(1, 0));
        item(b, "one.one", new ListNumberCustomStyle(1, 1));
        item(b, "two", new ListNumberCustomStyle(2, 0));
        b.append("plain\n");
        // The test expects this one-argument bullet to come back at level 2 with the NUMERIC
        // bullet style.
        item(b, "dot", new ListBulletCustomStyle(2));
        item(b, "star", new ListBulletCustomStyle(null, BulletStyle.STAR, 1));
        int q = b.length();
        // The quote paragraph also starts with a zero-width space, and its span stops before the
        // newline, the same way item builds its spans.
        b.append("\u200Bquoted line\n");
        b.setSpan(new QuoteCustomStyle(), q, b.length() - 1, ITEM);

        Spanned r = roundTrip(b);

        // Only the prefix is compared, because the parsed text may be longer than the source.
        assertEquals(b.toString(), r.toString().substring(0, b.length()));
        ListStyle[] items = r.getSpans(0, r.length(), ListStyle.class);
        assertEquals(5, items.length);
        String[] texts = {"\u200Bone", "\u200Bone.one", "\u200Btwo", "\u200Bdot", "\u200Bstar"};
        int[] levels = {0, 1, 0, 2, 1};
        // getSpans does not promise document order, so the items are sorted by start offset to
        // line up with texts and levels.
        java.util.Arrays.sort(items, (x, y) -> Integer.compare(r.getSpanStart(x), r.getSpanStart(y)));
        for (int i = 0; i < items.length; i++) {
            assertEquals(texts[i], range(r, items[i]));
            assertEquals(texts[i], levels[i], items[i].getLevel());
            assertEquals(ITEM, r.getSpanFlags(items[i]));
        }
        assertEquals(1, ((ListNumberCustomStyle) items[0]).getNumber());
        assertEquals(1, ((ListNumberCustomStyle) items[1]).getNumber());
        assertEquals(2, ((ListNumberCustomStyle) items[2]).getNumber());
        assertEquals(BulletStyle.NUMERIC, ((ListBulletCustomStyle) items[3]).getBulletStyle());
        assertEquals(BulletStyle.STAR, ((ListBulletCustomStyle) items[4]).getBulletStyle());
        assertEquals("\u200Bquoted line", range(r, only(r, QuoteCustomStyle.class)));
        // a second save writes the same HTML: nothing drifts from save to save
        assertEquals(Html3.toHtml(b, 1), Html3.toHtml(r, 1).substring(0, Html3.toHtml(b, 1).length()));
    }

    @Test
    public void tableKeepsCellsStylesAndColumnWidthsBetweenText() {
        SpannableStringBuilder b = new SpannableStringBuilder("before\n");
        TableModel model = new TableModel(2, 2);
        SpannableStringBuilder cell = new SpannableStringBuilder("bold cell");
        cell.setSpan(new BoldCustomStyle(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        model.setCell(0, 0, cell);
        model.setCell(1, 1, "line 1\nline 2");
        model.setColumnWidth(0, 120);
        TableParagraphGuard.insertTable(b, b.length(), new TableSpan(model));
        b.append("after");

        Spanned r = roundTrip(b);

        assertEquals("before\n\uFFFC\nafter", r.toString().trim());
        TableModel back = only(r, TableSpan.class).getModel();
        assertEquals(2, back.getRowCount());
        assertEquals(2, back.getColumnCount());
        assertEquals("bold cell", back.getCell(0, 0).toString());
        // A cell that was never set comes back as an empty sequence.
        assertEquals("", back.getCell(0, 1).toString());
        assertEquals("line 1\nline 2", back.getCell(1, 1).toString());
        assertEquals(120, back.getColumnWidth(0));
        // The cell must come back as a Spanned so that its bold span, which covers only "bold",
        // can still be checked.
        Spanned backCell = (Spanned) back.getCell(0, 0);
        BoldCustomStyle bold = only(backCell, BoldCustomStyle.class);
        assertEquals("bold", range(backCell, bold));
        assertTrue(Html3.toPlainText(Html3.toHtml(b, 1)).contains("bold cell"));
    }

    private static void item(SpannableStringBuilder b, String text, Object span) {
        int start = b.length();
        b.append('\u200B').append(text).append('\n');
        b.setSpan(span, start, b.length() - 1, ITEM);
    }

    @Test
    public void tableRightAfterAListItemIsWrittenAsATableNotAnEmptyItem() {
        SpannableStringBuilder b = new SpannableStringBuilder();
        item(b, "last item", new ListNumberCustomStyle(1, 0));
        // Removes the item's newline, so the table is inserted directly after the item's text.
        b.delete(b.length() - 1, b.length());
        TableParagraphGuard.insertTable(b, b.length(), new TableSpan(new TableModel(1, 1)));
        // the item's inclusive span has grown over the table's paragraph, as it does in the editor
        ListStyle span = b.getSpans(0, 1, ListStyle.class)[0];
        // Widens the item span to every character except the last, so it now covers the table's
        // paragraph too.
        b.setSpan(span, 0, b.length() - 1, ITEM);

        String html = Html3.toHtml(b, 1);

        // The list must be closed before the table opens, rather than the table being wrapped in
        // an extra list item.
        assertTrue(html, html.contains("<ol><li>&#8203;last item</li></ol><table>"));
        assertEquals(1, roundTrip(b).getSpans(0, b.length(), TableSpan.class).length);
    }

    @Test
    public void characterBeyondTheFirstSupplementaryPlaneIsStoredAsItself() {
        // U+20BB7, a CJK ideograph written as the surrogate pair D842 DFB7
        SpannableStringBuilder b = new SpannableStringBuilder("name \uD842\uDFB7 here");

        // The surrogate pair has to come back as the same two chars, in the same order, so the
        // string compares equal.
        assertEquals(b.toString(), roundTrip(b).toString().trim());
    }

    @Test
    public void enterAtTheStartOfAQuoteKeepsTheNextLineOutOfIt() {
        Intent intent = MainActivity.getIntentForNewNote(RuntimeEnvironment.getApplication());
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        idle();
        RichEditText body = activity.findViewById(R.id.body);
        body.setText("quoted\nnext");
        body.requestFocus();
        // Puts the cursor inside "quoted", so the quote button applies to the first paragraph
        // only.
        body.setSelection(2);
        idle();
        activity.findViewById(R.id.quote_style).performClick();
        idle();

        // Enter in front of the quote
        body.setSelection(0);
        // Inserting a newline at offset 0 stands in for Enter. The expected HTML keeps "quoted" in
        // the blockquote and "next" outside it.
        body.getEditableText().insert(0, "\n");
        idle();

        String html = body.getHtml();
        assertTrue(html, html.contains("<blockquote><p>quoted</p></blockquote><p>next</p>"));
    }

    @Test
    public void tappingALinkOpensItsAddressNotItsText() {
        Intent intent = MainActivity.getIntentForNewNote(RuntimeEnvironment.getApplication());
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        idle();
        RichEditText body = activity.findViewById(R.id.body);
        body.setText("see the docs");
        // Offsets 8–12 put the link on "docs", so its text and its address differ.
        body.getEditableText().setSpan(new URLSpan("https://example.com/docs"), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Measure and layout must run first; otherwise getLayout has no lines to turn a character
        // offset into screen coordinates.
        body.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        body.layout(0, 0, 1000, body.getMeasuredHeight());
        idle();

        // x is the horizontal position of offset 10, inside "docs", and y is one pixel above the
        // first line's baseline, so the touch lands on the link.
        float x = body.getTotalPaddingLeft() + body.getLayout().getPrimaryHorizontal(10);
        float y = body.getTotalPaddingTop() + body.getLayout().getLineBaseline(0) - 1;
        // A single ACTION_UP is sent, and the movement method is called directly, bypassing normal
        // touch dispatch.
        body.getMovementMethod().onTouchEvent(body, body.getEditableText(),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The tap opens a confirmation dialog first; only its positive button starts the view
        // intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The started intent must carry the span's address, not the visible word "docs".
        assertEquals("https://example.com/docs", opened.getDataString());
    }

    /**
     * Drains the main looper ten times over, so that work posted by work that has already run also
     * finishes before the assertions.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
