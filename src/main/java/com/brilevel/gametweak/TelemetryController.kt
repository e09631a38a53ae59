/*
 * Samples refresh rates, thermal state, memory and storage into the latest PerformanceMetrics.
 */
package com.brilevel.gametweak

import android.app.ActivityManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.view.Display
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

class TelemetryController(private val context: Context) {
    /**
     * Readers see zero values and no headroom until the first sample is stored.
     */
    private val _telemetry = MutableStateFlow(PerformanceMetrics(0, 0, 0, null, 0, 0, 0f, 0f))
    val telemetry: StateFlow<PerformanceMetrics> = _telemetry

    // Extended samples also ask for the thermal headroom forecast ten seconds ahead.
    suspend fun sample(extended: Boolean) {
        val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val storage = StatFs(Environment.getDataDirectory().path)
        // maxHz adds the current rate to the supported mode rates, so the list is never empty and
        // maxHz is never below currentHz. Modes of 60 and 120 with a current 90.0 give 120, and a
        // current 59.94 rounds to 60.
        _telemetry.value = PerformanceMetrics(
            currentHz = display.refreshRate.roundToInt(),
            maxHz = (display.supportedModes.map { it.refreshRate } + display.refreshRate).max().roundToInt(),
            thermalStatus = power.currentThermalStatus,
            thermalHeadroom = if (extended) power.getThermalHeadroom(10) else null,
            ramAvailableMb = memory.availMem / MB,
            ramTotalMb = memory.totalMem / MB,
            storageFreeGb = storage.availableBytes / GB,
            storageTotalGb = storage.totalBytes / GB
        )
    }

    /**
     * refresh is always an extended sample, so it is the path that fills thermalHeadroom.
     */
    suspend fun refresh() = sample(true)

    private companion object {
        // RAM is divided as whole numbers and truncates: 8,000,000,000 bytes give 7629 MB. GB is a
        // Float, so storage keeps its fraction.
        const val MB = 1024L * 1024
        const val GB = 1024f * 1024 * 1024
    }
}
