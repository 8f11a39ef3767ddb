/*
 * Binds a list of string-keyed maps to grid cells showing an image and the map's "title" and
 * "title_en" values. Each cell is inflated, and its three views looked up, only when no recycled
 * view is offered, with a Holder kept as the view tag for reuse. Every bind then sizes the image
 * from the display, fills both text views and hands "img_url" to the image loader shared through
 * GlobalApplication.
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

public class MyGridViewAdapter extends BaseAdapter {

    private List<Map<String,Object>> data=new ArrayList<Map<String, Object>>();
    private Context context;

    public MyGridViewAdapter(Context context,List<Map<String,Object>> data){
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width=manager.getDefaultDisplay().getWidth();
        int height=manager.getDefaultDisplay().getHeight();
        if(convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.mygridviewadapter_layout,null);
            holder.img_url=(ImageView) convertView.findViewById(R.id.img_url1);
            holder.title=(TextView) convertView.findViewById(R.id.title1);
            holder.title_en=(TextView) convertView.findViewById(R.id.title_en1);

            convertView.setTag(holder);
        }else
            holder=(Holder) convertView.getTag();

        // The cast requires the image's parent to be a FrameLayout. Both dimensions are reset on
        // every bind, so a recycled cell never keeps an older size.
        FrameLayout.LayoutParams images_param=(FrameLayout.LayoutParams) holder.img_url.getLayoutParams();
        images_param.height=height/4;
        // On a display 1080 by 1920 pixels, the image becomes 360 wide and 480 high.
        images_param.width=width/3;

        // "title", "title_en" and "img_url" must hold non-null values, or toString throws a
        // NullPointerException.
        Map<String,Object> map=data.get(position);
        holder.title.setText(map.get("title").toString());
        holder.title_en.setText(map.get("title_en").toString());


        holder.img_url.setLayoutParams(images_param);
        GlobalApplication.imageLoader.displayImage(map.get("img_url").toString(),holder.img_url,GlobalApplication.options,null);

        return convertView;
    }


    private static class Holder{
        private ImageView img_url;
        private TextView title;
        private TextView title_en;
    }
}
