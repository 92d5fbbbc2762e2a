package com.pelmelio.mgmt.action;

import com.pelmelio.net.Remoteable;

/**
 * Specifies interface for policy actions executed on a remote system
 * 
 */
public interface RemoteAction extends PolicyAction, Remoteable {
   /**
    * gets host OS (eg: os/390, windows98, windowsNT, solaris, aix, et cetera)
    * 
    * @return
    */
   public String getHostOS();

   /**
    * OS of host (eg: os/390, windows98, windowsNT, solaris, aix, et cetera)
    * 
    * @param hostOS
    */
   public void setHostOS(String hostOS);
   
   /**
    * Agent identifier; RemoteActionBase keeps it in its RemoteActionSupport.
    */
   public String getAgentID();

   public void setAgentID(String agentID);
}
