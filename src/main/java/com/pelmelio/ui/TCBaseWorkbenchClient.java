package com.pelmelio.ui;

/**
 * Base of the workbench client applications.
 */
public abstract class TCBaseWorkbenchClient
{
}
