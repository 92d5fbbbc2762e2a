/*
 * Contract for filter panels: populate builds the controls, setPanel restores them from an XML
 * element, and toXml, toString and validateFields report the entered filter.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.util.metadata.FilterField;

import java.awt.Rectangle;

import org.w3c.dom.Element;

public interface FilterComponent
{
  public void clear();

  public FilterField getFilterField();

  public String getDbName();

  public String getDbDisplayName();

  public String getNameSpace();

  public void populate();

  public void setPanel(Element element);

  public Element toXml( );

  public String toString();

  public boolean validateFields();

  public Rectangle getPanelSize();
}
