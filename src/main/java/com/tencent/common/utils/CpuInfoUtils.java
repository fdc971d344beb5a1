package com.tencent.common.utils;

import android.os.Build;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * The CPU code that picks the native decoder build: read from the process architecture and
 * /proc/cpuinfo (Build.SUPPORTED_ABIS when the architecture is unknown).
 */
public class CpuInfoUtils {
    private static final String TAG = "CpuInfoUtils";

    /** A CPU with no decoder build: x86 without SSE3, other architectures, or unreadable. */
    public static final int CPU_OTHER = 0;
    public static final int CPU_ARM_V7 = 5;
    public static final int CPU_X86_SSE3 = 6;
    public static final int CPU_ARM_VFP_V3 = 9;
    public static final int CPU_ARM_NEON = 17;
    public static final int CPU_ARM_V6 = 33;
    /** ARMv6 without a floating point unit. */
    public static final int CPU_ARM_V6_LOW = -2;

    /** Library every native decoder build loads first. */
    private static final String DECODER_LIB = "wonderplayer_common";

    private static int sCpuType = Integer.MIN_VALUE;

    /**
     * The code of this machine's CPU, worked out once.
     */
    public static synchronized int getCPUType() {
        if (sCpuType == Integer.MIN_VALUE) {
            String arch = System.getProperty("os.arch");
            if (arch == null || arch.length() == 0) {
                arch = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
            }
            sCpuType = parseCpuType(arch, readCpuInfo());
            LogUtils.d(TAG, "cpu type " + sCpuType + " (" + arch + ")");
        }
        return sCpuType;
    }

    /**
     * True when the CPU has a decoder build and that build ships with the app.
     */
    public static boolean isSupportedCPU() {
        if (getCPUType() == CPU_OTHER) {
            return false;
        }
        ClassLoader loader = CpuInfoUtils.class.getClassLoader();
        if (loader instanceof BaseDexClassLoader) {
            return ((BaseDexClassLoader) loader).findLibrary(DECODER_LIB) != null;
        }
        // Off Android (a host such as Robolectric) the app's libraries ship on java.library.path.
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            if (new File(dir, System.mapLibraryName(DECODER_LIB)).isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The code for a process architecture (os.arch or an ABI name) and the text of
     * /proc/cpuinfo.
     */
    static int parseCpuType(String arch, String cpuInfo) {
        arch = arch.toLowerCase(Locale.US);
        String info = " " + cpuInfo.toLowerCase(Locale.US).replace('\t', ' ').replace('\n', ' ') + " ";
        if (arch.startsWith("x86") || arch.equals("amd64") || arch.matches("i[3-6]86")) {
            // Linux names the SSE3 flag "pni".
            return info.contains(" pni ") || info.contains(" sse3 ") ? CPU_X86_SSE3 : CPU_OTHER;
        }
        // 64-bit ARM always has NEON, which Linux lists as "asimd" there.
        if (arch.startsWith("aarch64") || arch.startsWith("arm64")) {
            return CPU_ARM_NEON;
        }
        if (!arch.startsWith("arm")) {
            return CPU_OTHER;
        }
        if (info.contains(" neon ")) {
            return CPU_ARM_NEON;
        }
        if (info.contains(" vfpv3 ") || info.contains(" vfpv3d16 ")) {
            return CPU_ARM_VFP_V3;
        }
        if (arch.contains("v7") || info.contains("armv7") || info.contains("architecture: 7")) {
            return CPU_ARM_V7;
        }
        if (arch.contains("v6") || info.contains("armv6") || info.contains("architecture: 6")) {
            return info.contains(" vfp ") ? CPU_ARM_V6 : CPU_ARM_V6_LOW;
        }
        return CPU_OTHER;
    }

    private static String readCpuInfo() {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } finally {
            FileUtils.closeQuietly(reader);
        }
        return sb.toString();
    }
}
