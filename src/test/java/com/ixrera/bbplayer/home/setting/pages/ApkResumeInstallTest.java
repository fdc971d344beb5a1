/*
 * Publishes version 2 before launch so the silent check caches it, plants the first 100000 bytes
 * of the APK as the .bak partial file, and drives the latest page from Resume download to Install
 * to the installer intent. It then starts another download from a fresh partial against a stopped
 * server through VersionChecker directly, cancels it, restarts the server and checks that a new
 * version check still completes.
 */
package com.ixrera.bbplayer.home.setting.pages;

import static com.ixrera.bbplayer.update.UpdateSteps.APK;
import static com.ixrera.bbplayer.update.UpdateSteps.launch;
import static com.ixrera.bbplayer.update.UpdateSteps.openLatestPage;
import static com.ixrera.bbplayer.update.UpdateSteps.texts;
import static com.ixrera.bbplayer.update.UpdateSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.update.UpdateSteps;
import com.ixrera.bbplayer.update.VersionChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A download cut off earlier is resumed from its partial file with a range request to the
 * replacement server; the whole APK then goes to the package installer. A resumed download that
 * is cancelled leaves the next version check whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkResumeInstallTest {
    private UpdateSteps steps;

    @After
    public void tearDown() {
        steps.stopServer();
    }

    @Test
    public void partialDownloadResumesAndInstalls() throws Exception {
        steps = new UpdateSteps();
        steps.serveApk(APK);
        steps.publish(2, "2.0", UpdateSteps.md5(APK));
        final MainActivity app = launch().get();
        final SharedPreferences prefs = app.getSharedPreferences("version_info", Context.MODE_PRIVATE);
        // versionCode 2 in the prefs shows the launch-time check found the published version.
        until("the silent check", () -> prefs.getInt("versionCode", 0) == 2);
        File apk = new File(FileDigestUtils.getAppCacheDir(app), "bbplayer.apk");
        // The page offers to resume from this .bak file holding the APK's first 100000 bytes.
        Files.write(new File(apk.getPath() + ".bak").toPath(), Arrays.copyOf(APK, 100000));

        final View page = openLatestPage(app);
        until("the resume button", () -> texts(page).contains("Resume download"));
        final View button = page.findViewById(R.id.setting_page_content_latest_id_version_button);
        button.performClick();
        until("the install button", () -> texts(page).contains("Install"));
        // The finished file must match the whole APK byte for byte, the planted head included.
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        button.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The install intent opens the file Uri with the package-archive MIME type, which the
        // platform's package installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // With the server away the resumed request keeps retrying until a key release cancels it.
        steps.stopServer();
        // A fresh partial file makes the direct download below start from 100000 bytes again.
        Files.write(new File(apk.getPath() + ".bak").toPath(), Arrays.copyOf(APK, 100000));
        VersionChecker checker = VersionChecker.getInstance();
        checker.downloadApk(checker.getCachedVersion().url, UpdateSteps.md5(APK), null);
        Thread.sleep(500);
        // After half a second the flag is still set while the request is retrying against the
        // stopped server, so consumeDownloadFlag returns true.
        assertTrue(checker.consumeDownloadFlag());
        Thread.sleep(500); // the client cancels on a thread of its own
        steps.startServer();
        steps.publish(3, "3.0", UpdateSteps.md5(APK));
        checker.checkForUpdate(null);
        // Version 3 reaching the prefs shows that the cancelled download left the checker able to
        // run and store a new check.
        until("the next version", () -> prefs.getInt("versionCode", 0) == 3);
    }
}
