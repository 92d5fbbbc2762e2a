/*
 * Holds a tool, container, subcontainer and view name, stored as given by the constructor and
 * exposed only through getters, with no way to change them afterwards.
 */
package com.pelmelio.framework.filters;

public class ViewContextNode {
	private String tool;
	private String container;
	private String subContainer;
	private String viewName;
	public ViewContextNode(String tool, String container,String subContainer, String viewName){
		this.tool=tool;
		this.container=container;
		this.subContainer=subContainer;
		this.viewName=viewName;
	}
	public String getContainer() {
		return container;
	}
	public String getSubContainer() {
		return subContainer;
	}
	public String getTool() {
		return tool;
	}
	public String getViewName() {
		return viewName;
	}

	
}
