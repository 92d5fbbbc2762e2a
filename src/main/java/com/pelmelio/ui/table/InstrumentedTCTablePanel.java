package com.pelmelio.ui.table;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This class is designed to be the primary container for TCTables.  It
 * provides various capabilities for controlling tables through a
 * TCTableToolbar that is it's result is added to this to form an
 * instrumented version of an actual table.  Instrumented means that
 * you have many options that you can perform on it to get it to 
 * look and feel the way you want.   
 * 
 *
 */
public class InstrumentedTCTablePanel extends JPanel {
  
  
  // ********* Members ***************************************************
  
  protected TCTable myTable;
  
  protected TCTableToolBar myToolBar;
  
  // ********* Constructors **********************************************
  

  public InstrumentedTCTablePanel(TCTable initialTable) {
    // The panel and the table each get an etched border, giving two nested frames.
    setBorder(BorderFactory.createEtchedBorder());
    setLayout(new BorderLayout());
    initNewInstrumentedTable(initialTable);
  }
  
  /**
   * Initializes or resets the grid.
   * 
   */
  public void updateTable(TCTable aGrid) {
    // The old table and toolbar are removed first, so the NORTH and CENTER slots are free for the
    // new pair. A panel already on screen is laid out and painted again with them.
    removeTable();
    initNewInstrumentedTable(aGrid);
    revalidate();
    repaint();
  }
  
  public void updateRowCount(int numRows){
	  if(this.myToolBar != null) this.myToolBar.setNumRows(numRows);
  }
  
  /**
   * Each table gets a new toolbar built around it; the two are replaced together.
   */
  private void initNewInstrumentedTable(TCTable newTable) {
    myTable = newTable;
    myTable.setBorder(BorderFactory.createEtchedBorder());
    myToolBar = new TCTableToolBar(myTable);
    add(myToolBar, BorderLayout.NORTH);
    add(myTable, BorderLayout.CENTER);
  }
  
  /**
   * Removes the current table and toolbar, if any, from the panel.
   */
  public void removeTable() {    
    // Both fields are null after this until a new table is set, so getTable() and the toolbar
    // setters must expect that.
    if(null != myTable) {
      remove(myTable);
      myTable = null;
    }
    if(null != myToolBar) {
      remove(myToolBar);
      myToolBar = null;
    }      
  }
  
  /**
   * Returns the grid this wrapper is wrapping, may be null if called
   * while no grid is wrapped.
   */
  public TCTable getTable() {
    return myTable;
  }  
  
  /**
   * Sets the title that is displayed on the toolbar.
   * 
   * @throws IllegalArgumentException
   *           if aTitle is null.
   */
  public void setTitle(String aTitle) {
      if(null == aTitle) {
        throw new IllegalArgumentException("InstrumentedTCTablePanel title cannot be null.");
      }
      // Throws NullPointerException if called after removeTable() and before a new table is set.
      this.myToolBar.setTitle(aTitle);
  }
  
  public void setLastUpdated(String lastUpdated){
    if(lastUpdated==null)
      throw new IllegalArgumentException("lastUpdated can't be null.");
    this.myToolBar.setLastUpdated(lastUpdated);
  }
}
