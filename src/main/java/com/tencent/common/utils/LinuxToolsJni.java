package com.tencent.common.utils;

import android.system.ErrnoException;
import android.system.Os;

import java.io.File;

/**
 * File-mode calls, in Java over android.system.Os (no native library is needed, so
 * gJniloaded is always true).
 */
public class LinuxToolsJni {
    public static boolean gJniloaded = true;

    /**
     * Sets the mode of path from an octal string such as "755"; 0 on success, else an errno
     * (or -1 for a bad mode).
     */
    public int Chmod(String path, String octalMode) {
        int mode;
        try {
            mode = Integer.parseInt(octalMode, 8);
        } catch (NumberFormatException e) {
            return -1;
        }
        try {
            Os.chmod(path, mode);
            return 0;
        } catch (ErrnoException e) {
            return e.errno;
        } catch (Throwable t) {
            // No platform call here (e.g. a plain JVM): set what java.io.File can.
            File f = new File(path);
            boolean ok = f.exists()
                    && f.setReadable((mode & 0004) != 0, false) && f.setReadable((mode & 0400) != 0, true)
                    && f.setWritable((mode & 0002) != 0, false) && f.setWritable((mode & 0200) != 0, true)
                    && f.setExecutable((mode & 0001) != 0, false) && f.setExecutable((mode & 0100) != 0, true);
            return ok ? 0 : -1;
        }
    }
}
