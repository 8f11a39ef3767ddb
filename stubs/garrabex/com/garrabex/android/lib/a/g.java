// Stand-in for the player library's asset (the real video renderer can't be had here): it decodes
// nothing and only keeps the uri, status, playback time and observer that its callers use.
package com.garrabex.android.lib.a;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFAssetObserver;
import com.garrabex.android.lib.PFAssetStatus;

public class g implements PFAsset
{
  private final Uri uri;
  private PFAssetObserver observer;
  private PFAssetStatus status = PFAssetStatus.LOADED;
  private float playbackTime;

  public g(Context context, Uri uri)
  {
    this.uri = uri;
  }

  public g(Activity activity, String url)
  {
    this(activity, Uri.parse(url));
  }

  public void a(PFAssetObserver observer)
  {
    this.observer = observer;
  }

  private void setStatus(PFAssetStatus status)
  {
    if (this.status == status) return;
    this.status = status;
    if (observer != null) observer.onStatusChanged(this, status);
  }

  public String getUrl() { return uri.toString(); }

  public void setPLaybackTime(float time) { playbackTime = time; }

  public float getDuration() { return 0; }

  public float getPlaybackTime() { return playbackTime; }

  public void play() { setStatus(PFAssetStatus.PLAYING); }

  public void pause() { setStatus(PFAssetStatus.PAUSED); }

  public void stop()
  {
    playbackTime = 0;
    setStatus(PFAssetStatus.STOPPED);
  }

  public int getDownloadProgress() { return 0; }

  public PFAssetStatus getStatus() { return status; }
}
