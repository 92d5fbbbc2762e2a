package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Dispatches a policy creation request
 * 
 * 
 */
public class SNPolicyCreateDispatcher 
	extends SetRecordDispatcherBase
{
	SNPolicyObject newSNPolicy;

	/**
	 * Constructor 
	 */
	public SNPolicyCreateDispatcher(SNPolicyObject SNPolicy)
	{
		// The policy must be set before init(), because init() reads every field from it.
		this.newSNPolicy = SNPolicy;
		init();
	}

    /**
     * Once the response has been received, the policy query is re-run
     * to refresh the policy tables.
     */
	protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall)
	{
		// A null call is rejected explicitly instead of being passed to verifyRmiCall.
		if (rmiCall == null)
		{
			throw new IllegalArgumentException("ITcRmiCall can not be null.");
		}
		else if (verifyRmiCall(rmiCall))
		{
			//re-run a Query
			SNPolicyZoomDispatcher dispatcher = 
				new SNPolicyZoomDispatcher(DispatcherFactory.POLICY_TABLES_NAME_LIST);
            // The refresh query runs on its own thread, so this response handler returns without
            // waiting for it.
            Thread t = new Thread(dispatcher);
            t.start();
		}
		else
		{
			super.RmiCallFailed();
		}
	}
    
	/**
     * Set up the rmi call info from the new policy's data.
     * e.g. 
     *  <parameter name="pol_name" type="string">...</parameter>
     *    
     *  <Condition>
     * 		<Predicate valueNameSpace="" valueName="" operator="" operand1="" operand1Unit=""/>
     * 	</Condition>
     *    
     * 
     */
	private void init()
	{
		Map param = new HashMap();
		
		//setup the namespace
		rmiInfo.addMethodAttribute("nameSpace", "policies");
		
		// Any failure while building the request is logged and rethrown, so no request is sent with
		// only part of its body.
		try
		{

			//Create a new Document
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// This document is used only to create the Condition and Predicate elements.
			Document doc = builder.newDocument();
	
			Element ele;		
			
			//add method body
			param.put("name", "pol_name");
			param.put("value", newSNPolicy.getPolicyName());
			param.put("type", "string");
			ele = createMethodParameter(param);
			rmiInfo.addMethodBody(ele);
		
			//add method body
			param.clear();
			param.put("name", "obj_type");
			param.put("value", String.valueOf(newSNPolicy.getPolicyObjectType()));
			param.put("type", "long");
			ele = createMethodParameter(param);
			rmiInfo.addMethodBody(ele);
			
			//add method body
			param.clear();
			param.put("name", "pol_email");
			// The list parameter has no value key; the addresses are attached as children below.
			param.put("type", "list");
			Element emailList = createMethodParameter(param);
			
			//add method body
			Map emailMap = new HashMap();
			String emailString = newSNPolicy.getPolicyEmailTo();
			// The addresses are split on commas and trimmed; for example, "a@x, b@y" gives two
			// pol_email entries, "a@x" and "b@y". A null address string gives an empty list.
			StringTokenizer m_tokenizer = new StringTokenizer(emailString == null ? "" : emailString, ",");
			while (m_tokenizer.hasMoreElements())
			{    
				String sever = (String) m_tokenizer.nextElement();
				sever = sever.trim();

				//add method body
				emailMap.clear();
				emailMap.put("name", "pol_email");
				emailMap.put("value", sever);
				emailMap.put("type", "string");
				Element emailInList = createMethodParameter(emailMap);
				emailList.appendChild(emailInList);
			}
			rmiInfo.addMethodBody(emailList);			
			
			//add method body
			param.clear();
			param.put("name", "pol_mail_subject");
			param.put("value", newSNPolicy.getPolicyEmailSubject());
			param.put("type", "string");
			ele = createMethodParameter(param);
			rmiInfo.addMethodBody(ele);

			//add method body
			param.clear();
			param.put("name", "pol_mail_body");
			param.put("value", newSNPolicy.getPolicyEmailMessage());
			param.put("type", "string");
			ele = createMethodParameter(param);
			rmiInfo.addMethodBody(ele);

			//add method body
			param.clear();
			param.put("name", "pol_mail_interval");
			param.put("value", String.valueOf(newSNPolicy.getPolicyAlertInterval()));
			param.put("type", "long");
			ele = createMethodParameter(param);
			rmiInfo.addMethodBody(ele);

			// The condition is built on this local document, while the parameters come from
			// createMethodParameter.
			Element conditionEle = doc.createElement("Condition");
			Element ele2 = doc.createElement("Predicate");
			ele2.setAttribute("valueNameSpace", "");
			ele2.setAttribute("valueName", newSNPolicy.getPolicyAttribute());
			ele2.setAttribute("operator", newSNPolicy.getPolicyOperator());
			ele2.setAttribute("operand1", newSNPolicy.getPolicyCompareValue());
			ele2.setAttribute("operand1Unit", String.valueOf(newSNPolicy.getPolicyUnitType()));
			conditionEle.appendChild(ele2);
			rmiInfo.addMethodBody(conditionEle);
		}
		catch ( Exception e )
		{
			logException(e);
			throw new IllegalStateException("Could not build the policy create request.", e);
		}
	}

    public static void main( String[] args )
    {
    }

}
