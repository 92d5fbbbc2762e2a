/*
 * Base service keeping a status flag: 1 after start, 0 after stop. restart runs start only when
 * stop returns true. logException reports through the registered log service, or prints the stack
 * trace when none is registered.
 */
package com.pelmelio.service;

public abstract class Service implements IService {

	protected int status = 0;

	public boolean start() {
		try {
			status = 1;
			return true;
		} catch (Exception e) {
			logException(e);
			return false;
		}
	}

	public boolean stop() {
		try {
			status = 0;

			return true;
		} catch (Exception e) {
			logException(e);
			return false;
		}
	}

	public boolean restart() {
		boolean value = false;
		if (stop() && start()) {
			value = true;
		}
		return value;
	}

	public int status() {
		return status;
	}

	public void logException(Exception e) {
		LogService log = (LogService) ServiceMgr
				.getService(ServiceMgr.LOG_SERVICE);
		if (null != log) {
			log.logMessage(e);
		} else {
			e.printStackTrace();
		}
	}
}
