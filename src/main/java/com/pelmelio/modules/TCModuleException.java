/*
 * Checked exception that ModuleMgr.getModuleFactory throws when no factory is registered under the
 * requested module name.
 */
package com.pelmelio.modules;

/*
    Module Manager Exception
*/

public class TCModuleException extends Exception {
  
  public TCModuleException() {
    super();
  }
  
  /**
   * ModuleMgr passes text such as "Module X not found.".
   */
  public TCModuleException(String message) {
    super(message);
  }
}
