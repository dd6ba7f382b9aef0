/*
 * A vertically scrolling tab column built like the horizontal strip. An adapter fills one inner
 * vertical LinearLayout with divided views, and clicks report the adapter index. onMeasure sizes
 * an optional PelvoBexCScrollBar from the ratio of visible height to content height.
 * onScrollChanged converts scrollY into a bar offset for the ScrollChangeListener. Only the
 * AttributeSet constructor creates tabContainer, so the other constructor leaves
 * notifyDataSetChanged without a container.
 */
package com.pelvobex.southeastasia.sdk.voucherutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelvobex.southeastasia.sdk.util.AppEnv;

public class SlidingTabStripVeitical extends ScrollView {
    private static final String tag = SlidingTabStripVeitical.class.getSimpleName();

    public static interface ItemClickListener {
        void onItemClick(int index);
    }

    public static interface ScrollChangeListener {
        void onScrollPosition(int scrollY);
    }

    /**
     * Sole child of the scroll view; onMeasure reads its measured height as the content height.
     */
    private LinearLayout tabContainer;
    private LinearLayout.LayoutParams tabLayoutParams;
    private TabAdapter adapter;
    private ItemClickListener itemClickListener;
    private PelvoBexCScrollBar scrollBar;
    /**
     * Set in onMeasure and reused in onScrollChanged to find how far the bar can travel.
     */
    private int barLength;
    private float contentHeight, viewHeight;
    private ScrollChangeListener scrollListener;

    public SlidingTabStripVeitical(Context context) {
        super(context);
    }

    public SlidingTabStripVeitical(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabContainer.setDividerDrawable(getResources().getDrawable(AppEnv.getDrawableId("sliding_divider_horization")));
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Redraws the strip before notifying. The listener is read at click time, so a click before
     * setOnItemClickListener throws NullPointerException.
     */
    private void bindClickListener(View view, final int index) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidate();
                itemClickListener.onItemClick(index);
            }
        });

    }

    /**
     * Discards all current tabs and asks the adapter for getCount new views. setAdapter must have
     * been called first, or adapter is null.
     */
    public void notifyDataSetChanged() {
        tabContainer.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i);
            bindClickListener(view, i);
            tabContainer.addView(view, i, tabLayoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentHeight = getChildAt(0).getMeasuredHeight();
        viewHeight = getMeasuredHeight();
        if (scrollBar != null) {
            // Bar length is viewHeight squared divided by contentHeight. A 400 px view over 1600
            // px of content gives 100, set 10 px shorter. When the content is no taller than the
            // view, the bar is made invisible.
            barLength = (int) (viewHeight * (viewHeight / contentHeight));
            scrollBar.setBarLength(barLength - 10);
            if (contentHeight <= viewHeight) {
                scrollBar.setVisibility(View.INVISIBLE);
            } else {
                scrollBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offset is the fraction of the maximum scroll multiplied by the free track. With view
        // 400, bar 100 and content 1600, scrollY 600 of 1200 gives 0.5 × 290 = 145, passed on as
        // an int.
        final float barHeight = viewHeight - barLength - 10;
        float move = getScrollY() / (contentHeight - viewHeight);
        float y = move * barHeight;

        if (scrollListener != null) {
            scrollListener.onScrollPosition((int) y);
        }
    }

    /**
     * A null adapter is ignored and the existing tabs are kept.
     */
    public void setAdapter(TabAdapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            notifyDataSetChanged();
        }
    }

    /**
     * Only stored here; the bar is sized on the next onMeasure pass.
     */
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
