package com.pelmelio.ui.texteditor.view;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Default view for basic JTextPane.  This class
 * contains methods for colorizing.
 */
public class TCDefaultView extends PlainView {

	protected List patterns;

	public TCDefaultView(Element elem) {
		super(elem);
	}

	/**
	 * Colorize method.  Search for any patterns in the String and
	 * create a SubString which marks the pattern in the String.
	 * Then overwrite the default Color of that String.
	 */
	protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
		Document doc = getDocument();
		// Get a Segment for reuse.
		Segment segment = getLineBuffer();

		// Retrieve the text for the full range and make that the default String.
		doc.getText(p0, p1 - p0, segment);
		String string = segment.toString();
		int substringStart = 0;

		// substringColors is a Map<SubString,java.awt.Color>
		SortedMap substringColors = new TreeMap();

		// patterns is a List<SyntaxPattern>
		List patterns = getPatterns();

		//Loop through SyntaxPatterns
		// If there is a match, then go back and overwrite Color of
		// the String with new java.awt.Color defined in SyntaxPattern
		if (patterns != null) {
			// Patterns run in list order, so a later pattern replaces the color of an earlier one
			// with the same key.
			for (Iterator i = patterns.iterator(); i.hasNext();) {

				SyntaxPattern mypattern = (SyntaxPattern) i.next();

				// matchedStrings is List<SubString>
				List matchedStrings = mypattern.isMatch(string);
				for (Iterator j = matchedStrings.iterator(); j.hasNext();) {
					SubString substring = (SubString) j.next();
					substringColors.put(substring, mypattern.getColor());
				}

			}
		}

		// Go back using SubString as a marker for the beginning
		// and ending of our pattern, and set the default Color.
		// Draw the text as we normally would.
		for (Iterator i = substringColors.keySet().iterator(); i.hasNext();) {
			Segment segment2 = getLineBuffer();
			SubString substring = (SubString) i.next();

			// print unmatched text before this match in the default color
			if (substring.getStartIndex() > substringStart) {
				// Offsets in SubString are relative to p0, so p0 is added before reading from the
				// document.
				doc.getText(p0 + substringStart, substring.getStartIndex() - substringStart, segment2);
				g.setColor(Color.black);
				x = Utilities.drawTabbedText(segment2, x, y, g, this, p0 + substringStart);

				// skip matches overlapping text already drawn
			} else if (substring.getStartIndex() < substringStart) {
				// A match that starts inside text already painted is dropped whole, so the first
				// match in sort order wins any overlap.
				continue;
			}

			// retrieve substring text and set appropriate font Color.
			doc.getText(p0 + substring.getStartIndex(), substring.getLength(), segment2);
			g.setColor((Color) substringColors.get(substring));

			// print text.
			x = Utilities.drawTabbedText(segment2, x, y, g, this, p0 + substring.getStartIndex());
			// Marks where the next unpainted text begins, for example 7 after a match over 3 to 7.
			substringStart = substring.getEndIndex();
		}

		// if needed, print remainder in default color.
		if (substringStart < string.length()) {

			Segment segment2 = getLineBuffer();
			doc.getText(p0 + substringStart, string.length() - substringStart, segment2);
			g.setColor(Color.black);

			x = Utilities.drawTabbedText(segment2, x, y, g, this, p0 + substringStart);
		}

		// The returned x is where the next run of text on this line starts.
		return x;
	}

	/**
	 * Return List of SyntaxPattern objects.
	 */
	private List getPatterns() {
		return patterns;
	}

	/**
	 * Add patterns to Collection.
	 * return Collection<SyntaxPattern>
	 */
	protected static Collection makeKeywords(String[] keywords, Color color) {
		return makeKeywords(keywords, color, false);
	}

	/**
	 * Add patterns to Collection, optionally using case insensitive search.
	 */
	protected static Collection makeKeywords(String[] keywords, Color color, boolean case_insensitive) {
		Collection patterns = new ArrayList();

		int constant = (case_insensitive == true ? Pattern.CASE_INSENSITIVE : 0);

		for (int i = 0; i < keywords.length; i++) {
			String keyword = keywords[i];

			// The keyword is quoted with \Q and \E, so characters in it are matched literally, and
			// it must start and end on word boundaries.
			Pattern keywordPattern = Pattern.compile("(\\b\\Q" + keyword + "\\E)\\b", constant);

			SyntaxPattern keyword_p = new SyntaxPattern(keywordPattern, color);
			patterns.add(keyword_p);

		}
		return patterns;

	}

}
