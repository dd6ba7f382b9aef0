/*
 * A horizontally scrolling tab row. A TabAdapter supplies views that go into a single inner
 * LinearLayout with dividers, and each view reports its index to an ItemClickListener. On measure
 * it sizes an optional external PelvoBexCScrollBar by the ratio of visible width to content width.
 * On scroll it maps the offset to a bar position and passes it to the ScrollChangeListener. Only
 * the AttributeSet constructor creates tabContainer, so notifyDataSetChanged needs the view built
 * through that constructor.
 */
package com.pelvobex.southeastasia.sdk.voucherutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelvobex.southeastasia.sdk.util.AppEnv;

public class SlidingTabStripHorizontal extends HorizontalScrollView {

    public static interface ItemClickListener {
        void onItemClick(int index);
    }

    public static interface ScrollChangeListener {
        void onScrollPosition(int scrollX);
    }

    /**
     * Sole child of the scroll view; onMeasure reads it back as getChildAt(0).
     */
    private LinearLayout tabContainer;
    /**
     * WRAP_CONTENT width lets each tab's own width set the total content width.
     */
    private LinearLayout.LayoutParams tabLayoutParams;
	private TabAdapter adapter;
	private ItemClickListener itemClickListener;
	private PelvoBexCScrollBar scrollBar;
    /**
     * Computed in onMeasure and reused in onScrollChanged to work out the track length.
     */
    private int barLength;
    private float contentWidth,viewWidth;
    private ScrollChangeListener scrollListener;

	public SlidingTabStripHorizontal(Context context) {
		super(context);
	}

	public SlidingTabStripHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabContainer.setDividerDrawable(getResources().getDrawable(AppEnv.getDrawableId("sliding_divider_veitical")));
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener field is read at click time, so it may be set after setAdapter. A click with no
     * listener set throws NullPointerException.
     */
    private void bindClickListener(View view, final int index) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               itemClickListener.onItemClick(index);
            }
        });
    }

	/**
	 * Rebuilds every tab from scratch and needs an adapter set first. The index given to the
	 * listener is the adapter position.
	 */
	public void notifyDataSetChanged() {
		tabContainer.removeAllViews();
		int count = adapter.getCount();
		for(int i=0; i<count; i++) {
			View view = adapter.getView(i);
			bindClickListener(view, i);
			tabContainer.addView(view, i, tabLayoutParams);
		}
	}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getChildAt(0).getMeasuredWidth();
        viewWidth = getMeasuredWidth();
        if(scrollBar != null) {
            // Bar length is viewWidth squared divided by contentWidth. For example, a 300 px view
            // over 900 px of content gives 100, drawn 10 px shorter. The bar is hidden whenever
            // the content fits.
            barLength = (int) (viewWidth * (viewWidth / contentWidth));
            scrollBar.setBarLength(barLength - 10);
            if(contentWidth <= viewWidth) {
                scrollBar.setVisibility(View.INVISIBLE);
            }else {
                scrollBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Track travel is viewWidth minus barLength minus 10, multiplied by the fraction scrolled.
        // With view 300, bar 100 and content 900, scrollX 300 out of a maximum 600 gives 0.5 × 190
        // = 95. The listener is called even without a scroll bar.
        final float barWidth = viewWidth - barLength -10;
        float move = getScrollX() / (contentWidth - viewWidth);
        float x = move  * barWidth;
        
        if(scrollListener != null) {
            scrollListener.onScrollPosition((int)x);
        }
    }
	public void setAdapter(TabAdapter adapter) {
		if(adapter != null) {
			this.adapter = adapter;
			notifyDataSetChanged();
		}
	}

	public void setCustomScrollBar(PelvoBexCScrollBar bar) {
		this.scrollBar = bar;
	}
	
	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
