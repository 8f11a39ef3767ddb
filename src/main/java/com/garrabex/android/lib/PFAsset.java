/*
 * Contract for a playable media asset: playback control, position and duration, download progress
 * and status.
 */
package com.garrabex.android.lib;

public interface PFAsset
{
  String getUrl();
  
  void setPLaybackTime(float time);
  
  float getDuration();
  
  float getPlaybackTime();
  
  void play();
  
  void pause();
  
  void stop();
  
  int getDownloadProgress();
  
  PFAssetStatus getStatus();
}
