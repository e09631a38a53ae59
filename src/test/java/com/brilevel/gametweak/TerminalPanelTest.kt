/*
 * Drives the terminal and panel windows of the running service by clicking their buttons, typing
 * commands and changing shadowed audio, package and usage data. Each test checks the resulting
 * views, clipboard, log, toasts, engine state or started activity, reusing the view helpers and
 * startService from the service tests.
 */
package com.brilevel.gametweak

import android.app.usage.*
import android.content.*
import android.media.AudioManager
import android.view.inputmethod.EditorInfo
import android.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TerminalPanelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun terminalTailsTheLogAndItsButtonsAct() {
        val service = startService()
        click("Terminal")
        val terminal = service.terminal!!
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        repeat(40) { service.toastOutcome("line $it") }
        idle()
        assertTrue(terminal.logContainer!!.tree().any { (it as? TextView)?.text == "line 39" })
        val scroll = terminal.tree().filterIsInstance<ScrollView>().single()
        assertTrue(scroll.scrollY > 0)
        click("Copy")
        assertEquals(terminal.logBuffer.toString(), clipboard.primaryClip!!.getItemAt(0).text)
        // Paste trims the surrounding spaces before filling the input.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "  hud off  "))
        click("Paste")
        assertEquals("hud off", terminal.inputField!!.text.toString())
        click("Clear")
        assertEquals("" to 0, terminal.logBuffer.toString() to terminal.logContainer!!.childCount)
        // Unfollowed, new lines leave the scroll at the top; Follow scrolls down again.
        click("Unfollow")
        scroll.scrollTo(0, 0)
        repeat(40) { service.toastOutcome("more $it") }
        idle()
        assertEquals(0, scroll.scrollY)
        click("Follow")
        idle()
        assertTrue(scroll.scrollY > 0)
        // With no foreground game recorded, Game closes the terminal and toasts instead of
        // launching.
        click("Game")
        assertFalse(terminal.isAttachedToWindow)
        assertEquals("No active game to launch", latestToast())
    }

    @Test
    fun terminalCommandsSetEngineModes() {
        val service = startService()
        click("Terminal")
        val input = service.terminal!!.inputField!!
        for (command in listOf("boost on", "overlay on", "warp on")) {
            input.setText(command)
            // DONE submits the command; idling lets its effects, including the crosshair, appear
            // before the next one.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            idle()
        }
        val state = service.engine!!.state.value
        assertTrue(state.boostMode && state.overlayMode && "+" in texts())
        // Each command leaves a log line, and an unknown one logs the full input.
        assertTrue(service.log.lines.value.containsAll(listOf("Set boost on", "Set overlay on", "Unknown command: warp on")))
    }

    @Test
    fun gameLaunchesTheLastForegroundPackage() {
        val game = ComponentName("com.example.game", "com.example.game.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        shadowOf(app.packageManager).addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // A launcher activity plus one ACTIVITY_RESUMED event makes this package the last
        // foreground one, which Game then starts.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(game.packageName, 1_000, UsageEvents.Event.ACTIVITY_RESUMED)
        val service = startService()
        click("Terminal")
        click("Game")
        assertEquals(game.packageName, shadowOf(service).nextStartedActivity.`package`)
    }

    @Test
    fun panelViewsFollowTheStates() {
        val service = startService()
        val audio = app.getSystemService(AudioManager::class.java)!!
        shadowOf(audio).setStreamMaxVolume(10)
        click("Panel")
        val panel = service.panel!!
        fun line(label: String) = panel.view.tree().mapNotNull { (it as? TextView)?.text?.toString() }.single { it.startsWith("$label:") }
        // Volume 4 of max 10 shows as 40% and sets the bar to 40, so the bar holds a percentage.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0)
        service.engine!!.setBoostMode(true)
        service.engine!!.setGameMode(true)
        idle()
        assertEquals(listOf("VOL: 40%", "Mode: BOOST", "Game mode: ON", "HUD: OFF", "Overlay: RUNNING"),
            listOf(panel.volumeLabel.text, line("Mode"), line("Game mode"), line("HUD"), line("Overlay")))
        assertEquals(40, panel.volumeBar.progress)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0)
        // Only display rates, thermal and status are checked from this sample; full volume reads
        // 100%.
        service.publishRuntime(PerformanceMetrics(90, 120, 3, null, 1, 2, 1f, 2f))
        idle()
        assertEquals(listOf("VOL: 100%", "Display: 90/120 Hz", "Thermal: 3", "Status: monitoring"),
            listOf(panel.volumeLabel.text, line("Display"), line("Thermal"), line("Status")))
    }
}
