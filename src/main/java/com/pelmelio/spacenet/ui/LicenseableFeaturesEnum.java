package com.pelmelio.spacenet.ui;

import com.pelmelio.modules.ILicenseableFeatures;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Enumeration for storing and retrieving the licensable features.
 * Uses the typesafe enum idiom to create a set of valid values.
 */
public class LicenseableFeaturesEnum implements Serializable, ILicenseableFeatures {
  /**
   * The name is transient and is not written when serialized. readResolve swaps the deserialized
   * copy for the constant that carries the name.
   */
  private final transient String name;

  /**
   * Every instance created, including any made outside this class, takes the next ordinal from the
   * counter.
   */
  public LicenseableFeaturesEnum(String value) {
    name = value;
  }

  /**
   * Declaration order fixes each constant's ordinal (0 to 19) and must match the order of VALUES,
   * since readResolve looks constants up by ordinal.
   */
  public static LicenseableFeaturesEnum DISTRIBUTED_SYSTEMS = new LicenseableFeaturesEnum("Distributed Systems");
  public static LicenseableFeaturesEnum DISTRIBUTED_DRIVES = new LicenseableFeaturesEnum("Distributed Drives");
  public static LicenseableFeaturesEnum DISTRIBUTED_VOLUMES = new LicenseableFeaturesEnum("Distributed Volumes");
  public static LicenseableFeaturesEnum DISTRIBUTED_FILE_SYSTEMS = new LicenseableFeaturesEnum("Distributed File Systems");
  public static LicenseableFeaturesEnum FILE_SEARCH = new LicenseableFeaturesEnum("File Search");
  public static LicenseableFeaturesEnum FULL_FILE_SEARCH = new LicenseableFeaturesEnum("Full File Search");
  public static LicenseableFeaturesEnum GROUPS = new LicenseableFeaturesEnum("Groups");
  public static LicenseableFeaturesEnum POLICIES = new LicenseableFeaturesEnum("Policies");
  public static LicenseableFeaturesEnum ACCOUNTS = new LicenseableFeaturesEnum("Accounts");
  public static LicenseableFeaturesEnum PRO_ACTIVITY = new LicenseableFeaturesEnum("ProActivity");
  public static LicenseableFeaturesEnum HISTORY = new LicenseableFeaturesEnum("History");
  public static LicenseableFeaturesEnum FULL_HISTORY = new LicenseableFeaturesEnum("Full History");
  public static LicenseableFeaturesEnum TRENDING = new LicenseableFeaturesEnum("Trending");
  public static LicenseableFeaturesEnum TOPOLOGY = new LicenseableFeaturesEnum("Topology");
  public static LicenseableFeaturesEnum RTFB = new LicenseableFeaturesEnum("Real Time File Browsing");
  public static LicenseableFeaturesEnum SRM_LOG = new LicenseableFeaturesEnum("SRM Log");
  public static LicenseableFeaturesEnum PRINTING = new LicenseableFeaturesEnum("Printing");
  public static LicenseableFeaturesEnum GRAPH = new LicenseableFeaturesEnum("Graph");
  public static LicenseableFeaturesEnum EXPORT = new LicenseableFeaturesEnum("Export");
  public static LicenseableFeaturesEnum SAVED_VIEWS = new LicenseableFeaturesEnum("Saved Views");
    
  /**
   * The index in this array equals each constant's ordinal. The order must stay aligned with both
   * the declarations and featureIDs.
   */
  private static final LicenseableFeaturesEnum[] VALUES = new LicenseableFeaturesEnum[]
                                          {DISTRIBUTED_SYSTEMS,
                                           DISTRIBUTED_DRIVES,
                                           DISTRIBUTED_VOLUMES,
                                           DISTRIBUTED_FILE_SYSTEMS,
                                           FILE_SEARCH,
                                           FULL_FILE_SEARCH,
                                           GROUPS,
                                           POLICIES,
                                           ACCOUNTS,
                                           PRO_ACTIVITY,
                                           HISTORY,
                                           FULL_HISTORY,
                                           TRENDING,
                                           TOPOLOGY,
                                           RTFB,
                                           SRM_LOG,
                                           PRINTING,
                                           GRAPH,
                                           EXPORT,
                                           SAVED_VIEWS};
     
  //These values correspond to values that are used in a license key to identify each 
  //of the modules.
  //If features are added or removed, these should be kept in the same order where
  //corresponding features are kept.
  private static final int[] featureIDs = new int [] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                                                       11, 12, 13, 14, 15, 16, 17,
                                                       18, 19, 20 };
                                                       
  /**
   * The constants above are created before this initializer runs and take ordinals 0 to 19 from
   * the default value of 0.
   */
  private static int nextOrdinal = 0;
  private final int ordinal = nextOrdinal++;
  
  /**
   * Used for properly deserializing the object so the reconstructed object is
   * the same as the existing constant.
   * 
   * @return the canonical constant with this ordinal.
   * @throws java.io.ObjectStreamException
   */
  Object readResolve() throws ObjectStreamException {
    // The stored ordinal indexes VALUES, so a deserialized "Groups" (ordinal 6) resolves to GROUPS
    // and identity equality holds.
    return VALUES[ordinal]; // Canonicalize
  }

  /**
   * Method returns a sorted set of licensable feature names.
   * 
   * @return SortedSet of sorted features names.
   */
  public SortedSet getSortedFeatureList() {
    // The TreeSet sorts names in natural String order, and features with duplicate names would
    // collapse into one entry.
    TreeSet sortedFeatureSet = new TreeSet();
    
    for (int i = 0; i < VALUES.length; i++) {
      sortedFeatureSet.add(VALUES[i].toString());
    }
    
    return sortedFeatureSet;
  }
  
  /**
   * Returns a map of licensable feature names to their ID values.
   * If we change such that more features are listed that are not
   * actually in system, it may be necessary to change this method to 
   * validate that a feature represented by an enumerator has a
   * corresponding feature ID number assigned to it.
   */
  public static HashMap getFeatureToLicenseIDMap() {
    HashMap featureMap = new HashMap();
    
    // The shorter of the two arrays limits the loop, so a feature without a matching ID is left
    // out instead of overrunning featureIDs.
    int sizeToUse = 0;
    if (VALUES.length <= featureIDs.length)             
      sizeToUse = VALUES.length;
    else
      sizeToUse = featureIDs.length;
    
    for (int i = 0; i < sizeToUse; i++) {
      // The pairing is positional, for example "Distributed Systems" maps to 1 and "Saved Views"
      // maps to 20.
      featureMap.put(VALUES[i].toString(), new Integer(featureIDs[i]));
    }
    
    return featureMap;
  }

  /**
   * Returns a feature name ordering. That is, when a list of feature names is
   * needed, this provides the names in a sane order.
   * 
   * @return Array of all feature names, ordered in the order of which they
   * are stored in VALUES.
   */
  public static String[] getFeatureNameOrder() {
    ArrayList nameArray = new ArrayList();
    
    for (int i = 0; i < VALUES.length; i++) {
      nameArray.add(VALUES[i].toString());
    }
   
    // The names are returned in VALUES order, not sorted.
    return (String[])nameArray.toArray(new String[0]);
  }
  
  /**
   * Overrides java.lang.Object.toString()
   *
   * @return a short description of this object.
   */
  public String toString() {
    return name;
  }
  
  /**
   * Override from java.lang.Object.
   * 
   * @param value The value being compared to this.
   * @return true if this equals value.
   */
  public final boolean equals(Object value) {
     // Equality is by identity, which is sound only because readResolve canonicalizes deserialized
     // copies.
     return super.equals(value);
  }  
  
  /**
   * Overriden from Object class. Returns the identity based hash code.
   * 
   * @return hashcode of this object.
   */
  public final int hashCode() {
    // This stays consistent with identity-based equals.
    return super.hashCode();
  }
}
