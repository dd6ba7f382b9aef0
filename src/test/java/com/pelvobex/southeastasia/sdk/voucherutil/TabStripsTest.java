/*
 * Runs one shared check on the horizontal and the vertical tab strip. An adapter supplies three
 * 200-pixel tabs, and a click must report the tab's index. Measuring at 300 by 300 sizes and shows
 * the custom scroll bar, and scrolling reports the bar's position. Swapping in a one-tab adapter
 * hides the bar.
 */
package com.pelvobex.southeastasia.sdk.voucherutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.southeastasia.sdk.util.AppEnv;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabStripsTest {
    private Activity activity;
    /**
     * Indexes reported by the strip's click listener.
     */
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Bar positions reported by the strip's scroll listener.
     */
    private final List<Integer> positions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnv.init(activity.getApplicationContext());
    }

    /** count tabs of 200 by 200 pixels. */
    private TabAdapter tabs(int count) {
        return new TabAdapter() {
            @Override
            public View getView(int index) {
                View tab = new View(activity);
                tab.setMinimumWidth(200);
                tab.setMinimumHeight(200);
                return tab;
            }

            @Override
            public int getCount() {
                return count;
            }
        };
    }

    /** Lays the strip out 300 by 300 and checks its tabs, clicks, scroll bar and scroll position. */
    private void check(ViewGroup strip, PelvoBexCScrollBar bar, Runnable fewerTabs) {
        // The strip's first child is the LinearLayout holding the tabs and their dividers.
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertNotNull(tabs.getDividerDrawable());
        tabs.getChildAt(2).performClick();
        assertEquals(List.of(2), clicks);

        int exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        strip.measure(exactly, exactly);
        // the first measure already knows the size: 3 tabs of 200 and 2 dividers of 2: the bar is 300 * 300 / 604 less 10
        assertEquals(139, bar.getBarLength());
        assertEquals(View.VISIBLE, bar.getVisibility());

        strip.layout(0, 0, 300, 300);
        // half of the 304 to scroll moves the bar half of 300 - 149 - 10
        strip.scrollTo(152, 152);
        // Exactly one position is expected, so layout alone must not report a scroll.
        assertEquals(List.of(70), positions);

        fewerTabs.run();
        // Without forceLayout, measure with unchanged specs would skip onMeasure and keep the old
        // bar state.
        strip.forceLayout();
        strip.measure(exactly, exactly);
        // One 200-pixel tab fits in 300, so there is nothing to scroll and the bar is hidden as
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void horizontalStripLaysOutTabsAndDrivesTheBar() {
        // The constructor needs an AttributeSet, so an empty one is built.
        SlidingTabStripHorizontal strip = new SlidingTabStripHorizontal(activity, Robolectric.buildAttributeSet().build());
        PelvoBexCScrollBar bar = new PelvoBexCScrollBar(activity);
        strip.setCustomScrollBar(bar);
        strip.setOnItemClickListener(clicks::add);
        strip.setOnScrollChangeListener(positions::add);
        strip.setAdapter(tabs(3));
        check(strip, bar, () -> strip.setAdapter(tabs(1)));
    }

    @Test
    public void verticalStripLaysOutTabsAndDrivesTheBar() {
        SlidingTabStripVeitical strip = new SlidingTabStripVeitical(activity, Robolectric.buildAttributeSet().build());
        PelvoBexCScrollBar bar = new PelvoBexCScrollBar(activity);
        strip.setCustomScrollBar(bar);
        strip.setOnItemClickListener(clicks::add);
        strip.setOnScrollChangeListener(positions::add);
        strip.setAdapter(tabs(3));
        check(strip, bar, () -> strip.setAdapter(tabs(1)));
    }
}
