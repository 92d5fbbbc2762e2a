package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract implementation of a LxRankAssigner. This implementation
 * does nothing. As a base for future LxRankAssigner-classes,
 * it handles the getter and setter methods for important architectural objects,
 * so, it is important to subclass and not rewrite (or if it is really neccesary, 
 * write the code yourself).
 *
 */
public abstract class LxAbstractRankAssigner implements LxRankAssigner
{
  private LxHierarchyLayout layout;
  /**
   * The default assign() passes this field straight to the Ranking constructor. If setNetwork was
   * never called, null is passed.
   */
  private Network network;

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
	 * (Public default implementation) Get the name of the assigner. Since
	 * this is just for classes that already have a name, the default implementation
	 * returns the name of the class.
	 * @return String - the name.
	 */
	public String getName()
  {
		// Returns the fully qualified class name. The concrete assigners override this with short
		// display names.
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
   * (Public default implementation) Creates a ranking.
   * This is just a stub, so the Ranking that is returned simply has no nodes in
   * it (you should write a ranking algorithm).
   * @see Network
   * @return Ranking - a ranking (without nodes added to it).
   */
  public Ranking assign() { return new Ranking(network);}

  /**
   * (Public default implementation) Retrieves a, if any, assign()-settings specialized panel to be displayed
   * in the settings panel of the already specified LxHierarchyLayout class.
   * The default-implemenatation return null in every case.
   */
  public LxHierarchyLayout.SettingsPanel getSettingsPanel() { return null; }

  /**
   * (Public) Reads class-specific data (saved by saveAsJLX()) from an input-stream.
   * The default-implementation does nothing.
   */
  public void readFromJLX(InputStream in) throws IOException {}

  /**
   * (Public) Save class-specific data to an output-stream.
   * The default-implementation does nothing.
   */
  public void saveAsJLX(OutputStream out) throws IOException {}
}
