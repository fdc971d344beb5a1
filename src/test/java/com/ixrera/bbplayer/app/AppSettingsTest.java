package com.ixrera.bbplayer.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FilePageParam;
import com.ixrera.third.qb.file.FileSystemProxy;
import com.ixrera.third.qb.file.store.FileStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The broadcast hub that MainActivity registers hands a media-mount broadcast to the file store,
 * which rescans storage and finds a video that appeared on the mounted card.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FileStore.release();
    }

    @Test
    public void mediaMountedBroadcastRescansFileStore() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        createVideo(new File(folder, "First.mp4"));
        // The activity registers the hub and scans. The new file comes only once the scans have
        // ended, that is when the store has been quiet for a second.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final long[] lastEvent = { System.currentTimeMillis() };
        FileStore.getInstance().addListener(new FileStore.StoreListener() {
            public void onStoreChanged(boolean primary) {
                lastEvent[0] = System.currentTimeMillis();
            }

            public void onScanComplete() {
                lastEvent[0] = System.currentTimeMillis();
            }

            public void onMediaStateChanged(boolean primary) {
                lastEvent[0] = System.currentTimeMillis();
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return isListed("First.mp4") && System.currentTimeMillis() - lastEvent[0] > 1000;
            }
        });
        createVideo(new File(folder, "Second.mp4"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // The store waits 3 s before it rescans, so a burst of media broadcasts makes one scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return isListed("Second.mp4");
            }
        });
    }

    /** Outside the app's own folder videos under 500 KiB are skipped, so the file gets 600 KiB. */
    private static void createVideo(File file) throws Exception {
        RandomAccessFile video = new RandomAccessFile(file, "rw");
        video.setLength(600 * 1024);
        video.close();
    }

    /** Whether the video list, as the home page asks for it, holds the file. */
    private static boolean isListed(String name) {
        android.os.Bundle query = new android.os.Bundle();
        query.putByte(FileSystemProxy.KEY_FILE_TYPE, FilePageParam.mapCode((byte) 3));
        for (FSFileInfo info : FileSystemProxy.getInstance().listFiles((byte) 0, query)) {
            if (name.equals(info.fileName)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper while the scan and database threads work, for up to 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
