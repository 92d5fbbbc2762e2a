/*
 * Fires 100 asynchronous Ping calls at the agent host and port taken from rmi.test.system. The
 * constructor then waits for every reply to come back through notify. A shared counter, lowered
 * once per finished call, ends the constructor's polling loop. main starts the client framework
 * before running the test.
 */
package com.pelmelio.rmi.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.util.UserLoginDataNode;

public class PingTest extends TcRmiEventListener {
    /**
     * Replies still awaited; notify lowers it by one per finished call and the constructor waits
     * until it reaches zero.
     */
    private int done = 100;

    public PingTest() {
        long aTime = -1;
        int count = 0;
        // total is fixed at 100 before submitting, so the loop bound does not move while early
        // replies decrement done.
        final int total = done;

        // the agent asked, host:port, from the setting rmi.test.system (the agent stand-in on this machine by default)
        String[] system = System.getProperty("rmi.test.system", "localhost:8372").split(":");
        UserLoginDataNode node =
            new TestUserLoginDataNode(system[0], Integer.parseInt(system[1]), "testuser", "PASSWORD_PLACEHOLDER");
        node.setEncryptedCommunication(false);

        for ( ; count < total; count++) {
            try {
                TcRmiInfo info = new TcRmiInfo("Ping", node);
                RequestHandler.getInstance().create(info, this);
            } catch(ClassNotFoundException cnfe) {
                System.out.println("Ping Test " + count + " Failed: " + cnfe.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnknownListenerException e) {
                e.printStackTrace();
            } catch (UnknownEventException e) {
                e.printStackTrace();
            }
        }

        // Waits in 100 ms steps until every ping has reported; an interruption is printed and the
        // wait continues.
        while (done > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void main(String c[]) {
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        // create the testclass
        new PingTest();
    }

    /**
     * Synchronized so concurrent callbacks update done one at a time; only call events end a ping.
     */
    public synchronized void notify(final UpdateEvent ue) throws Exception, UnknownEventException, IllegalArgumentException {
        ITcRmiCall source = null;
        String resultData = "";
        long result = -1;

        if (ue instanceof TcRmiCallEvent) {
            result = ((ITcRmiCall)ue.getSource()).getRmiId();
            // A ping reply is cast to String, so a reply of another type makes this throw
            // ClassCastException; null means failure.
            resultData = (String)((ITcRmiCall)ue.getSource()).getRmiData();
            if (null != resultData) {
                System.out.println("Ping " + result + " returned: " + resultData);
            } else {
                System.out.println("Ping Test " + result + " Failed: " + RequestHandler.getInstance().getErrorMessage(result));
            }
            // The call is removed by id after its result or error is printed, then done drops so
            // the constructor can finish.
            RequestHandler.getInstance().remove(result);
            done--;
        } else if(ue instanceof TcRmiObjectEvent) {
            System.out.println("Recieved a TcRmiObjectEvent");
        }
    }
}
