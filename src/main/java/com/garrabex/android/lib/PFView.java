package com.garrabex.android.lib;

import android.view.View;

/**
 * Obtained from PFObjectFactory.view. getView returns the Android View to place in a layout.
 */
public abstract interface PFView
{
  public abstract View getView();
  
  public abstract void setViewRotation(float paramFloat);
  
  public abstract void displayAsset(PFAsset paramPFAsset);
  
  public abstract void setFieldOfView(float paramFloat);
  
  public abstract boolean supportsNavigationMode(PFNavigationMode paramPFNavigationMode);
  
  public abstract void setNavigationMode(PFNavigationMode paramPFNavigationMode);
}
