/*
 * Tests the video detail screen opened through openDetail. Signed out, each action leads to login.
 * Signed in, favourite, share and comment each do their own job. The player's PFAsset status is
 * checked as the player activity moves through pause, resume, stop and destroy. A cached asset is
 * expected to be found by a file whose name is the MD5 hex of its URL.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.hqectrip.activity.MyLoginClass;
import com.example.hqectrip.activity.MyNewDaySelectClass;
import com.example.hqectrip.activity.MySubmitclass;
import com.example.hqectrip.activity.SimplePlayerActivity;
import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFAssetStatus;
import com.garrabex.android.lib.PFObjectFactory;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A video's detail, its row actions, and the player. */
public class VideoTest extends ServiceTest {

	static View card(MyNewDaySelectClass detail) {
		// Child 0 exists only once the card is laid out, which openDetail waits for.
		return ((ListView) detail.findViewById(R.id.mynewdayselectclasslistview)).getChildAt(0);
	}

	@Test
	public void signedOutTheCardShowsTheVideoAndActionsAskForLogin() throws Exception {
		MyNewDaySelectClass detail = openDetail();
		View card = card(detail);
		assertEquals("巴厘岛的日落", text(card, R.id.title7));
		assertEquals("海岛", text(card, R.id.category_name7));
		assertEquals("阿海", text(card, R.id.user_name));
		assertEquals("在海神庙看日落，再去金巴兰海滩吃海鲜。", text(card, R.id.description));
		assertEquals("12", text(card, R.id.favorite_count));
		assertEquals("5", text(card, R.id.comment_count));
		// Each click pops its own intent, so every action is checked to open the login screen on
		// its own.
		for (int action : new int[] {R.id.mybottomlin1, R.id.mybottomlin2, R.id.mybottomlin3, R.id.imageView1}) {
			detail.findViewById(action).performClick();
			assertEquals(MyLoginClass.class.getName(), startedClass(detail));
		}
		// The header image acts as the way back.
		detail.findViewById(R.id.myheadimg).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void signedInFavouriteIsStoredShareOpensChooserCommentOpensSubmit() throws Exception {
		// Signing in first stores the token that the detail screen's actions need.
		signIn();
		MyNewDaySelectClass detail = openDetail();
		detail.findViewById(R.id.mybottomlin1).performClick();
		// The favourite reply arrives asynchronously, so the toast is polled.
		waitFor(() -> "已经加入收藏".equals(toast()));
		// A second detail is opened and loads again from the service. The favourite raised the
		// count from 12 to 13.
		assertEquals("13", text(card(openDetail()), R.id.favorite_count));

		detail.findViewById(R.id.mybottomlin2).performClick();
		// Share starts a chooser. The real share intent is inside EXTRA_INTENT, and its text holds
		// the title and the video URL.
		Intent chooser = started(detail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.contains("巴厘岛的日落") && shared.contains("http://api.tourservice.example/video/101.mp4"));

		detail.findViewById(R.id.mybottomlin3).performClick();
		Intent comment = started(detail);
		assertEquals(MySubmitclass.class.getName(), comment.getComponent().getClassName());
		assertEquals("101", comment.getStringExtra("id"));
	}

	@Test
	public void playControlPlaysPausesAndStopsWithThePlayer() throws Exception {
		MyNewDaySelectClass detail = openDetail();
		card(detail).findViewById(R.id.mybofang).performClick();
		// The controller is kept so the test can drive the player's lifecycle step by step.
		ActivityController<SimplePlayerActivity> player = Robolectric.buildActivity(SimplePlayerActivity.class, started(detail)).setup();
		// The asset is private to the activity, so it is read by reflection.
		PFAsset asset = ReflectionHelpers.getField(player.get(), "pfAsset");
		assertEquals("http://api.tourservice.example/video/101.mp4", asset.getUrl());
		assertEquals(PFAssetStatus.PLAYING, asset.getStatus());
		player.pause();
		assertEquals(PFAssetStatus.PAUSED, asset.getStatus());
		player.resume();
		assertEquals(PFAssetStatus.PLAYING, asset.getStatus());
		// Pause comes before stop, as the Android lifecycle order requires. STOPPED is checked
		// after destroy.
		player.pause().stop().destroy();
		assertEquals(PFAssetStatus.STOPPED, asset.getStatus());
	}

	@Test
	public void cachedAssetIsFoundByTheMd5OfItsUrl() throws Exception {
		// A bare Activity is enough here, because only a context and its data directory are
		// needed.
		Activity activity = Robolectric.setupActivity(Activity.class);
		String url = "http://api.tourservice.example/video/101.mp4";
		// No file exists yet, so the asset is not found.
		assertFalse(PFObjectFactory.assetFromUrlExists(activity, url));
		byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
		// %032x pads to 32 lowercase hex digits, because BigInteger drops leading zero bytes. The
		// file name is that hash plus ".mp4".
		String name = String.format("%032x", new BigInteger(1, md5)) + ".mp4";
		// createNewFile returns true only if it made the file, so this also shows the file was not
		// already there.
		assertTrue(new File(activity.getApplicationInfo().dataDir, name).createNewFile());
		assertTrue(PFObjectFactory.assetFromUrlExists(activity, url));
	}
}
