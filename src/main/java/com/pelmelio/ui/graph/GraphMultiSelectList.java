/*
 * Wraps each of the two inherited lists, sourceList and selectionList, in a raised etched border
 * titled with the localized Source or Target string, using the same border colours as the data
 * series panel in GVGPDataSourceTab.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.swing.JCMultiSelectList;
import com.pelmelio.ui.ResourceManager;

import java.awt.Color;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A specialized JCMultiSelectList for the Column Selection purpose.
 */
public class GraphMultiSelectList
  extends JCMultiSelectList
{
 private static final String SOURCE = ResourceManager.getString("Source");
 private static final String TARGET = ResourceManager.getString("Target");
  
  public GraphMultiSelectList()
  {
    TitledBorder sourceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), SOURCE);
    TitledBorder targetBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), TARGET);

    sourceList.setBorder(sourceBorder);
    selectionList.setBorder(targetBorder);
  }
}
