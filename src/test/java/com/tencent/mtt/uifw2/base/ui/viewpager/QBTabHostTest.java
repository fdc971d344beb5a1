/*
 * Robolectric tests for QBTabHost. Each test fills the host from a small adapter of text-view tabs
 * and pages, attaches it to an activity's content where layout matters, and runs the main looper
 * so queued layout and scrolling happen. The tests then check which page is current, the pager's
 * scroll position, where the tab strip and custom views sit, their margins, and child counts. Skin
 * resources are installed before each host is built.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.uifw2.SkinFolderResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QBTabHostTest {

    /**
     * Three pages with a tab each, or as many as asked for.
     */
    static class ThreePages extends QBTabHostAdapter {
        /**
         * The arrays are parallel: tabs[i] is the tab for pages[i]. Tests read views back by index
         * and may set an entry to null, so getTab can hand the host a null tab.
         */
        final View[] tabs;
        final View[] pages;

        ThreePages(Activity activity) {
            this(activity, 3);
        }

        /**
         * The count sets both array lengths, which getCount reports. For example, a count of 4
         * gives tabs "tab 0" to "tab 3".
         */
        ThreePages(Activity activity, int count) {
            tabs = new View[count];
            pages = new View[count];
            for (int i = 0; i < count; i++) {
                TextView tab = new TextView(activity);
                tab.setText("tab " + i);
                tabs[i] = tab;
                TextView page = new TextView(activity);
                page.setText("page " + i);
                pages[i] = page;
            }
        }

        public int getCount() {
            return tabs.length;
        }

        public View getTab(int position) {
            return tabs[position];
        }

        public View getPage(int position) {
            return pages[position];
        }
    }

    @Test
    public void clickOnATabShowsItsPage() {
        // setup() takes the activity through create, start and resume, so setContentView attaches
        // the host to a window that gets laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinFolderResources.install();
        QBTabHost host = new QBTabHost(activity);
        ThreePages adapter = new ThreePages(activity);
        host.setAdapter(adapter);
        host.setTabEnabled(true);
        activity.setContentView(host);
        // Idling the looper lets the queued layout pass run, so tabs and pages have real bounds
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        adapter.tabs[2].performClick();
        // A full second of looper time lets any animated scroll to the clicked page finish before
        // scrollX is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, host.getCurrentPageIndex());
        assertSame(adapter.pages[2], host.getCurrentPage());
        // The page scrolled into the pager's window, and its tab is the selected one.
        assertEquals(adapter.pages[2].getLeft(), host.getPager().getScrollX());
        // If both values were 0 the check above would pass trivially. A positive left edge shows
        // page 2 sits to the right of page 0 and the pager really moved.
        assertTrue(adapter.pages[2].getLeft() > 0);
        assertTrue(adapter.tabs[2].isSelected());
    }

    @Test
    public void tabMovesIntoANewCustomRowAndTakesItsMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinFolderResources.install();
        QBTabHost host = new QBTabHost(activity);
        host.setAdapter(new ThreePages(activity));
        host.setTabEnabled(true);
        // Custom views are set on both sides before the margins, so the margins must land on the
        // tab strip's layout params in its new row.
        host.setTabCustomView(new TextView(activity), QBTabHost.CUSTOMVIEW_LEFT);
        TextView second = new TextView(activity);
        host.setTabCustomView(second, QBTabHost.CUSTOMVIEW_RIGHT);
        host.setTabMarginTop(7);
        host.setTabMarginBottom(5);

        // The host is never attached or laid out here, so the re-parenting and margins asserted
        // below happen as soon as the setters are called.
        assertSame(host.getTabRoot(), host.getTab().getParent());
        assertSame(host.getTabRoot(), second.getParent());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) host.getTab().getLayoutParams();
        assertEquals(7, lp.topMargin);
        assertEquals(5, lp.bottomMargin);
    }

    @Test
    public void aMissingTabIsSkippedAndTheOthersShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinFolderResources.install();
        QBTabHost host = new QBTabHost(activity);
        ThreePages adapter = new ThreePages(activity);
        // A null tab at position 1 means the container should hold only tabs 0 and 2. Tab 2 is
        // expected at child index 1, with no gap left for the missing tab.
        adapter.tabs[1] = null;
        host.setAdapter(adapter);
        host.setTabEnabled(true);
        activity.setContentView(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(2, host.getTabContainer().getChildCount());
        assertSame(adapter.tabs[2], host.getTabContainer().getChildAt(1));
        // A positive width shows the tabs after the gap were measured and laid out, not just
        // added.
        assertTrue(adapter.tabs[2].getWidth() > 0);
    }

    @Test
    public void tabsWithACustomScrollbarWidthStayVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinFolderResources.install();
        QBTabHost host = new QBTabHost(activity);
        // Four pages, with the scrollbar width set before the scroller is switched on.
        ThreePages adapter = new ThreePages(activity, 4);
        host.setAdapter(adapter);
        host.setTabScrollerWidth(40);
        host.setTabScrollerEnabled(true);
        activity.setContentView(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // A later layout pass sizes the strip again.
        host.getTab().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Both the strip and a single tab must keep a non-zero width after the second layout pass.
        assertTrue(host.getTabContainer().getWidth() > 0);
        assertTrue(adapter.tabs[2].getWidth() > 0);
    }

    @Test
    public void placeHolderRemovalTakesOnlyTheAddedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinFolderResources.install();
        QBTabHost host = new QBTabHost(activity);
        host.setAdapter(new ThreePages(activity));
        host.setTabEnabled(true);
        // The baseline count is taken after the adapter and tab strip are set up, so it already
        // includes the strip and the pager.
        int children = host.getChildCount();

        // Nothing was added, so nothing goes; before, the pager below the tab strip went.
        host.removePlaceHolderView();
        assertEquals(children, host.getChildCount());
        assertSame(host, host.getPager().getParent());

        View placeHolder = new View(activity);
        // One placeholder added and then removed should restore the baseline. Its null parent
        // shows that this view, and not another child, was taken out.
        host.addPlaceHolderView(placeHolder);
        host.removePlaceHolderView();
        assertEquals(children, host.getChildCount());
        assertNull(placeHolder.getParent());
        assertSame(host, host.getPager().getParent());
    }
}
