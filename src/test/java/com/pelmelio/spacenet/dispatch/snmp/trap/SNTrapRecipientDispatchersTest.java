package com.pelmelio.spacenet.dispatch.snmp.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelmelio.snmp.trap.TrapRecipient;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.table.TCTable;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** A trap recipient added through the add dispatcher is listed in the trap recipients view. */
public class SNTrapRecipientDispatchersTest {

	@Test
	public void anAddedRecipientIsListed() throws Exception {
		SpaceNetSystem.open(new String[] { "Administration", "TrapRecipients" });
		new SNTrapRecipientAddDispatcher(new TrapRecipient("localhost", "operations console", 1162, 3, -1),
				SNTrapRecipientAddDispatcher.DEFAULT_LIST_NAME).run();
		TCTable table = listed("operations console");
		int row = SpaceNetSystem.row(table, 4, "operations console");
		assertEquals("localhost", table.getDataSource().getTableDataItem(row, 1));
		// The port and the following field come back as Long, so they are compared with Long
		// values, not int.
		assertEquals(new Long(1162), table.getDataSource().getTableDataItem(row, 2));
		assertEquals(new Long(3), table.getDataSource().getTableDataItem(row, 3));
	}

	/** Test Trap: the server sends the listed recipient a trap at its address and port. */
	@Test
	public void theTestDispatcherHasTheRecipientSentATrap() throws Exception {
		final BlockingQueue received = new ArrayBlockingQueue(4);
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		Snmp receiver = new Snmp(transport);
		// Each received PDU is put into the queue from the SNMP4J listener; add throws if all four
		// slots are full.
		receiver.addCommandResponder(e -> received.add(e.getPDU()));
		receiver.listen();
		try {
			SpaceNetSystem.open(new String[] { "Administration", "TrapRecipients" });
			new SNTrapRecipientAddDispatcher(new TrapRecipient("127.0.0.1", "trap console", transport.getListenAddress().getPort(), 2, -1),
					SNTrapRecipientAddDispatcher.DEFAULT_LIST_NAME).run();
			TCTable table = listed("trap console");
			// Column 0 holds the recipient id, taken as a Number to build the long array that the
			// test dispatcher needs.
			Object id = table.getDataSource().getTableDataItem(SpaceNetSystem.row(table, 4, "trap console"), 0);
			new SNTrapRecipientTestDispatcher(new long[] { ((Number) id).longValue() }).run();
			// poll returns null if no trap arrives within 10 seconds, and the next assertion
			// reports that case.
			PDU pdu = (PDU) received.poll(10, TimeUnit.SECONDS);
			assertNotNull("no test trap received", pdu);
			assertEquals("Test trap from the SpaceNet server", pdu.getVariable(new OID("1.3.6.1.4.1.12372.1.1.1.1")).toString());
		} finally {
			// The receiver is closed in finally, so its UDP port is released even when an
			// assertion fails.
			receiver.close();
		}
	}

	/**
	 * Polls the detail table until a row with that description in column 4 appears.
	 */
	private static TCTable listed(final String description) throws Exception {
		return SpaceNetSystem.table("SpaceNet_Administration_TrapRecipients_Detail", new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 4, description) >= 0; }
		});
	}
}
