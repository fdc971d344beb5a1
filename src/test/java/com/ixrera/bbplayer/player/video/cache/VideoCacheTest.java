package com.ixrera.bbplayer.player.video.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrera.bbplayer.player.video.cache.playlist.Playlist;
import com.ixrera.bbplayer.player.video.cache.playlist.PlaylistParseException;
import com.tencent.common.utils.Md5Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video cache's jobs, driven the way the decoder side (WonderPlayer.startDownload, fillBuffer,
 * seek, pauseCacheTask, stopCacheTask) and the app (getTaskSize, clear) drive them, against an
 * HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;
    private String root;
    private WonderCacheManager manager;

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
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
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
        root = tmp.getRoot().getAbsolutePath();
        // 4 GB free on the cache volume: the file cache is used and no size cleaning starts.
        ShadowStatFs.registerStats(root, 1000000, 1000000, 1000000);
        manager = new WonderCacheManager();
        manager.setCacheRoot(root);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void mp4IsCachedAsReadWithSeekAndPause() throws Exception {
        byte[] video = randomBytes(3 * 1024 * 1024);
        files.put("/movie.mp4", video);
        Player player = new Player();
        CacheTask task = startDownload(base + "/movie.mp4", "movie.mp4", 0, player);

        assertArrayEquals(Arrays.copyOfRange(video, 0, 65536), read(task, 65536));
        task.seek(0, 2 * 1024 * 1024, 0);
        assertArrayEquals(Arrays.copyOfRange(video, 2097152, 2097152 + 65536), read(task, 65536));
        task.setBackground(true);
        task.setAutoRetry(true);

        assertTrue(player.streamFile.await(30, TimeUnit.SECONDS));
        assertArrayEquals(video, Files.readAllBytes(new File(root, "movie.mp4").toPath()));
        task.hasListener(player);
    }

    @Test
    public void nestedM3u8IsParsedFetchedAndListed() throws Exception {
        files.put("/live/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=200000\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=900000\nhigh/index.m3u8\n").getBytes("UTF-8"));
        files.put("/live/high/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n"
                + "#EXTINF:10.0,\nseg1.ts\n#EXTINF:4.5,\nseg2.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            byte[] seg = randomBytes(100000 + i);
            files.put("/live/high/seg" + i + ".ts", seg);
            all.write(seg);
        }
        Player player = new Player();
        CacheTask task = startDownload(base + "/live/master.m3u8", "show.m3u8", 1, player);
        assertTrue(player.streamFile.await(30, TimeUnit.SECONDS));

        task.seek(0, 0, 0);
        assertArrayEquals(all.toByteArray(), read(task, Integer.MAX_VALUE));
        String local = new String(Files.readAllBytes(new File(root, "show.m3u8").toPath()), "UTF-8");
        assertEquals(3, local.split("file://").length - 1);
        assertTrue(local.trim().endsWith("#EXT-X-ENDLIST"));
        task.hasListener(player);
        assertEquals(all.size(), manager.getTaskSize(new File(root, "show.m3u8").getPath()));
    }

    @Test
    public void brokenPlaylistFails() throws Exception {
        byte[] broken = "<html>not a playlist</html>\n".getBytes("UTF-8");
        files.put("/broken.m3u8", broken);
        try {
            Playlist.parseStream(new ByteArrayInputStream(broken));
            fail();
        } catch (PlaylistParseException expected) {
        }
        Player player = new Player();
        CacheTask task = startDownload(base + "/broken.m3u8", "broken.m3u8", 1, player);
        assertTrue(player.failed.await(30, TimeUnit.SECONDS));
        assertEquals(11, player.error);
        assertEquals(CacheTask.TaskState.State_Failed, task.getState());
    }

    @Test
    public void cleanersRemoveOnlyUnusedCacheDirs() throws Exception {
        long old = System.currentTimeMillis() - 3 * 3600 * 1000;
        File done = cacheDir(".done", old - 3000);
        CacheTaskConfig config = new CacheTaskConfig();
        config.mUrl = base + "/done.m3u8";
        config.inDownloaderModel = 1;
        config.writeConfigFile(new File(done, "config.dat"));
        done.setLastModified(old - 3000);
        String busyUrl = base + "/busy.mp4";
        manager.putTask(busyUrl, manager.createTask(busyUrl, "busy.mp4", root, 0));
        File busy = new File(manager.getCachePath(), "." + Md5Utils.getMD5(busyUrl));
        busy.setLastModified(old - 2000);
        File movie = new File(root, "movie.mp4");
        Files.write(movie.toPath(), new byte[10]);
        movie.setLastModified(old - 1000);
        File expired = cacheDir(".expired", old);
        File fresh = cacheDir(".fresh", System.currentTimeMillis());

        manager.clear();
        waitGone(expired);
        assertTrue(done.exists() && busy.exists() && movie.exists() && fresh.exists());

        // 150 MB free: the next registered task starts a size-limited clean of every unused dir.
        ShadowStatFs.registerStats(root, 36000, 36000, 36000);
        String nextUrl = base + "/next.mp4";
        manager.putTask(nextUrl, manager.createTask(nextUrl, "next.mp4", root, 0));
        waitGone(fresh);
        assertTrue(done.exists() && busy.exists() && movie.exists());
        assertTrue(new File(root, "." + Md5Utils.getMD5(nextUrl)).exists());
    }

    /** What WonderPlayer.startDownload does for a url with no task yet. */
    private CacheTask startDownload(String url, String title, int isM3u8, Player player) {
        CacheTask task = manager.createTask(url, title, root, isM3u8);
        manager.putTask(url, task);
        task.addListener(player);
        task.isPlayable();
        return task;
    }

    /** What WonderPlayer.fillBuffer does: polls readBuffer until n bytes or the end. */
    private static byte[] read(CacheTask task, int n) throws InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        long deadline = System.currentTimeMillis() + 30000;
        while (out.size() < n && System.currentTimeMillis() < deadline) {
            int read = task.readBuffer(buf, 0, Math.min(buf.length, n - out.size()));
            if (read > 0) {
                out.write(buf, 0, read);
            } else if (read < 0) {
                break;
            } else {
                Thread.sleep(10);
            }
        }
        return out.toByteArray();
    }

    private File cacheDir(String name, long modified) throws IOException {
        File dir = tmp.newFolder(name);
        Files.write(new File(dir, "0.seg").toPath(), new byte[10]);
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

    /** Answers as WonderPlayer does and records what the task reports. */
    static class Player implements CacheListener {
        final CountDownLatch streamFile = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);
        volatile int error;

        @Override public void onCacheProgress(CacheTask task, int progress, long allBytes, int cachedPercent) {}
        @Override public void onCacheCompletion(CacheTask task, long totalBytes, long cacheBytes, boolean isStreamFile) {
            if (isStreamFile) streamFile.countDown();
        }
        @Override public void onCacheError(CacheTask task, int errCode, String msg) {
            error = errCode;
            failed.countDown();
        }
        @Override public void onCacheInfo(CacheTask task) {}
        @Override public String getUA() { return "test"; }
        @Override public int getPriority() { return 0; }
        @Override public boolean getPrivateBrowsing(String url) { return false; }
        @Override public boolean canMemoryCache() { return false; }
        @Override public boolean supportParallelDownload() { return false; }
    }
}
