package com.pelmelio.dispatch;

/**
 * This class is a wrapper to contain the result of an dispatched (requested) operation.
 *
 */
public final class SimpleObjectDispatchResult {
	
	
	/**
	 * Only these three codes are defined; the helper reports a time-out with RESULT_CODE_ERROR. No
	 * code is defined for 2.
	 */
	public static final int RESULT_CODE_SUCCESS			= 0;
	public static final int RESULT_CODE_FAILURE			= 1;
	public static final int RESULT_CODE_ERROR   		= 3;
	


	/**
	 * Echoes the id returned by the dispatcher's issueRequest. On a time-out it is the id the
	 * helper got back when it issued the request.
	 */
	private long 	requestID; //	the id of this request
	private int 	resultCode; 
	private String errorMessage;
	/**
	 * Null on a time-out result. Otherwise it holds whatever the dispatcher put there.
	 */
	private Object data;
	

	/**
	 * 
	 * @param requestID -	the id of this request
	 * @param resultCode -  an int for the result code for this result
	 * @param errorMessage - a String to contain an error message
	 * @param data - object to point to the object on which this result report was
	 */
	public SimpleObjectDispatchResult(long requestID, int resultCode, String errorMessage, Object data) {
		super();
		
		this.requestID = requestID;
		this.resultCode = resultCode;
		this.errorMessage = errorMessage;
		this.data = data;
	}
	
	/**
	 * @return Object - returns the dispatch result data
	 */
	public Object getData() {
		return this.data;
	}
	
	/**
	 * @return int - will return the result code for this operation.
	 */
	public int getResultCode() {
		return this.resultCode;
	}
	
	/**
	 * @return String - returns the error message (may be null)
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}
	
	/**
	 * @return long - returns the ID number of this request
	 */
	public long getRequestID() {
		return this.requestID;
	}
}
