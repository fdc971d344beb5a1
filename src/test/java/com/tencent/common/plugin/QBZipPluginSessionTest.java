/*
 * Creates a session while no plugin service is bound, checks that it chooses software decoding,
 * then calls prepare and waits for onPrepareFinished. The listener puts the result into a one-slot
 * queue, so the test thread can block on it with a timeout. The main looper is advanced past the
 * session's wait for the service before the poll, because the result only comes after that wait.
 */
package com.tencent.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Without a plugin service the session falls back to software decoding and its prepare fails
 * with "no plugin" (15).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QBZipPluginSessionTest {

    @Test
    public void noPluginServiceFallsBackToSoftware() throws Exception {
        QBZipPluginSession session = new QBZipPluginSession(1, RuntimeEnvironment.getApplication());
        assertEquals(QBZipPluginSessionManager.DecodeType.SOFTWARE, session.getDecodeType());

        final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(1);
        session.prepare(new IQBZipPluginSessionListener() {
            public void onPrepareStart() {
            }

            public void onDownloadStart(int total) {
            }

            public void onDownloadProgress(int progress) {
            }

            public void onNeedDownloadNotify(boolean hasLocal) {
            }

            public void onPrepareFinished(int result, int errorCode) {
                results.add(result);
            }
        }, false, false);
        // The session waits up to 10 s for the service before it checks on its own thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // poll gives null if no result arrives within 10 s, and assertNotNull then reports the
        // failure.
        Integer result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        // Only the result is compared; the error code passed alongside it is not checked.
        assertEquals(QBZipPluginSession.DOWNLOAD_SO_ERROR_NO_NEED, result.intValue());
    }
}
