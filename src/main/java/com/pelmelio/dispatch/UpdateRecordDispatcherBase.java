package com.pelmelio.dispatch;

import java.util.List;

/**
 * <b>Purpose:</b>
 * <p>
 * UpdateRecordDispatcher:
 * <P>
 * Base class for UpdateRecord Dispatcher, builds an Update Records request.
 * </p>
 * 
 */
public class UpdateRecordDispatcherBase extends DataViewDispatcherBase {

	/**
	 * Create a new UpdateRecordDispatcherBase instance.
	 * 
	 */
	public UpdateRecordDispatcherBase() {
		super();

		// set initial settings
		initBase();
		initFactory();
	}

	public UpdateRecordDispatcherBase(List addData) {

		super(addData);

		// set initial settings
		initBase();

		// create parser
		initFactory();
	}

	protected String getRequestName() {
		return "UpdateRecords";
	}

	/**
	 * Marks the UpdateFields body as covering all fields.
	 */
	private void init() {
		rmiInfo.addMethodBody("UpdateFields", "allFields", "true");
	}
}
