/*
 * Writes an empty file with a video name and registers a 160×90 frame for its path with the shadow
 * media retriever. It then asks FileRunnableManager for a 48×48 thumbnail. The callback may run on
 * another thread, so it stores the bitmap and the cache flag in one-element arrays and releases a
 * latch that the test waits on. Both callback methods count down, so a failure also ends the wait,
 * and the size asserts then fail on a null bitmap.
 */
package com.ixrera.third.qb.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A thumbnail request for a video list item reaches its callback with a frame of the video cut
 * to the requested size.
 */
@RunWith(RobolectricTestRunner.class)
public class FileThumbnailTest {

    @Test
    public void thumbnailRequestReachesCallback() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // Only the file's existence matters here, because the frames come from the shadow and not
        // from the file's content.
        new FileOutputStream(video).close();
        // The shadow retriever hands out frames registered for the path; getFrameAtTime() reads
        // the one at 1 us.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1,
                Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        // Either callback counts this down once, and await gives up after 5 s by returning false.
        final CountDownLatch called = new CountDownLatch(1);
        final Bitmap[] result = new Bitmap[1];
        final boolean[] fromCache = new boolean[1];

        FileRunnableManager.getInstance().requestThumbnail(video.getAbsolutePath(), 48, 48,
                new FileRunnableManager.ThumbnailCallback() {
                    public void onThumbnailReady(Bitmap bitmap, QBUISize size, boolean cached) {
                        result[0] = bitmap;
                        fromCache[0] = cached;
                        called.countDown();
                    }

                    public void onThumbnailFailed() {
                        called.countDown();
                    }
                });

        // The registered frame is 160×90, so a 48×48 result shows the bitmap was cut to the
        // requested size and not passed through as it was.
        assertTrue(called.await(5, TimeUnit.SECONDS));
        assertEquals(48, result[0].getWidth());
        assertEquals(48, result[0].getHeight());
        // This is the only request for this path in the test, so the result is expected not to
        // come from a cache.
        assertFalse(fromCache[0]);
    }
}
