/*
 * Runs one DfinderLogicalPoolRmi request as a console program and prints what comes back. The
 * constructor wraps login details and the request name in a TcRmiInfo, registers itself with the
 * RequestHandler singleton as listener, then blocks by polling the done flag. The handler answers
 * through notify: a call event prints the default result set and five named summary sets, releases
 * the call and sets done, which lets the constructor, and so main, return.
 */
package com.pelmelio.spacefinder.rmi.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class DfinderLogicalPoolRmiTest extends TcRmiEventListener
{
  /**
   * Set only at the end of handling a call event in notify; until then the constructor's wait loop
   * never exits.
   */
  private boolean done;

  public DfinderLogicalPoolRmiTest()
  {
    SFUserLoginDataNode sfUserLoginDataNode = new SFUserLoginDataNode("mainframe.example",
      3592, "USER01", "PASSWORD", "TDEV.STORDATA", null, null, null, null);
    // Set before the node is wrapped below, so the request details carry this setting from the
    // start.
    sfUserLoginDataNode.setEncryptedCommunication(false);
    TcRmiInfo details = new TcRmiInfo("DfinderLogicalPoolRmi",
      sfUserLoginDataNode);
    try
    {
      // Passing this as listener is how notify is reached later with the result. Every failure
      // caught below is only printed and none sets done, so after one the wait loop keeps polling.
      RequestHandler.getInstance().create(details, this);
    }
    catch (ClassNotFoundException cnfe)
    {
      System.out.println("Creating DfinderLogicalPoolRmi Test Failed: "
        + cnfe.getMessage());
    }
    catch (IllegalArgumentException iae)
    {
      iae.printStackTrace();
    }
    catch (UnknownListenerException ule)
    {
      ule.printStackTrace();
    }
    catch (UnknownEventException uee)
    {
      uee.printStackTrace();
    }
    // Wait until notify has handled the result of the RMI call
    while (!done)
    {
      try
      {
        // Checks the flag once a second, so the constructor returns up to about a second after
        // notify sets done; an interrupt is printed and the loop continues.
        Thread.sleep(1000);
      }
      catch (InterruptedException ie)
      {
        ie.printStackTrace();
      }
    }
  }
  /**
   * All work happens in the constructor, which returns only after the results are printed; the
   * instance is not used afterwards.
   */
  public static void main(String[] args)
  {
    DfinderLogicalPoolRmiTest df = new DfinderLogicalPoolRmiTest();
  }
  /**
   * Overloads Object.notify with an event argument and is synchronized on this instance, so events
   * are handled one at a time. Events of any other type than the two checked are ignored.
   */
  public synchronized void notify(UpdateEvent e) throws Exception,
    UnknownEventException, IllegalArgumentException
  {
    Vector results = null;
    if (e instanceof TcRmiCallEvent)
    {
      long rmiId = ((ITcRmiCall) e.getSource()).getRmiId();
      // With no argument getRmiData yields the default set: a Vector of rows, each a Vector of
      // values printed space-separated one row per line, so rows [A, B] and [C] print as "A B "
      // and "C ". A null set prints the handler's error for rmiId instead; an empty one prints
      // just the header.
      if ((results = (Vector) ((ITcRmiCall) e.getSource()).getRmiData()) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest " + rmiId + " returned:");
        for (int i = 0; i < results.size(); i++)
        {
          Vector data = (Vector) results.elementAt(i);
          for (int j = 0; j < data.size(); j++)
            System.out.print(data.elementAt(j) + " ");
          System.out.println();
        }
      }
      else
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      // The same print-or-error step repeats for storage group, storage class, data class,
      // management class and volume pool; a missing set does not skip the later ones.
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Logical-Pool_Summary_Storage-Group")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest " + rmiId + " returned:");
        for (int i = 0; i < results.size(); i++)
        {
          Vector data = (Vector) results.elementAt(i);
          for (int j = 0; j < data.size(); j++)
            System.out.print(data.elementAt(j) + " ");
          System.out.println();
        }
      }
      else
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Logical-Pool_Summary_Storage-Class")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest " + rmiId + " returned:");
        for (int i = 0; i < results.size(); i++)
        {
          Vector data = (Vector) results.elementAt(i);
          for (int j = 0; j < data.size(); j++)
            System.out.print(data.elementAt(j) + " ");
          System.out.println();
        }
      }
      else
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Logical-Pool_Summary_Data-Class")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest " + rmiId + " returned:");
        for (int i = 0; i < results.size(); i++)
        {
          Vector data = (Vector) results.elementAt(i);
          for (int j = 0; j < data.size(); j++)
            System.out.print(data.elementAt(j) + " ");
          System.out.println();
        }
      }
      else
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Logical-Pool_Summary_Management-Class")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest " + rmiId + " returned:");
        for (int i = 0; i < results.size(); i++)
        {
          Vector data = (Vector) results.elementAt(i);
          for (int j = 0; j < data.size(); j++)
            System.out.print(data.elementAt(j) + " ");
          System.out.println();
        }
      }
      else
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Logical-Pool_Summary_Volume-Pool")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest " + rmiId + " returned:");
        for (int i = 0; i < results.size(); i++)
        {
          Vector data = (Vector) results.elementAt(i);
          for (int j = 0; j < data.size(); j++)
            System.out.print(data.elementAt(j) + " ");
          System.out.println();
        }
      }
      else
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderLogicalPoolRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      // Comes after every lookup by rmiId above; done is set last so the constructor returns only
      // once all six sets are printed.
      RequestHandler.getInstance().remove(rmiId);
      done = true;
    }
    else if (e instanceof TcRmiObjectEvent)
    {
      // Object events are only logged with time and sequence id and do not set done, so the wait
      // goes on.
      System.out.println("Recieved a TcRmiObjectEvent at: "
        + DateFormat.getInstance().format(new Date()));
      System.out.println("Sequence number is: "
        + ((TcRmiObject) e.getSource()).getSequenceId());
    }
  }
}
