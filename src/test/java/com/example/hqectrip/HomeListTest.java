/*
 * Exercises the first tab's list through MainActivity against the service: the first page, loading
 * more at the bottom, opening an item, pulling to reload, and retrying a page that failed. rows
 * unwraps the HeaderViewListAdapter, so counts and indexes leave out the header and footer.
 * Scrolling goes through scrollListBy, so the list's own scroll callbacks trigger auto-load.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.example.hqectrip.activity.MyNewDaySelectClass;
import com.example.hqectrip.util.DropDownListView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import tourservice.TourService;

/** The daily-picks list, the first tab of the home screen. */
public class HomeListTest extends ServiceTest {

	private static ListAdapter rows(DropDownListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String title(ListAdapter rows, int i) {
		return (String) ((Map<?, ?>) rows.getItem(i)).get("title");
	}

	/**
	 * Counts live Volley network dispatcher threads. Each started queue adds its own, so an
	 * unchanged count shows that no new queue was made.
	 */
	private static long dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Scrolls the list as a finger would until its footer (down) or its whole header (up) shows. */
	static void scroll(DropDownListView list, boolean down) throws Exception {
		// Scrolls half a screen per step, and waitFor repeats it until the footer is the last
		// visible position or the first child's top reaches 0.
		waitFor(() -> {
			list.scrollListBy(down ? list.getHeight() / 2 : -list.getHeight() / 2);
			return down ? list.getLastVisiblePosition() == list.getCount() - 1
					: list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
		});
	}

	@Test
	public void pagesLoadAppendOpenAndReload() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		DropDownListView list = (DropDownListView) main.findViewById(R.id.mylistview);
		ListAdapter rows = rows(list);
		// The first page gives four rows; row 3's title is read from its built view rather than
		// from its map.
		waitFor(() -> rows.getCount() == 4);
		assertEquals("巴厘岛的日落", title(rows, 0));
		TextView groupTitle = (TextView) rows.getView(3, null, list).findViewById(R.id.Title);
		assertEquals("古城", groupTitle.getText().toString());
		long threads = dispatchers();

		scroll(list, true);
		waitFor(() -> rows.getCount() == 6);
		assertEquals("祇园的夜", title(rows, 4));
		assertEquals("少女峰的雪", title(rows, 5));

		// Position 2 counts the header, so this taps data row 1, and the started intent must carry
		// its id, 102.
		list.performItemClick(null, 2, 0);
		Intent intent = started(main);
		assertEquals(MyNewDaySelectClass.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra("id"));

		scroll(list, false);
		// With the list at the top, a 290 px drag from y 10 starts the drop-down refresh, which
		// must shrink the list back to the first page.
		DropDownListViewTest.touch(list, 10, 300);
		waitFor(() -> rows.getCount() == 4);
		assertEquals("巴厘岛的日落", title(rows, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the fragment clears "loading" 2 s after a page
		scroll(list, true);
		waitFor(() -> rows.getCount() == 6);
		assertEquals("祇园的夜", title(rows, 4));
		assertEquals("bottom loads use the fragment's one queue", threads, dispatchers());
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		DropDownListView list = (DropDownListView) main.findViewById(R.id.mylistview);
		ListAdapter rows = rows(list);
		waitFor(() -> rows.getCount() == 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// With the service stopped, the auto-load fails. The footer first shows the loading text,
		// then goes back to the idle text, which after creation only onBottomComplete sets.
		service.stop();
		scroll(list, true);
		TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
		assertEquals("正在加载…", footer.getText().toString());
		waitFor(() -> "加载更多".equals(footer.getText().toString()));
		service = TourService.start();
		// A footer click retries the same page, so the rows that arrive are the second page's.
		footer.performClick();
		waitFor(() -> rows.getCount() == 6);
		assertEquals("祇园的夜", title(rows, 4));
	}
}
