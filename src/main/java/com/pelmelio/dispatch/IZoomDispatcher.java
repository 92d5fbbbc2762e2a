/*
 * Dispatcher that also takes a display zoom key and a zoom key map.
 */
package com.pelmelio.dispatch;

import java.util.HashMap;

public interface IZoomDispatcher extends IDispatcher
{
	public void setDisplayZoomKey(String displayZoomKey);
	public void setZoomHashKey(HashMap hash);
}
