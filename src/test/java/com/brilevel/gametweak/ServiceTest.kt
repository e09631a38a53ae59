/*
 * Runs FloatingBoosterService under Robolectric and drives it only through its windows. Top-level
 * helpers flatten every window's view tree, click a TextView by its exact text and drain the main
 * looper after each step, and the terminal and panel tests reuse them. Each test seeds shadowed
 * system data, starts the service, then checks hub text, log lines, toasts or engine state.
 */
package com.brilevel.gametweak

import android.app.ActivityManager
import android.content.Context
import android.os.*
import android.provider.Settings
import android.view.*
import android.widget.*
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())
/**
 * Walks all root windows, so overlays added through the window manager are included.
 */
fun views() = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.flatMap { g.getRootView(it).tree() } }
fun texts() = views().mapNotNull { (it as? TextView)?.text?.toString() }
/**
 * Clicks the first match and idles, so posted work has run before the caller asserts.
 */
fun click(word: String) = views().first { (it as? TextView)?.text == word }.performClick().also { idle() }
fun startService(): FloatingBoosterService = Robolectric.setupService(FloatingBoosterService::class.java).also { idle() }
fun latestToast(): String = ShadowToast.getTextOfLatestToast()

@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startShowsAnimatedHubWithTheDeviceSample() {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, Display.Mode(1080, 2400, 120f))
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRefreshRate(90f)
        shadowOf(app.getSystemService(PowerManager::class.java)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE)
        // shl 20 turns MB into bytes; the hub shows them back as 2048/8192 MB.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 2048L shl 20; totalMem = 8192L shl 20 })
        // As the asserted 2.0/10.0 GB shows, 262144 blocks read as one GB here.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10 * 262144, 0, 2 * 262144)
        val service = startService()
        assertEquals(5, views().filterIsInstance<AnimatedView>().count { it.animationProgress > 0f })
        val hub = texts().first { "Hz" in it }
        // THERMAL_STATUS_MODERATE is 2; 90 is the current rate and 120 the only supported mode's
        // rate.
        assertTrue(hub, hub.startsWith("90/120 Hz  thermal 2") && "RAM 2048/8192 MB  storage 2.0/10.0 GB" in hub)
        assertEquals(90 to 120, service.runtime.value!!.let { it.currentHz to it.maxHz })
    }

    @Test
    fun loopWaitsFiveSecondsWhileTheHubShowsAndNinetyWhileHidden() {
        val service = startService()
        val samples = { service.log.lines.value.count { it.startsWith("Metrics(") } }
        val first = samples()
        idle(5_000)
        assertEquals(first + 1, samples())
        click("GT")
        idle(5_000)
        assertEquals(first + 2, samples())
        // Trace: a sample comes 5 s after start; after GT hides the hub, the pending 5 s wait
        // still fires; then nothing arrives for 80 s, and the next sample lands by 90 s.
        idle(80_000)
        assertEquals(first + 2, samples())
        idle(10_000)
        assertEquals(first + 3, samples())
    }

    @Test
    fun refreshShowsANewSample() {
        startService()
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRefreshRate(48f)
        click("Refresh")
        assertTrue(texts().any { it.startsWith("48/48 Hz") })
    }

    @Test
    fun syncKeepsGameDefaultsAndToastsEachOutcome() {
        val service = startService()
        fun sync(): String {
            val shown = ShadowToast.shownToastCount()
            click("Sync")
            // The outcome arrives asynchronously, so this polls up to 500 times, sleeping 5 ms and
            // idling 10 ms, until a new toast shows.
            repeat(500) { if (ShadowToast.shownToastCount() == shown) Thread.sleep(5).also { idle(10) } }
            return latestToast()
        }
        assertEquals("Unsupported: No game session settings on this device", sync())
        Settings.System.putString(app.contentResolver, "peak_refresh_rate", "120")
        click("GT")
        assertEquals("Success: Game defaults synced", sync())
        assertTrue(service.hubVisible())
        // Synced values are stored in a game_defaults snapshot; syncing again with the same
        // settings reports unchanged.
        assertTrue("peakRefresh=120" in service.getSharedPreferences("game_defaults", Context.MODE_PRIVATE).getString("snapshot", "")!!)
        assertEquals("Success: Game defaults unchanged", sync())
        // runOperation turns a thrown error into a FAILED result carrying its message.
        assertEquals(OperationResult(OperationStatus.FAILED, "boom"), runOperation { error("boom") })
    }

    @Test
    fun fpsCountsChoreographerFramesForFiveSeconds() {
        val service = startService()
        click("FPS")
        idle(5_000)
        val state = service.engine!!.state.value
        // After the 5 s window, the rate must be within 1 fps of 1000 divided by the shadow frame
        // delay in ms.
        assertEquals(1000f / ShadowChoreographer.getFrameDelay().toMillis(), state.lastFps!!, 1f)
        assertEquals(state.summary, latestToast())
        service.engine = null
        click("FPS")
        assertEquals("FPS sampler is not ready", latestToast())
    }

    @Test
    fun crosshairShowsOnlyWhileOverlayModeIsOn() {
        val service = startService()
        service.engine!!.setOverlayMode(true)
        service.syncCrosshairOverlay()
        assertTrue("+" in texts())
        service.engine!!.setOverlayMode(false)
        service.syncCrosshairOverlay()
        idle()
        assertTrue("+" !in texts())
    }
}
