package com.pelmelio.mgmt.action;

import com.pelmelio.thread.Terminatable;

/**
 * Being Terminatable, every action also has to answer the terminate and running queries declared
 * there.
 */
public interface PolicyAction extends Terminatable
{
    /**
     * returns the result of the invoke method
     * 
     * @return
     */
    public PolicyActionResult getResult();
    
    /**
     * gets associated comment
     * 
     * @return
     */
    public String getComment();

    /**
     * Set associated comment
     * 
     * @param comment
     */
    public void setComment(String comment);
    
    /**
     * gets id (set by repository)
     * 
     * @return
     */
    public long getId();

    /**
     * SEt Id of action (set by repository)
     * 
     * @param id
     */
    public void setId(long id);

    /**
     * gets name of action (optional)
     * 
     * @return
     */    
    public String getName();
    
    /**
     * sets name of action (optional)
     * 
     * @param name
     */
    public void setName(String name);
    
    /**
     * if action is implemented synchronously, it returns true
     * 
     * @return
     */
    public boolean isSynchronous();
    
    /**
     * invokes given action
     */
    public void invoke() throws Exception;
}
