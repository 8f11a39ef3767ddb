/*
 * Base class for the app tests, run with Robolectric. A new service is started before each test
 * and stopped after it, so state such as users, favourites and counts does not carry over between
 * tests. The helpers poll the main looper until a condition holds, pop the intents that activities
 * start, and read toasts and the "SPP" preferences. They also log in through the real login screen
 * and open the detail of the home list's first video.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hqectrip.activity.MyLoginClass;
import com.example.hqectrip.activity.MyNewDaySelectClass;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tourservice.TourService;

/** Runs each test against a fresh tour service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
	/**
	 * signIn logs in with this pair and then waits for a token. The reply itself is not checked.
	 */
	protected static final String MOBILE = "13800000001";
	protected static final String PASSWORD = "travel123";
	/**
	 * Set fresh by startService for every test.
	 */
	protected TourService service;

	@Before
	public void startService() throws Exception {
		service = TourService.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Runs the main looper until the condition holds, for at most about 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs at most 200 rounds. Each round sleeps 20 ms of real time so work on other threads
		// can progress, then idles the main looper for 50 ms so posted callbacks run. That gives
		// 200 × 20 ms = 4 s of real sleep and 200 × 50 ms = 10 s of looper time.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The condition is checked once more, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(condition.call());
	}

	protected static SharedPreferences spp() {
		// The tests read and write "mobile" and "token" in this preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SPP", Context.MODE_PRIVATE);
	}

	protected static Intent started(Activity activity) {
		// Removes the intent from the shadow's queue, so a second call sees the next intent. The
		// call returns null if no activity was started, and startedClass then throws.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in through the login screen and returns it. */
	protected static MyLoginClass logIn(String mobile, String password) throws Exception {
		MyLoginClass login = Robolectric.setupActivity(MyLoginClass.class);
		((EditText) login.findViewById(R.id.userNameText)).setText(mobile);
		((EditText) login.findViewById(R.id.userPasswordText)).setText(password);
		// Returns right after the tap, before the service answers. Callers that need the result
		// poll for it.
		login.findViewById(R.id.mylogin).performClick();
		return login;
	}

	protected static String startedClass(Activity activity) {
		return started(activity).getComponent().getClassName();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the detail of the home list's first video, as a tap on its row does. */
	protected static MyNewDaySelectClass openDetail() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.mylistview);
		// More than 2 items means at least one row beyond the list's header and footer.
		waitFor(() -> list.getCount() > 2);
		// Position 1 is the first row after the header.
		list.performItemClick(null, 1, 0);
		MyNewDaySelectClass detail = Robolectric.buildActivity(MyNewDaySelectClass.class, started(main)).setup().get();
		ListView card = (ListView) detail.findViewById(R.id.mynewdayselectclasslistview);
		// The detail list holds a single card once the video's data has arrived.
		waitFor(() -> card.getChildCount() == 1);
		return detail;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void signIn() throws Exception {
		logIn(MOBILE, PASSWORD);
		// The default of "" keeps the wait going until a non-empty token has been stored.
		waitFor(() -> !spp().getString("token", "").isEmpty());
	}
}
