/*
 * Contract for a view that displays a PFAsset, giving its Android View plus rotation,
 * field-of-view and navigation-mode settings.
 */
package com.garrabex.android.lib;

import android.view.View;

public interface PFView
{
  View getView();
  
  void setViewRotation(float rotation);
  
  void displayAsset(PFAsset asset);
  
  void setFieldOfView(float fieldOfView);
  
  boolean supportsNavigationMode(PFNavigationMode mode);
  
  void setNavigationMode(PFNavigationMode mode);
}
