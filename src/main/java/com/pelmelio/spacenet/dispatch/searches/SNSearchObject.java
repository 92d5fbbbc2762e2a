/*
 * Holds one saved search: its id, name, criteria element, creation date and status. All five are
 * set once in the constructor and only read afterwards through getters.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.framework.lang.SRMClientDateTime;

import org.w3c.dom.Element;

/**
 * Object holds all information of Search created by user
 */
public class SNSearchObject
{
	/**
	 * Hold returned value for each saved search item
	 */
	private String srch_id;
	private String srch_name;
	/**
	 * The criteria are kept as the DOM element given, not a copy, so later changes to that element
	 * show through getSrch_criteria.
	 */
	private Element srch_criteria;
	private SRMClientDateTime srch_create_date;
	private String srch_status;
	
	public SNSearchObject(String srch_id, String srch_name, Element srch_criteria, SRMClientDateTime srch_create_date, String srch_status){
		this.srch_id = srch_id;
		this.srch_name = srch_name;
		this.srch_criteria = srch_criteria;
		this.srch_create_date = srch_create_date;
		this.srch_status = srch_status;
	}

	public SRMClientDateTime getSrch_create_date()
	{
		return srch_create_date;
	}

	public Element getSrch_criteria()
	{
		return srch_criteria;
	}

	public String getSrch_Status()
	{
		return srch_status;
	}

	public String getSrch_id()
	{
		return srch_id;
	}

	public String getSrch_name()
	{
		return srch_name;
	}

}
