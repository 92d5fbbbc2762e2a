/*
 * Colours batch-file text by giving TCDefaultView a list of patterns. The comment, label and quote
 * patterns are listed first, followed by the keyword patterns. The colouring method in the
 * superclass then matches each pattern against the text it is drawing.
 */
package com.pelmelio.ui.texteditor.view.batch;

import com.pelmelio.ui.texteditor.view.SyntaxPattern;
import com.pelmelio.ui.texteditor.view.TCDefaultView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;

/** 
 * View for Batch mode.
 */

public class TCBatchView extends TCDefaultView {

	private final static Color QUOTE_COLOR = new Color(128, 0, 0);
	private final static Color COMMENT_COLOR = new Color(0, 128, 0);

	/**
	 * Internal commands shown in dark red; matching ignores case, so the lowercase entries also
	 * match uppercase text.
	 */
	private final static String[] intKeywords1 = {
			"BREAK", "CHCP", "CHDIR", "CD", "CLS", "COPY", "CTTY", "DATE", "DEL", "DIR", "ERASE", "EXIT",
			"LOADHIGH", "LH", "MD", "MKDIR", "PATH", "PROMPT", "REN", "RENAME", "RD", "RMDIR", "TIME",
			"TYPE", "VER", "VERIFY", "VOL", "if", "echo", "for", "call", "do", "set" };

	private final static String[] intKeywords2 = {
			"BUFFERS", "CALL", "CHOICE", "COUNTRY", "DEVICE", "DEVICEHIGH", "DO", "DOS", "ECHO", "ERRORLEVEL", "EXIST",
			"FOR", "FCBS", "FILES", "GOTO", "IF", "IN", "INCLUDE", "LASTDRIVE", "MENUCOLOR", "MENUDEFAULT",
			"MENUITEM", "NUMLOCK", "NOT", "PAUSE", "SET", "SHELL", "SHIFT", "STACKS", "SUBMENU", "SWITCHES" };

	/**
	 * External commands, shown in dark orange.
	 */
	private final static String[] extKeywords = {
			"ANSI", "APPEND", "ATTRIB", "CHCP", "CHKDSK", "CHKSTATE", "COMMAND", "DEBUG",
			"DEFRAG", "DELTREE", "DISKCOMP", "DISKCOPY", "DISPLAY", "DOSKEY", "DOSSHELL", "DRIVER",
			"DRIVPARM", "DRVSPACE", "DRVSPACE", "EDIT", "EGA", "EMM386", "EXPAND", "FASTHELP", "FASTOPEN",
			"FC", "FDISK", "FIND", "FORMAT", "GRAPHICS", "HELP", "MOVE", "HIMEM", "INSTALL",
			"INTERLNK", "INTERSVR", "KEYB", "LABEL", "LOADFIX", "MEM", "MEMMAKER", "MORE", "MSCDEX",
			"MSD", "NLSFUNC", "POWER", "PRINT", "QBASIC", "RAMDRIVE", "REPLACE", "RESTORE", "SCANDISK",
			"SETVER", "SHARE", "SMARTDRV", "SORT", "SUBST", "SYS", "TREE", "UNDELETE", "UNFORMAT", "XCOPY" };

	public TCBatchView(Element elem) {
		super(elem);
		// Each new view starts with a null list, so each view builds its own list here.
		makePatterns();
	}

	/**
	 * Builds the list only once: if patterns is already set, it is returned unchanged.
	 */
	private List makePatterns() {

		if (patterns != null)
			return patterns;
		patterns = new ArrayList();

		// Colours from "REM" or "rem" up to the end of the drawn text, e.g. "set x=1 rem note" is
		// coloured from "rem" onward.
		patterns.add(new SyntaxPattern("((REM|rem).*)$", COMMENT_COLOR));
		// The anchor ^ means the start of the text being drawn, so only text that opens with
		// optional whitespace and then "*" matches.
		patterns.add(new SyntaxPattern("^(\\s*\\*.*)", COMMENT_COLOR));
		patterns.add(new SyntaxPattern("^(\\s*/\\*.*)", COMMENT_COLOR));
		// Colours from any colon to the end, so a label such as ":loop" is shown in red.
		patterns.add(new SyntaxPattern("(:.*)", Color.red));
		// The lazy .*? ends each match at the next quote, so "a" "b" gives two matches rather than
		// one.
		patterns.add(new SyntaxPattern("(\".*?\")", QUOTE_COLOR));
		patterns.add(new SyntaxPattern("('.*?')", QUOTE_COLOR));

		// Add keywords
		patterns.addAll(makeKeywords(intKeywords1, Color.RED.darker(), true));
		patterns.addAll(makeKeywords(intKeywords2, Color.RED.darker(), true));
		patterns.addAll(makeKeywords(extKeywords, Color.ORANGE.darker(), true));
		return patterns;
	}

}
