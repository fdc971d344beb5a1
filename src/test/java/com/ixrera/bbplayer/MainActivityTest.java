package com.ixrera.bbplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.ixrera.bbplayer.home.HomeSteps.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: SplashActivity leads to MainActivity, whose first run shows the intro splash and then
 * the home screen with the scanned videos grouped and the storage footer; a second run goes
 * straight to the same screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startShowsScannedVideosOnHome() throws Exception {
        video("Movies/Series/Show.E01.mp4", "Movies/Series/Show.E02.mp4", "Download/Trip.mkv", "Download/notes.txt");

        MainActivity first = AppStart.open();
        assertTrue("first run shows the intro splash", first.showingSplash);
        assertEquals("[Video Player]", AppStart.texts(first.getWindow().getDecorView()).toString());
        AppStart.passSplash(first);
        List<String> home = AppStart.texts(first.getHomePage());
        assertEquals("[Local videos, Show.E0, 1.2MB  2 videos, Trip.mkv, 600.0KB]", home.subList(0, 5).toString());
        assertTrue(home.get(5), home.get(5).matches("Free: [1-9].*B"));
        assertTrue(home.get(6), home.get(6).matches("Total: [1-9].*B"));

        MainActivity second = AppStart.open();
        assertFalse("a second run goes straight home", second.showingSplash);
        AppStart.passSplash(second);
        List<String> again = AppStart.texts(second.getHomePage());
        // The free space may move between the two runs, as other programs write to the disk.
        assertEquals(home.subList(0, 5), again.subList(0, 5));
        assertEquals(home.get(6), again.get(6));
    }
}
