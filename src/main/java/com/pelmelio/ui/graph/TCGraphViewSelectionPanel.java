/*
 * The constructor fetches the view names once and builds the list with OK and Cancel buttons.
 * loadSelectedView, reached by OK or a double click, hands the chosen name to changeGraphView and
 * closes the dialog.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.service.GraphViewService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the saved graph views of a table; the one the user picks (OK or a double click) is
 * loaded into the graph view.
 */
public class TCGraphViewSelectionPanel extends JDialog implements ActionListener
{
	private TCGraphViewModel aGraphViewModel;
	private JList viewList;
	private JButton okButton = new JButton(ResourceManager.getString("OK"));
	private JButton cancelButton = new JButton(ResourceManager.getString("Cancel"));

	public TCGraphViewSelectionPanel(TCGraphViewModel aGraphViewModel, String tableName, String graphViewTableName)
	{
		this.aGraphViewModel = aGraphViewModel;
		setTitle(ResourceManager.getString("GraphView.View") + " - " + tableName);

		GraphViewService service = (GraphViewService) ServiceMgr.getService("com.pelmelio.service.GraphViewService");
		// graphViewTableName picks the saved views; tableName is used only in the title.
		viewList = new JList(service.getViewList(graphViewTableName).toArray());
		viewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		viewList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					loadSelectedView();
				}
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(viewList), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(300, 250);
		setLocationRelativeTo(null);
		// Closing the window only disposes it, as Cancel does, leaving the graph view unchanged.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void loadSelectedView()
	{
		Object selected = viewList.getSelectedValue();
		// With nothing selected the dialog stays open and nothing loads.
		if (selected != null)
		{
			aGraphViewModel.changeGraphView(selected.toString());
			dispose();
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			loadSelectedView();
		}
		else
		{
			// Any source other than OK is Cancel, which closes without loading a view.
			dispose();
		}
	}
}
