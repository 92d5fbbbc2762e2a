/*
 * Defines licensable feature constants, each holding a display name and an ordinal given in
 * creation order. Serialization writes only the ordinal, since the name is transient, and
 * readResolve maps it back to the matching constant in VALUES, so a deserialized feature is the
 * same object as the constant. That matters because equals and hashCode are fixed to identity.
 * getSortedFeatureList returns the names of all constants in alphabetical order.
 */
package com.pelmelio.spacefinder.ui;

import com.pelmelio.modules.ILicenseableFeatures;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

public class LicenseableFeaturesEnum implements Serializable,ILicenseableFeatures {
    /**
     * Not written when serialized; readResolve returns a constant that has it set.
     */
    private final transient String 	name; // Name
    
    // Mainframe Features
    public static LicenseableFeaturesEnum MAINFRAME_POOLS = new LicenseableFeaturesEnum("Mainframe Pools");
    public static LicenseableFeaturesEnum MAINFRAME_DATASETS = new LicenseableFeaturesEnum("Mainframe Datasets"); 
    public static LicenseableFeaturesEnum MAINFRAME_VOLUMES = new LicenseableFeaturesEnum("Mainframe Volumes");
    public static LicenseableFeaturesEnum MAINFRAME_LOGICAL_POOLS = new LicenseableFeaturesEnum("Mainframe Logical Pools");
    public static LicenseableFeaturesEnum MAINFRAME_HSM = new LicenseableFeaturesEnum("Mainframe HSM");
    public static LicenseableFeaturesEnum MAINFRAME_TAPE = new LicenseableFeaturesEnum("Mainframe Tape");
    public static LicenseableFeaturesEnum CATALOG = new LicenseableFeaturesEnum("Catalog");
    public static LicenseableFeaturesEnum COMPARE = new LicenseableFeaturesEnum("Compare");
    public static LicenseableFeaturesEnum BATCH_REPORTING = new LicenseableFeaturesEnum("Batch Reporting / Command Line");
    public static LicenseableFeaturesEnum MAINFRAME_AUTOMATION = new LicenseableFeaturesEnum("Mainframe Automation");
    
    
    public static LicenseableFeaturesEnum ACTIONS = new LicenseableFeaturesEnum("Actions");
    public static LicenseableFeaturesEnum PROACTIVITY = new LicenseableFeaturesEnum("ProActivity");
    public static LicenseableFeaturesEnum FULL_HISTORY = new LicenseableFeaturesEnum("Full History");
    public static LicenseableFeaturesEnum TRENDING = new LicenseableFeaturesEnum("Trending");
    public static LicenseableFeaturesEnum SAVED_VIEWS = new LicenseableFeaturesEnum("Saved Views");

    public static LicenseableFeaturesEnum PRINTING = new LicenseableFeaturesEnum("Printing");
    public static LicenseableFeaturesEnum EXPORT = new LicenseableFeaturesEnum("Export");
    public static LicenseableFeaturesEnum STARTED_TASK_DATA_COLLECTION = new LicenseableFeaturesEnum("Started Task Data Collection");
    
    // Order must match the declaration order above, since readResolve() looks instances up by ordinal
    private static final LicenseableFeaturesEnum[] VALUES = { MAINFRAME_POOLS,MAINFRAME_DATASETS,
        MAINFRAME_VOLUMES,MAINFRAME_LOGICAL_POOLS,MAINFRAME_HSM,MAINFRAME_TAPE,CATALOG,COMPARE,
        BATCH_REPORTING,MAINFRAME_AUTOMATION,ACTIONS,PROACTIVITY,FULL_HISTORY,TRENDING,SAVED_VIEWS,
        PRINTING,EXPORT, STARTED_TASK_DATA_COLLECTION };

    private static int nextOrdinal = 0;
    /**
     * The constants above are built while nextOrdinal still has its default of zero, so they get 0
     * through 17 in declaration order, equal to their VALUES indexes; for example, CATALOG is 6.
     */
    private final int ordinal = nextOrdinal++;

  // Resolves deserialized instances to the canonical constants
  Object readResolve() throws ObjectStreamException
  {
      // An ordinal outside 0 to 17 in the stream throws ArrayIndexOutOfBoundsException.
      return VALUES[ordinal];
  }
    
  public LicenseableFeaturesEnum( String name )
  {
     this.name = name;
  }
  
  /**
   * This method is for returning a sorted version of this list
   * @return SortedSet of the feature names
   */
  public SortedSet getSortedFeatureList() {
      // TreeSet sorts the names by String order, so "Actions" comes before "Batch Reporting /
      // Command Line"; equal names would collapse into one entry.
      SortedSet retSet = new TreeSet();
      for (int idx = 0; idx < VALUES.length; idx++) {
          retSet.add(VALUES[idx].toString());
      }
      return retSet; 
  }
  
  public String toString() { return name; }
  /**
   * Final so subclasses keep identity equality, which holds across serialization only because
   * readResolve returns the canonical constant.
   */
  public final boolean equals(Object that) {return super.equals(that);}
  public final int hashCode() {return super.hashCode();}

}
