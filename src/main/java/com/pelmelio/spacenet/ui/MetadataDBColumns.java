package com.pelmelio.spacenet.ui;

/**
 * The MetadataDBColumns class defines column names for tables in the
 * metadata database. 
 * <br>Note: These should only be used when interacting directly with the 
 * metadata database.
 */
public class MetadataDBColumns {
  //System Constants
  public static final String SYSTEM_ID = "sys_id";

  
  //FileSystem Constants
  public static final String FILE_SYSTEM_NAME = "fs_name";
  
  
  //Volume Constants
  public static final String AGENT_ID = "agt_id";
  /**
   * The volume table columns hold the volume name and its mount point.
   */
  public static final String VOLUME_NAME = "vol_name";
  /**
   * The column name is "vol_mnt" and must match the metadata database schema exactly.
   */
  public static final String VOLUME_MOUNT = "vol_mnt";
  
  //Drive Constants
  public static final String SYSTEM_NAME = "sys_name";
}
