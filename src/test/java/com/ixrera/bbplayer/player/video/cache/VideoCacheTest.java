package com.ixrera.bbplayer.player.video.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.player.video.H5VideoPlayerTest;
import com.ixrera.bbplayer.player.video.H5VideoThrdcallActivity;
import com.ixrera.bbplayer.player.video.WonderPlayer;
import com.ixrera.third.qb.file.FileSystemCore;
import com.tencent.common.utils.Md5Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video cache as the app reaches it: with software decoding chosen, another app hands over
 * network videos with VIEW intents, and the decoder (here its stand-in) reads them through the
 * cache, so the served bytes land in the app's cache folder while the video plays. A server on
 * 127.0.0.1 serves them. A player's release clears old unused cache folders; a download that
 * starts with little free space clears every unused one. The rules that the decoder's read from
 * start to end does not reach (a seek, a pause on a network change, a playlist that does not
 * parse) are driven through the player's own cache calls.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            long start = 0, end = body.length - 1;
            int status = 200;
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            if (m.find()) {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(status, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sent slowly, in 16 KiB pieces, so that a seek lands before the download ends.
                for (long pos = start; pos <= end; pos += 16384) {
                    out.write(body, (int) pos, (int) Math.min(16384, end + 1 - pos));
                    Thread.sleep(3);
                }
            } catch (IOException | InterruptedException e) {
                // the cache stopped this download
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
        server.stop(0);
    }

    @Test
    public void networkVideosAreCachedWhilePlayingAndA404ShowsTheError() throws Exception {
        byte[] movie = randomBytes(300000);
        files.put("/movie.mp4", movie);
        files.put("/live/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=200000\n"
                + "low/index.m3u8\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=900000\nhigh/index.m3u8\n").getBytes("UTF-8"));
        files.put("/live/high/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n"
                + "#EXTINF:4.5,\nseg1.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++) {
            byte[] seg = randomBytes(100000 + i);
            files.put("/live/high/seg" + i + ".ts", seg);
            segments.write(seg);
        }
        // The cache folder of the app's video cache (the video folder on external storage), with
        // 4 GB free: the file cache is used and no size cleaning starts. One unused folder there is
        // three hours old, one is new.
        String root = ((DownloaderFactory) AppEngine.getInstance().getVideoSettings()).getCachePath();
        ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
        File expired = cacheDir(root, ".expired", System.currentTimeMillis() - 3 * 3600 * 1000);
        File fresh = cacheDir(root, ".fresh", System.currentTimeMillis());
        AppEngine.getInstance().setMode(1201);

        // An MP4: all of it lands in the cache, merged into root/movie.mp4, while it plays.
        ActivityController<H5VideoThrdcallActivity> controller =
                Robolectric.buildActivity(H5VideoThrdcallActivity.class, view(base + "/movie.mp4")).setup();
        H5VideoPlayer player = playing(0);
        assertEquals(30000, player.getDuration());
        File cached = new File(root, "movie.mp4");
        waitFor(() -> Arrays.equals(movie, read(cached)));
        assertMoves(player);
        assertFalse(new File(root, "." + Md5Utils.getMD5(base + "/movie.mp4")).exists());

        // An M3U8 whose master playlist names two variants: the chosen one's two segments are
        // cached, root/master.m3u8 lists them, and the file list shows their size. The first
        // player's release cleared the old unused folder.
        controller.newIntent(view(base + "/live/master.m3u8"));
        player = playing(1);
        assertEquals(segments.size() * 1000L / 10000, player.getDuration());
        assertMoves(player);
        File local = new File(root, "master.m3u8");
        waitFor(local::exists);
        ByteArrayOutputStream listed = new ByteArrayOutputStream();
        for (String line : new String(Files.readAllBytes(local.toPath()), "UTF-8").split("\n")) {
            if (line.startsWith("file://")) {
                listed.write(Files.readAllBytes(new File(line.substring(7)).toPath()));
            }
        }
        assertArrayEquals(segments.toByteArray(), listed.toByteArray());
        // The task saves the size just after it renames the playlist into place.
        waitFor(() -> FileSystemCore.toFileInfo(local).fileSize == segments.size());
        waitFor(() -> !expired.exists());
        assertTrue(fresh.exists() && cached.exists());

        // With 150 MB free, the next download clears every unused folder; the finished caches
        // stay. Its URL gives 404: the player shows its error.
        ShadowStatFs.registerStats(root, 36000, 36000, 36000);
        controller.newIntent(view(base + "/missing.m3u8"));
        H5VideoPlayerTest.idle();
        H5VideoPlayerTest.surfaceCreated(H5VideoPlayerManager.getInstance().getAllPlayers().get(2));
        String error = RuntimeEnvironment.getApplication().getString(R.string.video_unkown_error_message);
        waitFor(() -> H5VideoPlayerTest.windowTexts().contains(error));
        waitFor(() -> !fresh.exists());
        assertTrue(cached.exists() && local.exists());
        controller.pause().stop().destroy();
    }

    /** Without the decoder: instrumented, the native methods of the classes named do nothing. */
    @Test
    @Config(instrumentedPackages = {"com.ixrera.bbplayer.player.video.WonderPlayer",
            "com.ixrera.bbplayer.player.video.WonderCacheManager", "com.ixrera.bbplayer.player.video.AudioTrackCallBack"})
    public void mp4SeekPauseResumeAndBrokenPlaylist() throws Exception {
        String root = ((DownloaderFactory) AppEngine.getInstance().getVideoSettings()).getCachePath();
        ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
        byte[] video = randomBytes(3 * 1024 * 1024);
        files.put("/movie.mp4", video);
        String url = base + "/movie.mp4";
        WonderPlayer player = new WonderPlayer();
        assertEquals(0, player.startDownload(url, "movie.mp4", root, 0));
        assertArrayEquals(Arrays.copyOfRange(video, 0, 65536), fill(player, 65536));
        assertEquals(0L, player.seek(0, 2097152L, 0));
        assertArrayEquals(Arrays.copyOfRange(video, 2097152, 2097152 + 65536), fill(player, 65536));
        player.pauseCacheTask(true);
        assertEquals(CacheTask.TaskState.State_Pause_NETWORKCHANGED,
                AppEngine.getInstance().getVideoSettings().getTask(url).getState());
        player.resumeCacheTask(true);
        File movie = new File(root, "movie.mp4");
        waitFor(() -> Arrays.equals(video, read(movie)));

        files.put("/broken.m3u8", "<html>not a playlist</html>\n".getBytes("UTF-8"));
        String brokenUrl = base + "/broken.m3u8";
        WonderPlayer other = new WonderPlayer();
        assertEquals(0, other.startDownload(brokenUrl, "broken.m3u8", root, 1));
        assertEquals(-1, other.fillBuffer(new byte[4096], 4096));
        assertEquals(CacheTask.TaskState.State_Failed,
                AppEngine.getInstance().getVideoSettings().getTask(brokenUrl).getState());
        player.release();
        other.release();
    }

    /**
     * A master playlist whose variants also give AVERAGE-BANDWIDTH: the one of the highest peak
     * BANDWIDTH is chosen. A URL with a bare '%' starts a task instead of throwing.
     */
    @Test
    @Config(instrumentedPackages = {"com.ixrera.bbplayer.player.video.WonderPlayer",
            "com.ixrera.bbplayer.player.video.WonderCacheManager", "com.ixrera.bbplayer.player.video.AudioTrackCallBack"})
    public void variantByPeakBandwidthAndUrlWithPercent() throws Exception {
        String root = ((DownloaderFactory) AppEngine.getInstance().getVideoSettings()).getCachePath();
        ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
        files.put("/tv/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=900000,AVERAGE-BANDWIDTH=100000\n"
                + "high.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=200000,AVERAGE-BANDWIDTH=150000\nlow.m3u8\n").getBytes("UTF-8"));
        for (String name : new String[] {"high", "low"}) {
            files.put("/tv/" + name + ".m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + name
                    + ".ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
        }
        WonderPlayer player = new WonderPlayer();
        assertEquals(0, player.startDownload(base + "/tv/master.m3u8", "master.m3u8", root, 1));
        player.seek(-1, 0L, 0);
        assertTrue(new String(fill(player, 4096), "UTF-8").contains("high.ts"));

        WonderPlayer other = new WonderPlayer();
        assertEquals(0, other.startDownload(base + "/tv/50%.m3u8", "50%.m3u8", root, 1));
        player.release();
        other.release();
    }

    /** What the decoder reads with one fillBuffer call of n bytes; a short read at the end. */
    private static byte[] fill(WonderPlayer player, int n) {
        byte[] buf = new byte[n];
        int read = player.fillBuffer(buf, n);
        assertTrue("fillBuffer returned " + read, read > 0);
        return Arrays.copyOf(buf, read);
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
    }

    /** The n-th player of the run, once its surface is up and it plays. */
    private static H5VideoPlayer playing(int n) throws InterruptedException {
        H5VideoPlayerTest.idle();
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().getAllPlayers().get(n);
        H5VideoPlayerTest.surfaceCreated(player);
        waitFor(player::isPlaying);
        return player;
    }

    private static void assertMoves(H5VideoPlayer player) {
        int position = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.getCurrentPosition() - position >= 4000);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            H5VideoPlayerTest.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static File cacheDir(String root, String name, long modified) throws IOException {
        File dir = new File(root, name);
        dir.mkdirs();
        Files.write(new File(dir, "0.ts").toPath(), new byte[10]);
        dir.setLastModified(modified);
        return dir;
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }
}
