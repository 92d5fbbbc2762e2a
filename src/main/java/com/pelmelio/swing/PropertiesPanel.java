package com.pelmelio.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Two-column grid of key labels and value labels (or read-only checkboxes), one row per property,
 * with alternating row colours.
 */
public class PropertiesPanel extends JPanel {

	/**
   * Extra width added to the preferred width of each key label.
   */
  static public final int EXTRA_SPACING = 20;
  static private final int NUM_COLS = 2;
  static private final int V_GAP = 0;
  static private final int H_GAP = 0;
  static private final int PREFERRED_LABEL_HEIGHT = 16;

  static private final Color ODD_ROW_COLOR = Color.WHITE;
  static private final Color EVEN_ROW_COLOR = new Color(212, 218, 240);
  private Color oddRowColor;
  private Color evenRowColor;
  
  static private final Font KEY_FONT = new Font("Dialog", Font.BOLD, 12);
  static private final Font VALUE_FONT = new Font("Dialog", Font.ITALIC, 12);

  private double keyLabelWidth = 0;
  private boolean isCheckboxValue = false;

	private ArrayList keyLabels;
	private ArrayList valueLabels;
	private Properties properties;
  private Hashtable labels;  
  private JPanel labelPanel;
  
  /**
   * Uses the default row colours and sizes the key column from the widest key label alone.
   */
  public PropertiesPanel(Properties theProperties)
  {
    this(theProperties, EVEN_ROW_COLOR, ODD_ROW_COLOR, 0.0, false);
  }
  public PropertiesPanel(Properties theProperties, double keyLabelWidth, boolean isCheckboxValue)
  {
    this(theProperties, EVEN_ROW_COLOR, ODD_ROW_COLOR, keyLabelWidth, isCheckboxValue);
  }
  /**
   * keyLabelWidth is a minimum; it grows to the widest key label plus EXTRA_SPACING, and later
   * rows use the width reached so far.
   */
  public PropertiesPanel(Properties theProperties, Color evenRowColor, Color oddRowColor,
      double keyLabelWidth, boolean isCheckboxValue)
  {
    this.keyLabelWidth = keyLabelWidth;
    this.isCheckboxValue = isCheckboxValue;
    this.properties = theProperties;
    this.evenRowColor = evenRowColor;
    this.oddRowColor = oddRowColor;
    this.labelPanel = new JPanel();
    this.setBackground(Color.WHITE);
    this.setOpaque(true);
    // Rows equal the property count, so the grid holds exactly one key/value pair per row.
    this.labelPanel.setLayout( new GridLayout(properties.size(), NUM_COLS, H_GAP, V_GAP) );
    this.keyLabels = new ArrayList();
    this.valueLabels = new ArrayList();

    for(Iterator it = this.properties.keySet().iterator(); it.hasNext();)
		{
		  // Create the components:
		  String key = (String)it.next();
		  JLabel key_label = new JLabel( key );
      JLabel value_label = new JLabel();
      JCheckBox value_checkbox = new JCheckBox();
      // Removing the first mouse listener stops clicks from toggling the box, so it only displays
      // the property value; this assumes the checkbox has at least one listener.
      value_checkbox.removeMouseListener(value_checkbox.getMouseListeners()[0]);
      value_checkbox.setFocusable(false);

      // Format the components:
      key_label.setOpaque(true);
      value_label.setOpaque(true);
      value_checkbox.setOpaque(true);
      
      key_label.setFont(KEY_FONT);
      value_label.setFont(VALUE_FONT);
      value_checkbox.setFont(VALUE_FONT);
      
      // Example: a key label with preferred width 80 yields 100, which replaces a smaller
      // passed-in width.
      double ll_width = key_label.getPreferredSize().getWidth() + EXTRA_SPACING;
      // Only set the key lablel row width if it is greater than what's passed in:
      if (this.keyLabelWidth < ll_width)
      {
        this.keyLabelWidth = ll_width;
      }

			key_label.setPreferredSize( new Dimension((int)(this.keyLabelWidth), PREFERRED_LABEL_HEIGHT) );
      // The label has not been laid out yet, so this size is normally 0 by 0, and the checkbox's
      // preferred size is taken from these values.
      Dimension d = key_label.getSize();
      Dimension c = value_checkbox.getSize();
      value_checkbox.setPreferredSize(new Dimension(c.width, d.height));

		  // Add the labels to a list, so we can set their values later
		  this.keyLabels.add(key_label);
      labelPanel.add( key_label );

      // keyLabels and valueLabels stay index-aligned, since updateLabels pairs them by position.
      if (this.isCheckboxValue)
      {
          this.valueLabels.add(value_checkbox);
          labelPanel.add( value_checkbox );
      }
      else
      {
		  this.valueLabels.add(value_label);
		  labelPanel.add( value_label );
      }
		}
    
    // Add the panel and update the labels.
    this.add(labelPanel, java.awt.BorderLayout.CENTER);
    // Values and colours are filled in from the key label texts, so this must follow creation of
    // all rows.
    updateLabels();
  }
  
  /**
	*  Sets the order that the keys will appear in the Panel. Pass in a
  *  list with all of the keys from the Properties passed into the constructor
  *  or false will be returned.
  *  
  *  @return a boolean that will be true if the list of keys correctly matched
  *  the keys in the properties and therefore was applied. If false, nothing
  *  is changed.
	*/
  public boolean setKeyOrder(String [] keyOrder )
  {
    // At the minimum, ensure that all keys in keyOrder actually exist:
    for(int i=0; i < keyOrder.length; i++)
		{
      // A null entry here would make Properties.containsKey throw rather than return false.
      if (! this.properties.containsKey(keyOrder[i]))
      {
        return false;
      }
    }
    // but don't allow a call with a different number of keys either.
    if (keyOrder.length != this.properties.size())
    {
      return false;
    }
    int key_num = 0;
    for(int i=0; i < keyOrder.length; i++)
		{
      // Only the key texts are relabelled; the existing rows are reused, which is why updateLabels
      // must run afterwards to refresh the values.
      JLabel lbl = (JLabel) this.keyLabels.get(i);
      lbl.setText(keyOrder[i]);
    }
    updateLabels();
    return true;
  }
  
  /**
	* Iterates through all of the labels and puts the corresponding value next 
  * to the key. Alternates the background color for the rows.
	*/
  private void updateLabels()
  {
    for(int i=0; i < this.keyLabels.size(); i++)
		{
      JLabel keyLabel = (JLabel) this.keyLabels.get(i);
      String key = keyLabel.getText();
      // Row 0 gets evenRowColor, so the first row uses the even colour.
      Color rowColor = (i % 2 == 0) ? this.evenRowColor : this.oddRowColor;
      keyLabel.setBackground(rowColor);

      if (this.isCheckboxValue)
      {
          JCheckBox checkBox = (JCheckBox) this.valueLabels.get(i);
          // Only the exact text "true" selects the box; a key with no value throws here.
          if (properties.getProperty(key).equals("true"))
              checkBox.setSelected(true);
          else
              checkBox.setSelected(false);
          checkBox.setBackground(rowColor);
      }
      else
      {
      JLabel valueLabel = (JLabel) this.valueLabels.get(i);
      valueLabel.setText( this.properties.getProperty(key) );
      valueLabel.setBackground(rowColor);
      }
    }
  }

  /**
   * Shows the same properties twice, once in Properties iteration order and once in insertion
   * order through setKeyOrder.
   */
  public static void main(String args[])
  {
    ArrayList keys = new ArrayList();
    Properties props = new Properties();
    for(int i=0; i < 10; i++)
		{
      // The random part only makes keys differ between runs; the trailing index keeps them
      // distinct.
      String key = "testField"+(int) (Math.random() * 2323)+i+":";
      props.setProperty( key, "testValue"+i );
      keys.add(key);
    }
    JFrame frame1 = new JFrame("Unsorted Properties");
    PropertiesPanel unsortedProperties = new PropertiesPanel(props);
    frame1.getContentPane().add( unsortedProperties );
    frame1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame1.pack();
    frame1.setVisible(true);

    JFrame frame2 = new JFrame("Sorted Properties");
    PropertiesPanel sortedProperties = new PropertiesPanel(props);
    sortedProperties.setKeyOrder( (String[]) keys.toArray(new String[0]) );
    frame2.getContentPane().add( sortedProperties );
    frame2.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame2.pack();
    frame2.setVisible(true);
  }

    /**
     * @return Returns the keyLabelWidth.
     */
    public double getKeyLabelWidth()
    {
        return keyLabelWidth;
    }
}
