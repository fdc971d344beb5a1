package com.tencent.mtt.uifw2.base.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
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
     * Three pages with a tab each.
     */
    static class ThreePages extends QBTabHostAdapter {
        final View[] tabs = new View[3];
        final View[] pages = new View[3];

        ThreePages(Activity activity) {
            for (int i = 0; i < 3; i++) {
                TextView tab = new TextView(activity);
                tab.setText("tab " + i);
                tabs[i] = tab;
                TextView page = new TextView(activity);
                page.setText("page " + i);
                pages[i] = page;
            }
        }

        public int getCount() {
            return 3;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinFolderResources.install();
        QBTabHost host = new QBTabHost(activity);
        ThreePages adapter = new ThreePages(activity);
        host.setAdapter(adapter);
        host.setTabEnabled(true);
        activity.setContentView(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        adapter.tabs[2].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, host.getCurrentPageIndex());
        assertSame(adapter.pages[2], host.getCurrentPage());
        // The page scrolled into the pager's window, and its tab is the selected one.
        assertEquals(adapter.pages[2].getLeft(), host.getPager().getScrollX());
        assertTrue(adapter.pages[2].getLeft() > 0);
        assertTrue(adapter.tabs[2].isSelected());
    }
}
