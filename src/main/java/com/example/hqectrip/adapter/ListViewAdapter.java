/*
 * Binds a list of string-keyed maps to the rows of a list view, one map per row. getView inflates
 * the row layout only when no recycled view is offered. It stores the six looked-up child views in
 * a Holder kept as the view's tag and reuses that Holder on later binds. Each bind sizes the image
 * to a quarter of the display height, copies five map values into text views and passes the
 * "img_url" value to the image loader shared through GlobalApplication.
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

/**
 * Adapter with one row per map; each map needs non-null "Title", "title", "category_name",
 * "country", "distination" and "img_url" values.
 */
public class ListViewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so rows are read from the
     * caller's list directly.
     */
    private List<Map<String,Object>> data=new ArrayList<Map<String, Object>>();
    private Context context;
    private WindowManager manager;

    public ListViewAdapter(Context context,List<Map<String,Object>> data){
        this.context=context;
        this.data=data;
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
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Holder holder;
        WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width=manager.getDefaultDisplay().getWidth();
        int height=manager.getDefaultDisplay().getHeight();
        // Lookups by id happen only when a new row is inflated; a recycled row gets its views back
        // from the tag instead.
        if(convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.listviewadapter_layout,null);
            holder.img_url=(ImageView) convertView.findViewById(R.id.img_url);
            holder.category_name=(TextView) convertView.findViewById(R.id.category_name);
            holder.title=(TextView) convertView.findViewById(R.id.title);
            holder.distination=(TextView) convertView.findViewById(R.id.distination);
            holder.country=(TextView) convertView.findViewById(R.id.country);
            holder.Title=(TextView) convertView.findViewById(R.id.Title);

            convertView.setTag(holder);
        }else
            holder=(Holder) convertView.getTag();

        // The cast requires the image's parent in the row layout to be a FrameLayout; this params
        // object is edited here and set back on the view further down.
        FrameLayout.LayoutParams images_param=(FrameLayout.LayoutParams) holder.img_url.getLayoutParams();
        // Integer division: a display 1920 pixels high gives an image 480 pixels high.
        images_param.height=height/4;

        Map<String,Object> map=data.get(position);
        holder.title.setText(map.get("title").toString());
        holder.category_name.setText(map.get("category_name").toString());
        holder.country.setText(map.get("country").toString());
        holder.distination.setText(map.get("distination").toString());
        holder.Title.setText(map.get("Title").toString());

        // Setting the params again makes the view lay itself out with the new height, recycled
        // rows included.
        holder.img_url.setLayoutParams(images_param);
        GlobalApplication.imageLoader.displayImage(map.get("img_url").toString(), holder.img_url, GlobalApplication.options, null);


        return convertView;
    }

    public static class Holder{
        private TextView title;
        private TextView category_name;
        private TextView distination;
        private TextView country;
        private ImageView img_url;
        private TextView Title;
    }


}
