/*
 * Copies and pastes formatted list text through the system clipboard. markup() turns a range of
 * spanned text into HTML with Html3. write() stores the plain text as the clip and the HTML in the
 * clip description's extras under MARKUP_KEY. readMarkup() later reads that HTML back for parse(),
 * which rebuilds spanned text. Other apps still get plain text; parse() returns null for content
 * with tables or images.
 */
package com.valrarix.richeditor2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.valrarix.richeditor2.table.TableSpan;


final class ListClipboard
{
	static final String MARKUP_KEY = "com.valrarix.notepad.list_markup";
	/**
	 * Markup longer than this many characters is left out of the clip; write() uses the same
	 * number as a literal.
	 */
	static final int MAX_MARKUP_LENGTH = 200000;

	private ListClipboard()
	{
	}

	public static String markup(Spanned text, int start, int end)
	{
		// Removes every "&#8203;" entity from the generated HTML before it is stored.
		return Html3.toHtml((Spanned)text.subSequence(start, end), 1).replace("&#8203;", "");
	}

	public static SpannableStringBuilder parse(String markup)
	{
		try
		{
			SpannableStringBuilder visible = new SpannableStringBuilder(Html3.fromHtml(markup, 1, null, null));
			// Any TableSpan or ImageSpan in the parsed text makes the result null, so nothing is
			// pasted from it.
			if (visible.getSpans(0, visible.length(), TableSpan.class).length <= 0 && visible.getSpans(0, visible.length(), ImageSpan.class).length <= 0)
			{
				int len;
				// Runs of trailing newlines shrink to one: "ab\n\n\n" becomes "ab\n". A lone "\n"
				// stays, since the loop needs two characters.
				for (len = visible.length(); len >= 2 && visible.charAt(len - 1) == '\n' && visible.charAt(len - 2) == '\n'; --len)
				visible.delete(len - 1, len);

				// Empty content returns null; otherwise the result is made to end with exactly one
				// newline, so "ab" becomes "ab\n".
				if (len == 0)
					return null;
				else
					if (visible.charAt(len - 1) != '\n') {
						visible.append('\n');
					}

				return visible;
			}
			return null;
		}
		catch (RuntimeException e)
		{
			// A failing parse is reported to Crashlytics and handled as nothing to paste.
			FirebaseCrashlytics.getInstance().recordException(e);
			return null;
		}
	}

	public static String readMarkup(Context context)
	{
		ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (manager != null && manager.hasPrimaryClip())
		{
			ClipData clip = manager.getPrimaryClip();
			if (clip == null || clip.getItemCount() == 0)
				return null;
			ClipDescription desc = clip.getDescription();
			PersistableBundle extras = null;
			if (desc != null)
				extras = desc.getExtras();
			String markup = null;
			if (extras != null)
				markup = extras.getString("com.valrarix.notepad.list_markup");
			// An empty extra is treated the same as a missing one.
			return TextUtils.isEmpty(markup) ? null : markup;
		}
		else
			return null;
	}

	public static boolean write(Context context, String plain, String markup)
	{
		ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (manager == null)
			return false;
		else
		{
			ClipData clip = ClipData.newPlainText(null, plain);
			// Null or oversize markup skips the extras, so only plain text is set.
			if (markup != null && markup.length() <= 200000)
			{
				PersistableBundle extras = new PersistableBundle();
				extras.putString("com.valrarix.notepad.list_markup", markup);
				clip.getDescription().setExtras(extras);
				try
				{
					manager.setPrimaryClip(clip);
					return true;
				}
				catch (RuntimeException e)
				{
					// Fall back to plain text when the clip with markup can't be set
					FirebaseCrashlytics.getInstance().recordException(e);
					// The clip is rebuilt without extras and set below, and the method still
					// returns true.
					clip = ClipData.newPlainText(null, plain);
				}
			}
			manager.setPrimaryClip(clip);
			return true;
		}
	}
}
