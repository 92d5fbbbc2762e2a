/*
 * Returns a zoom dispatch manager for a given key.
 */
package com.pelmelio.dispatch;

public interface IZoomDispatchMgrFactory
{
	public IZoomDispatchMgr getDispatcher(String key);

}
