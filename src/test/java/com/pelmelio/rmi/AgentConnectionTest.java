/*
 * Drives RequestHandler end to end: each call is a TcRmiInfo that names a method and a login node,
 * handler.create returns a long id, and the outcome is read back by that id through getRmiData and
 * getErrorMessage. The login node is added to StandInClient.properties() before any call is
 * created with it. The other two methods check that finalizing an old TcStreamingRmiCall leaves
 * the system list disabled while the frame is protected, and that TcHttpResponse yields an empty
 * body for a 500 reply.
 */
package com.pelmelio.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmelio.net.TcHttpResponse;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import standin.StandInClient;

/**
 * The client's own calls against the agent stand-in on a loopback port: Ping (the mainframe agent
 * names product TSF), GetSecurityToken with a good and a wrong password, and a streamed GetRecords
 * whose Condition the server applies.
 */
public class AgentConnectionTest
{
	/**
	 * The 120000 ms (two minute) limit makes a hung connection fail the run instead of blocking
	 * it.
	 */
	@Test(timeout = 120000)
	public void pingLoginAndFilteredRecords() throws Exception
	{
		int port = StandInClient.start();
		RequestHandler handler = RequestHandler.getInstance();
		UserLoginDataNode node = new UserLoginDataNode("localhost", port, "admin", "admin");
		StandInClient.properties().addUserLoginDataNode(node);

		long ping = handler.create(new TcRmiInfo("Ping", node));
		// String.valueOf turns a null result into "null", so the assertion fails instead of
		// throwing; "> 0" holds because XML text starts with a tag, never with the attribute.
		assertTrue(String.valueOf(handler.getRmiData(ping, "")).indexOf("product=\"TSF\"") > 0);

		long token = handler.create(new TcRmiInfo("GetSecurityToken", node));
		// A successful login returns the token as an Integer.
		assertTrue(handler.getRmiData(token, "") instanceof Integer);
		long refused = handler.create(new TcRmiInfo("GetSecurityToken", new UserLoginDataNode("localhost", port, "admin", "wrong")));
		// A refused login gives no data, and the reason is read from getErrorMessage instead.
		assertNull(handler.getRmiData(refused, ""));
		assertTrue(handler.getErrorMessage(refused).indexOf("Login failed") >= 0);

		TcRmiInfo info = new TcRmiInfo("GetRecords", node);
		info.addMethodAttribute("nameSpace", "accounts");
		Map predicate = new HashMap();
		predicate.put("valueName", "acc_name");
		predicate.put("operator", "equal");
		predicate.put("operand1", "operator");
		// The predicate keeps only rows whose acc_name equals the text "operator".
		info.addMethodBody(new XMLUtilities().createCondition(predicate));
		MetadataService metadata = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		info.setTableFactories(new TcStreamingTableFactory[] {
				new TcMetaDataFactory(metadata.getTable("SpaceNet_Administration_Accounts_Detail"), true) });
		info.setStreaming(true);
		info.setSynchronous(true);
		long records = handler.create(info);
		// Rows are read under the same table name that the factory at 155 was built from.
		Vector rows = (Vector) handler.getRmiData(records, "SpaceNet_Administration_Accounts_Detail");
		// An empty string, not null, means the call reported no error.
		assertEquals("", handler.getErrorMessage(records));
		assertEquals(1, rows.size());
		// One row matches; column 0 holds its id as a Long (2), and column 1 holds the name.
		assertEquals(new Long(2), ((Vector) rows.get(0)).get(0));
		assertEquals("operator", ((Vector) rows.get(0)).get(1));
	}

	@Test
	public void anOldCallCollectedLaterLeavesTheFrameToTheRunningCall() throws Throwable
	{
		UserLoginDataNode node = new UserLoginDataNode("localhost", StandInClient.start(), "admin", "admin");
		StandInClient.properties().addUserLoginDataNode(node);
		TcStreamingRmiCall old = new TcStreamingRmiCall(new TcRmiInfo("GetRecords", node));
		// a running call shields the frame
		Context.getClientFrameInterface().protect(true);
		// finalize is called directly, so the result does not depend on when the garbage collector
		// runs.
		old.finalize();
		assertFalse(Context.getClientFrame().getSystemJList().isEnabled());
	}

	@Test
	public void aReplyWithAnErrorStatusIsNotTakenAsTheResponse() throws Exception
	{
		String body = "<PelmeLioRMI version=\"1.2\"/>";
		// The body is plain ASCII, so its character count equals the byte count that
		// Content-Length declares.
		String reply = "HTTP/1.1 500 Internal Server Error\r\nContent-Length: " + body.length() + "\r\n\r\n" + body;
		assertEquals("", new TcHttpResponse(new ByteArrayInputStream(reply.getBytes("US-ASCII")), true).getBody());
	}
}
