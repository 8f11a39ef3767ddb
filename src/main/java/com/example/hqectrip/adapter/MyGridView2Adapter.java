/*
 * Binds a list of string-keyed maps to grid cells, one map per cell. The cell layout is inflated
 * and its five child views looked up only when no recycled view is given, and the Holder kept as
 * the view's tag serves later binds. Each bind sets the image height to one sixth of the display
 * height, fills four text views from the map and hands "img_url" to the shared image loader.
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

public class MyGridView2Adapter extends BaseAdapter {

    /**
     * The constructor replaces this with its argument, so the adapter reads the caller's list, not
     * a copy.
     */
    private List<Map<String,Object>> data2=new ArrayList<Map<String, Object>>();
    private Context context;

    public MyGridView2Adapter(Context context,List<Map<String,Object>> data2){
        this.context=context;
        this.data2=data2;
    }

    @Override
    public int getCount() {
        return data2.size();
    }

    @Override
    public Object getItem(int position) {
        return data2.get(position);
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
            convertView= LayoutInflater.from(context).inflate(R.layout.mygridview2adapter,null);
            holder.title=(TextView) convertView.findViewById(R.id.title3);
            holder.img_url=(ImageView) convertView.findViewById(R.id.img_url3);
            holder.title_en=(TextView) convertView.findViewById(R.id.title_en3);
            holder.country=(TextView) convertView.findViewById(R.id.country3);
            holder.category=(TextView) convertView.findViewById(R.id.category3);

            convertView.setTag(holder);
        }else
            holder=(Holder) convertView.getTag();

        FrameLayout.LayoutParams images_param=(FrameLayout.LayoutParams) holder.img_url.getLayoutParams();
        // A display 1920 pixels high gives 320; integer division drops any remainder, so 1000
        // gives 166.
        images_param.height=height/6;

        // Each of the keys "title", "title_en", "country", "category" and "img_url" must map to a
        // non-null value, or toString throws a NullPointerException.
        Map<String,Object> map=data2.get(position);
        holder.title.setText(map.get("title").toString());
        holder.title_en.setText(map.get("title_en").toString());
        holder.country.setText(map.get("country").toString());
        holder.category.setText(map.get("category").toString());

        holder.img_url.setLayoutParams(images_param);
        GlobalApplication.imageLoader.displayImage(map.get("img_url").toString(),holder.img_url,GlobalApplication.options,null);

        return convertView;
    }


    private static class Holder{
        private ImageView img_url;
        private TextView category;
        private TextView title;
        private TextView title_en;
        private TextView country;
    }
}
