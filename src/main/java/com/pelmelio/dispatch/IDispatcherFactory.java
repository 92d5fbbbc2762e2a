/*
 * Looks up dispatchers by key, optionally with column lists; the three-argument form returns a
 * simple object dispatcher.
 */
package com.pelmelio.dispatch;

import java.util.List;

public interface IDispatcherFactory
{
	public IDispatcher getDispatcher(String key);
	public IDispatcher getDispatcher(String key, List listOfColumns);
	public ISimpleObjectDispatcher getDispatcher(String key, Object listOfColumns, Object origWindow);

}
