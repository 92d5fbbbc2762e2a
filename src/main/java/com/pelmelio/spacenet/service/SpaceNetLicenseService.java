/*
 * Declares a license service with no members of its own, taking its behavior from Service.
 */
package com.pelmelio.spacenet.service;

import com.pelmelio.service.IDefaultService;
import com.pelmelio.service.Service;

public class SpaceNetLicenseService extends Service implements IDefaultService {

}
