package com.ixrera.bbplayer.home.splash;

import android.content.Intent;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.ixrera.bbplayer.home.HomeSteps.answer;
import static com.ixrera.bbplayer.home.HomeSteps.dialog;
import static com.ixrera.bbplayer.home.HomeSteps.start;
import static com.ixrera.bbplayer.home.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * With no video on the storage the home page shows its empty state; its download offer, with no
 * browser app installed, asks first and then opens the download page in an app that views links.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NaughtySplashViewTest {

    @Test
    public void emptyLibraryOffersTheDownloadPage() throws Exception {
        MainActivity activity = start();
        assertEquals("[No videos found on this phone, Download]",
                AppStart.texts(activity.getHomePage()).subList(0, 2).toString());

        tap(activity, "Download");
        assertEquals("[Get videos online with a browser app. Download it now?, Cancel, Download]",
                dialog().toString());
        answer("Download");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(DownloadManager.DOWNLOAD_PAGE_URL, sent.getDataString());
    }
}
