/*
 * Runs FileUtils save, read, rename, delete and cache trimming on files in a TemporaryFolder, and
 * runs the path helpers on plain strings. The trimming test sets each file's modification time, so
 * the files that survive follow from their ages and sizes and from the limits passed to shrinkDir.
 */
package com.tencent.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * File helpers on a temporary folder, and the MD5 names of cached files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedFileReadsBackWithItsMd5() throws Exception {
        // createDir takes a nested relative path and returns the directory the file is saved into.
        File file = new File(FileUtils.createDir(tmp.getRoot(), "a/b"), "x.txt");
        assertTrue(FileUtils.save(file, "abc".getBytes("UTF-8")));
        byte[] data = FileUtils.read(file);
        assertArrayEquals("abc".getBytes("UTF-8"), data);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMD5(new String(data, "UTF-8")));
        // Reading a file that does not exist gives null and not an exception.
        assertNull(FileUtils.read(new File(tmp.getRoot(), "missing")));
        // Asking for 4 bytes from a 3-byte stream gives null, so a short read is not returned as
        // partial data.
        assertNull(FileUtils.read(new ByteArrayInputStream(new byte[3]), 4));
    }

    @Test
    public void deleteRemovesFolderTree() throws Exception {
        File dir = FileUtils.createDir(tmp.getRoot(), "tree");
        FileUtils.save(new File(FileUtils.createDir(dir, "sub"), "f"), new byte[10]);
        assertTrue(FileUtils.renameTo(dir, new File(tmp.getRoot(), "moved")));
        assertTrue(FileUtils.deleteQuietly(new File(tmp.getRoot(), "moved")));
        assertFalse(new File(tmp.getRoot(), "moved").exists());
    }

    @Test
    public void shrinkDirDropsOldThenOldestFiles() throws Exception {
        File dir = tmp.newFolder("cache");
        long now = System.currentTimeMillis();
        String[] names = { "expired", "oldest", "newer", "newest" };
        // Ages are in milliseconds: "expired" is 10000000 ms old, about 2.8 hours, and the others
        // are 1 to 3 seconds old.
        long[] ages = { 10000000, 3000, 2000, 1000 };
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            FileUtils.save(f, new byte[100]);
            f.setLastModified(now - ages[i]);
        }
        // The four files hold 400 bytes. The test expects "expired", older than 1000000 ms, to go
        // first, then the oldest remaining file, which leaves 200 bytes in the two newest.
        FileUtils.shrinkDir(dir, 1000000, 200);
        assertFalse(new File(dir, "expired").exists());
        assertFalse(new File(dir, "oldest").exists());
        assertTrue(new File(dir, "newer").exists());
        assertTrue(new File(dir, "newest").exists());
    }

    @Test
    public void pathPartsAndLocalFiles() {
        assertEquals("mp4", FileUtils.getFileExt("/sdcard/a.b/movie.mp4"));
        // A dot in a folder name is not taken as the extension when the file name itself has none.
        assertNull(FileUtils.getFileExt("/sdcard/a.b/movie"));
        assertEquals("movie.mp4", FileUtils.getFileName("/sdcard/movie.mp4"));
        assertEquals("/sdcard/v", FileUtils.getFileParentPath("/sdcard/v/movie.mp4"));
        assertTrue(FileUtils.isLocalFile("file:///sdcard/movie.mp4"));
        assertFalse(FileUtils.isLocalFile("http://127.0.0.1/movie.mp4"));
    }
}
