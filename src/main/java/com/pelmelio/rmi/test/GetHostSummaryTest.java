/*
 * Sends 100 asynchronous GetHostSummary calls to the agent named by rmi.test.system, each with its
 * own request info but all sharing one login node. The constructor then waits until notify has
 * counted every reply down. main starts the client framework before building the test. notify
 * prints each reply or the stored error text, removes the call by id and lowers the shared
 * counter.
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

public class GetHostSummaryTest extends TcRmiEventListener {
    /**
     * Count of replies still awaited, set to the number of calls to send and lowered once per
     * finished call in notify.
     */
    private int done = 100;

    public GetHostSummaryTest() {
        long aTime = -1;
        int count = 0;

        // the agent asked, host:port, from the setting rmi.test.system (the agent stand-in on this machine by default)
        String[] system = System.getProperty("rmi.test.system", "localhost:8372").split(":");
        // The first part of the split is the host and the second is the port; a value without a
        // colon fails at system[1], and a non-numeric port makes parseInt throw.
        TestUserLoginDataNode node = new TestUserLoginDataNode(system[0], Integer.parseInt(system[1]), "testuser", "PASSWORD_PLACEHOLDER");
        node.setEncryptedCommunication(false);

        // total is copied from done before any call is sent, so replies that lower done while
        // submitting still go on cannot cut the loop short.
        for (int total = done; count < total; count++) {
            try {
                // A fresh info object is built for each call rather than sharing one across the
                // 100 submissions.
                TcRmiInfo info = new TcRmiInfo("GetHostSummary", node);
                RequestHandler.getInstance().create(info, this);
            } catch(ClassNotFoundException cnfe) {
                System.out.println("GetHostSummary Test " + count + " Failed: " + cnfe.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnknownListenerException e) {
                e.printStackTrace();
            } catch (UnknownEventException e) {
                e.printStackTrace();
            }
        }

        // Polls every 100 ms until notify has counted all 100 replies; interrupts are printed and
        // ignored.
        while (done > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void main(String c[]) {
        // The framework is started first; the test's constructor returns only after every reply
        // has arrived.
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        // create the testclass
        new GetHostSummaryTest();
    }

    /**
     * Synchronized so that concurrent callbacks decrement done one at a time; object events are
     * logged but do not end a call.
     */
    public synchronized void notify(final UpdateEvent ue) throws Exception, UnknownEventException, IllegalArgumentException {
        ITcRmiCall source = null;
        Object resultData = "";
        long result = -1;

        if (ue instanceof TcRmiCallEvent) {
            result = ((ITcRmiCall)ue.getSource()).getRmiId();
            // The reply data is the object the call made of the reply; null signals failure and the
            // error message is then fetched by call id.
            resultData = ((ITcRmiCall)ue.getSource()).getRmiData();
            if(resultData != null){
                System.out.println("GetHostSummary " + result + " returned: " + resultData);
            } else {
                System.out.println("GetHostSummary Test " + result + " Failed: " + RequestHandler.getInstance().getErrorMessage(result));
            }
            // Removing the finished call and then lowering done lets the constructor's wait end
            // once all replies are in.
            RequestHandler.getInstance().remove(result);
            done--;
        } else if(ue instanceof TcRmiObjectEvent) {
            System.out.println("Recieved a TcRmiObjectEvent");
        }
    }
}
