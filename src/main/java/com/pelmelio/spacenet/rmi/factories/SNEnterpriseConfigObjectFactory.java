/*
 * Builds one SNEnterpriseConfigObject for each Record element and collects them in the Vector set
 * up in the constructor. Only the tag-name parse overload is usable; the attributes-only one
 * throws. Each optional attribute is copied only when present, so otherwise the object keeps its
 * own defaults.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcSimpleFactory;
import com.pelmelio.spacenet.mgmt.SNEnterpriseConfigObject;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * used to get a collection of SNEnterpriseConfig objects
 */
public class SNEnterpriseConfigObjectFactory extends TcSimpleFactory {

    public SNEnterpriseConfigObjectFactory(Object pParserObject) {

        super(pParserObject);

        // Created here rather than in parse, so the Vector exists even when no Record arrives.
        if (data == null) {

            data = new Vector();

        }

    }

    public void parse(Attributes attributes) throws Exception {

        throw new UnsupportedOperationException("parse only wiht atts is not supported here.");

    }

    public void parse(String tagName, Attributes attributes) throws Exception {

        // if we see a <Record>, create an enterprise object
        if (tagName.equals("Record")) {

            SNEnterpriseConfigObject eo = new SNEnterpriseConfigObject();

            // The ssl attribute must be present, because equals is called on it and a missing one
            // throws. Only the exact text "true" enables SSL, so "TRUE" or "1" disable it.
            if (attributes.getValue("ssl_always_state").equals("true")) {

                eo.setSslState(true);

            } else {

                eo.setSslState(false);

            }

            String tempStr = attributes.getValue("outgoing_mail_server");

            if (tempStr != null) {

                eo.setOutgoingMailServer(tempStr);

            }

            tempStr = attributes.getValue("policy_from_address");

            if (tempStr != null) {

                eo.setPolicyFromAddress(tempStr);

            }

            // Day counts are parsed with Long.valueOf. Non-numeric text throws
            // NumberFormatException out of parse, while a missing attribute leaves that setting
            // unchanged.
            tempStr = attributes.getValue("sys_keep_hist_day");
            if (tempStr != null) {

                eo.setSystemHistoryDay(Long.valueOf(tempStr));
            }

            tempStr = attributes.getValue("vol_keep_hist_day");
            if (tempStr != null) {
                eo.setVolumeHistoryDay(Long.valueOf(tempStr));
            }

            tempStr = attributes.getValue("drv_keep_hist_day");
            if (tempStr != null) {
                eo.setDriveHistoryDay(Long.valueOf(tempStr));
            }

            tempStr = attributes.getValue("grp_keep_hist_day");
            if (tempStr != null) {
                eo.setGroupHistoryDay(Long.valueOf(tempStr));
            }

            tempStr = attributes.getValue("actions_keep_day");
            if (tempStr != null) {
                eo.setActionRecordLogLengthDay(Long.valueOf(tempStr));
            }

            tempStr = attributes.getValue("actions_failpend_keep_day");
            if (tempStr != null) {
                eo.setActionRecordFailurePendingLogLengthDay(Long.valueOf(tempStr));
            }

            tempStr = attributes.getValue("srm_keep_day");
            if (tempStr != null) {
                eo.setSRMLogLogLengthDay(Long.valueOf(tempStr));
            }

            ((Vector) data).add(eo);

        }

    }

}
