package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract implementation of a LxNodePlacer. This implementation
 * does nothing. As a base for future LxNodePlacer-classes,
 * it handles the getter and setter methods for important architectural objects,
 * so, it is important to subclass and not rewrite (or if it is really neccesary, 
 * write the code yourself).
 *
 */
public abstract class LxAbstractNodePlacer implements LxNodePlacer
{
  /**
   * All three references start null and only the setters fill them. Placement in subclasses reads
   * the ranking, so setRanking must be called before placeNodes().
   */
  private LxHierarchyLayout layout;
  private Network network;
  /**
   * The default readFromJLX and saveAsJLX do nothing. A subclass adding settings has to override
   * both, keeping the field order identical in each.
   */
  private Ranking ranking;
	
  /**
   * (Public default implementation) Set the layout that is used
   * @param layout - the layout that should be used
   */
  public void setLayout(LxHierarchyLayout layout)
  {
    this.layout = layout;
  }
	
  /**
   * (Public default implementation) Get the layout that is used
   * @return LxHierarchyLayout - the layout
   */
  public LxHierarchyLayout getLayout()
  {
    return this.layout;
  }
	
  /**
   * (Public default implementation) Get the name of the node placer. Since
   * this is just for classes that already have a name, the default implementation
   * returns the name of the class.
   * @return String - the name.
   */
  public String getName()
  {
    // Returns the fully qualified class name. Subclasses such as the basic placer override this
    // with a short display name.
    return this.getClass().getName();
  }
	
  /**
   * (Public default implementation) Set the network
   * @param network - the network
   */
  public void setNetwork(Network network)
  {
    this.network = network;
  }
	
  /**
   * (Public default implementation) Get the network
   * @return network - the network
   */
  public Network getNetwork()
  {
    return this.network;
  }
	
  /**
   * (Public default implementation) Set the ranking
   * @param ranking - the ranking
   */
  public void setRanking(Ranking ranking)
  {
    this.ranking = ranking;
  }
	
  /**
   * (Public default implementation) Get the ranking
   * @return ranking - ranking
   */
  public Ranking getRanking()
  {
    return this.ranking;
  }
	
  /**
   * (Public) Places the nodes of the ranking.
   * The default implementation does nothing.
   */
  public void placeNodes() {}

  /**
   * (Public default implementation) Retrieves a, if any, placeNodes()-settings specialized panel to be displayed
   * in the settings panel of the already specified LxHierarchyLayout class.
   * The default implementation returns null.
   */
  public LxHierarchyLayout.SettingsPanel getSettingsPanel() { return null; }

  /**
   * (Public) Reads class-specific data (saved by saveAsJLX()) from an input-stream.
   */
  public void readFromJLX(InputStream in) throws IOException {}
	
  /**
   * (Public) Save class-specific data to an output-stream.
   */
  public void saveAsJLX(OutputStream out) throws IOException {}
}
