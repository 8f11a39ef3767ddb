/*
 * onCreate builds the view and the asset once, and passes this activity as the asset's observer.
 * The lifecycle callbacks then drive that asset, so it must exist before onResume first calls
 * play. The only thing done with a status change is to log it together with the asset's URL.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.example.hqectrip.R;
import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFAssetObserver;
import com.garrabex.android.lib.PFAssetStatus;
import com.garrabex.android.lib.PFObjectFactory;
import com.garrabex.android.lib.PFView;

/**
 * Plays the extra "video_url" in the player library's view: it plays while the activity is in
 * front, pauses with it, and stops when it ends.
 */
public class SimplePlayerActivity extends Activity implements PFAssetObserver {
	private PFView pfView;
	private PFAsset pfAsset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpleplayer);
		pfView = PFObjectFactory.view(this);
		((FrameLayout) findViewById(R.id.simpleplayerframe)).addView(pfView.getView());
		// This activity is passed as the observer, which is how onStatusChanged receives this
		// asset's changes.
		pfAsset = PFObjectFactory.assetFromUri(this, Uri.parse(getIntent().getStringExtra("video_url")), this);
		pfView.displayAsset(pfAsset);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pfAsset.play();
	}

	@Override
	protected void onPause() {
		// Pause comes before super.onPause and stop before super.onDestroy, so the asset is halted
		// while the activity is still set up.
		pfAsset.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		pfAsset.stop();
		super.onDestroy();
	}

	public void onStatusChanged(PFAsset asset, PFAssetStatus status) {
		Log.i("player", asset.getUrl() + " " + status);
	}
}
