/*
 * Forwards mouse presses from a component straight to a sink listener, but passes clicks through a
 * DebouncingRunTimer built with a 400 ms interval. Each click is stored and triggers the timer,
 * and when the timer runs its handler, the latest stored click reaches the sink on the Swing event
 * thread.
 */
package com.pelmelio.event;

import com.pelmelio.util.DebouncingRunTimer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

public final class MouseClickEventAdapter
  extends MouseAdapter
  implements MouseListener
{
  
  public static final int DOUBLE_CLICK_INTERVAL_MS = 400;
                                                                                                       
  private MouseListener sinkListener;
  private DebouncingRunTimer clickedTimer;
  /**
   * Volatile because it is written under the lock in mouseClicked and read later on the Swing
   * event thread; each click overwrites the previous one.
   */
  private volatile MouseEvent lastClickedEventReceived;
  
  
  public MouseClickEventAdapter(Component sourceComponent, MouseListener sinkListener)
  {
    super();
    this.sinkListener = sinkListener;
    // Registration precedes timer creation, so a click arriving in between finds clickedTimer null
    // and is dropped.
    registerWithSourceComponent(sourceComponent);
    clickedTimer = new DebouncingRunTimer(new OutgoingClickedTriggerHandler(),DOUBLE_CLICK_INTERVAL_MS);
    clickedTimer.setMode(1);
  }
  
  
  public synchronized void mouseClicked(MouseEvent me)
  { if (null == clickedTimer) { return ; }
    lastClickedEventReceived = me;
    clickedTimer.trigger(); 
  }
  
  public synchronized void mousePressed(MouseEvent me)
  { if (null != sinkListener) { sinkListener.mousePressed(me) ; }
  }

  
  private final class OutgoingClickedTriggerHandler
    implements Runnable
  { public void run()
    { SwingUtilities.invokeLater(new Runnable()
      { public void run()
        { sinkListener.mouseClicked(lastClickedEventReceived) ; 
        }
      });
      
    }
  }
  
  
  private void registerWithSourceComponent(Component sourceComponent)
  { sourceComponent.addMouseListener(this); 
  }
  
  
  /**
   * Afterwards clicks and presses are ignored, yet the adapter stays registered with its
   * component.
   */
  public synchronized void destroy()
  { sinkListener = null ;
    lastClickedEventReceived = null ;
    
    if (null != clickedTimer)
    { clickedTimer.destroy();
      clickedTimer = null ;
    }
    
  }
  
}
