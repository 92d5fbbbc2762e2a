package com.pelmelio.dispatch;

import java.util.List;

/**
 * Builds a SetRecords request on the DataViewDispatcherBase plumbing.
 */
public class SetRecordDispatcherBase extends DataViewDispatcherBase {

	/**
	 * -1 marks that no add value has been set yet.
	 */
	protected Long dataForAdd = new Long(-1);

	/**
	 * Create a new SetRecordDispatcherBase instance.
	 * 
	 */
	public SetRecordDispatcherBase() {
		super();

		// set initial settings
		initBase();
		initFactory();
	}

	/**
	 * Create a new SetRecordDispatcherBase instance.
	 * 
	 */
	public SetRecordDispatcherBase(String theTableName, List addData) {

		super(addData);

		// set initial settings
		initBase(theTableName);

		// create parser
		initFactory();
	}

	public SetRecordDispatcherBase(List addData) {

		super(addData);

		// set initial settings
		initBase();

		// create parser
		initFactory();
	}

	protected String getRequestName() {
		return "SetRecords";
	}

	/**
	 * Marks the SetFields body as covering all fields.
	 */
	private void init() {
		rmiInfo.addMethodBody("SetFields", "allFields", "true");
	}
}
