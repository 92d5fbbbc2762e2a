/*
 * Locates by ordering rather than matching: from the first element of a Locateable it focuses the
 * first non-null element whose string form is not before the pattern under String.compareTo. On a
 * collection sorted ascending this lands where the typed text would sit. The pattern starts as the
 * empty string, which no string precedes, so locate before any setPattern focuses the first
 * non-null element.
 */
package com.pelmelio.framework.find;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.Toolkit;

public class LocateEngine {
    protected String pattern;
    protected Locateable myLocateable;

    public LocateEngine() {
        init();
    }

    public LocateEngine(Locateable aLocateableRef) {
        setLocateable(aLocateableRef);
        init();
    }

    private void init() {
        pattern = "";
    }

    public synchronized Locateable getLocateable() {
        return myLocateable;
    }

    public synchronized void setLocateable(Locateable aLocateableRef) {
        myLocateable = aLocateableRef;
    }
    
    public synchronized void setPattern(String pattern) {
        if (null == pattern) {
            throw new IllegalArgumentException("Pattern cannot be null");
        }

        this.pattern = pattern;
    }
    
    /**
     * Holding this object's monitor for the whole scan makes setPattern and setLocateable from
     * other threads wait until it ends.
     */
    public synchronized Object locate() {
        if (null == myLocateable) {
            throw new IllegalStateException("Attempt to locate a pattern in a null Locateable");
        }

        myLocateable.restart();

        return locateNext();
    }

    protected Object locateNext() {
        Object current;
        Object result = null;

        if (null == myLocateable) {
            throw new IllegalStateException("Attempt to locate a pattern in a null Locateable");
        }

        // As in FindEngine.findNext, an exhausted Locateable is restarted so the scan wraps to the
        // start.
        if (!myLocateable.hasNext()) {
            myLocateable.restart();
        }

        while (myLocateable.hasNext()) {
            try {
                current = myLocateable.next();

                if (null != current) {
                    if (isGreaterThanPattern(current.toString())) {
                        myLocateable.bringCurrentToFocus();
                        result = current;

                        break;
                    }
                }
            } catch (Exception e) {
                logException(e);
            }
        }

        // After a miss the iterator is exhausted, so focus goes to whatever the Locateable treats
        // as current after its last next, and a beep signals the miss.
        if (null == result) {
            myLocateable.bringCurrentToFocus();
            Toolkit.getDefaultToolkit().beep();
        }

        return result;
    }

    protected boolean isGreaterThanPattern(String s) {
        // Case-sensitive, by UTF-16 code unit: pattern "ca" against "apple", "banana", "cat" first
        // returns true at "cat", and for pattern "a" the element "Zed" is passed over because 'a'
        // minus 'Z' is 7.
        int compareResult = pattern.compareTo(s);
        
        if (compareResult <= 0) return true;
        
        return false;
    }
    
    protected void logException(Exception e) {
        LogService log = (LogService) ServiceMgr.getService(LogService.class.getName());
        log.logMessage(e);
    }
}
