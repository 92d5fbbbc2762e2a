package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.layout.LxHierarchyLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LxCrossingReducer.
 * This is the interface that needs to be implemented for a class that will reduce the crossings
 * for ranks in the LxHierarchyLayout.
 */
public interface LxCrossingReducer
{
	/** Set the rank that can be reordered to reduce crossings.
   * @param rank - a rank
   */
	public void setChangeableRank(Rank rank);

	/** Get the rank that can be reordered to reduce crossings.
   * @return Rank - a rank
   */
	public Rank getChangeableRank();

	/** Set the rank that is used to reduce the crossings but cannot be changed.
   * @param rank - a rank
   */
	public void setFixedRank(Rank rank);

	/** Get the rank that is used to reduce the crossings but cannot be changed.
   * @return Rank - a rank
   */
  public Rank getFixedRank();

  /** Set the layout that will be used
   * @param layout - a layout
   */
	public void setLayout(LxHierarchyLayout layout);

  /** Get the layout that is used
   * @return layout - a layout
   */
	public LxHierarchyLayout getLayout();

	/**
	 * Get the name of the crossing reducer.
	 * @return String - the name of this crossing reducer
	 */
	public String getName();

	/**
	 * Reduces the crossings of the changableRank, regarding the fixedRank.
	 */
	public void reduce();


	/**
	 * Retrieves a, if any, reduceCrossings()-settings specialized panel to be displayed
	 * in the settings panel of the already specified LxHierarchyLayout class.
   * Returns null if settings is not needed.
   */
  public LxHierarchyLayout.SettingsPanel getSettingsPanel();

	/**
	 * Reads class-specific data (saved by saveAsJLX()) from an input-stream.
	 */
	public void readFromJLX(InputStream in) throws IOException;

	/**
	 * Save class-specific data to an output-stream.
	 */
	public void saveAsJLX(OutputStream out) throws IOException;
}
