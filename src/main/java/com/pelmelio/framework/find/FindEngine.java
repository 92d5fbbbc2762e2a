/*
 * Searches the elements of a Findable for ones whose string form matches a user pattern, compiled
 * into a java.util.regex Pattern according to one of three modes and a case flag. Calls must come
 * in the order setMode, setCaseSensitive, then setPattern, because setPattern compiles the regex
 * once using the mode and case flag current at that moment. find restarts the Findable and hands
 * off to findNext, which walks on from the Findable's current position and focuses the first hit.
 * findAll instead walks the whole collection and highlights every hit.
 */
package com.pelmelio.framework.find;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The FindEngine is a concrete class that accepts a Findable reference (and
 * some options) and finds occurences of a pattern within that Findable
 * reference.
 */
public class FindEngine {
    /**
     * Public mode values accepted by setMode; any other int is rejected there with
     * IllegalArgumentException.
     */
    public static final int MODE_PLAIN_STRING = 0;
    public static final int MODE_STRING_GLOB = 1;
    public static final int MODE_UNIX_REGEX = 2;

    /**
     * Sentinel set only by init; setPattern refuses to run while mode still holds it.
     */
    private static final int MODE_NOT_SET = -1;
    private static final String SPLAT_PATTERN = ".*";
    private static final String WILDCARD_CHAR_PATTERN = ".";
    private static final String BEGIN_PATTERN = "^";
    private static final String END_PATTERN = "$";
    private static final String NULL_PATTERN_MESSAGE =
        ResourceManager.getString("Find.Message.Pattern_Cannot_Null");
    /**
     * A MessageFormat template that receives the rejected user text as argument 0 in setPattern.
     */
    private static final String ILLEGAL_PATTERN_MESSAGE =
        ResourceManager.getString("Find.Message.Illegal_Pattern");

    protected int mode;
    protected boolean isCaseSensitive;
    protected String pattern;
    /**
     * Compiled form of pattern; matches reads it, so setPattern must succeed before any search.
     */
    protected Pattern regexPattern;
    protected Findable myFindable;

    public FindEngine() {
        init();
    }
    
    /**
     * Unlike the no-argument constructor this one does not call init, so mode keeps Java's default
     * 0, which equals MODE_PLAIN_STRING, and setPattern works without a prior setMode.
     */
    public FindEngine(Findable aFindableRef) {
        myFindable = aFindableRef;
    }

    private void init() {
        isCaseSensitive = false;
        mode = MODE_NOT_SET;
    }

    public Findable getFindable() {
        return myFindable;
    }

    public void setFindable(Findable aFindableRef) {
        myFindable = aFindableRef;
    }

    public void setPattern(String inPattern) {
        if (null == inPattern) {
            String message = NULL_PATTERN_MESSAGE;
            throw new IllegalArgumentException(message);
        }
        // Compilation depends on mode, so a pattern cannot be accepted before a mode is chosen.
        if (MODE_NOT_SET == mode) {
            throw new IllegalStateException("Mode has not been set yet.");
        }

        pattern = inPattern;

        try {
            regexPattern = buildRegexFromBasePatternAndMode(inPattern);
        } catch (PatternSyntaxException pse) {
            // The syntax error is rethrown as IllegalArgumentException whose message carries the
            // user's original text rather than the augmented regex.
            String message = MessageFormat.format(ILLEGAL_PATTERN_MESSAGE, inPattern);
            throw new IllegalArgumentException(message);
        }
    }

    private Pattern buildRegexFromBasePatternAndMode(String basePattern) {
        String emptyString = "";
        int flags;

        // Case folding is fixed into the compiled Pattern here, so a later setCaseSensitive
        // changes nothing until setPattern runs again.
        if (!isCaseSensitive) {
            flags = Pattern.CASE_INSENSITIVE;
        } else {
            flags = 0;
        }

        String f;

        switch (mode) {
        case MODE_PLAIN_STRING:
            f = augmentPatternForStringMode(basePattern);

            break;

        case MODE_STRING_GLOB:
            f = augmentPatternForGlobMode(basePattern);

            break;

        // Regex text is passed unchanged, and because matches uses Matcher.matches it must cover
        // the whole element: "ab" does not match "cab" but ".*ab" does.
        case MODE_UNIX_REGEX:
            f = basePattern;

            break;

        // Unreachable through setMode, but a value assigned directly to the protected mode field
        // falls back to plain-string behaviour.
        default:
            f = augmentPatternForStringMode(basePattern);
        }

        return Pattern.compile(f, flags);
    }

    /**
     * Wrapping the quoted text in .* on both sides turns the whole-string match into a substring
     * test: "ell" becomes .*\Qell\E.* and matches "Hello".
     */
    private String augmentPatternForStringMode(String basePattern) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(SPLAT_PATTERN);
        buffer.append("\\Q");
        buffer.append(basePattern);
        buffer.append("\\E"); // this turns off regex wildcards

        buffer.append(SPLAT_PATTERN);

        return buffer.toString();
    }

    /**
     * Only "*" and "?" are translated; other regex metacharacters are escaped so they match
     * literally. Example: "a*.txt" becomes "^a.*\.txt$".
     */
    private String augmentPatternForGlobMode(String basePattern) {
        // Prefixes backslash, dot, brackets, braces, parentheses, plus, caret, dollar and pipe
        // with a backslash, leaving * and ? for the next two steps: "file?.log" ends as
        // "^file.\.log$".
        String escaped = Pattern.compile("[\\\\.\\[\\]{}()+^$|]").matcher(basePattern).replaceAll("\\\\$0");
        String withSplats = Pattern.compile("\\*").matcher(escaped).replaceAll(SPLAT_PATTERN);
        String withQuestionMarks =
            Pattern.compile("\\?").matcher(withSplats).replaceAll(WILDCARD_CHAR_PATTERN);
        StringBuffer buffer = new StringBuffer();

        // Together with Matcher.matches, the anchors make the glob cover the whole element, so
        // "a*" matches "abc" but not "cab".
        buffer.append(BEGIN_PATTERN);
        buffer.append(withQuestionMarks);
        buffer.append(END_PATTERN);

        return buffer.toString();
    }

    public void setCaseSensitive(boolean isCaseSensitive) {
        this.isCaseSensitive = isCaseSensitive;
    }

    public void setMode(int inMode) {
        if ((MODE_PLAIN_STRING != inMode) && (MODE_STRING_GLOB != inMode) &&
                (MODE_UNIX_REGEX != inMode)) {
            throw new IllegalArgumentException("Illegal Find mode.");
        }

        mode = inMode;
    }

    /**
     * Restarting first makes the search begin at the first element instead of continuing after the
     * last hit.
     */
    public Object find() {
        myFindable.restart();

        return findNext();
    }

    public Object findNext() {
        Object current;
        Object result = null;

        // An exhausted Findable is restarted so repeated findNext calls wrap around; otherwise the
        // scan resumes after the previous hit.
        if (!myFindable.hasNext()) {
            myFindable.restart();
        }

        while (myFindable.hasNext()) {
            // An exception from next, toString or matching is logged and the loop moves on to the
            // following element.
            try {
                current = myFindable.next();

                if (null != current) {
                    if (matches(current.toString())) {
                        myFindable.bringCurrentToFocus();
                        result = current;

                        break;
                    }
                }
            } catch (Exception e) {
                logException(e);
            }
        }

        // A beep is the only signal of a miss; the caller receives null.
        if (null == result) {
            Toolkit.getDefaultToolkit().beep();
        }

        return result;
    }
    
    /**
     * Unlike findNext, exceptions from next() are not guarded here, and an
     * unsupported highlight still counts as a match.
     */
    public boolean findAll() {
        Object current;
        boolean matchFound = false;

        // Always scans from the first element and does not stop at the first hit.
        myFindable.restart();

        while (myFindable.hasNext()) {
            current = myFindable.next();

            if ((null != current) && matches(current.toString())) {
                try {
                    myFindable.highlightCurrent();
                } catch (UnsupportedOperationException uoe) {
                    // maybe the Findable doesn't support highlight
                }
                
                matchFound = true;
            }
        }
        
        return matchFound;
    }    

    /**
     * Whole-string match of the element's toString against the compiled regex.
     */
    protected boolean matches(String s) {
        Matcher matcher = regexPattern.matcher(s);

        return matcher.matches();
    }
    
    private void logException(Exception e) {
        LogService log = (LogService) ServiceMgr.getService(LogService.class.getName());
        log.logMessage(e);
    }
}
