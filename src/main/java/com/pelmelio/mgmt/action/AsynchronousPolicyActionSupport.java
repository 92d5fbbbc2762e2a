package com.pelmelio.mgmt.action;

/**
 * Holds no fields or methods, and the class is final, so it can be neither instantiated usefully
 * nor extended.
 */
public final class AsynchronousPolicyActionSupport 
{
}// end of class
