/*
 * Starts the table demo: shows a frame holding a MainPanel, then, still on the main thread, calls
 * continueToUpdateTable, which appends five data blocks, sleeping a second before each.
 */
package com.pelmelio.ui.table.test;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class TCTableTestExample extends JPanel {

    public static void main(String[] args) {
        System.out.println("Building TCTableTestExample");
        String titleString = "TCTableTestExample";
        JFrame frame = new JFrame(titleString);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        MainPanel mainPanel = new MainPanel();
        frame.getContentPane().add(mainPanel);
        frame.pack();
        frame.show();
        mainPanel.continueToUpdateTable();
    }

}
