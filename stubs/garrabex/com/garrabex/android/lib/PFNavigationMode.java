// Stand-in for the player library's navigation modes (the real renderer can't be had here). No
// caller names a mode, so the stand-in declares none.
package com.garrabex.android.lib;

public enum PFNavigationMode
{
}
