package com.pelmelio.mgmt.proactivity;

import com.pelmelio.mgmt.action.PolicyAction;

/**
* Policy action supplied as a value added feature.
*/
public interface ValueAddedAction extends PolicyAction {}
