package com.pelmelio.ui.tab;

import java.util.HashSet;

/**
 * TCSubTabPanel interface declares the populateFromContext method required
 * of a subtab panel.
 */

public interface TCSubTabPanel
{
    /**
     * The populateFromContext() method is responsible for taking the given
     * context and populating the tab itself accordingly.
     *
     * @param selectedContext used to set any default information based on the pre-selected object.
     * @param hs              contains the selected rows to populate for this context
     */

    public void populateFromContext(String selectedContext, HashSet hs);
}
