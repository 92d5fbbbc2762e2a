/*
 * Contract for one configuration tab: save reports success, discard drops edits, dispose releases.
 */
package com.pelmelio.ui.config;

public interface IConfigureSystemsDialog {

  public boolean saveConfiguredSystems();

  public void discardConfiguredSystems();

  public void dispose();
  
}
