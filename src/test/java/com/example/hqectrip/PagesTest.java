/*
 * Tests the category page, the destination page and the route page. Each page is built from the
 * intent that the screen before it recorded. Each test checks what the page binds and which page
 * each tap opens. destinationPage gives a destination page with its two cards loaded, taking the
 * path from the home destinations grid.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.hqectrip.activity.MyGridView2Class;
import com.example.hqectrip.activity.MyGridViewClass;
import com.example.hqectrip.activity.MyNewDaySelectClass;
import com.example.hqectrip.activity.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The category page, the destination page and the route page. */
public class PagesTest extends ServiceTest {

	private static MyGridView2Class destinationPage() throws Exception {
		MainActivity main = HomeTest.destinationsTab();
		HomeTest.grid(main, R.id.mysecondgridview).performItemClick(null, 0, 0);
		// The intent popped here carries the id of the first destination, which the page uses to
		// load its cards.
		MyGridView2Class page = Robolectric.buildActivity(MyGridView2Class.class, started(main)).setup().get();
		ListView cards = (ListView) page.findViewById(R.id.mygridview2classlist);
		// The cards arrive asynchronously, so the helper returns only once both are in the list.
		waitFor(() -> cards.getCount() == 2);
		return page;
	}

	@Test
	public void categoryPageShowsDestinationsAndVideos() throws Exception {
		MainActivity main = HomeTest.destinationsTab();
		HomeTest.grid(main, R.id.myfirstgridview).performItemClick(null, 0, 0);
		MyGridViewClass page = Robolectric.buildActivity(MyGridViewClass.class, started(main)).setup().get();
		ListView videos = (ListView) page.findViewById(R.id.mygridviewclasslist);
		// The list has a header, so its adapter is a HeaderViewListAdapter. The wrapped count
		// covers only the 3 video rows.
		waitFor(() -> ((HeaderViewListAdapter) videos.getAdapter()).getWrappedAdapter().getCount() == 3);
		assertEquals("海岛", text(page.getWindow().getDecorView(), R.id.mygridviewclasstitle));
		// Child 0 is the header row, which is the grid of this category's destinations.
		GridView destinations = (GridView) videos.getChildAt(0);
		assertEquals(2, destinations.getCount());
		// A null convertView makes the adapter inflate a fresh cell. Its video_count for the first
		// destination is "2".
		assertEquals("2", text(destinations.getAdapter().getView(0, null, destinations), R.id.video_count));

		// Position 1 is the second destination, whose id is "12".
		destinations.performItemClick(null, 1, 0);
		Intent destination = started(page);
		assertEquals(MyGridView2Class.class.getName(), destination.getComponent().getClassName());
		assertEquals("12", destination.getStringExtra("id"));
		// With the header at position 0, the videos sit at positions 1 to 3. Position 3 is the
		// last of the three, id "103".
		videos.performItemClick(null, 3, 0);
		Intent video = started(page);
		assertEquals(MyNewDaySelectClass.class.getName(), video.getComponent().getClassName());
		assertEquals("103", video.getStringExtra("id"));
		page.findViewById(R.id.mygridviewclassback).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void destinationPageBindsEveryCard() throws Exception {
		MyGridView2Class page = destinationPage();
		ListView cards = (ListView) page.findViewById(R.id.mygridview2classlist);
		// A row is made for card 0 and then handed back as convertView for card 1.
		View recycled = cards.getAdapter().getView(0, null, cards);
		View second = cards.getAdapter().getView(1, recycled, cards);
		// This checks that a reused row is rebound with the second card's title, not left with the
		// first card's title.
		assertEquals("乌布的稻田", text(second, R.id.title6));
		// The route control of card 2 opens the web page at that card's line URL, here 102.
		second.findViewById(R.id.mywhere).performClick();
		Intent route = started(page);
		assertEquals(MyWebView.class.getName(), route.getComponent().getClassName());
		assertEquals("http://api.tourservice.example/line/102.html", route.getStringExtra("url"));
		page.findViewById(R.id.mygridview2classback).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void routePageShowsTheCardsUrl() throws Exception {
		MyGridView2Class page = destinationPage();
		ListView cards = (ListView) page.findViewById(R.id.mygridview2classlist);
		// The first on-screen card is card 1, so its route URL ends in 101.
		cards.getChildAt(0).findViewById(R.id.mywhere).performClick();
		MyWebView route = Robolectric.buildActivity(MyWebView.class, started(page)).setup().get();
		WebView web = (WebView) route.findViewById(R.id.mywebview);
		// The shadow records the URL the WebView was asked to load. It is checked instead of
		// rendered content.
		assertEquals("http://api.tourservice.example/line/101.html", shadowOf(web).getLastLoadedUrl());
		route.findViewById(R.id.mywebviewback).performClick();
		assertTrue(route.isFinishing());
	}
}
