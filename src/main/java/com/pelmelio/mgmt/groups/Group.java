/*
 * Holds a members list, which stays null until a subclass assigns it and is returned by
 * getMemebers.
 */
package com.pelmelio.mgmt.groups;

public class Group 
{
    protected GroupMembers members;
    
    public GroupMembers getMemebers()
    {
    	return this.members;
    }
}
