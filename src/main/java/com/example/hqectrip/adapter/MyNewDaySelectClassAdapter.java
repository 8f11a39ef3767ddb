/*
 * Shows rows of video items, each with a large cover, a description, a poster name and avatar, a
 * category and counts, and handles taps on a play icon and on three bottom buttons. getView binds
 * a row from its map and tags each button. The single onClick shared by all rows reads those tags
 * to act on the tapped row. The favourite, share and submit buttons first read a "mobile" entry
 * from the "SPP" preferences and open MyLoginClass when it is empty. Favouriting posts to a server
 * through a Volley queue that addFavorite creates on first use and then reuses.
 */
package com.example.hqectrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hqectrip.R;
import com.example.hqectrip.activity.MyLoginClass;
import com.example.hqectrip.activity.MySubmitclass;
import com.example.hqectrip.activity.SimplePlayerActivity;
import com.example.hqectrip.util.GlobalApplication;
import com.example.hqectrip.util.JustifyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewDaySelectClassAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	/**
	 * layout, layout2 and layout3 are overwritten each time a new row is inflated, so they hold
	 * only the most recently inflated row's buttons; click handling never reads them.
	 */
	private LinearLayout layout;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public MyNewDaySelectClassAdapter(Context context,
			List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		Holder holder = null;
		// The three button listeners are attached only when a row is inflated, because the adapter
		// itself is the listener and finds the item from view tags that are refreshed on every
		// bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mynewdayselectclassadapter_layout, null);
			holder.img_url = (ImageView)convertView.findViewById(R.id.img_url7);
			holder.description = (JustifyTextView)convertView.findViewById(R.id.description);
			holder.favorite_count = (TextView)convertView.findViewById(R.id.favorite_count);
			holder.share_count = (TextView)convertView.findViewById(R.id.share_count);
			holder.comment_count = (TextView)convertView.findViewById(R.id.comment_count);
			holder.title = (TextView)convertView.findViewById(R.id.title7);
			holder.bofang = (ImageView)convertView.findViewById(R.id.mybofang);
			holder.user_avatar = (ImageView)convertView.findViewById(R.id.user_avatar);
			holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
			holder.category_name = (TextView)convertView.findViewById(R.id.category_name7);
			layout = (LinearLayout)convertView.findViewById(R.id.mybottomlin1);
			layout2 = (LinearLayout)convertView.findViewById(R.id.mybottomlin2);
			layout3 = (LinearLayout)convertView.findViewById(R.id.mybottomlin3);
			layout.setOnClickListener(this);
			layout2.setOnClickListener(this);
			layout3.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// rowId holds only the last bound row. Clicks read the id from the view tag set below, and
		// that tag is refreshed on every bind so a recycled row carries the id it now shows.
		rowId = map.get("id").toString();
		// Remember this row's id on its favourite and submit buttons, and the row itself on its
		// share button, so a click uses the right item
		convertView.findViewById(R.id.mybottomlin1).setTag(rowId);
		convertView.findViewById(R.id.mybottomlin2).setTag(map);
		convertView.findViewById(R.id.mybottomlin3).setTag(rowId);
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) holder.img_url
                .getLayoutParams();
        // The cover takes half the screen height and the description one sixth, for example 960
        // and 320 pixels on a 1920-pixel-high screen; both new params are applied at the end of
        // getView.
        params.height = screenHeight / 2;
        LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) holder.description
                .getLayoutParams();
        params2.height = screenHeight / 6;
        final String videourl = map.get("video_url").toString();
        Log.e("videourl", videourl);
        // A new listener is set on every bind so that a recycled row plays the video_url of the
        // item it now shows, which the final local videourl captures.
        holder.bofang.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent=new Intent(context,SimplePlayerActivity.class);
				intent.putExtra("video_url", videourl);
				context.startActivity(intent);
			}
		});
        holder.description.setText(map.get("description").toString());
        GlobalApplication.imageLoader.displayImage(
    			map.get("img_url").toString(), holder.img_url,
    			GlobalApplication.options, null);
        holder.favorite_count.setText(map.get("favorite_count").toString());
        holder.comment_count.setText(map.get("comment_count").toString());
        holder.share_count.setText(map.get("share_count").toString());
        holder.title.setText(map.get("title").toString());
        holder.category_name.setText(map.get("category_name").toString());
        holder.user_name.setText(map.get("user_name").toString());
        GlobalApplication.imageLoader.displayImage(
    			map.get("user_avatar").toString(), holder.user_avatar,
    			GlobalApplication.options, null);
        holder.img_url.setLayoutParams(params);
        holder.description.setLayoutParams(params2);
		return convertView;
	}

	private class Holder {
		ImageView img_url;
		TextView title;
		TextView comment_count;
		JustifyTextView description;
		TextView user_name;
		TextView share_count;
		TextView favorite_count;
		ImageView user_avatar;
		ImageView bofang;
		TextView category_name;
	}
	/**
	 * mobile, preferences and queue are shared by all rows; mobile and preferences are re-read on
	 * each click, so each tap sees the current stored values.
	 */
	private String mobile;
	private String rowId;
	private SharedPreferences preferences;
	private RequestQueue queue;
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.mybottomlin1:
			preferences = context.getSharedPreferences("SPP", Context.MODE_PRIVATE);
			mobile = preferences.getString("mobile", "");
			if (mobile.equals("")) {
				Intent intent=new Intent(context,MyLoginClass.class);
				context.startActivity(intent);
			}else {
				// Stores the clicked row's favourite for the signed-in user and shows the answer.
				addFavorite(preferences.getString("token", ""), (String) v.getTag());
			}
			break;
		case R.id.mybottomlin2:
			preferences = context.getSharedPreferences("SPP", Context.MODE_PRIVATE);
			mobile = preferences.getString("mobile", "");
			// When logged in, this shares the clicked row's title and video_url.
			if (mobile.equals("")) 
			{
				Intent intent=new Intent(context,MyLoginClass.class);
				context.startActivity(intent);
			}else {
				// This tag holds the whole row map set in getView, not an id; its title and
				// video_url are joined by a space and offered through a chooser to any app that
				// accepts plain text.
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				String text = map.get("title") + " " + map.get("video_url");
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				context.startActivity(Intent.createChooser(intent, "分享"));
			}
			break;
		case R.id.mybottomlin3:
			preferences = context.getSharedPreferences("SPP", Context.MODE_PRIVATE);
			mobile = preferences.getString("mobile", "");
			if (mobile.equals(""))
			{
				Intent intent=new Intent(context,MyLoginClass.class);
				context.startActivity(intent);
			}else {
				Intent intent=new Intent(context,MySubmitclass.class);
				// The row id taken from the tag is passed to MySubmitclass as the "id" extra.
				intent.putExtra("id", (String) v.getTag());
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the token as access_token and the row id as id in a form-encoded POST body, which
	 * Volley builds from getParams when it sends the request.
	 */
	private void addFavorite(final String token, final String videoId) {
		if (queue == null) queue = Volley.newRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=add_favorite",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							// The reply must be JSON holding a string "message"; otherwise the
							// JSONException is printed and no toast appears.
							String message = new JSONObject(response).getString("message");
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network and HTTP errors are dropped without any message to the user.
					public void onErrorResponse(VolleyError error) {
					}
				}){
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String,String>();
				map.put("access_token", token);
				map.put("id", videoId);
				return map;
			}
		};
		// Volley runs the request off the main thread and delivers the listener callbacks on the
		// main thread, so the Toast is shown from the main thread.
		queue.add(stringRequest);
	}

}
