package com.pelmelio.ui.table.test;

import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableColumnCardStack;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableDataModelDescription;
import com.pelmelio.ui.table.TCTableUnitsStackController;
import com.pelmelio.ui.table.TCTableViewDescription;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Test panel that builds a TCTable from hard-coded descriptions, wires the toolbar's units box to
 * its card stack, and later appends data blocks through continueToUpdateTable().
 */
class MainPanel extends JPanel {

    public static int SLEEP_BETWEEN_UPDATES_MS = 1000; // 1 second. Used only in this class for simulated
                                                    // updates.
    private TCTableDataModel tableDataModel;


    MainPanel() {
        setLayout(new GridLayout());
        // The view description wraps a data model description separate from the one
        // updateDataModel() builds; both come from createDataModelDescription(), so their column
        // names match.
        TCTableViewDescription tableViewDescription = createViewDescription(createDataModelDescription());
        TCTable tcTablePanel = new TCTable(tableViewDescription);

        // Populate the data model with some raw table data.
        // The parameter TCTableDataModel is the current dataModel, or null if you wish to create one.
        tableDataModel = updateDataModel(null);
        tcTablePanel.setDataSource(tableDataModel);

        MainToolbar mainToolbar = new MainToolbar();
        hookUpTableAndToolbar(tcTablePanel, mainToolbar);

        InstrumentedTCTablePanel instrumentedTable = new InstrumentedTCTablePanel(tcTablePanel);
        instrumentedTable.setTitle("Greatest Dataset Hits");
        // This replaces the GridLayout set at the top of the constructor, so the toolbar and table
        // are placed with BorderLayout.
        setLayout(new BorderLayout());
        add(mainToolbar, BorderLayout.NORTH);
        add(instrumentedTable, BorderLayout.CENTER);

        boolean selectMode = false;
        tcTablePanel.addPopupMenu("Go ahead, click me.", selectMode);
        tcTablePanel.addActionListener(new PopupMenuListener());
    }


    /**
     * Blocks the calling thread for six sleeps of SLEEP_BETWEEN_UPDATES_MS, six seconds at the
     * default, while appending five blocks. main() calls it on its own thread, not the event
     * dispatch thread.
     */
    public void continueToUpdateTable() {
        try {
            // Sleep, and simulate a data update.
            Thread.sleep(SLEEP_BETWEEN_UPDATES_MS);
            int blockCount = 0;
            // The post-increment runs the loop for blockCount 1 through 5, so the printed numbers
            // start at 1 and five blocks are appended.
            while (blockCount++ < 5) {
                System.out.println("Adding data block " + Integer.toString(blockCount));
                updateDataModel(tableDataModel);

                // Sleep again, and simulate another data update.
                Thread.sleep(SLEEP_BETWEEN_UPDATES_MS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Helper method to create an TCTableDataModelDescription, using a hard-coded set of values for the names
     *  and titles of the test data model.
     */
    private static TCTableDataModelDescription createDataModelDescription() {
        // names and titles are parallel arrays: index i of one labels index i of the other, so
        // both must keep the same length and order.
        String[] names = {"dsn", "expdt", "type", "tracks", "centitracks", "pct_used", "esoteric"};
        String[] titles = {"DSN", "Exp. Date", "Type", "Tracks", "CentiTracks", "% Used", "Esoteric"};

        TCTableDataModelDescription description = new TCTableDataModelDescription(
                                                                                  names, titles, 42);
        // Ragged edge is set because rows from getNewCellBlock() carry from one to four trailing
        // esoteric values beyond the six fixed columns.
        description.setRaggedEdge(true);
        return description;
    }


    /**
     * Helper method to create an TCTableViewDescription, using the passed
     * TCTableDataModelDescription. This uses a single card stack, grouping the sematically
     * linked columns for units and tracks.
     * @param tcTableDataModelDescription The underlying data model description.
     */
    private TCTableViewDescription createViewDescription(TCTableDataModelDescription tcTableDataModelDescription) {
        // Set up a card stack to display different units on the Tracks column.
        TCTableColumnCardStack cardStack = new TCTableColumnCardStack("units", "tracks");

        // Set up card/column linkages. For the Tracks column:
        cardStack.addMemberMapping("tracks", "Tracks");
        // The card stack keys "tracks" and "centitracks" must match data model names, and the
        // labels "Tracks" and "CentiTracks" must match the toolbar's units box entries.
        cardStack.addMemberMapping("centitracks", "CentiTracks");

        TCTableViewDescription tcTableViewDescription = new TCTableViewDescription(tcTableDataModelDescription);

        tcTableViewDescription.addCardStack(cardStack);
        return tcTableViewDescription;
    }


    private static void hookUpTableAndToolbar(TCTable tcTablePanel, MainToolbar mainToolbar) {
        // Selecting in the units box fires an ActionEvent that the stack controller receives,
        // switching the Tracks column between its linked cards.
        TCTableUnitsStackController stackController = new TCTableUnitsStackController(tcTablePanel
                                                                                     .getCardStackController());

        JComboBox unitsBox = mainToolbar.getUnitsBox();
        unitsBox.addActionListener(stackController);

    }


    /**
     * With null, builds a new data source filled by setCells(); otherwise casts the argument to
     * TCVectorDataSource and appends a new block with addRows(). Any other TCTableDataModel type
     * throws ClassCastException.
     */
    private static TCTableDataModel updateDataModel(TCTableDataModel dataModel) {
        TCVectorDataSource vectorDataSource = null;

        if (null == dataModel) {
            // Create a new data source using the hard-coded column descriptions.
            TCTableDataModelDescription dataModelDescription = createDataModelDescription();
            vectorDataSource = new TCVectorDataSource(dataModelDescription);
            Vector cellBlock = getNewCellBlock();
            // Force the initial population of the data set using setCells().
            vectorDataSource.setCells(cellBlock);
            dataModel = vectorDataSource;
        } else {
            // Append a block to our existing data set. In our test case, we know the
            //  dataModel to be a TCVectorDataSource.
            vectorDataSource = (TCVectorDataSource) dataModel;
            Vector cellBlock = getNewCellBlock();
            vectorDataSource.addRows(cellBlock);
        }

        return dataModel;
    }


    /**
     * Returns seven new rows on each call, so each update appends duplicate rows. Each row holds
     * dsn, date, type, tracks, centitracks and pct_used, then zero to four esoteric strings.
     */
    private static Vector getNewCellBlock() {
        // Now, slam in some data. The block is a vector of rows, each row a vector of cell values.
        Vector testBlock = new Vector();

        // First row.
        Vector testRow = new Vector();
        testRow.add("SPGBP.MOVD1.GDG");
        testRow.add("2004-11-11");
        testRow.add("PDSE");
        // centitracks holds tracks divided by 100 in every row here, for example 600 tracks gives
        // 6.
        testRow.add(new Integer("600"));
        testRow.add(new Integer("6"));
        testRow.add(new Float("7.01"));
        // Leave zero-length string esoteric column empty for this row, 'cause we can.
        testRow.add("");

        // Add the row to the block.
        testBlock.add(testRow);

        // Second row.
        testRow = new Vector();
        testRow.add("SPGBP.MOVD2.GDG");
        testRow.add("1997-11-14");
        testRow.add("PDS");
        testRow.add(new Integer("120"));
        testRow.add(new Integer("1"));
        testRow.add(new Float("6.81"));
        testRow.add("esoteric1");
        testRow.add("esoteric2");

        // Add the row to the block.
        testBlock.add(testRow);

        // Add another row.
        testRow = new Vector();
        testRow.add("SPGBP.SEVN7.TREND");
        testRow.add("1996-10-30");
        testRow.add("FN");
        testRow.add(new Integer("300"));
        testRow.add(new Integer("3"));
        testRow.add(new Float("8.01"));
        testRow.add("esoteric1");
        testRow.add("esoteric2");
        testRow.add("esoteric3");
        testRow.add("esoteric4");

        // Add the row to the block.
        testBlock.add(testRow);

        // Add another row.
        testRow = new Vector();
        testRow.add("SPGBP.ACS.DFSMS");
        testRow.add("1976-12-20");
        testRow.add("F");
        testRow.add(new Integer("200"));
        testRow.add(new Integer("2"));
        testRow.add(new Float("75.30"));
        testRow.add("esoteric1");

        // Add the row to the block.
        testBlock.add(testRow);

        // Add another row.
        testRow = new Vector();
        testRow.add("SPGBP.DNQ.SAPR3");
        testRow.add("1997-10-01");
        testRow.add("VBS");
        testRow.add(new Integer("800"));
        testRow.add(new Integer("8"));
        testRow.add(new Float("7.50"));
        testRow.add("esoteric1");

        // Add the row to the block.
        testBlock.add(testRow);

        // Add another row.
        testRow = new Vector();
        testRow.add("SPGBP.NO5.ALM");
        testRow.add("1812-12-06");
        testRow.add("IS");
        testRow.add(new Integer("160"));
        testRow.add(new Integer("1"));
        testRow.add(new Float("94.50"));
        testRow.add("esoteric1");

        // Add the row to the block.
        testBlock.add(testRow);

        // Add another row.
        testRow = new Vector();
        testRow.add("SPGBP.VSAM.DB2");
        testRow.add("2001-04-7");
        testRow.add("VSAM");
        testRow.add(new Integer("500"));
        testRow.add(new Integer("5"));
        testRow.add(new Float("5.28"));
        testRow.add("esoteric1");

        // Add the row to the block.
        testBlock.add(testRow);
        return testBlock;
    }

}
