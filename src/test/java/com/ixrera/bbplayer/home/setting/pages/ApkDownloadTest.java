/*
 * Serves a damaged APK first, lets the launch-time check record a status, then publishes a version
 * whose MD5 belongs to the genuine APK. The first click downloads the damaged bytes and must fail
 * with nothing left in the cache; the second, after the genuine bytes are served, is sampled
 * through its progress bar until Install appears.
 */
package com.ixrera.bbplayer.home.setting.pages;

import static com.ixrera.bbplayer.update.UpdateSteps.APK;
import static com.ixrera.bbplayer.update.UpdateSteps.launch;
import static com.ixrera.bbplayer.update.UpdateSteps.openLatestPage;
import static com.ixrera.bbplayer.update.UpdateSteps.texts;
import static com.ixrera.bbplayer.update.UpdateSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.update.UpdateSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The latest-version page finds a newer version on the replacement server and its button downloads
 * the APK: a download whose MD5 is wrong fails and says so, the next one shows its progress and
 * ends with the install button.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    private UpdateSteps steps;

    @After
    public void tearDown() {
        steps.stopServer();
    }

    @Test
    public void downloadChecksMd5AndShowsProgress() throws Exception {
        steps = new UpdateSteps();
        byte[] damaged = APK.clone();
        // Bumping one byte keeps the size but changes the MD5, so only the digest check can reject
        // the download.
        damaged[1000]++;
        steps.serveApk(damaged);
        final MainActivity app = launch().get();
        final SharedPreferences prefs = app.getSharedPreferences("version_info", Context.MODE_PRIVATE);
        // Nothing is published yet, so the silent check stores 404; waiting for it keeps that
        // check from running after the publish below.
        until("the silent check", () -> prefs.getInt("status", -1) == 404);
        steps.publish(2, "2.0", UpdateSteps.md5(APK));
        final View page = openLatestPage(app);
        until("the new version", () -> texts(page).containsAll(Arrays.asList("v2.0", "Update now (293.0KB)", "Plays faster")));

        final View button = page.findViewById(R.id.setting_page_content_latest_id_version_button);
        button.performClick();
        until("the failed download", () -> texts(page).contains("Download again"));
        File apk = new File(FileDigestUtils.getAppCacheDir(app), "bbplayer.apk");
        // Neither the finished file nor its .bak partial may survive a digest failure.
        assertFalse(apk.exists() || new File(apk.getPath() + ".bak").exists());

        steps.serveApk(APK);
        button.performClick();
        final ProgressBar bar = page.findViewById(R.id.setting_page_content_latest_id_progress_bar);
        final Set<Integer> progress = new TreeSet<>();
        until("the install button", () -> {
            if (bar.isShown()) {
                progress.add(bar.getProgress());
            }
            return texts(page).contains("Install");
        });
        // The TreeSet keeps each distinct value once, so more than five entries means the bar
        // moved through several steps and reached 100.
        assertTrue(progress.toString(), progress.size() > 5 && progress.contains(100));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }
}
