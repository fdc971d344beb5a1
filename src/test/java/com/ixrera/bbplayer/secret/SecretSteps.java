package com.ixrera.bbplayer.secret;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.file.store.FileStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the secret-space tests, done as a user does them: the app started, a two-finger
 * pull-down, digits typed on the number pad, texts read off the screen.
 */
final class SecretSteps {

    private SecretSteps() {
    }

    /** Starts the app from its launcher, through the splash, and lets the scan come back. */
    static MainActivity start() throws InterruptedException {
        return AppStart.launch();
    }

    /** Creates a 600 KiB file, large enough for the scanner to take it for a video. */
    static File video(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(600 * 1024);
        }
        return file;
    }

    /** Enters digits on the number pad, letting each full entry be checked. */
    static void type(Activity activity, int... digits) throws InterruptedException {
        int[] ids = {R.id.panel_number_view_group_id_0, R.id.panel_number_view_group_id_1,
                R.id.panel_number_view_group_id_2, R.id.panel_number_view_group_id_3,
                R.id.panel_number_view_group_id_4, R.id.panel_number_view_group_id_5,
                R.id.panel_number_view_group_id_6, R.id.panel_number_view_group_id_7,
                R.id.panel_number_view_group_id_8, R.id.panel_number_view_group_id_9};
        for (int digit : digits) {
            activity.findViewById(ids[digit]).performClick();
        }
        settle(10);
    }

    /** Taps a key and returns how far the watched view moved sideways while things settled. */
    static float tapAndWatch(Activity activity, int key, View watched) throws InterruptedException {
        float[] most = {0};
        watched.animate().setUpdateListener(a -> most[0] = Math.max(most[0], Math.abs(watched.getTranslationX())));
        activity.findViewById(key).performClick();
        settle(10);
        return most[0];
    }

    /** Taps the visible text: the click goes to the nearest view that takes clicks. */
    static void click(View root, String text) {
        row(root, text).performClick();
    }

    /** The view that takes the clicks on the given visible text, such as its list row. */
    static View row(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the given number of fingers down the screen together, then lifts them. */
    static void pullDown(Activity activity, int fingers, int fromY, int toY) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        long t = drag(root, fingers, fromY, toY);
        if (fingers == 2) {
            root.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toY));
        }
        root.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 1, toY));
        settle(10);
    }

    /** The fingers go down at fromY and move to toY, still held; returns the gesture's down time. */
    static long drag(View root, int fingers, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, fromY));
        if (fingers == 2) {
            root.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromY));
        }
        for (int y = fromY; y <= toY; y += 20) {
            root.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, fingers, y));
        }
        return t;
    }

    static MotionEvent event(long t, int action, int fingers, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + 100 * i;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Lets posted work, animations and background threads run for a while. */
    static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /**
     * Lets file work run to its end: the store's delayed rescans (3 s) come due, any scan still
     * going finishes, and the lists reload.
     */
    static void settleStore() throws InterruptedException {
        settle(40);
        for (int i = 0; i < 100 && FileStore.getInstance().isBusy(); i++) {
            settle(1);
        }
        settle(10);
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View view) {
        return AppStart.texts(view);
    }
}
