package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * LxBasicNodePlacer
 * Places the nodes along the ranks (all nodes in one rank have the same y)
 * leaving a gap between the nodes (at present same size for all of them).
 *
 */
public class LxBasicNodePlacer extends LxAbstractNodePlacer
{
  private double nodeSpacing = 40.0;
  private double rankSpacing = 45.0;


  /**
   * Create a LxBasicNodePlacer with default node and rank spacings
   */
  public LxBasicNodePlacer()
  {
  }

  /**
   * Create a LxBasicNodePlacer with specific node and rank spacings
   */
  public LxBasicNodePlacer(double nodeSpacing, double rankSpacing)
  {
    this.nodeSpacing = nodeSpacing;
    this.rankSpacing = rankSpacing;
  }

  /**
   * (Public) Get the name of the NodePlacer.
   * @return String - the name.
   */
  public String getName()
  {
    return "Basic";
  }

  /** Set the distance between two nodes that belong to the same rank */
  public void setNodeSpacing(double nodeSpacing)
  {
    this.nodeSpacing=nodeSpacing;
  }

  /** The distance between two nodes that belong to the same rank */
  public double getNodeSpacing()
  {
    return nodeSpacing;
  }

  /** Set the distance between two successive  ranks */
  public void setRankSpacing(double rankSpacing)
  {
    this.rankSpacing=rankSpacing;
  }

  /** The distance between two successive  ranks */
  public double getRankSpacing()
  {
    return rankSpacing;
  }

  public LxHierarchyLayout.SettingsPanel getSettingsPanel() {
    return new SettingsPanel(this);
  }

  /**
   * Ranks go downward: rank 0 sits at y = 0 and each next rank is rankSpacing further down. Each
   * node's bounds are centred on its computed (x, y), keeping width and height.
   */
  public void placeNodes()
  {
    int maxRankNodeCount = 0;

    // First, calculate node count
    for(int rankIndex = 0; rankIndex <getRanking().getRankCount(); rankIndex++) {
      // An empty ranking leaves this at 0, and the placement loop then does nothing.
      maxRankNodeCount = Math.max(maxRankNodeCount, getRanking().getRank(rankIndex).getNodeCount());
    }

    // center of the widest rank
    double mid = ((double)maxRankNodeCount)/2*getNodeSpacing();

    // place nodes of every rank, rank orders begin with 0
    double y = 0;

    for(int rankIndex = 0; rankIndex < getRanking().getRankCount(); rankIndex++) {
      Rank rank = getRanking().getRank(rankIndex);
      int thisRankNodeCount = rank.getNodeCount();

      // place all nodes
      for(int nodeIndex=0; nodeIndex<thisRankNodeCount; nodeIndex++) {
        Network.Node node = rank.getNode(nodeIndex);
        // Nodes are spaced nodeSpacing apart, and every rank is centred on mid - nodeSpacing/2.
        // Example with spacing 40 and a widest rank of 4: mid = 80 and its centres are 0, 40, 80,
        // 120. A rank of 2 gets 40 and 80, so both ranks centre on 60.
        double x = mid - ((double)thisRankNodeCount/2-nodeIndex)*getNodeSpacing();
        Rectangle2D nbounds = node.getBounds();
        double nw = nbounds.getWidth();
        double nh = nbounds.getHeight();
        nbounds.setRect(x-nw/2, y-nh/2, nw, nh);
      }

      // place the next rank
      y+=getRankSpacing();
    }
  }

  
  /**
   * Reads class-specific data (saved by saveAsJLX()) from an input-stream.
   */
  public void readFromJLX(InputStream in) throws IOException
  {
    // Reads in the order saveAsJLX writes: node spacing, then rank spacing. Changing one side
    // alone breaks existing saved data.
    nodeSpacing = LxSaveUtils.readDouble(in);
    rankSpacing = LxSaveUtils.readDouble(in);
  }
  
  /**
   * Save class-specific data to an output-stream.
   */
  public void saveAsJLX(OutputStream out) throws IOException
  {
    LxSaveUtils.writeDouble(out, nodeSpacing);
    LxSaveUtils.writeDouble(out, rankSpacing);
  }



  /** Settings panel for the node and rank spacings of this node placer */
  static class SettingsPanel extends LxHierarchyLayout.SettingsPanel
  {
    JTextField jNodeSpacingTextField;
    JTextField jRankSpacingTextField;
    final LxBasicNodePlacer placer;

    SettingsPanel(LxBasicNodePlacer placer)
    {
      super();

      this.placer = placer;
      // The fields are filled from the placer once, at construction, so later setter calls do not
      // refresh an open panel.
      jNodeSpacingTextField = new JTextField(Double.toString(placer.nodeSpacing));
      jRankSpacingTextField = new JTextField(Double.toString(placer.rankSpacing));

      // LAYOUT
      setLayout(new GridBagLayout());

      // Row 0 holds rank spacing and row 1 node spacing. The text field in each row takes the
      // spare width.
      JLabel jRankSpacingLabel = new JLabel("Rank Spacing: ");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      add(jRankSpacingLabel, gridBagConstraints);

      jRankSpacingTextField.setHorizontalAlignment(11);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      add(jRankSpacingTextField, gridBagConstraints);

      JLabel jNodeSpacingLabel = new JLabel("Node Spacing: ");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      add(jNodeSpacingLabel, gridBagConstraints);


      jNodeSpacingTextField.setHorizontalAlignment(11);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      add(jNodeSpacingTextField, gridBagConstraints);
    }

    /**
     * Typed values only reach the placer when this runs. Double.parseDouble throws
     * NumberFormatException on non-numeric text. Node spacing is stored before rank spacing is
     * parsed, so a bad rank value still leaves the new node spacing applied.
     */
    public void applyChanges()
    {
      // Node spacing
      double nodeSpacing = Double.parseDouble(jNodeSpacingTextField.getText());
      placer.setNodeSpacing(nodeSpacing);

      // Rank spacing
      double rankSpacing = Double.parseDouble(jRankSpacingTextField.getText());
      placer.setRankSpacing(rankSpacing);
    }
  }
}
