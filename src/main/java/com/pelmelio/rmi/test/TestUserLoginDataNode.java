/*
 * Login node used by the tests. It adds nothing to UserLoginDataNode and passes host, port, user
 * and password unchanged to the parent constructor.
 */
package com.pelmelio.rmi.test;

import com.pelmelio.util.UserLoginDataNode;

public class TestUserLoginDataNode extends UserLoginDataNode {

    public TestUserLoginDataNode() {
    }

	public TestUserLoginDataNode(String hostName, int port, String user, String password) {
        super(hostName, port, user, password);
	}

}
