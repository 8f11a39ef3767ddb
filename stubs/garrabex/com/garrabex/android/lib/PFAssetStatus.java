// Stand-in for the player library's asset status (the real renderer can't be had here).
package com.garrabex.android.lib;

public enum PFAssetStatus
{
  LOADED, PLAYING, PAUSED, STOPPED
}
