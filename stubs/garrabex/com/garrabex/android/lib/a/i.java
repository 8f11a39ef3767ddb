// Stand-in for the player library's view (the real video renderer can't be had here): getView is a
// plain View, and the asset, rotation, field of view and navigation mode are only kept.
package com.garrabex.android.lib.a;

import android.app.Activity;
import android.view.View;

import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFNavigationMode;
import com.garrabex.android.lib.PFView;

public class i implements PFView
{
  private final View view;
  private PFAsset asset;
  private float rotation;
  private float fieldOfView;
  private PFNavigationMode navigationMode;

  public i(Activity activity)
  {
    view = new View(activity);
  }

  public View getView() { return view; }

  public void setViewRotation(float rotation) { this.rotation = rotation; }

  public void displayAsset(PFAsset asset) { this.asset = asset; }

  public void setFieldOfView(float fieldOfView) { this.fieldOfView = fieldOfView; }

  public boolean supportsNavigationMode(PFNavigationMode mode) { return mode != null; }

  public void setNavigationMode(PFNavigationMode mode) { navigationMode = mode; }
}
