package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;

import com.ixrera.bbplayer.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The player follows the screen (paused when it goes off, playing again once the user unlocks it)
 * and gives way when a player elsewhere asks to be the active one, through the manifest's
 * receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenAndActivePlayerTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void screenOffPausesUserPresentResumesAndOtherPlayerTakesOver() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        assertTrue(player.isPlaying());

        // The screen goes off and locks; it comes on locked, and the user unlocks it.
        Context app = RuntimeEnvironment.getApplication();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(power).turnScreenOn(false);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        H5VideoPlayerTest.idle();
        assertFalse(player.isPlaying());
        shadowOf(power).turnScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        H5VideoPlayerTest.idle();
        assertFalse(player.isPlaying());
        shadowOf(keyguard).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        H5VideoPlayerTest.idle();
        assertTrue(player.isPlaying());

        // A player in another process asks to be the active one: this one gives way.
        View screen = player.getPlayerView();
        app.sendBroadcast(new Intent("player_request_active_action")
                .putExtra("video_pid", Process.myPid() + 1), "com.tencent.mtt.broadcast");
        H5VideoPlayerTest.idle();
        assertTrue(player.isDestroyed());
        assertEquals(null, screen.getParent());
    }
}
