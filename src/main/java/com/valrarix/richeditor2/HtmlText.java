/*
 * Turns an HTML fragment into plain text: of() runs the TagSoup parser with a ParseSchema and
 * sends every SAX event to a Collector, whose StringBuilder holds all the output. Character data
 * is copied with runs of blank characters folded into single spaces. Tags in LINE_TAGS end a line,
 * table cells are joined by spaces, and each link's href is appended after its text unless that
 * text already reads as the same address. A parse failure is swallowed, so the caller gets
 * whatever text was gathered before it, trimmed at the end.
 */
package com.valrarix.richeditor2;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import org.ccil.cowan.tagsoup.Parser;

public final class HtmlText
{
	private static final String NOTE_LINK = "noteId://";
	private static final char NO_BREAK_SPACE = 160;
	/**
	 * Both the opening and the closing tag end the current line, so "<p>a</p><p>b</p>" yields
	 * "a\nb" rather than "ab".
	 */
	private static final Set<String> LINE_TAGS = new HashSet(Arrays.asList("p", "div", "br", "li", "ul", "ol", "blockquote", "tr", "table", "h1", "h2", "h3", "h4", "h5", "h6"));
	private static final Pattern SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*:(//)?");

	private HtmlText()
	{
	}

	public static Set getLineTags()
	{
		return LINE_TAGS;
	}

	public static boolean isBlankChar(char ch)
	{
		return isBlank(ch);
	}

	public static String stripScheme(String s)
	{
		return withoutScheme(s);
	}

	private static boolean isBlank(char ch)
	{
		return ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t' || ch == NO_BREAK_SPACE;
	}

	public static String of(String html)
	{
		if (html == null || html.isEmpty())
			return "";
		Collector collector = new Collector();

		try
		{
			Parser parser = new Parser();
			parser.setProperty(Parser.schemaProperty, new ParseSchema());
			parser.setContentHandler(collector);
			parser.parse(new InputSource(new StringReader(html)));
		}
		catch (Exception ignored)
		{
		}
		// A parse exception stops collection without telling the caller; the text gathered up to
		// that point is returned.
		return collector.text();
	}

	private static String withoutScheme(String input)
	{
		String opened = SCHEME.matcher(input).replaceFirst("");
		// Only one trailing slash is removed, so "docs//" becomes "docs/".
		return opened.endsWith("/") ? opened.substring(0, opened.length() - 1) : opened;
	}
	public static final class Collector extends DefaultHandler
	{
		private final StringBuilder out;
		/**
		 * Count of open td/th elements; while it is above zero, line breaks become spaces so a
		 * cell stays on one line.
		 */
		private int cellDepth;
		/**
		 * Output length when the current a element opened, marking where its visible text begins.
		 */
		private int linkStart;
		/**
		 * The href of the open link; addAddress clears it, so a second closing a tag appends
		 * nothing.
		 */
		private String href;

		private Collector()
		{
			this.out = new StringBuilder();
		}

		public void characters(char[] data, int start, int length)
		{
			for (int i = start; i < start + length; ++i) {
				char ch = data[i];
				// Every blank character goes through space(), so "a \n\tb" comes out as "a b".
				if (HtmlText.isBlankChar(ch)) {
					this.space();
				} else if (ch != '\u200b'){
					this.out.append(ch);
				}
			}

		}

		public void endElement(String uri, String local, String qName)
		{
			String tag = local.toLowerCase(Locale.ROOT);
			if (tag.equals("td") || tag.equals("th")) {
				// Clamped at zero so a surplus closing cell tag does not cancel the effect of the
				// next opening one.
				this.cellDepth = Math.max(0, this.cellDepth - 1);
			} else if (tag.equals("a")) {
				this.addAddress();
			} else if (HtmlText.getLineTags().contains(tag)) {
				this.endLine();
			}

		}

		public void startElement(String uri, String local, String qName, Attributes atts)
		{
			String tag = local.toLowerCase(Locale.ROOT);
			if (tag.equals("td") || tag.equals("th")) {
				++this.cellDepth;
				// The space separates a cell from the one before it: "<td>a</td><td>b</td>" gives
				// "a b".
				this.space();
			} else if (tag.equals("a")) {
				this.href = atts.getValue("href");
				this.linkStart = this.out.length();
			} else if (HtmlText.getLineTags().contains(tag)) {
				this.endLine();
			}

		}

		private void space()
		{
			// Never adds a leading space, and never one after a space or newline, so runs collapse
			// to one.
			if (this.out.length() > 0) {
				char ch = this.out.charAt(this.out.length() - 1);
				if (ch != ' ' && ch != '\n') {
					this.out.append(' ');
				}
			}

		}

		private void endLine()
		{
			if (this.cellDepth > 0) {
				this.space();
			} else {
				// Dropping a trailing space first keeps lines from ending in a blank, and the
				// check below stops empty blocks from stacking blank lines.
				this.trimTrailingSpace();
				if (this.out.length() > 0 && this.out.charAt(this.out.length() - 1) != '\n') {
					this.out.append('\n');
				}
			}

		}

		private void trimTrailingSpace()
		{
			if (this.out.length() > 0 && this.out.charAt(this.out.length() - 1) == ' ') {
				this.out.setLength(this.out.length() - 1);
			}

		}

		// Appends the link target after the link text unless the text already shows the same address.
		private void addAddress()
		{
			String addr = this.href;
			this.href = null;
			if (addr != null && !addr.trim().isEmpty() && !addr.startsWith("noteId://") && !stripScheme(this.out.substring(Math.min(this.linkStart, this.out.length())).trim()).equalsIgnoreCase(stripScheme(addr.trim()))) {
				this.space();
				this.out.append(addr.trim());
			}

		}

		public String text()
		{
			int end;
			// Only trailing spaces and newlines are cut; interior ones are kept.
			for (end = this.out.length(); end > 0 && (this.out.charAt(end - 1) == ' ' || this.out.charAt(end - 1) == '\n'); --end) {
				;
			}

			return this.out.substring(0, end);
		}
	}
}
