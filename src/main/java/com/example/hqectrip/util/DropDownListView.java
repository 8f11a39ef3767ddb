/*
 * Turns raw touches and scroll callbacks into two one-shot requests. A touch that starts with the
 * list at its top and ends more than 60 dp lower calls the drop-down listener. Reaching the last
 * row with auto-load on, or tapping the footer, calls the bottom listener through onBottom. The
 * refreshing and loading flags block repeats until the owner calls onDropDownComplete or
 * onBottomComplete, which also reset the row texts.
 */
package com.example.hqectrip.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that can show a header row, refreshed by pulling the list down from its top, and a
 * footer row that loads more when it is clicked or, with auto-load, when the last row is reached.
 * Neither row is a selectable item, so the item listener never hears of them.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private TextView header;
	private TextView footer;
	private OnDropDownListener onDropDownListener;
	private View.OnClickListener onBottomListener;
	private boolean autoLoadOnBottom;
	/**
	 * Set when a pull fires and cleared only by onDropDownComplete, so a second pull before then
	 * does nothing.
	 */
	private boolean refreshing;
	/**
	 * Set by onBottom and cleared only by onBottomComplete; while it is set, footer taps and
	 * scrolling to the bottom are ignored.
	 */
	private boolean loading;
	/** Where a touch that began with the list at its top went down, or -1. */
	private float downY = -1;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	private TextView row(String text) {
		TextView row = new TextView(getContext());
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 24, 0, 24);
		row.setText(text);
		return row;
	}

	public void setDropDownStyle(boolean dropDownStyle) {
		// The null check makes repeated calls add only one header; passing false never removes it.
		if (dropDownStyle && header == null) {
			header = row("下拉刷新");
			addHeaderView(header, null, false);
		}
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	public void onDropDownComplete() {
		refreshing = false;
		if (header != null) header.setText("下拉刷新");
	}

	public void setOnBottomStyle(boolean bottomStyle) {
		if (bottomStyle && footer == null) {
			footer = row("加载更多");
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBottom();
				}
			});
			addFooterView(footer, null, false);
		}
	}

	public void setAutoLoadOnBottom(boolean autoLoad) {
		autoLoadOnBottom = autoLoad;
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		onBottomListener = listener;
	}

	public void onBottomComplete() {
		loading = false;
		if (footer != null) footer.setText("加载更多");
	}

	private void onBottom() {
		if (!loading && onBottomListener != null) {
			loading = true;
			// footer cannot be null here: onBottom is reached only from the footer's own click or
			// from onScroll after its footer check.
			footer.setText("正在加载…");
			onBottomListener.onClick(footer);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// At the top means the first visible position is 0 and its top edge has not moved
			// above the padding; an empty list also counts as at the top.
			boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			downY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// The threshold is 60 dp in pixels. At density 2 that is 120 px, so a touch that went
			// down at y 5 must come up below y 125.
			float pull = getResources().getDisplayMetrics().density * 60;
			if (header != null && downY >= 0 && ev.getY() - downY > pull && !refreshing && onDropDownListener != null) {
				refreshing = true;
				header.setText("正在刷新…");
				onDropDownListener.onDropDown();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		// The event always goes on to ListView, so scrolling and clicks keep working; the pull
		// only adds the refresh call.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer, so auto-load needs at least one real row.
		// With a header, two rows and a footer the total is 4, and loading starts once first plus
		// visible count reaches 4.
		if (autoLoadOnBottom && footer != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onBottom();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
