/*
 * Wraps a HyperlinkDescription behind an on/off flag. Each query is passed on to the description
 * only while the flag is set. Otherwise the queries answer false, an empty array or null, so
 * callers never need to check the flag first.
 */
package com.pelmelio.ui.table;

import com.pelmelio.util.metadata.HyperlinkDescription;
import com.pelmelio.util.metadata.HyperlinkObject;

public class TCTableHyperlinkDescription {
private boolean isHyperlinkable;
private HyperlinkDescription hld = null;

public TCTableHyperlinkDescription(boolean isHyperlinkable, HyperlinkDescription description) {
    this.isHyperlinkable = isHyperlinkable;
    this.hld = description;
}

public void setHyperlinkable (boolean isHyperlinkable) {
    this.isHyperlinkable = isHyperlinkable;
}

public boolean hasHyperlinkable () {
    return isHyperlinkable;
}

/**
 * With hyperlinks off, this answers false for every column without consulting the description.
 */
public boolean isHyperlinkableColumn(int col) {
    if (isHyperlinkable) {
        return hld.isHyperlinkable(col);
    }
    return false;
}

/**
 * With hyperlinks off, this returns a new empty array rather than null, so callers can loop over
 * it directly.
 */
public int[] getHyperlinkColumns() {
    if (isHyperlinkable) {
        return hld.getHyperlinkColumnIndices();
    }
    return new int[0];
}

public String getHyperlinkCommand(int col) {
    if (isHyperlinkable) {
        return (hld.getHyperlinkCommand(col));
    }
    return null;
}

/**
 * Looks up by property name, while the overload below looks up by column index; both return null
 * while hyperlinks are off.
 */
public HyperlinkObject getHyperlinkObject(String propertyName) {
    if (isHyperlinkable) {
        return (hld.getHyperlinkObject(propertyName));
    }
    return null;
 }

 public HyperlinkObject getHyperlinkObject(int col) {
      if (isHyperlinkable) {
        return (hld.getHyperlinkObject(col));
    }
    return null;
  }
}
