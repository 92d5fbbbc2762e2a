/*
 * Declares adding a properties panel to a tab, with or without a title.
 */
package com.pelmelio.ui.tab;

import com.pelmelio.swing.PropertiesPanel;

public interface TCPropertiesTabPanel
{
  void addProperties(PropertiesPanel values);
  void addProperties(String title, PropertiesPanel values);
}
