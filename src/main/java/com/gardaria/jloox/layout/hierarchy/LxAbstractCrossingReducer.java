package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract implementation of a LxCrossingReducer. This implementation
 * does nothing. As a base for future LxCrossingReducer-classes,
 * it handles the getter and setter methods for important architectural objects,
 * so, it is important to subclass and not rewrite (or if it is really neccesary, 
 * write the code yourself).
 *
 */
public abstract class LxAbstractCrossingReducer implements LxCrossingReducer
{
  /**
   * All three fields start null and only the setters fill them. reduce() in subclasses reads both
   * ranks through the getters, so set the changeable and fixed ranks before each call.
   */
  private LxHierarchyLayout layout;
  private Rank changeableRank;
  /**
   * The default readFromJLX and saveAsJLX read and write nothing. A subclass that keeps settings
   * must override both, writing and reading its fields in the same order.
   */
  private Rank fixedRank;

  /**
   * (Public default implementation) Set the rank that can be reordered
   * to reduce crossings.
   * @param rank - a rank
   */
  public void setChangeableRank(Rank rank)
  {
    this.changeableRank = rank;
  }

  /**
   * (Public default implementation) Get the rank that can be reordered
   * to reduce crossings.
   * @return Rank - a rank
   */
  public Rank getChangeableRank()
  {
    return this.changeableRank;
  }

  /**
   * (Public default implementation) Set the rank that is used to reduce the crossings
   * but cannot be changed.
   * @param rank - a rank
   */
  public void setFixedRank(Rank rank)
  {
    this.fixedRank = rank;
  }

  /**
   * (Public default implementation) Get the rank that is used to reduce the crossings
   * but cannot be changed.
   * @return Rank - a rank
   */
  public Rank getFixedRank()
  {
    return this.fixedRank;
  }

  /**
   * (Public default implementation) Set the layout that will be used
   * @param layout - a layout
   */
  public void setLayout(LxHierarchyLayout layout)
  {
    this.layout = layout;
  }

  /**
   * (Public default implementation) Get the layout that is used
   * @return layout - a layout
   */
  public LxHierarchyLayout getLayout()
  {
    return this.layout;
  }

  /**
   * (Public default implementation) Get the name of the CrossingReducer. Since
   * this is just for classes that already have a name, the default implementation
   * returns the name of the class.
   * @return String - the name.
   */
  public String getName()
  {
    // Returns the fully qualified class name. Subclasses such as the barycenter reducer override
    // this with a short display name.
    return this.getClass().getName();
  }

/**
	 * (Public) Reduces the crossings of the changableRank, regarding the fixedRank.
	 * The default implementation does nothing.
	 */
	public void reduce() {}

	/**
	 * (Public) Retrieves a, if any, reduceCrossings()-settings specialized panel to be displayed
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
