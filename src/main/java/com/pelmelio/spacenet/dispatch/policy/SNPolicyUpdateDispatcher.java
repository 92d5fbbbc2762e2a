package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.UpdateRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used to create update XML request for policy record
 * Service API :
 * <pre>
 *	&lt;Request RequestName="Update" ClientName="ClientGUI" Timestamp="2004/07/30 19:33:07 873"&gt;
 *		&lt;MethodRequest Name="Update" nameSpace="policies"&gt;
 *			&lt;parameter name="pol_id" value="1" type="long"/&gt;
 *			&lt;parameter name="pol_name" value="test" type="string"/&gt;
 *			&lt;parameter name="pol_email" type="list"&gt;
 *				&lt;parameter name="pol_email" value="user@mail.example" type="string"/&gt;
 *			&lt;/parameter&gt;
 *			&lt;parameter name="pol_mail_subject" value="" type="string"/&gt;
 *			&lt;parameter name="pol_mail_body" value="" type="string"/&gt;
 *			&lt;parameter name="pol_mail_interval" value="0" type="long"/&gt;
 *			&lt;Condition&gt;
 *				&lt;Predicate valueNameSpace="" valueName="bres_3_in" operator="greater than" operand1="20000" operand1Unit="4"/&gt;
 *			&lt;/Condition&gt;
 *		&lt;/MethodRequest&gt;
 *	&lt;/Request&gt;
 * </pre>
 * 
 */
public class SNPolicyUpdateDispatcher extends UpdateRecordDispatcherBase {

	/**
	 * Policy whose fields are sent as the update; set once in the constructor and read only by
	 * init.
	 */
	SNPolicyObject newSNPolicy;

	/**
	 * Constructor
	 * 
	 * @param SNPolicyObject
	 *            - object stored policy info
	 */
	public SNPolicyUpdateDispatcher(SNPolicyObject newSNPolicy) {
		this.newSNPolicy = newSNPolicy;
		// The policy must be assigned before init runs, because init reads every field of it to
		// build the request body.
		init();
	}

	/**
	 * Grab ITcRmiCall and dispatch call
	 * 
	 * @param ITcRmiCall
	 *            to grab and dispatch
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		if (call == null) {
			throw new IllegalArgumentException("ITcRmiCall can not be null.");
		}

		// A failed verification reports through the base class and skips the refresh below.
		if (!this.verifyRmiCall(call)) {
			super.RmiCallFailed();
			return;
		}

		// After a successful update the policy tables are reloaded on a separate thread, so the
		// zoom view shows the changed record without blocking the caller.
		SNPolicyZoomDispatcher zoomDisp = new SNPolicyZoomDispatcher(DispatcherFactory.POLICY_TABLES_NAME_LIST);
		new Thread(zoomDisp).start();
	}

	/**
	 * Setup rmiInfo call object for the policy update
	 */
	private void init() {
		// One map is reused for each parameter, so it is cleared before every new name, value and
		// type is put.
		Map parameter = new HashMap();
		rmiInfo.addMethodAttribute("nameSpace", "policies");
		try {
			// This document only creates the Condition and Predicate elements; the parameter
			// elements come from createMethodParameter.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			// setup method body - policy param
			parameter.clear();
			parameter.put("name", "pol_id");
			parameter.put("value", String.valueOf(this.newSNPolicy.getPolicyID()));
			parameter.put("type", "long");
			rmiInfo.addMethodBody(this.createMethodParameter(parameter));

			parameter.clear();
			parameter.put("name", "pol_name");
			parameter.put("value", this.newSNPolicy.getPolicyName());
			parameter.put("type", "string");
			rmiInfo.addMethodBody(this.createMethodParameter(parameter));

			parameter.clear();
			parameter.put("name", "pol_email");
			parameter.put("type", "list");
			Element emailParam = this.createMethodParameter(parameter);

			Map subParam = new HashMap();
			String emailList = this.newSNPolicy.getPolicyEmailTo();

			// The email string is split on commas and each trimmed address becomes its own child
			// parameter; "a@x, b@y" gives two children, and an empty string gives an empty list
			// element.
			StringTokenizer eToken = new StringTokenizer(emailList == null ? "" : emailList, ",");
			while (eToken.hasMoreElements()) {
				String email = ((String) eToken.nextElement()).trim();
				subParam.clear();
				subParam.put("name", "pol_email");
				subParam.put("value", email);
				subParam.put("type", "string");
				emailParam.appendChild(this.createMethodParameter(subParam));
			}

			// The list element is added only after all its children are appended.
			rmiInfo.addMethodBody(emailParam);

			parameter.clear();
			parameter.put("name", "pol_mail_subject");
			parameter.put("value", this.newSNPolicy.getPolicyEmailSubject());
			parameter.put("type", "string");
			rmiInfo.addMethodBody(this.createMethodParameter(parameter));

			parameter.clear();
			parameter.put("name", "pol_mail_body");
			parameter.put("value", this.newSNPolicy.getPolicyEmailMessage());
			parameter.put("type", "string");
			rmiInfo.addMethodBody(this.createMethodParameter(parameter));

			parameter.clear();
			parameter.put("name", "pol_mail_interval");
			parameter.put("value", String.valueOf(this.newSNPolicy.getPolicyAlertInterval()));
			parameter.put("type", "long");
			rmiInfo.addMethodBody(this.createMethodParameter(parameter));

			// setup policy info
			Element oCondition = doc.createElement("Condition");
			Element oPredicate = doc.createElement("Predicate");
			oPredicate.setAttribute("valueNameSpace", "");
			oPredicate.setAttribute("valueName", this.newSNPolicy.getPolicyAttribute());
			oPredicate.setAttribute("operator", this.newSNPolicy.getPolicyOperator());
			oPredicate.setAttribute("operand1", this.newSNPolicy.getPolicyCompareValue());
			// The unit type is sent as its numeric value, as operand1Unit in the request shown
			// above.
			oPredicate.setAttribute("operand1Unit", String.valueOf(this.newSNPolicy.getPolicyUnitType()));
			oCondition.appendChild(oPredicate);
			rmiInfo.addMethodBody(oCondition);

		} catch (Exception exp) {
			// Any failure while building the body is logged and rethrown, so no dispatcher is
			// created with a partial request.
			this.logException(exp);
			throw new IllegalStateException("Policy update request could not be built", exp);
		}
	}

	/**
	 * Main is used to test functionality
	 * 
	 * @param args
	 *            - optional arguments
	 */
	public static void main(String[] args) {
	}

}
