package com.ixrera.bbplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.ixrera.bbplayer.home.HomeSteps.video;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start with a storage card mounted while the intro splash shows: the rescan it brings comes
 * back before the home page exists, and the home screen still comes up with the videos. A class of
 * its own, since the first-run state lives in singletons that a test class shares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityMediaTest {

    @Test
    public void mediaMountedDuringIntroSplash() throws Exception {
        video("Download/Trip.mkv");
        MainActivity first = AppStart.open();
        assertTrue("first run shows the intro splash", first.showingSplash);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the rescan came back while the splash shows", first.showingSplash);
        AppStart.passSplash(first);
        assertTrue(AppStart.texts(first.getHomePage()).contains("Trip.mkv"));
    }
}
