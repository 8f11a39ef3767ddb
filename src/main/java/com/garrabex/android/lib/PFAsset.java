package com.garrabex.android.lib;

/**
 * An image or video created through PFObjectFactory and shown by PFView.displayAsset.
 */
public abstract interface PFAsset
{
  public abstract String getUrl();
  
  public abstract void setPLaybackTime(float time);
  
  public abstract float getDuration();
  
  public abstract float getPlaybackTime();
  
  public abstract void play();
  
  public abstract void pause();
  
  public abstract void stop();
  
  public abstract int getDownloadProgress();
  
  public abstract PFAssetStatus getStatus();
}
