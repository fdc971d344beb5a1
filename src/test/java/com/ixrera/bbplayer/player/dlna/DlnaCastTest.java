/*
 * Plays a sample file through FileOpener while the connectivity shadow reports Wi-Fi, then opens
 * the top bar's cast menu, picks the TV entry and taps the renderer row in the device list.
 * Playback counts as started only after the surface callback and 20 seconds of looper time. After
 * the tap the test reads back the player's state, the on-screen toast text and two fields of the
 * DlnaUpnp singleton. The local idle() mixes looper runs with short sleeps so work done on other
 * threads can post its results.
 */
package com.ixrera.bbplayer.player.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.H5MediaMenuController;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.player.video.H5VideoPlayerTest;
import com.ixrera.third.qb.filesystem.FileOpener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * From a playing video on Wi-Fi, "Play on TV" searches, lists the renderer found, and tapping it
 * pauses the video here and sends it there: the renderer plays it from where it stood.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so a player from this run is handed to the shared
        // helper's release.
        H5VideoPlayerTest.release();
    }

    @Test
    public void playingVideoIsSentToTheRendererFound() throws Exception {
        // The default (hardware) mode plays it through the system player, which reads its length.
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports an active, connected Wi-Fi network for the casting flow to see.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));

        AppStart.launch();
        FileOpener.openFileByPath(video.getAbsolutePath(), 0);
        idle();
        // The first player the manager holds is the one the opened file created.
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().getAllPlayers().get(0);
        // Playback waits for the player's surface, which the helper reports as created.
        H5VideoPlayerTest.surfaceCreated(player);
        // Twenty seconds of looper time let playback get past its start before isPlaying is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());

        View screen = player.getPlayerView();
        screen.findViewById(R.id.video_topbar_menu_dlna).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(H5MediaMenuController.ID_TOPBAR_TV_PLAY)
                .performClick();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        // The TV entry must open the device list dialog, not some other dialog.
        assertTrue(list instanceof DlnaDeviceListDialog);
        assertTrue(list.isShowing());
        // The row is found by its text and climbed to its clickable ancestor.
        View row = find(list.getWindow().getDecorView(), "Stand-in renderer");
        row.performClick();
        idle();

        assertFalse(list.isShowing());
        // Sending to the renderer pauses local playback.
        assertFalse(player.isPlaying());
        assertEquals("Sending to Stand-in renderer…",
                ((TextView) screen.findViewById(R.id.video_tv_toast)).getText().toString());
        // The renderer's state and seek time are read straight from the DlnaUpnp singleton's
        // fields.
        assertEquals(4, DlnaUpnp.getInstance().mState);
        assertEquals(0, DlnaUpnp.getInstance().mSeekTime);
    }

    /** The clickable row that shows the text. */
    private static View find(View view, String text) {
        // Depth first, the first TextView with exactly this text wins; its nearest clickable
        // ancestor, or itself, is returned so performClick reaches the row's listener.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null tells the caller's loop to go on with the next sibling.
        return null;
    }

    private static void idle() throws InterruptedException {
        // Five rounds of draining the main looper with 20 ms sleeps give background threads time
        // to post results, which the next round runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
