/*
 * Fills a list with one row per map, showing a title, an English title, a country, a justified
 * description, comment, share and favourite counts, and a remote image loaded through
 * GlobalApplication's shared image loader. getView inflates a row only when no recycled view
 * arrives and keeps its child views in a Holder set as the view's tag. It then rebinds every field
 * from the map at that position on each call. The image height is set to one third of the screen
 * height, so a 1920-pixel-high screen gives 640-pixel images.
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
import com.example.hqectrip.util.JustifyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGridViewClassListViewAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
	
	public MyGridViewClassListViewAdapter(Context context, List<Map<String, Object>>data)
	{
		this.context=context;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the row's map, so callers of
		// getItem receive no item data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenwidth=windowManager.getDefaultDisplay().getWidth();
		int screenHeight=windowManager.getDefaultDisplay().getHeight();
		Holder holder=null;
		if(convertView==null)
		{
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.mygridviewclasslistviewadapter_layout,null);
			holder.imageView=(ImageView)convertView.findViewById(R.id.img_url8);
			holder.title=(TextView)convertView.findViewById(R.id.title9);
			holder.title_en=(TextView)convertView.findViewById(R.id.title_en9);
			// The country text is shown in the view whose id is category9.
			holder.country=(TextView)convertView.findViewById(R.id.category9);
			holder.comment_count=(TextView)convertView.findViewById(R.id.comment_count3);
			holder.share_count=(TextView)convertView.findViewById(R.id.share_count3);
			holder.favorite_count=(TextView)convertView.findViewById(R.id.favorite_count3);
			holder.description=(JustifyTextView)convertView.findViewById(R.id.description2);
			convertView.setTag(holder);
		}else
		{
			holder=(Holder)convertView.getTag();
		}
		// The cast requires the image to sit inside a FrameLayout in the row layout.
		FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)holder.imageView.getLayoutParams();
		params.height=screenHeight/3;
		// Every key read here must map to a non-null value; a missing one makes toString throw
		// NullPointerException.
		Map<String, Object>map=data.get(position);
		holder.imageView.setLayoutParams(params);
		holder.title.setText(map.get("title").toString());
		holder.title_en.setText(map.get("title_en").toString());
		holder.country.setText(map.get("country").toString());
		holder.description.setText(map.get("description").toString());
		holder.comment_count.setText(map.get("comment_count").toString());
		holder.share_count.setText(map.get("share_count").toString());
		holder.favorite_count.setText(map.get("favorite_count").toString());
		GlobalApplication.imageLoader.displayImage(map.get("img_url").toString(),holder.imageView,
				GlobalApplication.options,null);
		return convertView;
	}
	private class Holder
	{
		ImageView imageView;
		TextView title;
		TextView title_en;
		TextView country;
		JustifyTextView description;
		TextView favorite_count;
		TextView share_count;
		TextView comment_count;
		
	}

}
