package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An algorithm that places the nodes within the ranks. Used in the
 * Sugiyama style hierarchical layout.
 **/
public interface LxNodePlacer
{

    /**
     * The layout of which this placer is a part of.
     */
    void setLayout(LxHierarchyLayout layout);

    /**
     * The layout of which this placer is a part of.
     */
    LxHierarchyLayout getLayout();

    /**
     * Returns the node placer's name.
     */
    String getName();

    /**
     * A Network for which the node placement can be done.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Network
     */
    void setNetwork(Network network);

    /**
     * A Network for which the node placement can be done.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Network
     */
    Network getNetwork();

    /**
     * A rank structure for which the node placement can be done.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Ranking
     */
    void setRanking(Ranking ranking);

    /**
     * A rank structure for which the node placement can be done.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Ranking
     */
    Ranking getRanking();

    /**
     * Returns a gui component for the settings of this node placer or null if the placer doesn't have
     * a settings gui.
     */
    LxHierarchyLayout.SettingsPanel getSettingsPanel();

    /**
     * Place the vertices of the given network within the ranking and set the coordinates of each node.
     * The algorithm that implements this interface should implement this method according to
     * the needs of the concrete algorithm.
     * @see com.gardaria.jloox.layout.hierarchy.Network.Node#getBounds()
     **/
    void placeNodes();

    /**
    * Read the placer configuration from the input stream. This is usually called some time after the constructor,
    * when the user of this class opens the JLX file stored on the disk.
    *
    */
   void readFromJLX(InputStream in) throws IOException;

   /**
    * Save the placer configuration in an output stream. This is usually called by directly a user who wants to save
    * the settings of this placer in a JLX file.
    */
   void saveAsJLX(OutputStream out) throws IOException;
}
