package com.pelmelio.event;

import java.io.Serializable;
import java.util.EventObject;

/**
 * The abstract base class of any event of relevance to an UpdateEventSource.
 * All events should have a unique ID and can optionally be deemed as having a
 * temporal sequence number among a specific set of used objects.
 * 
 */

public abstract class UpdateEvent
  extends EventObject
  implements Serializable, Cloneable
{
        
  /**
   * One counter shared by every subclass, so sequence numbers rise across all event types
   * together.
   */
  private static int currentStaticSequenceNumber = 0 ;

  protected long ID;
  protected int sequenceNumber;

  // Public operations
  
  public UpdateEvent(java.lang.Object source, long ID, int sequenceNumber)
  { super(source);
    this.ID = ID;
    this.sequenceNumber = sequenceNumber;
  }
    
  
  public UpdateEvent(java.lang.Object source, long ID)
  { this(source, ID, generateNewSequenceNumber()) ; }

  
  /**
   * The ID defaults to 0 when only a source is given.
   */
  public UpdateEvent(java.lang.Object source)
  { this(source, 0, generateNewSequenceNumber()) ; }

  
  /**
   * Post-increment returns the value before it rises, so the first number handed out is 0.
   */
  public static int generateNewSequenceNumber()
  { return (currentStaticSequenceNumber++) ; }

  
  public Object getSource()
  { return source; }

  
  public long getID()
  { return ID; }

  
  public int getSequenceNumber()
  { return sequenceNumber; }

  
  /**
   * Equality depends only on the exact runtime class and the sequence number; ID and source are
   * ignored.
   */
  public boolean equals(Object other)
  { boolean result = false;

    if (null != other)
    { if ( ( other instanceof UpdateEvent )
           && ( other.getClass().equals(getClass()) ) )
      { if ( getSequenceNumber() == ((UpdateEvent)other).getSequenceNumber() )
          result = true;
      }
    }
	 
    return result;
  }

  
  /**
   * Hashes the decimal text of the sequence number, so two events that are equal always share a
   * hash code.
   */
  public int hashCode()
  {	return Long.toString(getSequenceNumber()).hashCode() ; }
				
  
  /**
   * Shallow copy: the clone shares the same source object.
   */
  public Object clone() throws CloneNotSupportedException
  {	return super.clone() ;  }
 
  
}
