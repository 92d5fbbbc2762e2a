package com.pelmelio.spacenet.hyperlink.actions;

/**
 * Setters for dispatchers that are opened from a hyperlink: whether to fetch summary info, and the
 * key of the item behind the link.
 */
public interface IHyperlinkDispatcher {

    /**
     * Should the summary info be retrieved
     *
     * @param getSummary boolean
     */
    public void setGetSummary(boolean getSummary);

    /**
     * Name or ID of the item behind the hyperlink
     *
     * @param key String
     */
    public void setHyperlinkKey(String key);
}
