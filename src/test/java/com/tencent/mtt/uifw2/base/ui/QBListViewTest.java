/*
 * Builds a QBListView in an empty activity with a 50-row adapter of 100 px rows and a listener
 * that records clicks, then drives it with MotionEvents and by idling the main looper. The tests
 * read row tops, mOffsetY and mState.mTotalHeight directly to check layout. The list is 1000 px
 * high, so ten rows fit and the content is 5000 px. The touch helpers send events to
 * dispatchTouchEvent one second apart, and idle() advances the looper clock so posted layouts and
 * animations finish.
 */
package com.tencent.mtt.uifw2.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.uifw2.SkinFolderResources;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBContentHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBListView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The editable list as the app's pages use it: a QBListView in edit-capable mode fed by a
 * QBRecyclerAdapter of fixed-height rows, shown in an activity 1000 px high (ten rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QBListViewTest {
    /**
     * 50 rows of 100 px make 5000 px, five screens of the 1000 px list.
     */
    private static final int ROWS = 50;
    private static final int ROW_HEIGHT = 100;
    private static final int LIST_HEIGHT = 1000;

    private QBListView listView;
    private RowAdapter adapter;
    /**
     * RecordingListener fills this list, and the click test compares it as one string.
     */
    private final ArrayList<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // Runs before any view is created, because the views load their skin images through
        // QBResource.
        SkinFolderResources.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new QBListView(activity, true, false);
        adapter = new RowAdapter(listView);
        adapter.setQBItemClickListener(new RecordingListener());
        listView.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // Only the 1000 px height matters to the asserts, since it decides how many rows are laid
        // out.
        root.addView(listView, new FrameLayout.LayoutParams(480, LIST_HEIGHT));
        activity.setContentView(root);
        // Runs the posted layout passes, so the rows exist when each test starts.
        idle(Duration.ZERO);
    }

    @Test
    public void laysOutTheRowsThatFitFromTheTop() {
        // 1000 / 100 = 10 rows, the first at top 0 and the tenth ending at 1000.
        assertEquals(LIST_HEIGHT / ROW_HEIGHT, listView.getChildCount());
        for (int i = 0; i < LIST_HEIGHT / ROW_HEIGHT; i++) {
            QBRecyclerViewItem row = listView.findViewbyPosition(i);
            assertNotNull("row " + i, row);
            assertEquals(i * ROW_HEIGHT, row.getTop());
            assertEquals(ROW_HEIGHT, row.getHeight());
            assertEquals("row " + i, ((TextView) row.getContentView()).getText().toString());
        }
        // The total height counts all 50 rows, not only the ten laid out.
        assertEquals(ROWS * ROW_HEIGHT, listView.mState.mTotalHeight);
    }

    @Test
    public void clickAndLongClickReachTheListener() {
        // Row 3 is on screen after setUp, so findViewbyPosition returns it.
        QBRecyclerViewItem row = listView.findViewbyPosition(3);

        row.performClick();
        row.performLongClick();

        // Both events arrive in order, and the click entry carries the text bound to row 3.
        assertEquals("[click 3 row 3, long 3]", events.toString());
    }

    @Test
    public void editModeShowsCheckBoxesAndSelectAllChecksEveryRow() {
        // The 500 ms idle after this lets the switch into edit mode finish before checkAll runs.
        assertTrue(listView.enterEditMode());
        idle(Duration.ofMillis(500));
        adapter.checkAll();

        for (int i = 0; i < listView.getChildCount(); i++) {
            QBRecyclerViewItem row = (QBRecyclerViewItem) listView.getChildAt(i);
            assertEquals(View.VISIBLE, row.mCheckBox.getVisibility());
            assertTrue(row.mCheckBox.isChecked());
        }
        // checkAll marks every data row, not only the ten on screen.
        assertEquals(ROWS, adapter.getCurrentCheckedItemIndexs().size());

        // A row bound after select all shows up checked too.
        listView.scrollToPosition(40);
        idle(Duration.ZERO);
        // Row 40 was off screen during checkAll, so its checked state comes from the adapter when
        // the row is bound.
        QBRecyclerViewItem far = listView.findViewbyPosition(40);
        assertEquals(View.VISIBLE, far.mCheckBox.getVisibility());
        assertTrue(far.mCheckBox.isChecked());
    }

    @Test
    public void scrollToPositionBringsAFarRowIntoView() {
        // Row 30's bottom ends up at the list's bottom edge, so the offset is 31 × 100 − 1000 =
        // 2100.
        listView.scrollToPosition(30);
        idle(Duration.ZERO);

        QBRecyclerViewItem row = listView.findViewbyPosition(30);
        assertNotNull(row);
        assertEquals(LIST_HEIGHT, row.getBottom());
        assertEquals(31 * ROW_HEIGHT - LIST_HEIGHT, listView.mOffsetY);
        assertEquals("row 30", ((TextView) row.getContentView()).getText().toString());
    }

    @Test
    public void draggingUpScrollsTheRowsAndRecyclesThoseLeavingTheTop() {
        final int slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        // Down at 500, moves to 490, 400 and 150, then up at 150: a 350 px drag upward.
        drag(500, 490, 400, 150);

        // The first slop pixels only start the drag. With a slop of 16, scrolled is 334, so row 3
        // comes first with its top at −34.
        final int scrolled = 500 - slop - 150;
        assertEquals(scrolled, listView.mOffsetY);
        QBRecyclerViewItem first = (QBRecyclerViewItem) listView.getChildAt(0);
        assertEquals(scrolled / ROW_HEIGHT, first.mHolder.mPosition);
        assertEquals(-(scrolled % ROW_HEIGHT), first.getTop());
        assertEquals("row " + (scrolled / ROW_HEIGHT), ((TextView) first.getContentView()).getText().toString());
        // The first row is partly scrolled out, so eleven rows touch the 1000 px window.
        assertEquals(LIST_HEIGHT / ROW_HEIGHT + 1, listView.getChildCount());
    }

    @Test
    public void pullingPastTheTopSpringsBackOnRelease() {
        long time = 0;
        touch(MotionEvent.ACTION_DOWN, 300, time);
        // This 20 px move passes the slop and starts a downward pull from the top.
        touch(MotionEvent.ACTION_MOVE, 320, time += 1000);
        touch(MotionEvent.ACTION_MOVE, 500, time += 1000);
        // Pulling down at the top drives the offset below 0, and row 0 moves down with it.
        assertTrue(listView.mOffsetY < 0);
        assertTrue(listView.findViewbyPosition(0).getTop() > 0);

        touch(MotionEvent.ACTION_UP, 500, time + 1000);
        // After release the list animates back, and one second of looper time lets it reach 0.
        idle(Duration.ofSeconds(1));

        assertEquals(0, listView.mOffsetY);
        assertEquals(0, listView.findViewbyPosition(0).getTop());
    }

    @Test
    public void dataSetChangeRebindsTheRowsOnScreen() {
        // Leaves five rows, 45 to 49, so position 0 now binds "row 45".
        adapter.removeData(0, 45);
        adapter.notifyDataSetChanged();
        idle(Duration.ZERO);

        assertEquals(5, listView.getChildCount());
        assertEquals("row 45", ((TextView) listView.findViewbyPosition(0).getContentView()).getText().toString());
        // The total height follows the data: 5 × 100 = 500.
        assertEquals(5 * ROW_HEIGHT, listView.mState.mTotalHeight);
    }

    @Test
    public void leavingEditModeWithEveryRowDeletedReturnsToNormalMode() {
        assertTrue(listView.enterEditMode());
        idle(Duration.ofMillis(500));
        // Every row is removed while the list is in edit mode.
        adapter.removeData(0, ROWS);
        adapter.notifyDataSetChanged();
        idle(Duration.ZERO);

        assertTrue(listView.exitEditMode());
        // After exitEditMode the mode field is back to 0, and enterEditMode succeeds again.
        assertEquals(0, listView.mMode);
        assertTrue(listView.enterEditMode());
    }

    @Test
    public void draggingARowUpKeepsTheOtherRowsChecked() {
        // With nothing checked the move goes through without a crash.
        listView.makeDragHappened(5, 1);
        // Rows 2 and 7 are checked by index after the first move has already been made.
        adapter.checkItem(2);
        adapter.checkItem(7);

        // Moving row 5 to position 1 shifts rows 1 to 4 down by one, so checked row 2 becomes 3.
        // Row 7 lies outside the moved range and stays 7.
        listView.makeDragHappened(5, 1);

        ArrayList<Integer> checked = new ArrayList<Integer>(adapter.getCurrentCheckedItemIndexs());
        Collections.sort(checked);
        assertEquals("[3, 7]", checked.toString());
    }

    @Test
    public void aScrollListenerMayRemoveItselfWhenCalled() {
        final int[] calls = new int[1];
        listView.addOnListScrollListener(new QBRecyclerView.OnListScrollListenerAdapter() {
            @Override
            public void onScroll(int dx, int dy) {
                calls[0]++;
                // The listener removes itself while the list is dispatching scroll events to it.
                listView.removeOnListScrollListener(this);
            }
        });

        drag(500, 490, 400, 150);

        // Several moves scroll the list, yet the listener runs only once because it removed itself
        // on the first call.
        assertEquals(1, calls[0]);
        assertTrue(listView.mOffsetY > 0);
    }

    /**
     * Finger down at the first y, through the others, up at the last; slow enough not to fling.
     */
    private void drag(int... ys) {
        // Times start at 0 and step by 1000 ms, which keeps the speed at release low.
        long time = 0;
        touch(MotionEvent.ACTION_DOWN, ys[0], time);
        for (int i = 1; i < ys.length; i++) {
            touch(MotionEvent.ACTION_MOVE, ys[i], time += 1000);
        }
        // The up event repeats the last y, so no extra motion is added at release.
        touch(MotionEvent.ACTION_UP, ys[ys.length - 1], time + 1000);
        idle(Duration.ZERO);
    }

    private void touch(int action, int y, long time) {
        // Every event has down time 0, x fixed at 100 and meta state 0.
        MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
        listView.dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    private static void idle(Duration duration) {
        // idleFor(ZERO) runs only tasks already due, while longer durations move the clock forward
        // and run delayed tasks as well.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private class RecordingListener implements QBRecyclerAdapter.QBRecyclerViewItemListener {
        public void onItemClickInEditMode(View v, int position, QBContentHolder holder) {
            events.add("edit click " + position);
        }

        public void onItemClick(View v, int position, QBContentHolder holder) {
            // Reads the bound text through the holder, so the entry shows which row's content was
            // clicked.
            events.add("click " + position + " " + ((TextView) holder.mContentView).getText());
        }

        public void onCheckedChanged(View v, int position, boolean isChecked) {
        }

        public boolean onItemLongClick(View v, int position) {
            events.add("long " + position);
            // Returning true consumes the long click.
            return true;
        }
    }

    private static class RowAdapter extends QBRecyclerAdapter {
        RowAdapter(QBRecyclerView view) {
            super(view);
            for (int i = 0; i < ROWS; i++) {
                DataHolder holder = new DataHolder();
                // Each data holder carries its own height, which the list uses for the row's
                // layout height and for mTotalHeight.
                holder.mItemHeight = ROW_HEIGHT;
                holder.mData = "row " + i;
                addData(holder);
            }
        }

        @Override
        public QBContentHolder onCreateContentView(ViewGroup parent, int viewType) {
            QBContentHolder holder = new QBContentHolder();
            holder.mContentView = new TextView(parent.getContext());
            // Marks every row as able to enter edit mode, which the edit-mode tests depend on.
            holder.setCanEnterEditmode(true);
            return holder;
        }

        /**
         * Sets the text from the data holder at the position, so a recycled view shows the row it
         * now holds.
         */
        @Override
        public void onBindContentView(QBContentHolder holder, int position, int index) {
            ((TextView) holder.mContentView).setText((String) getDataHolder(position).mData);
        }
    }
}
