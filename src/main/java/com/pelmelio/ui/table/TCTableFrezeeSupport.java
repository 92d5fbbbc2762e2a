/*
 * Adds a "Freeze/Unfreeze" popup submenu with "Column" and "Row" entries to the table and handles
 * its actions. Freezing drags the clicked row or column to position 0 and sets one frozen row or
 * column. Unfreezing drags it back out and clears the freeze. frozenRow and frozenCol hold the
 * index the item came from, or -1 when this class has nothing frozen, so at most one row and one
 * column are frozen through it at a time.
 */
package com.pelmelio.ui.table;

import com.klg.jclass.table.DataViewModel;
import com.pelmelio.ui.event.TCTableActionEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TCTableFrezeeSupport implements ActionListener{

  private TCTable Table;
  private DataViewModel dvm;
  /**
   * Original index of the column frozen here, or -1 when none is frozen.
   */
  private int frozenCol;
  private int frozenRow;
   
  public TCTableFrezeeSupport(TCTable table) {
      this.Table = table;
      init();
  }
  private void init(){
  	String[] columnNames = new String[]{"Column","Row"};
  	Table.addJMenuToPopupMenu("Freeze/Unfreeze", columnNames, true);
  	Table.addActionListener(this);
  	dvm = Table.getDataView();  
  	frozenCol=-1;
  	frozenRow=-1;
  }
  public void actionPerformed(ActionEvent e){
  	
  	if (e.getActionCommand()=="Row"){
           // Rebuilt with the table's stored mouse position so the row under the popup click can
           // be found.
           TCTableActionEvent event = new TCTableActionEvent(Table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers(), Table.mouseX, Table.mouseY);
           int selectedRow = event.getSelectedRow();
           // Unfreezes only when the click is on row 0 while one row is frozen; for example, a row
           // frozen from index 5 is dragged from 0 to 6.
           if (selectedRow == 0 && Table.getFrozenRows() == 1) {
           		Table.setFrozenRows(0);
           		System.out.println(Table.dragRow(selectedRow,frozenRow+1));
           		frozenRow=-1;
           } else if (frozenRow==-1){
           		frozenRow=selectedRow;
           		Table.dragRow(selectedRow,0);
           		Table.setFrozenRows(1);
  		}
  	}
  		if (e.getActionCommand()=="Column"){
             TCTableActionEvent event = new TCTableActionEvent(Table, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers(), Table.mouseX, Table.mouseY);
             int selectedColumn = event.getSelectedColumn();
             // Same unfreeze rule as for rows, applied to column 0 and the stored frozenCol.
             if (selectedColumn == 0 && Table.getFrozenColumns() == 1) {
             						Table.setFrozenColumns(0);
             						System.out.println(Table.dragColumn(selectedColumn,frozenCol+1));
             						frozenCol=-1;
             }
             else if (frozenCol==-1){
             		frozenCol=selectedColumn;
             		Table.dragColumn(selectedColumn,0);
  					Table.setFrozenColumns(1);
  			}
  	}
	
 }		
  
}
