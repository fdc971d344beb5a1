/*
 * Checks that a video whose data source fails to open shows the error message, leaves no player
 * registered and returns to the home page.
 */
package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixrera.bbplayer.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * A video that the player cannot open: the player shows the error's message and closes, leaving
 * the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayErrorTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void unplayableVideoShowsErrorAndCloses() throws Exception {
        File broken = H5VideoPlayerTest.sample("Movies", "Broken.mp4");
        // Registers an IOException for this path so that the player's setDataSource throws; it
        // must be in place before the tap opens the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getAbsolutePath()),
                new IOException("setDataSource failed"));
        Activity activity = AppStart.launch();

        H5VideoPlayerTest.tap(activity, broken);
        assertTrue(H5VideoPlayerTest.windowTexts()
                .contains("Format not supported, switching to software decoding"));
        // An empty manager list shows the failing player released itself.
        assertTrue(H5VideoPlayerManager.getInstance().getAllPlayers().isEmpty());
        // The home page's texts are still there after the player closed.
        assertTrue(AppStart.texts(activity.getWindow().getDecorView()).contains("Local videos"));
    }
}
