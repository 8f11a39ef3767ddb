/*
 * Tests DropDownListView on its own, in a plain activity with a two-row adapter, a header and a
 * footer. Touches are sent as real down, move and up events, and then the main looper is advanced,
 * so the list's own click handling runs as it would on a device. Counters record how often each
 * listener fired.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.example.hqectrip.util.DropDownListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropDownListViewTest {
	private DropDownListView list;
	/**
	 * These are fields rather than locals because the listener lambdas increment them.
	 */
	private int drops, bottoms, items;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new DropDownListView(activity, null);
		list.setDropDownStyle(true);
		list.setOnBottomStyle(true);
		list.setOnDropDownListener(() -> drops++);
		list.setOnBottomListener(v -> bottoms++);
		list.setOnItemClickListener((parent, view, position, id) -> items++);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger going down at downY and up at upY. */
	static void touch(DropDownListView list, float downY, float upY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, downY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, upY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, upY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(View row) {
		float y = (row.getTop() + row.getBottom()) / 2f;
		touch(list, y, y);
	}

	@Test
	public void listenersAreCalledOnceUntilComplete() {
		// A 295 px pull from y 5 passes the 60 dp threshold at any density up to about 4.9. The
		// second pull must be ignored until onDropDownComplete is called.
		touch(list, 5, 300);
		touch(list, 5, 300);
		assertEquals(1, drops);
		list.onDropDownComplete();
		touch(list, 5, 300);
		assertEquals(2, drops);

		// While everything fits in the view, the last child is the footer.
		View footer = list.getChildAt(list.getChildCount() - 1);
		// The second tap comes before onBottomComplete, so loading blocks it and only one bottom
		// call is counted.
		tap(footer);
		tap(footer);
		assertEquals(1, bottoms);
		list.onBottomComplete();
		tap(footer);
		assertEquals(2, bottoms);
	}

	@Test
	public void headerAndFooterClicksNeverReachTheItemListener() {
		// Child 0 is the header, so child 1 is the first item.
		tap(list.getChildAt(1));
		assertEquals(1, items);
		tap(list.getChildAt(0));
		// Taps on the header and footer leave items at 1, while the footer tap still reaches its
		// own click listener and counts one bottom call.
		tap(list.getChildAt(list.getChildCount() - 1));
		assertEquals(1, items);
		assertEquals(1, bottoms);
	}
}
