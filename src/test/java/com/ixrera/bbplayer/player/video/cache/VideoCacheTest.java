package com.ixrera.bbplayer.player.video.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.WonderCacheManager;
import com.ixrera.bbplayer.player.video.WonderPlayer;
import com.ixrera.bbplayer.player.video.cache.playlist.Playlist;
import com.ixrera.bbplayer.player.video.cache.playlist.PlaylistParseException;
import com.ixrera.third.qb.file.FileSystemCore;
import com.tencent.common.utils.Md5Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video cache's jobs, driven as the decoder's native side drives them: through the static
 * entry points of player.video.WonderCacheManager (startDownload, fillBuffer, seek, stop) with a
 * WonderPlayer, and WonderPlayer's pauseCacheTask, resumeCacheTask and release; the app reads the
 * cache's size through FileSystemCore. A server on 127.0.0.1 serves the videos. The decoder
 * library is not loaded: instrumented, the native methods of the classes named below do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ixrera.bbplayer.player.video.WonderPlayer",
        "com.ixrera.bbplayer.player.video.WonderCacheManager", "com.ixrera.bbplayer.player.video.AudioTrackCallBack"})
public class VideoCacheTest {
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;
    private String root;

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
        // The cache folder of the app's video cache (the video folder on external storage); 4 GB
        // free there: the file cache is used and no size cleaning starts.
        root = ((DownloaderFactory) AppEngine.getInstance().getVideoSettings()).getCachePath();
        ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void mp4IsCachedWhileReadWithSeekPauseAndResume() throws Exception {
        byte[] video = randomBytes(3 * 1024 * 1024);
        files.put("/movie.mp4", video);
        String url = base + "/movie.mp4";
        Object player = new WeakReference<>(new WonderPlayer());
        assertEquals(0, WonderCacheManager.startDownload(url, "movie.mp4", root, 0, player, 0));

        assertArrayEquals(Arrays.copyOfRange(video, 0, 65536), fillBuffer(url, 65536, player));
        File dir = new File(root, "." + Md5Utils.getMD5(url));
        assertTrue(new File(dir, "0.seg").length() >= 65536);
        assertEquals(0L, decoder("seek", url, 0, 2097152L, 0, player));
        assertArrayEquals(Arrays.copyOfRange(video, 2097152, 2097152 + 65536), fillBuffer(url, 65536, player));
        ((WonderPlayer) ((WeakReference<?>) player).get()).pauseCacheTask(true);
        CacheTask task = AppEngine.getInstance().getVideoSettings().getTask(url);
        assertEquals(CacheTask.TaskState.State_Pause_NETWORKCHANGED, task.getState());
        ((WonderPlayer) ((WeakReference<?>) player).get()).resumeCacheTask(true);

        // Once every byte is cached, the pieces are merged into root/movie.mp4 and the hidden
        // folder goes.
        File movie = new File(root, "movie.mp4");
        for (int i = 0; i < 1500 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
        assertArrayEquals(video, Files.readAllBytes(movie.toPath()));
        decoder("stop", url, 0, player);
    }

    @Test
    public void nestedM3u8IsParsedFetchedAndMergedAndBrokenOneFails() throws Exception {
        String variant = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n"
                + "#EXTINF:10.0,\nseg1.ts\n#EXTINF:4.5,\nseg2.ts\n#EXT-X-ENDLIST\n";
        files.put("/live/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=200000\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=900000\nhigh/index.m3u8\n").getBytes("UTF-8"));
        files.put("/live/high/index.m3u8", variant.getBytes("UTF-8"));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            byte[] seg = randomBytes(100000 + i);
            files.put("/live/high/seg" + i + ".ts", seg);
            all.write(seg);
        }
        String url = base + "/live/master.m3u8";
        Object player = new WeakReference<>(new WonderPlayer());
        assertEquals(0, WonderCacheManager.startDownload(url, "show.m3u8", root, 1, player, 0));

        // Segment -1 is the chosen variant's playlist; segment 0 on reads every segment in turn.
        decoder("seek", url, -1, 0L, 0, player);
        assertEquals(variant, new String(fillBuffer(url, 4096, player), "UTF-8"));
        decoder("seek", url, 0, 0L, 0, player);
        assertArrayEquals(all.toByteArray(), fillBuffer(url, all.size() + 1, player));

        // When all are fetched, root/show.m3u8 lists the cached segment files.
        File local = new File(root, "show.m3u8");
        for (int i = 0; i < 500 && !local.exists(); i++) {
            Thread.sleep(20);
        }
        String[] lines = new String(Files.readAllBytes(local.toPath()), "UTF-8").split("\n");
        ByteArrayOutputStream listed = new ByteArrayOutputStream();
        for (String line : lines) {
            if (line.startsWith("file://")) {
                listed.write(Files.readAllBytes(new File(line.substring(7)).toPath()));
            }
        }
        assertArrayEquals(all.toByteArray(), listed.toByteArray());
        assertEquals("#EXT-X-ENDLIST", lines[lines.length - 1]);

        // A playlist that does not parse fails the task, and the decoder's read fails.
        byte[] broken = "<html>not a playlist</html>\n".getBytes("UTF-8");
        files.put("/broken.m3u8", broken);
        try {
            Playlist.parseStream(new ByteArrayInputStream(broken));
            fail();
        } catch (PlaylistParseException expected) {
        }
        String brokenUrl = base + "/broken.m3u8";
        assertEquals(0, WonderCacheManager.startDownload(brokenUrl, "broken.m3u8", root, 1, player, 0));
        assertEquals(-1, decoder("fillBuffer", brokenUrl, new byte[4096], 4096, player));
        assertEquals(CacheTask.TaskState.State_Failed, AppEngine.getInstance().getVideoSettings().getTask(brokenUrl).getState());
        decoder("stop", brokenUrl, 0, player);
    }

    @Test
    public void cacheSizeIsReportedAndCleanersRemoveOnlyUnusedCacheDirs() throws Exception {
        long old = System.currentTimeMillis() - 3 * 3600 * 1000;
        // A finished M3U8 cache, as job 2 leaves it: its config keeps it and gives its size.
        File done = cacheDir("." + Md5Utils.getMD5(base + "/done.m3u8"), old - 4000);
        CacheTaskConfig config = new CacheTaskConfig();
        config.mUrl = base + "/done.m3u8";
        config.totalSize = 300003;
        config.inDownloaderModel = 1;
        config.writeConfigFile(new File(done, "config.dat"));
        done.setLastModified(old - 4000);
        File show = new File(root, "show.m3u8");
        Files.write(show.toPath(), ("#EXTM3U\n#EXTINF:10.0,\nfile://" + done + "/0.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
        assertEquals(300003, FileSystemCore.toFileInfo(show).fileSize);

        String busyUrl = base + "/busy.mp4";
        assertEquals(0, WonderCacheManager.startDownload(busyUrl, "busy.mp4", root, 0, new WeakReference<>(new WonderPlayer()), 0));
        File busy = new File(root, "." + Md5Utils.getMD5(busyUrl));
        busy.setLastModified(old - 2000);
        File movie = new File(root, "movie.mp4");
        Files.write(movie.toPath(), new byte[10]);
        movie.setLastModified(old - 1000);
        File expired = cacheDir(".expired", old);
        File fresh = cacheDir(".fresh", System.currentTimeMillis());

        // A player's release clears the cache dirs unused for two hours.
        new WonderPlayer().release();
        waitGone(expired);
        assertTrue(done.exists() && busy.exists() && movie.exists() && fresh.exists());

        // 150 MB free: the next download starts a size-limited clean of every unused dir.
        ShadowStatFs.registerStats(root, 36000, 36000, 36000);
        String nextUrl = base + "/next.mp4";
        assertEquals(0, WonderCacheManager.startDownload(nextUrl, "next.mp4", root, 0, new WeakReference<>(new WonderPlayer()), 0));
        waitGone(fresh);
        assertTrue(done.exists() && busy.exists() && movie.exists() && show.exists());
        assertTrue(new File(root, "." + Md5Utils.getMD5(nextUrl)).exists());
    }

    /** Calls one of the bridge's static methods as the decoder's native side does. */
    private static Object decoder(String name, Object... args) throws Exception {
        for (Method m : WonderCacheManager.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** What the decoder reads with one fillBuffer call of n bytes; a short read at the end. */
    private static byte[] fillBuffer(String url, int n, Object player) throws Exception {
        byte[] buf = new byte[n];
        int read = (Integer) decoder("fillBuffer", url, buf, n, player);
        assertTrue("fillBuffer returned " + read, read > 0);
        return Arrays.copyOf(buf, read);
    }

    private File cacheDir(String name, long modified) throws IOException {
        File dir = new File(root, name);
        dir.mkdirs();
        Files.write(new File(dir, "0.ts").toPath(), new byte[10]);
        dir.setLastModified(modified);
        return dir;
    }

    private static void waitGone(File f) throws InterruptedException {
        for (int i = 0; i < 500 && f.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(f.exists());
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }
}
