/*
 * Shows a category's destinations as a two-column grid that sits as the header of a list of its
 * videos, so both scroll as one. onCreate reads the category id and title from the intent, builds
 * both adapters over lists held in fields, then posts the id to get_category_video_list. getJson
 * fills both lists from one reply, distination_list for the grid and data for the list, and
 * notifies both adapters. Tapping a destination opens MyGridView2Class with its id; tapping a
 * video opens MyNewDaySelectClass with its id.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hqectrip.R;
import com.example.hqectrip.adapter.MyGridViewClassAdapter;
import com.example.hqectrip.adapter.MyGridViewClassListViewAdapter;
import com.example.hqectrip.util.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category: its destinations in a grid above its videos, in one scrolling list.
 */
public class MyGridViewClass extends Activity {
	private ImageView imageView;
	private TextView textViewtitle;
	private ListView listView;
	private MyGridView gridView;
	private MyGridViewClassAdapter gridAdapter;
	private MyGridViewClassListViewAdapter listAdapter;
	private List<Map<String, Object>> destinations = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygridviewclass);
		id = getIntent().getStringExtra("id");
		findGetById();
		getHttp();
	}

	private void findGetById() {
		imageView = (ImageView) findViewById(R.id.mygridviewclassback);
		textViewtitle = (TextView) findViewById(R.id.mygridviewclasstitle);
		listView = (ListView) findViewById(R.id.mygridviewclasslist);
		textViewtitle.setText(getIntent().getStringExtra("title"));
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Built in code with no attributes. MyGridView measures itself to the height of all its
		// cells, so the whole grid shows inside the list header instead of scrolling on its own.
		gridView = new MyGridView(this, null);
		gridView.setNumColumns(2);
		// Added as a non-selectable header before setAdapter, so the list wraps its adapter around
		// the header and does not report item clicks on it.
		listView.addHeaderView(gridView, null, false);
		gridAdapter = new MyGridViewClassAdapter(this, destinations);
		listAdapter = new MyGridViewClassListViewAdapter(this, videos);
		gridView.setAdapter(gridAdapter);
		listView.setAdapter(listAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				Intent intent = new Intent(MyGridViewClass.this, MyGridView2Class.class);
				// The grid has no header, so its position indexes destinations directly: position
				// 3 is the fourth destination.
				intent.putExtra("id", (String) destinations.get(position).get("id"));
				startActivity(intent);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				// The grid is the list's header, so the videos start at position 1.
				Intent intent = new Intent(MyGridViewClass.this, MyNewDaySelectClass.class);
				// Subtracting getHeaderViewsCount rather than a constant keeps the index in step
				// with the headers actually added; position 1 maps to videos.get(0).
				intent.putExtra("id", (String) videos.get(position - listView.getHeaderViewsCount()).get("id"));
				startActivity(intent);
			}
		});
	}

	private void getHttp() {
		RequestQueue queue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=get_category_video_list",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						getJson(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				return map;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * If either array is missing, JSONException skips the rest, including both notify calls;
	 * destinations parsed first may already have been appended by then.
	 */
	private void getJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			destinations.addAll(toMaps(jsonObject.getJSONArray("distination_list")));
			videos.addAll(toMaps(jsonObject.getJSONArray("data")));
			gridAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Each object of the array as a map of its keys to their values as strings. */
	static List<Map<String, Object>> toMaps(JSONArray array) throws JSONException {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		// An empty array gives an empty list. An element that is not an object makes getJSONObject
		// throw JSONException.
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				// getString turns non-string values into their text, so a numeric id 7 is stored
				// as "7"; this is what lets callers cast the values to String.
				map.put(key, object.getString(key));
			}
			maps.add(map);
		}
		return maps;
	}
}
