package com.gardaria.jloox.layout.routingalgo;

public class Settings {

  /**
   * Global mutable switches shared by every layout run; a change affects all later runs in the
   * process.
   */
  public static boolean LINEAR = false;	

  // The policy when to create straight line linkage (edges) between networks
  // 0: all nodes with one direct neighbour
  // 1: nodes with one direct neighbor only if layout space already "finished"
  // 2: nodes which neighbour only part of this component
  public static int STRAIGHT_LINKS_CREATION_POLICY = 0;
  public static boolean ORTHOGONAL = false;
  public static boolean ORTHOGONAL_ROUTED = true;
  public static boolean DEDUCE_SECTORS_FROM_HANDLES = true;	

  // the spacing between two links running in parallel
  public static int LINK_SPACING = 4;			
  // the distance away from the node that the first link originates
  public static int DISTANCE_TO_NODE = LINK_SPACING;			     
  // the beginning of the range in which edge lengths are treated as equal
  public static int CLOSE_RANGE = 10;
  public static boolean CLOSE_RANGE_HANDLING = true;
  // Maximum sites to collect before the bundle should be processed
  public static int MAX_BUNDLE_SIZE = -1;			
  // Maximum number of times a link will be recursively routed
  public static int MAX_ROUTING_RECURSION = 50;	
  // Maximum ratio a routed link can have in respect to a straight line
  public static int MAX_PATH_RATIO = 10;			
  // Maximum number of edges a link might have 
  public static int MAX_EDGE_NUMBER = 15;

  // Route links on centered sites only
  public static boolean CENTERED_ORTHOGONAL_ONLY = false;
  // Check all directions for routes
  public static boolean TEST_ALL_DIRECTIONS = true;			

  // just use right routings
  public static boolean RIGHT_ROUTING_ONLY = false;				

  public static boolean JUDGE_BY_TARGET_LOCATION = true;
  public static boolean JUDGE_BY_OBSTACLE_LENGTH = true;
  public static boolean JUDGE_BY_DISTANCE_TO_TARGET = true;
											
  public static boolean GLOBAL_TARGET_DETECTION = false;			

  public static boolean IGNORE_ALL_OBSTACLES = false;			
  public static boolean IGNORE_ORTHOGONAL_LINK = false;			
  public static boolean IGNORE_LINK_OBSTACLES = false;	
  public static boolean IGNORE_NODE_OBSTACLES = false;		
  public static boolean IGNORE_BUNDLE_HIT = false;					
  public static boolean IGNORE_SELF_HIT = false;					

  public static boolean SIMPLIFY = true;						

}
