package com.pelmelio.ui.action;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A parent class used for special JMenuItem or JButton Actions with special buttons.
 * Carries special flag "tooltip" as well as a context id and context data.
 * 
 */
public abstract class CustomMenuButtonAction extends AbstractAction
{
   /**
    * Set to the name by both named constructors; the no-argument constructor leaves it null.
    */
   private String toolTip;

   protected List contextData;
   protected Long contextId;

   /**
    * Leaves the name, icon and tooltip unset, so getToolTip returns null.
    */
   public CustomMenuButtonAction(){}

   public CustomMenuButtonAction(String name)
   {
      super(name);
      this.toolTip = name;
   }

   public CustomMenuButtonAction(String name, Icon icon)
   {
      super(name, icon);
      this.toolTip = name;
   }
   
   public abstract void actionPerformed(ActionEvent e);
   
   public String getToolTip()
   {
      return toolTip;
   }


   public Long getContextId()
   {
      return this.contextId;
   }
   
   public void setContextId(Long contextId)
   {
      this.contextId = contextId;
   }
   
   public List getContextData()
   {
      return this.contextData;
   }
   
   /**
    * Null is rejected, but an empty list is accepted and kept by reference rather than copied.
    */
   public void setContextData(List contextData)
   {
      if(contextData == null)
      {
         throw new IllegalArgumentException("Account current list can not be null!");
      }
      this.contextData = contextData;
   }
   
   /**
    * Returns the column index in any given view of the required column by querying the MetadataService.
    * 
    * @param tableName  Name of table
    * @param colName    Name of column needed
    * 
    * @return  Index of the column in the table
    */
   protected int getColIndex(String tableName, String colName)
   {
      // Fails with NullPointerException if the service is missing or the table name is unknown.
      MetadataService ms = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
     
      return ms.getTable(tableName).getIndexOfColumn(colName);     
   }
}
