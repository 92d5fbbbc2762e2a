/*
 * Concrete policy action; PolicyActionBase supplies its fields, accessors and run wrapper.
 */
package com.pelmelio.mgmt.action;

public class EmailAction extends PolicyActionBase implements PolicyAction {

	   public EmailAction() {
	   }

	   public void invoke() throws Exception {
	      
	      // TODO - implement email function
	   }

}
