/*
 * Runs one DfinderMultiVolumeRmi request from the command line and writes its results to standard
 * output. The constructor builds the login node, pairs it with the request name in a TcRmiInfo and
 * hands that to the RequestHandler singleton with this object as listener, then sleeps in a loop
 * until done turns true. notify does the rest: for a call event it prints the default result set
 * followed by six named detail summaries, frees the call and sets done; object events are only
 * logged.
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

import javax.xml.parsers.DocumentBuilderFactory;

public class DfinderMultiVolumeRmiTest extends TcRmiEventListener
{
  /**
   * Written only by notify after a call event is fully handled; it is the sole exit condition of
   * the constructor's wait loop.
   */
  private boolean done;

  public DfinderMultiVolumeRmiTest()
  {
    SFUserLoginDataNode sfUserLoginDataNode = new SFUserLoginDataNode("mainframe.example",
      3592, "USER01", "PASSWORD", "TDEV.STORDATA", null, null, null, null);
    // Applied to the node before it goes into TcRmiInfo, so the details handed to create already
    // hold it.
    sfUserLoginDataNode.setEncryptedCommunication(false);
    TcRmiInfo details = new TcRmiInfo("DfinderMultiVolumeRmi",
      sfUserLoginDataNode);
    DocumentBuilderFactory.newInstance();
    try
    {
      // Registering this as listener is what routes the call's outcome into notify. The catches
      // below only report the error; since none of them sets done, a failed create leaves the
      // constructor polling.
      RequestHandler.getInstance().create(details, this);
    }
    catch (ClassNotFoundException cnfe)
    {
      System.out.println("Creating DfinderDetailsRmi Test Failed: "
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
        // The flag is checked at most once a second, so completion is noticed up to a second late;
        // an InterruptedException is printed and the wait resumes.
        Thread.sleep(1000);
      }
      catch (InterruptedException ie)
      {
        ie.printStackTrace();
      }
    }
  }
  /**
   * Construction alone performs the request and waits for it; main returns once the constructor
   * does.
   */
  public static void main(String[] args)
  {
    DfinderMultiVolumeRmiTest dmrt = new DfinderMultiVolumeRmiTest();
  }
  /**
   * An overload of Object.notify taking the event, synchronized on this instance so concurrent
   * events are handled serially. Only TcRmiCallEvent and TcRmiObjectEvent are acted on; anything
   * else passes silently.
   */
  public synchronized void notify(UpdateEvent e) throws Exception,
    UnknownEventException, IllegalArgumentException
  {
    Vector results = null;
    if (e instanceof TcRmiCallEvent)
    {
      // The event source is the completed call; its id is used for every error lookup and for the
      // final remove.
      long rmiId = ((ITcRmiCall) e.getSource()).getRmiId();
      // The default set is a Vector of row Vectors; each row prints its values separated by spaces
      // on its own line, e.g. rows [X, Y, Z] and [W] give "X Y Z " and "W ". A non-Vector row
      // makes the cast throw out of notify. When the set is null the handler's error text for
      // rmiId is printed, and an empty set prints just the header.
      if ((results = (Vector) ((ITcRmiCall) e.getSource()).getRmiData()) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      // The same print-or-error block follows for each named summary: general, storage group,
      // storage class, data class, management class and volume pool. Each is fetched
      // independently, so one missing set still lets the rest print.
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Detail_Summary_General")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Detail_Summary_Storage-Group")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Detail_Summary_Storage-Class")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Detail_Summary_Data-Class")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Detail_Summary_Management-Class")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      System.out.println();
      if ((results = (Vector) ((ITcRmiCall) e.getSource())
        .getRmiData("DFinder_Detail_Summary_Volume-Pool")) != null)
      {
        System.out.println(DateFormat.getInstance().format(new Date())
          + " - DfinderDetailsRmiTest " + rmiId + " returned:");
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
          + " - DfinderDetailsRmiTest Test " + rmiId + " failed: "
          + RequestHandler.getInstance().getErrorMessage(rmiId));
      // Placed after all reads and error lookups by rmiId; done is set afterwards so the
      // constructor cannot return before all seven sets are printed.
      RequestHandler.getInstance().remove(rmiId);
      done = true;
    }
    else if (e instanceof TcRmiObjectEvent)
    {
      // Object events carry a TcRmiObject source whose sequence id is logged; they leave done
      // unchanged, so the wait for the call event continues.
      System.out.println("Recieved a TcRmiObjectEvent at: "
        + DateFormat.getInstance().format(new Date()));
      System.out.println("Sequence number is: "
        + ((TcRmiObject) e.getSource()).getSequenceId());
    }
  }
}
