// Stand-in for the player library's navigation modes (the real renderer can't be had here).
package com.garrabex.android.lib;

public enum PFNavigationMode
{
  TOUCH, MOTION
}
