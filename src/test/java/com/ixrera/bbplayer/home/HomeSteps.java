package com.ixrera.bbplayer.home;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.player.video.H5VideoInfo;
import com.ixrera.bbplayer.player.video.data.EpisodeInfo;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerViewItem;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Steps of the home, folder and history tests, done as a user does them: videos on the storage,
 * the app started, rows tapped, keys pressed, texts read off the screen.
 */
public final class HomeSteps {

    private HomeSteps() {
    }

    /** Places 600 KiB files (large enough to count as videos) on the storage and starts the app. */
    public static MainActivity start(String... paths) throws IOException, InterruptedException {
        video(paths);
        return AppStart.launch();
    }

    public static void video(String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(600 * 1024);
            }
        }
    }

    /**
     * Leaves a watch record of the video as the player does when it closes: a record added for
     * the url, then saved with the position reached, the duration and the time.
     */
    public static void watched(String path, int position, int duration, long time) {
        String url = new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
        H5VideoInfo info = new H5VideoInfo();
        info.videoUrl = url;
        H5VideoDataManager.getInstance().addSniffedVideo(info, url, false);
        EpisodeInfo record = H5VideoDataManager.getInstance().findEpisode(url);
        record.mPlayedTime = position;
        record.mTotalTime = duration;
        record.mVisitTime = time;
        H5VideoDataManager.getInstance().saveEpisodeInfo(record, true);
    }

    public static List<String> screen(Activity activity) {
        return AppStart.texts(activity.getWindow().getDecorView());
    }

    /** The list row that shows the given text. */
    public static QBRecyclerViewItem row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !(view instanceof QBRecyclerViewItem)) {
            view = (View) view.getParent();
        }
        assertNotNull("no row shows " + text, view);
        return (QBRecyclerViewItem) view;
    }

    /** Clicks the view that a tap on the given text reaches: the text or its clickable holder. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.settle();
    }

    /** The texts of the dialog that shows last. */
    public static List<String> dialog() {
        return AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the button with the given text in the dialog that shows last. */
    public static void answer(String button) throws InterruptedException {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        assertNotNull("the dialog has no " + button, view);
        view.performClick();
        AppStart.settle();
    }

    public static void back(Activity activity) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
    }

    /**
     * The visible view that shows the given text, or null. Of several, the last drawn is found:
     * the one on top, or the lowest in a list.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
