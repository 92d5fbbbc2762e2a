package com.pelmelio.mgmt.action;

/**
 * Stores id, name, comment and action type, and runs invoke from run with exceptions caught so
 * they never leave run.
 */
public abstract class PolicyActionBase implements PolicyAction
{
    // implement here common PolicyActionBase stuff
    protected long id;
    protected String name;
    protected String comment;
    // the result and method to set it
    protected PolicyActionResult result = null;
    /**
     * Guards the terminate and running queries; the blocks that lock it are empty, so nothing is
     * held while the answer is returned.
     */
    private Object terminateMutex = new Object();
    /**
     * Free-form type label that no code here reads; it has no connection to the subclass that
     * holds it.
     */
    private String actionType;
    public PolicyActionResult getResult()
    {
        // Stays null unless a subclass assigns the protected result field during invoke.
        return this.result;
    }
    public abstract void invoke() throws Exception;
    
    /**
     * gets associated comment
     * 
     * @return
     */
    public String getComment()
    {
        return this.comment;
    }
    /**
     * Set associated comment
     * 
     * @param comment
     */
    public void setComment(String comment)
    {
        this.comment=comment;
    }
    /**
     * gets id (set by repository)
     * 
     * @return
     */
    public long getId()
    {
        return this.id;
    }
    /**
     * SEt Id of action (set by repository)
     * 
     * @param id
     */
    public void setId(long id)
    {
        this.id=id;
    }
    /**
     * gets name of action (optional)
     * 
     * @return
     */    
    public String getName()
    {
        return this.name;
    }
    
    /**
     * sets name of action (optional)
     * 
     * @param name
     */
    public void setName(String name)
    {
        this.name=name;
    }
    
    /**
     * if action  is implemented synchronously, it returns true
     * 
     * @return
     */
    public boolean isSynchronous()
    {
        // io only asynchronous for now
        return false;
    }
    /**
     * Not declared in Runnable here, but the signature matches, so a thread can drive it through a
     * subclass that also implements Runnable.
     */
    public void run() // actually implements runnable
    {
        try
        {
            // Any exception from the subclass is caught below, so a failed action never propagates
            // to the caller of run.
            invoke();
        }
        catch (Exception e)
        {
            // Override logException to route failures somewhere other than standard error.
            this.logException(e);
        }
    }
    protected void logException(Exception e)
    {
        // print exception to standard error
        System.err.println(e);
    }
    /**
     * Always false: no terminate flag is stored, so a terminate request is never remembered.
     */
    public boolean isTerminateSet() 
    {
        synchronized(this.terminateMutex)
        {
        }
        return false;
    }
    /**
     * Always returns false and stores nothing, so callers cannot stop an action through this
     * method.
     */
    public boolean setToTerminate()
    {
        synchronized(this.terminateMutex)
        {
        }
        return false;
    }
    /* (non-Javadoc)
     * @see com.pelmelio.thread.Terminatable#isRunning()
     */
    public boolean isRunning() 
    {
        // Always false, even while run is executing invoke.
        synchronized(this.terminateMutex)
        {
        }
        return false;
    }
    /**
     * @return Returns the actionType.
     */
    public String getActionType() {
        return actionType;
    }
    /**
     * @param actionType The actionType to set.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
