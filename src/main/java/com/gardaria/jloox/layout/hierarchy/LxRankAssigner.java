package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An algorithm that organizes the nodes of a graph in ranks within
 * the Sugiyama style hierarchical layout.
 * @see com.gardaria.jloox.layout.hierarchy.LxAbstractRankAssigner
 **/
public interface LxRankAssigner
{

    /**
     * The layout of which this assigner is a part of.
     */
    void setLayout(LxHierarchyLayout layout);

    /**
     * The layout of which this assigner is a part of.
     */
    LxHierarchyLayout getLayout();

    /**
     * Returns the rank assigner's name.
     */
    String getName();

    /**
     * A network for which the rank assignment can be done.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Network
     */
    void setNetwork(Network network);

    /**
     * A network for which the rank assignment can be done.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Network
     */
    Network getNetwork();

    /**
     * Returns a gui component for the settings of this rank assigner or null if the assigner doesn't have
     * a settings gui.
     */
    LxHierarchyLayout.SettingsPanel getSettingsPanel();


    /**
     * Assign the vertices of the network to ranks.
     *
     * @see com.gardaria.jloox.layout.hierarchy.Network
     * @see com.gardaria.jloox.layout.hierarchy.Ranking
     */
    Ranking assign();


    /**
    * Read the assigner configuration from the input stream. This is usually called some time after the constructor,
    * when the user of this class opens the JLX file stored on the disk.
    */
   void readFromJLX(InputStream in) throws IOException;

   /**
    * Save the assigner configuration in an output stream. This is usually called by directly a user who wants to save
    * the settings of this assigner in a JLX file.
    */
   void saveAsJLX(OutputStream out) throws IOException;
}
