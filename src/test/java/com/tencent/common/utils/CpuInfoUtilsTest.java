package com.tencent.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The CPU code of this machine, and of the ARM CPUs the decoder builds are for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpuInfoUtilsTest {

    @Test
    public void thisMachinesDecoderShips() {
        String arch = System.getProperty("os.arch");
        int expected = arch.equals("aarch64") ? CpuInfoUtils.CPU_ARM_NEON : CpuInfoUtils.CPU_X86_SSE3;
        assertEquals(expected, CpuInfoUtils.getCPUType());
        // The decoder stand-in ships on the library path, so the player takes the Wonder one.
        assertTrue(CpuInfoUtils.isSupportedCPU());
    }

    @Test
    public void armFeaturesPickTheBuild() {
        assertEquals(CpuInfoUtils.CPU_ARM_NEON,
                CpuInfoUtils.parseCpuType("armv7l", "Features\t: half thumb fastmult vfp edsp neon vfpv3\n"));
        assertEquals(CpuInfoUtils.CPU_ARM_VFP_V3,
                CpuInfoUtils.parseCpuType("armv7l", "Features\t: swp half thumb vfp vfpv3\n"));
        assertEquals(CpuInfoUtils.CPU_ARM_V6_LOW,
                CpuInfoUtils.parseCpuType("armv6l", "Processor\t: ARMv6-compatible\nFeatures\t: swp half\n"));
    }
}
