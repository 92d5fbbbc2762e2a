/*
 * Submits one streaming, asynchronous GetRecords request for the accounts name space and asks for
 * all fields. Replies are shaped by a metadata table factory. RequestHandler.create is given this
 * object as listener. The constructing thread then polls until notify has counted the pending
 * calls down to zero. notify prints each reply row field by field, or the error text stored for
 * the call id. It then removes the call and lowers the shared counter that releases the
 * constructor's wait.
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
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserLoginDataNode;

import java.util.Vector;

public class GetAccountsTest extends TcRmiEventListener {
    /**
     * Number of calls still awaited; the constructor submits this many, and only notify lowers it,
     * by one per finished call.
     */
    private int done = 1;

    public GetAccountsTest() {
        System.out.println("We have lift off!!!!!!!!!!");

        long aTime = -1;
        int count = 0;

        UserLoginDataNode node = new UserLoginDataNode("localhost", 8080, "test1", "test1");
        node.setEncryptedCommunication(false);
        node.setUsesCredentials(true);
        TcRmiInfo info = new TcRmiInfo("GetRecords", node);
        // The name space goes in as a method attribute, while the all-fields flag goes into the
        // RequestFields part of the method body.
        info.addMethodAttribute("nameSpace", "accounts");
        info.addMethodBody("RequestFields", "allFields", "true");

        MetadataService mdSvc = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        // The factory wraps the table description that the metadata service holds under the named
        // key, so reply columns follow that description.
        TcStreamingTableFactory[] factories = {new TcMetaDataFactory(mdSvc.getTable("SpaceNet_Administration_Accounts_Detail"), true)};
        info.setTableFactories(factories);
        // Streaming and asynchronous mode make create return at once and deliver the reply later
        // through notify, which is why the constructor must wait below.
        info.setStreaming(true);
        info.setSynchronous(false);

        // With done at 1 this submits a single request; every pass would reuse the same info
        // object.
        for ( ; count < done; count++) {
            try {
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

        // Blocks the constructing thread, checking every 100 ms, until notify has brought done to
        // zero; an interrupt is printed and the wait goes on.
        while (done > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that callbacks for several calls print whole and lower done one at a time;
     * only call events finish a call.
     */
    public synchronized void notify(final UpdateEvent ue) throws Exception, UnknownEventException, IllegalArgumentException {
        ITcRmiCall source = null;
        long result = -1;

        if (ue instanceof TcRmiCallEvent) {
            result = ((ITcRmiCall) ue.getSource()).getRmiId();
            Vector resultData;
            // The reply is read as a Vector of rows, each row a Vector of field values, and null
            // means the call failed; two rows of three fields print six value lines and two blank
            // lines.
            if ((resultData = (Vector)(((ITcRmiCall) ue.getSource()).getRmiData())) != null) {
                System.out.println("GetAccountsTest " + result + " returned success");
                for (int rowIdx = 0; rowIdx < resultData.size(); rowIdx++) {
                    Vector row = (Vector)resultData.elementAt(rowIdx);
                    for (int i = 0; i < row.size(); i++) {
                        System.out.println(row.elementAt(i));
                    }
                    System.out.println();
                }
            } else {
                // The error text is looked up by call id here, before the call is removed below.
                System.out.println("GetAccountsTest " + result + " returned failed: " + RequestHandler.getInstance().getErrorMessage(result));
            }

            RequestHandler.getInstance().remove(result);
            done--;
        } else if(ue instanceof TcRmiObjectEvent) {
            System.out.println("Recieved a TcRmiObjectEvent");
        }
    }
}
