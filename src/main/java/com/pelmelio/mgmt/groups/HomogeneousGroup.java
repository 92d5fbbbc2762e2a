/*
 * Group tagged with an object type string that is fixed at construction and can only be read
 * afterwards.
 */
package com.pelmelio.mgmt.groups;

public class HomogeneousGroup extends Group
{
    protected String objectType;
    
    public HomogeneousGroup(String type)
    {
        this.objectType = type;
    }
    
    public String getObjectType()
    {
    	return this.objectType;
    }
}
