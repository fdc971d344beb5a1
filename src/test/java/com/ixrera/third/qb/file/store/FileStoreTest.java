package com.ixrera.third.qb.file.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FilePageParam;
import com.ixrera.third.qb.file.FileSeriesUtils;
import com.ixrera.third.qb.file.FileSystemCore;
import com.ixrera.third.qb.file.FileSystemProxy;
import com.ixrera.third.qb.filesystem.SdcardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The file store scans storage for videos, lists them grouped into series as the home page does,
 * and a delete removes both the file and its row.
 */
@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {
    private File folder;
    private boolean scanned;
    private final FileStore.StoreListener listener = new FileStore.StoreListener() {
        public void onStoreChanged(boolean primary) {
        }

        public void onScanComplete() {
        }

        public void onMediaStateChanged(boolean primary) {
            scanned = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage roots are looked up once per process, so later tests use the first one.
        folder = new File(SdcardUtils.getAllStorageDirs().get(0), "Movies");
        folder.mkdirs();
        // Outside the app's own folder videos under 500 KiB are skipped, so the files get 600 KiB.
        for (String name : new String[] { "Show.S01E01.mp4", "Show.S01E02.mp4", "Holiday.mkv", "notes.bin" }) {
            RandomAccessFile file = new RandomAccessFile(new File(folder, name), "rw");
            file.setLength(600 * 1024);
            file.close();
        }
        FileStore.getInstance().addListener(listener);
        scan();
    }

    @After
    public void tearDown() {
        FileStore.getInstance().removeListener(listener);
        FileStore.release();
    }

    /** Scans as the home page does on each resume, until the three videos are listed. */
    private void scan() throws Exception {
        scanned = false;
        FileStore.getInstance().rescan();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanned && listVideos().size() == 3;
            }
        });
    }

    @Test
    public void scanStoresOnlyVideosListedInSeriesGroups() throws Exception {
        // A second scan finds the rows already stored and adds none.
        scan();
        ArrayList<FSFileInfo> groups = FileSeriesUtils.groupFiles(listVideos());
        FileSeriesUtils.organizeList(groups, false);

        assertEquals(2, groups.size());
        FSFileInfo series = groups.get(0);
        assertTrue(series.isDirectory);
        HashSet<String> episodes = new HashSet<String>();
        for (FSFileInfo child : FileSeriesUtils.getChildren(series)) {
            episodes.add(child.fileName);
        }
        assertEquals(new HashSet<String>(Arrays.asList("Show.S01E01.mp4", "Show.S01E02.mp4")), episodes);
        assertFalse(groups.get(1).isDirectory);
        assertEquals("Holiday.mkv", groups.get(1).fileName);
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        final File holiday = new File(folder, "Holiday.mkv");
        final boolean[] complete = new boolean[1];
        List<String> paths = new ArrayList<String>();
        paths.add(holiday.getAbsolutePath());
        FileSystemCore.getInstance().deleteFiles(paths, new FileSystemCore.DeleteCallback() {
            public void onResult(Bundle message) {
            }

            public void onComplete() {
                complete[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return complete[0] && listVideos().size() == 2;
            }
        });

        assertFalse(holiday.exists());
        for (FSFileInfo info : listVideos()) {
            assertFalse(info.filePath.equals(holiday.getAbsolutePath()));
        }
    }

    @Test
    public void episodesNamedInChineseNumeralsSortInEpisodeOrder() throws Exception {
        ArrayList<FSFileInfo> episodes = new ArrayList<FSFileInfo>();
        for (String name : new String[] { "Drama第三集.mp4", "Drama第一集.mp4", "Drama第二集.mp4" }) {
            FSFileInfo info = new FSFileInfo();
            info.fileName = name;
            episodes.add(info);
        }
        // As the folder page orders a series' videos before it shows them.
        FileSeriesUtils.sortBySortKey(episodes);

        assertEquals("Drama第一集.mp4", episodes.get(0).fileName);
        assertEquals("Drama第二集.mp4", episodes.get(1).fileName);
        assertEquals("Drama第三集.mp4", episodes.get(2).fileName);
    }

    /** The videos of the test folder in the list that the home page asks for. */
    private ArrayList<FSFileInfo> listVideos() {
        Bundle query = new Bundle();
        query.putByte(FileSystemProxy.KEY_FILE_TYPE, FilePageParam.mapCode((byte) 3));
        ArrayList<FSFileInfo> videos = new ArrayList<FSFileInfo>();
        for (FSFileInfo info : FileSystemProxy.getInstance().listFiles((byte) 0, query)) {
            if (info.filePath.startsWith(folder.getAbsolutePath() + File.separator)) {
                videos.add(info);
            }
        }
        return videos;
    }

    /** Runs the main looper while the scan and database threads work, for up to 10 s. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out with " + listVideos().size() + " videos listed",
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
