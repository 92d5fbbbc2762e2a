package com.pelmelio.event;

/**
 * An update event whose payload is a single string.
 */
public class StringMessageEvent
  extends UpdateEvent
{
  /**
   * Set only by the constructor and never changed; a null message is kept as given.
   */
  private String message;

  public StringMessageEvent(Object source, String message)
  { super(source);
    this.message = message;
  }

  public String getMessage()
  { return message; }
}
