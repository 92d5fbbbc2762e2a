/*
 * Sends a trap with TCTrap to an snmp4j receiver on loopback for each SNMP version and checks the
 * PDU type and the three variable bindings it carries. The receiver is set up before each test on
 * a port the system picks, and its responder pushes every incoming PDU into a shared bounded
 * queue. The helper polls that queue with a timeout, and the receiver is closed after each test.
 */
package com.pelmelio.snmp.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** TCTrap sends to the recipient's address and port; an snmp4j receiver on loopback gets the trap. */
public class TCTrapTest {
  private Snmp receiver;
  private int port;
  /**
   * Holds up to four PDUs; add throws once the queue is full, but each test sends only one trap.
   */
  private final BlockingQueue received = new ArrayBlockingQueue(4);

  @Before
  public void listen() throws Exception {
    // Port 0 lets the system choose any free UDP port, so parallel runs do not collide.
    DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
    MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
    dispatcher.addMessageProcessingModel(new MPv1());
    dispatcher.addMessageProcessingModel(new MPv2c());
    // The v3 model with a USM is registered so that version-3 messages are processed as well.
    dispatcher.addMessageProcessingModel(new MPv3(new USM(SecurityProtocols.getInstance(),
        new OctetString(MPv3.createLocalEngineID()), 0)));
    receiver = new Snmp(dispatcher, transport);
    receiver.addCommandResponder(e -> received.add(e.getPDU()));
    receiver.listen();
    // The port actually bound is read back from the transport, because only 0 was asked for.
    port = transport.getListenAddress().getPort();
  }

  @After
  public void close() throws Exception {
    receiver.close();
  }

  private void assertTrapReceived(long version, int pduType) throws Exception {
    new TCTrap().sendTrap(new TrapRecipient("127.0.0.1", "test", port, version, 1),
        "Volume C: is 95% full", "Policy", "Critical");
    // poll returns null after ten seconds with no trap, which the next assertion reports with the
    // version.
    PDU pdu = (PDU) received.poll(10, TimeUnit.SECONDS);
    assertNotNull("no trap received for SNMP version " + version, pdu);
    // Version 1 must arrive as a V1TRAP PDU; versions 2 and 3 must arrive as TRAP.
    assertEquals(pduType, pdu.getType());
    assertEquals("Volume C: is 95% full", pdu.getVariable(new OID("1.3.6.1.4.1.12372.1.1.1.1")).toString());
    assertEquals("Policy", pdu.getVariable(new OID("1.3.6.1.4.1.12372.1.1.1.2")).toString());
    assertEquals("Critical", pdu.getVariable(new OID("1.3.6.1.4.1.12372.1.1.1.3")).toString());
  }

  @Test
  public void v1TrapCarriesMessageTypeAndSeverity() throws Exception {
    assertTrapReceived(1, PDU.V1TRAP);
  }

  @Test
  public void v2cTrapCarriesMessageTypeAndSeverity() throws Exception {
    assertTrapReceived(2, PDU.TRAP);
  }

  @Test
  public void v3TrapCarriesMessageTypeAndSeverity() throws Exception {
    assertTrapReceived(3, PDU.TRAP);
  }

  /**
   * The recipient is built with valid version 1 and then set to 4; the test passes whether the
   * setter or sendTrap throws.
   */
  @Test(expected = IllegalArgumentException.class)
  public void recipientRefusesUnknownVersion() throws Exception {
    TrapRecipient recipient = new TrapRecipient("127.0.0.1", "test", port, 1, 1);
    recipient.setSNMPVersion(4);
    new TCTrap().sendTrap(recipient, "m", "t", "s");
  }
}
