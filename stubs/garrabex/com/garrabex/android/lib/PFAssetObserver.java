// Stand-in for the player library's observer interface (the real renderer can't be had here).
package com.garrabex.android.lib;

/**
 * Told by an asset each time its status changes.
 */
public interface PFAssetObserver
{
  void onStatusChanged(PFAsset asset, PFAssetStatus status);
}
