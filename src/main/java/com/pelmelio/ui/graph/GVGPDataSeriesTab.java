package com.pelmelio.ui.graph;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.graph.event.SeriesChangeColorEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the data series of the selected chart and lets the user change the visibility
 * and the color of the selected series.
 *
 */

public class GVGPDataSeriesTab extends JPanel implements GraphViewPanel,
							 ActionListener {
    /**
     * These variables are used to iinternationalize all data series chooser GUI objets
     */

private static final String COLOR_CHOOSER = ResourceManager.getString("GraphView.Color_Chooser");;
    
private static final String SERIES_COLOR = ResourceManager.getString("GraphView.Series_Color");

private static final String VISIBLE = ResourceManager.getString("GraphView.Visible");
   

private TCGraphViewModel aGraphViewModel;	

/**
 * Contains list of available series, though it does not utilizing models directly, directly
 * querying them to populate the list
 */
private JList dataSeriesList = new JList();

/**
 * Allows user to select if selected series should be visible
 */
private JCheckBox dataSeriesVisCheckBox = new JCheckBox(VISIBLE);

/**
 * Allows user to obtain series colors for the selected chart
 */
private static JLabel dataSeriesColorLabel = new JLabel(SERIES_COLOR);

private JButton dataSeriesColorBox = new JButton(" ");

private JButton dataSeriesChooserButton = new JButton(COLOR_CHOOSER);

private JColorChooser dataSeriesColorChooser = new JColorChooser();

private JSplitPane dataSeriesSplitPane = new JSplitPane();

private JScrollPane dataSeriesScrollPane = new JScrollPane();

private JPanel dataSeriesProPanel = new JPanel();

/**
 * Cache for the SeriesChangeColorEvent Class object. It is filled lazily through class$ on first
 * use and shared by all instances.
 */
static Class seriesChangeColorEventClass;

//**************** Constructor **********************

public GVGPDataSeriesTab(TCGraphViewModel aGraphViewModel) {
    
    this.aGraphViewModel = aGraphViewModel;
    
    init();
	
    }
    
//***************** Initialization method **********

private void init() {


    setLayout(new GridLayout());
    
    add(dataSeriesSplitPane);
    
    //Series scroll panel properties come here...

    dataSeriesScrollPane.setHorizontalScrollBarPolicy(
	    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    dataSeriesScrollPane.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    dataSeriesScrollPane.setBorder(BorderFactory.createEmptyBorder());

    // This replaces the list created by the field initializer. The scroll pane and both selection
    // adapters below use this instance.
    dataSeriesList = new JList();
    
    dataSeriesScrollPane.setPreferredSize(new Dimension(100, 297));
    // The preferred size of 100 by 297 fixes the initial width of the left split pane side.
    dataSeriesScrollPane.getViewport().add(dataSeriesList , null);

    dataSeriesSplitPane.add(dataSeriesScrollPane, JSplitPane.LEFT);

    dataSeriesSplitPane.setBorder(BorderFactory.createLoweredBevelBorder());

    //Series properties panel stuff

    JScrollPane seriesProperties = new JScrollPane();
    seriesProperties.setHorizontalScrollBarPolicy(
	    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    seriesProperties.setBorder(BorderFactory.createEmptyBorder());
    JPanel dataSeriesTitlePanel = new  JPanel();
    seriesProperties.getViewport().add(dataSeriesTitlePanel);
    JPanel her = new JPanel();
    dataSeriesTitlePanel.setLayout(new BorderLayout());
    her.setLayout(new BorderLayout());
    dataSeriesTitlePanel.add(her , BorderLayout.NORTH);
    her.add(dataSeriesProPanel , BorderLayout.WEST);

    dataSeriesSplitPane.add(seriesProperties, JSplitPane.RIGHT);

    dataSeriesProPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    dataSeriesProPanel.setLayout(new GridBagLayout());
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(3, 3, 3, 3);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.NORTHWEST;

    dataSeriesProPanel.add(dataSeriesVisCheckBox, constraints);    
    
    constraints.gridy++;

    dataSeriesProPanel.add(dataSeriesColorLabel, constraints);
    constraints.gridx++;
    // The same 20 by 20 size is set as preferred, minimum and maximum so the color swatch keeps a
    // fixed square under GridBagLayout.
    dataSeriesColorBox.setPreferredSize(new Dimension(20, 20));
    dataSeriesColorBox.setMaximumSize(new Dimension(20, 20));
    dataSeriesColorBox.setMinimumSize(new Dimension(20, 20));
    // The swatch is display only; colors are picked through the chooser button.
    dataSeriesColorBox.setEnabled(false);
    dataSeriesColorBox.setBorder(BorderFactory.createLoweredBevelBorder());
    dataSeriesProPanel.add(dataSeriesColorBox, constraints);
    constraints.gridx++;
    dataSeriesProPanel.add(dataSeriesChooserButton, constraints);

    //Listeners of the data series components...
    dataSeriesList.addListSelectionListener(new DataSeriesListToColorChooserViewAdapter(
						aGraphViewModel,dataSeriesColorBox,dataSeriesColorChooser));
    // Two listeners share one list: one shows the selected series' color and one shows its
    // visibility. Each reads only the selected value.
    dataSeriesList.addListSelectionListener(new DataSeriesListToVisibilityViewAdapter(
		aGraphViewModel,dataSeriesVisCheckBox));
    dataSeriesVisCheckBox.addActionListener(this);
    dataSeriesChooserButton.addActionListener(this);

    // Keeps the swatch in step when the model announces a series color change, including changes
    // made through the dialog below.
    SeriesColorEventListener updL = new SeriesColorEventListener(dataSeriesColorBox);
    try {
	// Registers for SeriesChangeColorEvent only. The Class object is looked up once and then
	// reused from the static field.
	aGraphViewModel.addUpdateListener(updL, new Class[] {seriesChangeColorEventClass == null
							    ? (seriesChangeColorEventClass = class$(
	"com.pelmelio.ui.graph.event.SeriesChangeColorEvent"))
							    : seriesChangeColorEventClass});
    } catch (IllegalArgumentException ilax) {
	ilax.printStackTrace();
    } catch (UnknownListenerException ulx) {
	ulx.printStackTrace();
    } catch (UnknownEventException uex) {
	uex.printStackTrace();
    }
} 

//************* Interface methods comes here ***************

public void updateView(TCGraphViewModel aGraphViewModel) {
    
    // object already set via constructor, just set GUI objects
    
    // only when charts are selected we update...
    
    if (aGraphViewModel.isAChartSelected()) {
	
	// get data for the newly selected chart and set the list data
	
	dataSeriesList.setListData(aGraphViewModel.getSelectedChartDataSeriesList());
	
	// Selecting the first series fires both list adapters, so the checkbox and swatch show that
	// series' state right after a chart change.
	dataSeriesList.setSelectedIndex(0);
	
    }
    else
	
	dataSeriesList.setListData(new String[0]);
	
}

/**
 * Any exception here, including from a missing selection when the checkbox is clicked, is
 * swallowed without logging.
 */
public void actionPerformed(ActionEvent event) {
    
    try {
	
	if (event.getSource() == dataSeriesVisCheckBox) {

	    // Retrieve name of selected series and change its visibility property
	    
	    String selected = dataSeriesList.getSelectedValue().toString();
	    
	    // The checkbox state is written as is. It was set from the model when the series was
	    // selected.
	    aGraphViewModel.setSelectedChartDataSeriesVisibility(selected,
		                                                 dataSeriesVisCheckBox.isSelected());
	  }
	else if (event.getSource() == dataSeriesChooserButton) {
	    // Open color chooser
	    
	    Object selectObject = dataSeriesList.getSelectedValue();

	    // if no series is selected, do nothing
	    
	    if (selectObject == null)
		return;
	    
	    // The series' current color becomes the dialog's starting color.
	    Color c = (Color) aGraphViewModel.getSelectedChartDataSeriesColor(selectObject.toString());

	    // Show color dialog box
	    
	    Color newColor = JColorChooser.showDialog(this,
		                                      SERIES_COLOR,
						      c);

	    // Set series color of selected
	    
	    if (newColor != null)
		aGraphViewModel.setSelectedChartDataSeriesColor(selectObject.toString(), newColor);

	}
    }
    catch (Exception nex) {
    }
} // end of action method
/**
 * Inner class. This class allows one to be able to change background color of the
 * data series button, whenever a different list item from data series list is selected
 */
private class DataSeriesListToColorChooserViewAdapter implements ListSelectionListener {

    /**
     * The model is read again on every selection change. Nothing is cached between selections.
     */
    JButton view;

    JColorChooser chooser;

    TCGraphViewModel model;

    public DataSeriesListToColorChooserViewAdapter(TCGraphViewModel aG, JButton b, JColorChooser c) {
    
	model = aG;
    
	view    = b;
    
	chooser = c;
	
    }

    public void valueChanged(ListSelectionEvent event) {
	
	try {
	    
	    if (event.getSource() instanceof JList) {
		
		Object selected = ((JList)event.getSource()).getSelectedValue();
		
		// if a valid value is selected obtain color from model
		
		if (selected != null) {
		    
		  Color seriesColor = (Color)model.getSelectedChartDataSeriesColor(selected.toString());
		  // Background and foreground are both set to the series color, so the button's blank text
		  // does not show against the swatch.
		  view.setBackground(seriesColor);
		  view.setForeground(seriesColor);
		  // Keeps the embedded chooser in step with the swatch, although the dialog below builds
		  // its own chooser.
		  chooser.setColor(seriesColor);
		  
		}
	    }
	    
	}
	catch (Exception ex) {
	    
	    ex.printStackTrace();
	    
	}
    }
}
	
/**
 * Inner class. This class allows you to change the checkbox value at Data Series Panel.
 */
private class DataSeriesListToVisibilityViewAdapter implements ListSelectionListener {
    
    TCGraphViewModel model;
    
    JCheckBox view;
    
    public DataSeriesListToVisibilityViewAdapter(TCGraphViewModel aG, JCheckBox c) {
	
	model      = aG;
	
	view       = c;
    
    }

    public void valueChanged(ListSelectionEvent event) {
	
	try {
	    
	    if (event.getSource() instanceof JList) {
		
		Object selected = ((JList)event.getSource()).getSelectedValue();
		
		// set checkbox if a valid value is selected
		
		if (selected != null)
		    
		    view.setSelected(model.getSelectedChartDataSeriesVisibility(selected.toString()));
		    
	    }
	
	}
	catch (Exception ex) {
		
	    ex.printStackTrace();
		
	}
    }
}

/**
 * Color event listener, which updates the series color box
 */
private static class SeriesColorEventListener implements SeriesChangeColorEventListener{
    
    private JButton color;
    
    SeriesColorEventListener(JButton button) {
	
	color=button;
	
    }
    
    /**
     * The event source is the new Color itself, not the object that raised the event. Other
     * sources are ignored.
     */
    public synchronized void notify(UpdateEvent event) 
	throws Exception, UnknownEventException, IllegalArgumentException {
	
	try {
			
	    if (event.getSource() instanceof Color) {
		
		Color c = (Color) event.getSource();
				
		// set color box with color contained in event data
				
		color.setBackground(c);
		
		color.setForeground(c);
		
	    }
	    
	}
	catch (Exception ex) {
	    
	    LogService logSrv = (LogService) com.pelmelio.service.ServiceMgr.
                                             getService("com.pelmelio.service.LogService");
	    
	    // Failures while repainting the swatch are logged rather than thrown back to the model.
	    logSrv.logMessage("Change Chart Selection", 3);

	}
    }

} // end class
    
/**
 * Resolves a class by name. A missing class becomes NoClassDefFoundError with the
 * ClassNotFoundException as its cause, so the checked exception need not be declared.
 */
static Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException exp) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exp);
	}
    }
    
} // end of class
