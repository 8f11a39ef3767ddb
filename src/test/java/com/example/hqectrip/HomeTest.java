/*
 * Tests the home screen under Robolectric. Each test builds MainActivity, taps a tab or control,
 * and polls with waitFor until lists filled from the service reach the expected counts. Taps that
 * open another screen are checked by popping the Intent the shadow recorded. destinationsTab and
 * grid are also used by PagesTest. The "mine" test depends on whether "mobile" is set in the "SPP"
 * preferences. The fragment test detaches and reattaches both tab fragments and checks that the
 * lists that are built again hold each row only once.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.ListView;

import com.example.hqectrip.activity.MyGridView2Class;
import com.example.hqectrip.activity.MyGridViewClass;
import com.example.hqectrip.activity.MyLoginClass;
import com.example.hqectrip.activity.MySearchClass;
import com.example.hqectrip.activity.MyVipInfo;
import com.example.hqectrip.util.DropDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The home screen: its tabs, the destinations tab, search and the "mine" control. */
public class HomeTest extends ServiceTest {

	/** The home screen switched to its destinations tab, once both grids have loaded. */
	static MainActivity destinationsTab() throws Exception {
		// setupActivity takes the activity through create, start and resume, so its views exist
		// when this returns.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.maintab2).performClick();
		// The null check is needed because the grid may not be in the tree yet. Only the second
		// grid's count is polled, so callers read the first grid's count after this returns.
		waitFor(() -> grid(main, R.id.mysecondgridview) != null && grid(main, R.id.mysecondgridview).getCount() == 4);
		return main;
	}

	/**
	 * The grid is looked up on every call rather than kept. After fragments are detached and
	 * attached, the grid that was made again is the one found.
	 */
	static GridView grid(MainActivity main, int id) {
		return (GridView) main.findViewById(id);
	}

	@Test
	public void destinationsOpenCategoryAndDestinationPages() throws Exception {
		MainActivity main = destinationsTab();
		assertEquals(3, grid(main, R.id.myfirstgridview).getCount());
		// Positions are 0-based, so this taps the second category. The extras checked below belong
		// to that entry.
		grid(main, R.id.myfirstgridview).performItemClick(null, 1, 0);
		// started pops the next recorded intent, so each call takes one intent. The call after the
		// second tap sees only that tap's intent.
		Intent category = started(main);
		assertEquals(MyGridViewClass.class.getName(), category.getComponent().getClassName());
		assertEquals("2", category.getStringExtra("id"));
		assertEquals("古城", category.getStringExtra("title"));
		// This taps the third destination, so the id expected is that entry's.
		grid(main, R.id.mysecondgridview).performItemClick(null, 2, 0);
		Intent destination = started(main);
		assertEquals(MyGridView2Class.class.getName(), destination.getComponent().getClassName());
		assertEquals("21", destination.getStringExtra("id"));
	}

	@Test
	public void tabsSwitchAndEachListLoadsOnce() throws Exception {
		MainActivity main = destinationsTab();
		ListView picks = (ListView) main.findViewById(R.id.mylistview);
		assertTrue(main.findViewById(R.id.maintab2).isSelected());
		// While the destinations tab is selected, the picks list on the other tab is not on
		// screen.
		assertFalse(picks.isShown());
		main.findViewById(R.id.maintab1).performClick();
		// Visibility changes only after the main looper runs, so it is polled rather than
		// asserted.
		waitFor(() -> picks.isShown() && !grid(main, R.id.mysecondgridview).isShown());
		main.findViewById(R.id.maintab2).performClick();
		waitFor(() -> grid(main, R.id.mysecondgridview).isShown());
		waitFor(() -> picks.getCount() == 6); // header, 4 rows and footer
		// The count is still 4, not 8, after the tab is shown again, so the second visit did not
		// append another copy of the grid's items.
		assertEquals(4, grid(main, R.id.mysecondgridview).getCount());
	}

	/**
	 * Detaches or attaches one fragment in its own transaction.
	 */
	private static void change(FragmentManager fragments, Fragment fragment, boolean attach) {
		(attach ? fragments.beginTransaction().attach(fragment) : fragments.beginTransaction().detach(fragment)).commit();
		// Runs the commit now, so the next findFragmentById sees the fragment already detached or
		// attached.
		fragments.executePendingTransactions();
	}

	@Test
	public void listsMadeAgainShowEachRowOnce() throws Exception {
		MainActivity main = destinationsTab();
		main.findViewById(R.id.maintab1).performClick();
		ListView picks = (ListView) main.findViewById(R.id.mylistview);
		waitFor(() -> picks.isShown() && picks.getCount() == 6);
		// Scrolling to the end asks for the next page, taking the list from 6 to 8.
		HomeListTest.scroll((DropDownListView) picks, true);
		waitFor(() -> picks.getCount() == 8); // page 2 loaded
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment address = fragments.findFragmentById(R.id.maincontent);
		change(fragments, address, false);
		// With the top fragment detached, the same container id now finds the other tab's
		// fragment.
		Fragment daily = fragments.findFragmentById(R.id.maincontent);
		change(fragments, daily, false);
		// Reattaching in the reverse order of the detaches puts the address fragment back on top,
		// and both fragments build their views again.
		change(fragments, daily, true);
		change(fragments, address, true);
		// Counts only the log entries under these two tags and waits for two of each before the
		// lists are checked.
		waitFor(() -> ShadowLog.getLogsForTag("chengg").size() == 2 && ShadowLog.getLogsForTag("成功").size() == 2);
		// The rebuilt list holds 6 again, i.e. page 1 shown once. It holds neither the 8 items
		// from before nor a doubled page.
		assertEquals(6, ((ListView) main.findViewById(R.id.mylistview)).getCount());
		assertEquals(3, grid(main, R.id.myfirstgridview).getCount());
		assertEquals(4, grid(main, R.id.mysecondgridview).getCount());
	}

	@Test
	public void searchShowsHotKeywords() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.mainsearch).performClick();
		// Builds the search screen from the intent the tap recorded, so it gets the same extras
		// the app would pass.
		MySearchClass search = Robolectric.buildActivity(MySearchClass.class, started(main)).setup().get();
		ListView keywords = (ListView) search.findViewById(R.id.myhotkeywordlist);
		waitFor(() -> keywords.getAdapter() != null && keywords.getCount() == 4);
		// The first keyword row holds the first hot keyword, as a plain string item.
		assertEquals("巴厘岛", keywords.getAdapter().getItem(0));
		// The search image acts as the way back and finishes the screen.
		search.findViewById(R.id.mysearchimg).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void mineOpensLoginOrMemberPage() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.mainmine).performClick();
		assertEquals(MyLoginClass.class.getName(), started(main).getComponent().getClassName());
		// commit writes at once, so the very next tap sees the stored mobile and opens the member
		// page instead of the login screen.
		spp().edit().putString("mobile", MOBILE).commit();
		main.findViewById(R.id.mainmine).performClick();
		assertEquals(MyVipInfo.class.getName(), started(main).getComponent().getClassName());
	}
}
