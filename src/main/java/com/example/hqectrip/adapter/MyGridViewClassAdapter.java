/*
 * Binds a list of string-keyed maps to grid cells, one map per cell, showing a country, two
 * titles, image and video counts, and a picture loaded through the shared image loader in
 * GlobalApplication. getView inflates a cell only when no recycled view is offered. It keeps that
 * cell's child views in a Holder stored as the view's tag, then rebinds every field from the map
 * at that position. The picture's height is recomputed on each bind as one sixth of the screen
 * height.
 */
package com.example.hqectrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hqectrip.R;
import com.example.hqectrip.util.GlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGridViewClassAdapter extends BaseAdapter
{
	
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads the
	 * caller's list directly rather than a copy it owns.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public MyGridViewClassAdapter(Context context, List<Map<String, Object>> data)
	{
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
		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		Holder holder = null;
		if(convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mygridviewclassadapter_layout, null);
			holder.img_url = (ImageView)convertView.findViewById(R.id.img_url4);
			holder.country = (TextView)convertView.findViewById(R.id.country4);
			holder.title = (TextView)convertView.findViewById(R.id.title4);
			holder.title_en = (TextView)convertView.findViewById(R.id.title_en4);
			holder.img_count = (TextView)convertView.findViewById(R.id.imag_count);
			holder.video_count = (TextView)convertView.findViewById(R.id.video_count);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// The cast requires the image to sit inside a FrameLayout in the cell layout; a
		// 1920-pixel-high screen gives a 320-pixel-high picture.
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) holder.img_url
                .getLayoutParams();
        params.height = screenHeight / 6;
        // Each key read below must map to a non-null value, because toString on a missing entry
        // throws NullPointerException.
        Map<String, Object> map = data.get(position);
        holder.country.setText(map.get("country").toString());
        holder.title.setText(map.get("title").toString());
        holder.title_en.setText(map.get("title_en").toString());
        holder.img_count.setText(map.get("img_count").toString());
        holder.video_count.setText(map.get("video_count").toString());
        holder.img_url.setLayoutParams(params);
        GlobalApplication.imageLoader.displayImage(
				map.get("img_url").toString(), holder.img_url,
				GlobalApplication.options, null);
		return convertView;
	}
	private class Holder
	{
		private ImageView img_url;
		private TextView country;
		private TextView title;
		private TextView title_en;
		private TextView img_count;
		private TextView video_count;
		
	}

}
