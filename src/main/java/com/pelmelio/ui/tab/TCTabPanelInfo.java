package com.pelmelio.ui.tab;

import javax.swing.ImageIcon;

/**
 * Holds the display data for one tab together with its panel; no values are checked, so any field
 * may be null.
 */
public class TCTabPanelInfo {

    /**
     * The icon associated with the tab.
     */
    private ImageIcon icon = null;

    /**
     * The tool tip associated with this tab.
     */
    private String toolTip = "";

    /**
     * The title string for the tab.
     */
    private String tabName = "";

    /**
     * The object that represents the tab itself.
     */
    private TCTabPanel panel = null;

    /**
     * Unlike the other string fields this starts as null, so callers must allow for no type having
     * been set.
     */
    private String tabType = null;

    public TCTabPanelInfo() {
        super();
    }

    /**
     * Gets the icon field.
     * 
     * @return the icon.
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Sets the icon.
     * 
     * @param icon the icon for the tab.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * Gets the panel field.
     * 
     * @return - the panel field's value.
     */
    public TCTabPanel getPanel() {
        return panel;
    }

    /**
     * Sets the panel field.
     * 
     * @param panel - the panel object that represents the tab.
     */
    public void setPanel(TCTabPanel panel) {
        this.panel = panel;
    }

    /**
     * Gets the tabName field.
     * 
     * @return the tab's title.
     */
    public String getTabName() {
        return tabName;
    }

    /**
     * Sets the tabName field.
     * 
     * @param tabName the string to set to be the title for the tab.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Gets the toolTip field.
     * 
     * @return the tab tool tip string.
     */
    public String getToolTip() {
        return toolTip;
    }

    /**
     * Sets the toolTip field.
     * 
     * @param toolTip the string to be used as the tab tool tip string.
     */
    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

}
