package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Asynchronous candidate data-set query: a count request decides between filtered and key-ordered
 * paging, then one object per page fetches up to 500 rows.
 */
public final class DfinderCandidateRmi extends SfRmiCall
{

	public static final String		CANDIDATE			= "DFinder_Candidate";
	public static final String		CANDIDATE_DATA		= "DFinder_Candidate_Data";
	public static final String		DATA_CLASS			= "DFinder_Candidate_Summary_Data-Class";
	public static final String		MANAGEMENT_CLASS	= "DFinder_Candidate_Summary_Management-Class";
	public static final String		STORAGE_CLASS		= "DFinder_Candidate_Summary_Storage-Class";
	public static final String		STORAGE_GROUP		= "DFinder_Candidate_Summary_Storage-Group";
	public static final String		VOLUME_POOL			= "DFinder_Candidate_Summary_Volume-Pool";

	public DfinderCandidateRmi( TcRmiInfo requestInfo )
	{
		super( requestInfo );

		rmiInfo.setRmiCall( "GetVsamRecords" );

		// Encryption follows the user's choice from the incoming request, and credentials are
		// always sent.
		rmiInfo.getUserData().setEncryptedCommunication( requestInfo.getUserData().getUserSelectedEncryptionSetting() );
		rmiInfo.getUserData().setUsesCredentials( true );

		try
		{
			rmiInfo.addMethodBody( "Dataset", "component", "Dataset" );
			rmiInfo.addMethodBody( "Dataset", "subComponent", "" );
			rmiInfo.addRequestAttribute( "vsamName", ( ( SFUserLoginDataNode ) rmiInfo.getUserData() )
					.getStordataName() );
			
			// init must run before getTotal, because the candidate condition it adds has to be in
			// the request that the count clone copies.
			init();

			// CHECKPOINT - determine whether the actual data is similar 
			//  to that of a filtered request 
			getTotal();
			// right now, just do a cheap check
			String filterToken = ( String ) RequestHandler.getInstance().getRmiData( countRmiId,
												"FilterToken" );
			// A filter token is used only when the user also gave a condition; otherwise paging
			// goes by start keys.
			if ( rmiInfo.hasCondition() && filterToken != null && filterToken.length() > 0 )
			{
				usesFilter = true;
			}

			// CHECKPOINT - we need to determine whether an actual 
			//  filter was defined. Because the calls require slightly
			//  different tags, we need to separate the calls
			// if so, send another request with the entire list 
			//  of keys and turn off the summaryRequest and
			//  numTotalRequestOnly tags

			if ( usesFilter )
			{
				// Filtered results are read through the token, so the summary and ordering tags of
				// the unfiltered branch are left out.
				rmiInfo.setRmiCall( "GetVsamFilteredResult" );
				rmiInfo.addMethodBody( "Dataset", "filterToken", filterToken );
			}
			else
			{
				// turn off summary and numTotalRequestOnly invariably
				rmiInfo.addMethodBody( "Dataset", "summaryRequest", "false" );
				rmiInfo.addMethodBody( "Dataset", "numTotalRequestOnly", "false" );
				rmiInfo.addMethodBody( "SortOrder", "ordering", "ascending" );
			}

			// request 500 records per page
			rmiInfo.addMethodBody( "Dataset", "numRecordsRequest", Integer
					.toString( 500 ) );

			// one request per key
			for ( int i = 0; i < getKeyCount(); i++ )
			{
				// Each page gets its own clone with the condition cleared, because the keys or
				// filter token already select its rows.
				TcRmiInfo detailInfo = ( TcRmiInfo ) rmiInfo.clone();
				// Clear condition
				detailInfo.clearFilter();
					
				// We need to set the startKey to be the next interval
				if ( usesFilter )
				{
					// Filtered pages are addressed by offset, e.g. page 3 starts at index 1500.
					detailInfo.addMethodBody( "Dataset", "startIndex", Integer
							.toString( 500 * i ) );
				}
				else
				{
					detailInfo.addMethodBody( "Dataset", "startKey", ( String ) keys
							.elementAt( i ) );
				}

				DfinderCandidateRmiObject object = new DfinderCandidateRmiObject( detailInfo );
				object.setSequenceId( i );
				// This call listens to every page object, so it hears as each page arrives.
				object.addUpdateListener( this, new Class[]
				{ TcRmiObjectEvent.class } );
				rmiObjects.add( object );

			}
		}
		catch( Exception exception )
		{
			LogService logService = ( LogService ) ServiceMgr
				.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( exception );
			// Any failure leaves rmiObjects null, which getRmiData checks before collecting rows.
			rmiObjects = null;
		}
	}

	/**
	 * Adds the candidate restriction (candvl Y and sms N, or candvl C) to every request built from
	 * rmiInfo.
	 */
	protected void customizeFilter()
	{
		// restricts the request to candidate data sets:
		// candvl equal Y and sms equal N, or candvl equal C.
		// With a user condition, both predicates are and-ed to it and
		// every Condition element is wrapped in an "or" condition with
		// the candvl C predicate; without one, a new condition of that
		// form is appended to the method body.

		Document doc = null;
		try
		{
			DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
			doc = documentBuilder.newDocument();
		}
		catch( ParserConfigurationException e )
		{
			LogService logService = ( LogService ) ServiceMgr
				.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( e );
		}
		catch( FactoryConfigurationError fce )
		{
			LogService logService = ( LogService ) ServiceMgr
				.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( fce.toString(), 1 );
		}

		// With a user condition, the Y and N predicates are and-ed in first, then each Condition
		// is or-ed with candvl C.
		if ( rmiInfo.hasCondition() )
		{
			// candidate flag must be Y
			Element exactKey = doc.createElement( "Predicate" );
			exactKey.setAttribute( "valueNameSpace", "Dataset" );
			exactKey.setAttribute( "valueName", "candvl" );
			exactKey.setAttribute( "operator", "equal" );
			exactKey.setAttribute( "operand1", "Y" );

			rmiInfo.insertAnd( exactKey );

			Element notSMS = doc.createElement( "Predicate" );
			notSMS.setAttribute( "valueNameSpace", "Dataset" );
			notSMS.setAttribute( "valueName", "sms" );
			notSMS.setAttribute( "operator", "equal" );
			notSMS.setAttribute( "operand1", "N" );

			rmiInfo.insertAnd( notSMS );

			Vector methodBody = rmiInfo.getMethodBodyElements();
			for ( int i = 0; i < methodBody.size(); i++ )
			{
				if ( ( ( Element ) methodBody.elementAt( i ) ).getTagName().equals( "Condition" ) )
				{
					// reconstruct this element to add in our checkpoint
					Element oldCondition = ( Element ) methodBody.get( i );

					// make new element
					Element newCondition = doc.createElement( "Condition" );
					newCondition.setAttribute( "logicalOperator", "or" );

					// insert original condition
					newCondition.appendChild( doc.importNode( oldCondition, true ) );

					Element candCondition = doc.createElement( "Predicate" );
					candCondition.setAttribute( "valueNameSpace", "Dataset" );
					candCondition.setAttribute( "valueName", "candvl" );
					candCondition.setAttribute( "operator", "equal" );
					candCondition.setAttribute( "operand1", "C" );

					newCondition.appendChild( candCondition );

					// insert branching OR statement
					methodBody.set( i, newCondition );

				}
			}
		}
		else
		{
			// let's make a custom structure
			// to reduce typing, we'll define the variable names here
			Element mainOr = doc.createElement( "Condition" );
			mainOr.setAttribute( "logicalOperator", "or" );
			doc.appendChild( mainOr );

			// sub conditions
			Element firstPredicate = doc.createElement( "Condition" );
			Element firstCandidate = doc.createElement( "Predicate" );
			Element secondPredicate = doc.createElement( "Predicate" );
			Element secondCandidate = doc.createElement( "Predicate" );

			mainOr.appendChild( firstPredicate );
			// The and-ed Y/N sub-condition must come before the candvl C predicate under the or.
			mainOr.appendChild( secondCandidate ); // IMPORTANT ORDER
			firstPredicate.appendChild( firstCandidate );
			firstPredicate.appendChild( secondPredicate );

			secondCandidate.setAttribute( "valueNameSpace", "Dataset" );
			secondCandidate.setAttribute( "valueName", "candvl" );
			secondCandidate.setAttribute( "operator", "equal" );
			secondCandidate.setAttribute( "operand1", "C" );

			firstCandidate.setAttribute( "valueNameSpace", "Dataset" );
			firstCandidate.setAttribute( "valueName", "candvl" );
			firstCandidate.setAttribute( "operator", "equal" );
			firstCandidate.setAttribute( "operand1", "Y" );

			secondPredicate.setAttribute( "valueNameSpace", "Dataset" );
			secondPredicate.setAttribute( "valueName", "sms" );
			secondPredicate.setAttribute( "operator", "equal" );
			secondPredicate.setAttribute( "operand1", "N" );

			// append the new condition to the method body
			Vector bodyElements = rmiInfo.getMethodBodyElements();
			// Without a user condition, the whole or-condition is appended as one new method body
			// element.
			bodyElements.add( doc.getDocumentElement() );
			rmiInfo.setMethodBodyElements( bodyElements );
		}

	}

	/**
	 * getRmiData - For CANDIDATE, collects the rows of all retrieved
	 * objects; other names are looked up in the count request's response.
	 */
	public Object getRmiData( String requestName )
	{
		Vector allData = new Vector();
		// Only pages already retrieved are merged, so the result can grow as more pages arrive; it
		// is empty if none have.
		if ( rmiObjects != null && requestName.equals( CANDIDATE ) )
		{
			Vector tempData;
			// Locked so pages are not added or replaced while the rows are merged.
			synchronized( rmiObjects )
			{
				for ( int i = 0; i < rmiObjects.size(); i++ )
				{
					if ( ( ( TcRmiObject ) rmiObjects.elementAt( i ) ).isRetrieved() )
					{
						tempData = ( Vector ) ( ( TcRmiObject ) rmiObjects.elementAt( i ) )
							.getRmiData( DfinderCandidateRmi.CANDIDATE_DATA );

						if ( tempData != null )
							allData.addAll( tempData );

					}
				}
			}
			return allData;
		}
		else
		{
			return RequestHandler.getInstance().getRmiData( countRmiId, requestName );
		}
	}

	/**
	 * synchronous -- this RMI is not synchronous
	 */
	public boolean isSynchronous()
	{
		return false;
	}


}
