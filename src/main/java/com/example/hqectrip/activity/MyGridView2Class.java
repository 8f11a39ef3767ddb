/*
 * Lists the route cards of one destination. onCreate takes the destination id from the intent and
 * binds the adapter to the empty data list, then posts the id to get_distination_video_list. The
 * reply's data array is turned into string maps by MyGridViewClass.toMaps and appended to that
 * same list, and then the adapter is notified. findGetById runs before getHttp because the
 * response handler uses the adapter field.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hqectrip.R;
import com.example.hqectrip.adapter.MyGridView2ClassAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A destination: the route cards of its videos.
 */
public class MyGridView2Class extends Activity {
	private ImageView imageView;
	private ListView listView;
	private MyGridView2ClassAdapter adapter;
	/**
	 * Shared with the adapter by reference. Replies add to it in place rather than replacing it,
	 * which is why notifyDataSetChanged is enough to show them.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Overwritten by the intent extra in onCreate; it becomes null if the extra is missing.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygridview2class);
		id = getIntent().getStringExtra("id");
		findGetById();
		getHttp();
	}

	private void findGetById() {
		imageView = (ImageView) findViewById(R.id.mygridview2classback);
		listView = (ListView) findViewById(R.id.mygridview2classlist);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new MyGridView2ClassAdapter(this, data);
		listView.setAdapter(adapter);
	}

	private void getHttp() {
		RequestQueue queue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=get_distination_video_list",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							// A reply without a data array throws JSONException, which is printed
							// and leaves the list unchanged.
							data.addAll(MyGridViewClass.toMaps(new JSONObject(response).getJSONArray("data")));
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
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
}
