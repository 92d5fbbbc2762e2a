package com.pelmelio.dispatch;

import org.w3c.dom.Element;

/**
 * This interface is the bootstrap for building dispatchers
 * classes. The various requirements are outlined in its methods.
 */
public interface IDispatcher extends Runnable
{
	/**
	 * dispatch an event to this dispatcher to filter data.
	 * @param condition
	 * @throws UnsupportedOperationException
	 * @throws IllegalArgumentException
	 */
	public void addFilterCondition(Element condition) 
	throws UnsupportedOperationException,
		   IllegalArgumentException;
	
	/**
	 * create a condition to sort data.
	 * @param condition
	 * @throws UnsupportedOperationException
	 * @throws IllegalArgumentException
	 */
	public void addSortCondition(Element condition) 
	throws UnsupportedOperationException,
			IllegalArgumentException;
	
	/**
	 * add a node that contains the rmi method body.
	 * ie controls the rmi message being sent to the agent.
	 * @param methodName
	 * @param elementName
	 * @param elementValue
	 */
	public boolean addMethodBody(String methodName, 
							  String elementName, 
							  String elementValue);
	
	
	/**
	 * replace controls whether an existing element with the same name is overwritten.
	 */
	public boolean addMethodBody(String methodName, 
								 String elementName, 
								 String elementValue,
								 boolean replace);
	
	public void addMethodBody(Element bodyElement);
}
