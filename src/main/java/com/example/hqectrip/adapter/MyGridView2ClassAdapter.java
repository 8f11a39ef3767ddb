/*
 * Binds a list of string-keyed maps to grid cells showing an image, two title fields, a country, a
 * description and three counters, and makes the mywhere area of each cell open a web view on the
 * map's "line_url". getView inflates a cell only when no recycled view is given. Because no holder
 * is kept in a tag, it looks up every child view on each bind and stores it in adapter fields. The
 * image height is set to one third of the display height before the map's values are copied in and
 * the image URL is passed to the shared image loader.
 */
package com.example.hqectrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hqectrip.R;
import com.example.hqectrip.activity.MyWebView;
import com.example.hqectrip.util.GlobalApplication;
import com.example.hqectrip.util.JustifyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGridView2ClassAdapter extends BaseAdapter {

    private List<Map<String,Object>> data=new ArrayList<Map<String, Object>>();
    private Context context;
    /**
     * These fields are shared by every row and point at the views of the row bound last; every
     * row, new or recycled, is looked up and bound again.
     */
    ImageView imageView;
    TextView favorite_count;
    TextView share_count;
    TextView comment_count;
    TextView title;
    TextView title_en;
    TextView country;

    TextView moreshowtext;
    RelativeLayout relativeLayout;
    JustifyTextView description;
    LinearLayout layout;
    RelativeLayout relativeLayout2;
    ImageView back;
    private boolean expanded=false;
    JustifyTextView trrfictextview;
    WebView webview;
    private ImageView imageViewzhankai;
    private static final int SHOW_CONTENT_NONE_STATE = 0;

    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
    /**
     * Static, so one value is shared by every instance of this adapter; it starts as
     * SHRINK_UP_STATE.
     */
    private static int mState = SHRINK_UP_STATE;

    public MyGridView2ClassAdapter(Context context,List<Map<String,Object>> data){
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

        WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width=manager.getDefaultDisplay().getWidth();
        int height=manager.getDefaultDisplay().getHeight();
        if(convertView==null){

            convertView= LayoutInflater.from(context).inflate(R.layout.mygridview2classadapter_layout,null);
        }

            imageView=(ImageView) convertView.findViewById(R.id.img_url6);
            favorite_count=(TextView) convertView.findViewById(R.id.favorite_count1);
            comment_count=(TextView) convertView.findViewById(R.id.comment_count1);
            share_count=(TextView) convertView.findViewById(R.id.share_count1);
            title=(TextView) convertView.findViewById(R.id.title6);
            title_en=(TextView) convertView.findViewById(R.id.title_en6);
            // The view with id category6 is held in the field country and shows the map's
            // "country" value.
            country=(TextView) convertView.findViewById(R.id.category6);
            layout=(LinearLayout) convertView.findViewById(R.id.mylinzhankai);
            relativeLayout2=(RelativeLayout) convertView.findViewById(R.id.myzhankai);
            relativeLayout=(RelativeLayout) convertView.findViewById(R.id.mywhere);
            description=(JustifyTextView)  convertView.findViewById(R.id.description1);

           // A display 1920 pixels high gives an image 640 pixels high; integer division drops any
           // remainder.
           FrameLayout.LayoutParams images_param=(FrameLayout.LayoutParams) imageView.getLayoutParams();
           images_param.height=height/3;

            // The keys "title", "line_url", "title_en", "country", "description", the three counts
            // and "img_url" must all hold non-null values; a missing one makes toString throw a
            // NullPointerException.
            Map<String,Object> map=data.get(position);
            imageView.setLayoutParams(images_param);
            title.setText(map.get("title").toString());
            // Final so the anonymous listener can capture it. Each bind sets a new listener on
            // mywhere, replacing the one a recycled cell carried, so a tap opens the URL of the
            // row shown now.
            final String url = map.get("line_url").toString();
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL reaches MyWebView as the string extra "url".
                    Intent intent = new Intent(context, MyWebView.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });

            title_en.setText(map.get("title_en").toString());
            country.setText(map.get("country").toString());
            description.setText(map.get("description").toString());
            // The counters may be any object; toString turns an Integer 12 into the text "12".
            favorite_count.setText(map.get("favorite_count").toString());
            comment_count.setText(map.get("comment_count").toString());
            share_count.setText(map.get("share_count").toString());
            GlobalApplication.imageLoader.displayImage(map.get("img_url").toString(),
                    imageView, GlobalApplication.options, null);



        return convertView;
    }
}
