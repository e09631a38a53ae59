/*
 * The floating booster: an edge tab and a hub (animated HUD views, telemetry text, buttons) as
 * overlay windows. It publishes a runtime Snapshot, feeds the panel and keeps the terminal's log.
 */
package com.brilevel.gametweak

import android.animation.ValueAnimator
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs without binding and exposes itself through the companion's instance. onCreate adds the edge
 * tab and hub windows, and onDestroy cancels the coroutines and animators and removes every window
 * it added.
 */
class FloatingBoosterService : Service() {
    /**
     * Null until onCreate and never cleared. Readers such as the terminal and syncCrosshairOverlay
     * check for null.
     */
    var engine: BoostEngine? = null
    val log = LineSource()
    /**
     * Stays null until publishRuntime first runs.
     */
    val runtime = MutableStateFlow<Snapshot?>(null)
    val panelStates = PanelStates()
    /**
     * Created on first use, which is at the latest when onCreate launches the telemetry loop.
     */
    val controller by lazy { TelemetryController(this) }
    var terminal: LogTerminalPanel? = null
        private set
    var panel: PanelController? = null
        private set
    /**
     * All coroutines of the service run here on the main thread, including button actions, and end
     * together when onDestroy cancels it.
     */
    private val scope = MainScope()
    private val windowManager by lazy { getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val prefs by lazy { getSharedPreferences("game_defaults", MODE_PRIVATE) }
    private val animators = mutableListOf<ValueAnimator>()
    private var edge: View? = null
    private var hub: LinearLayout? = null
    private var hubText: TextView? = null
    private var crosshair: View? = null
    /**
     * The last toast text. publishRuntime and feedPanel copy it into the Snapshot and the panel's
     * info line.
     */
    private var lastMessage = ""

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // From here until onDestroy clears it, shortcutGame can reach this service. Before that,
        // shortcutGame returns without doing anything.
        instance = this
        engine = BoostEngine().also { engine ->
            scope.launch {
                // A StateFlow hands over its current value first, so the crosshair and panel sync
                // once at start and then after each distinct change.
                engine.state.collect {
                    syncCrosshairOverlay()
                    feedPanel()
                }
            }
        }
        ensureEdge()
        ensureHubVisible()
        // Launched in the same scope, so scope.cancel in onDestroy also stops this loop.
        scope.launch { telemetryLoop(controller, this@FloatingBoosterService) }
    }

    override fun onDestroy() {
        // Cancelled first so that no collector calls syncCrosshairOverlay or feedPanel while the
        // windows below are being removed.
        scope.cancel()
        animators.forEach { it.cancel() }
        terminal?.closePanel()
        panel?.dismiss()
        // The terminal and panel are removed by their own methods just above. Here only the
        // windows still referenced are removed.
        listOfNotNull(edge, hub, crosshair).forEach { windowManager.removeView(it) }
        instance = null
        super.onDestroy()
    }

    // A tap on the edge tab shows or hides the hub.
    fun ensureEdge() {
        // Only one edge tab is ever added, no matter how often this is called.
        if (edge != null) return
        edge = TextView(this).apply {
            text = "GT"
            setTextColor(Color.BLACK)
            setBackgroundColor(HudColors.accent)
            // Hiding uses GONE, so the hub stays attached and later taps only show it again.
            setOnClickListener { if (hubVisible()) hub?.visibility = View.GONE else ensureHubVisible() }
        }.also { windowManager.addView(it, overlayParams(Gravity.END or Gravity.CENTER_VERTICAL)) }
    }

    fun ensureHubVisible() {
        // The hub is built and added only on the first call. Every later call only sets it
        // visible.
        val view = hub ?: buildHub().also {
            hub = it
            windowManager.addView(it, overlayParams(Gravity.TOP or Gravity.START))
        }
        view.visibility = View.VISIBLE
    }

    /**
     * "== true" turns a missing hub into false.
     */
    fun hubVisible() = hub?.let { it.isAttachedToWindow && it.visibility == View.VISIBLE } == true

    private fun buildHub() = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(HudColors.panel)
        addView(LinearLayout(context).apply {
            listOf(
                AnimatedView(context), NukeEnergyRailView(context), NukeHudToolView(context),
                NukeReactorCoreView(context), NukeSpeedometerView(context)
            ).forEachIndexed { code, hud ->
                addView(hud, LinearLayout.LayoutParams(96, 48))
                // Each of the five HUD views gets its own endless 0 to 1 animator lasting 1.5 s.
                // The list keeps them so that onDestroy can cancel them.
                animators += ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 1_500L
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener(AnimationUpdateListener(hud, code))
                    start()
                }
            }
        })
        // Until the hub is built, hubText is null and updateTelemetryUi changes nothing.
        hubText = TextView(context).apply { setTextColor(HudColors.text) }.also { addView(it) }
        addView(LinearLayout(context).apply {
            addView(button("Sync") { FloatingBoosterSuspendAction(1, this@FloatingBoosterService)() })
            addView(button("FPS") { FloatingBoosterSuspendAction(0, this@FloatingBoosterService)() })
            addView(button("Refresh") {
                // A failed refresh becomes a toast. The hub text is redrawn from the current
                // telemetry value either way.
                actionCoroutine(0, controller).onFailure { toastOutcome("Refresh failed: ${it.message}") }
                updateTelemetryUi(controller.telemetry.value)
            })
            addView(button("Terminal") {
                // A new terminal is made only when none is attached. Its flags of 0 leave it
                // focusable, unlike the other overlays, so its input field can take keyboard
                // input.
                if (terminal?.isAttachedToWindow != true) {
                    terminal = LogTerminalPanel(this@FloatingBoosterService).also {
                        windowManager.addView(it, overlayParams(Gravity.BOTTOM, 0))
                    }
                }
            })
            // The panel is created once and reused. show returns early when the panel is already
            // shown.
            addView(button("Panel") {
                (panel ?: PanelController(this@FloatingBoosterService, panelStates).also { panel = it }).show()
            })
        })
    }

    private fun button(word: String, action: suspend () -> Unit) = Button(this).apply {
        text = word
        // Each click launches its action in the service scope, so suspending actions run on the
        // main thread.
        setOnClickListener { scope.launch { action() } }
    }

    fun syncCrosshairOverlay() {
        // When there is no engine, this counts as overlay off.
        val on = engine?.state?.value?.overlayMode == true
        // The two branches keep crosshair non-null exactly while its window is added, so repeated
        // calls add or remove nothing.
        if (on && crosshair == null) {
            crosshair = TextView(this).apply {
                text = "+"
                textSize = 36f
                setTextColor(HudColors.accent)
            }.also {
                // Not touchable as well as not focusable, so touches on the crosshair go through
                // to the app beneath it.
                val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                windowManager.addView(it, overlayParams(Gravity.CENTER, flags))
            }
        } else if (!on && crosshair != null) {
            windowManager.removeView(crosshair)
            crosshair = null
        }
    }

    // Reads the session settings and keeps them as the game defaults.
    fun syncGameDefaults(): OperationResult {
        // The System table is read first and Global is the fallback. The result is null when
        // neither has the key.
        fun setting(key: String) = Settings.System.getString(contentResolver, key) ?: Settings.Global.getString(contentResolver, key)
        val snapshot = SessionSnapshot(
            peakRefresh = setting("peak_refresh_rate"),
            minRefresh = setting("min_refresh_rate"),
            lowPower = setting("low_power"),
            gameDefaultFrameGuard = setting("game_default_frame_guard"),
            gameMode = setting("game_mode"),
            gameOverlayConfig = setting("game_overlay_config"),
            dataSaver = getSystemService(ConnectivityManager::class.java)
                ?.let { it.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED }
        )
        // dataSaver is left out of this check because it does not come from the settings tables.
        // When all six settings are null, the device counts as unsupported.
        if (snapshot.copy(dataSaver = null) == SessionSnapshot(null, null, null, null, null, null, null)) {
            return OperationResult(OperationStatus.UNSUPPORTED, "No game session settings on this device")
        }
        // The snapshot's string form is what gets stored and what gets compared, so the same
        // string returns UNCHANGED without a write.
        val kept = snapshot.toString()
        if (prefs.getString(GAME_DEFAULTS, null) == kept) {
            return OperationResult(OperationStatus.UNCHANGED, "Game defaults unchanged")
        }
        prefs.edit().putString(GAME_DEFAULTS, kept).apply()
        // Pushed to the panel at once rather than waiting for the next feedPanel.
        panelStates.configState.value = kept
        return OperationResult(OperationStatus.SUCCESS, "Game defaults synced")
    }

    fun toastOutcome(message: String) {
        // Kept for the next runtime Snapshot and panel info, and appended to the log so that the
        // terminal shows it.
        lastMessage = message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        log.append(message)
    }

    fun updateTelemetryUi(metrics: PerformanceMetrics) {
        // For example, this gives "60/120 Hz  thermal 0 headroom 0.42" and then "RAM 3012/7680 MB
        // storage 12.5/110.0 GB". The headroom part is dropped when it is null.
        hubText?.text = with(metrics) {
            "$currentHz/$maxHz Hz  thermal $thermalStatus" +
                (thermalHeadroom?.let { " headroom %.2f".format(it) } ?: "") +
                "\nRAM $ramAvailableMb/$ramTotalMb MB  storage %.1f/%.1f GB".format(storageFreeGb, storageTotalGb)
        }
    }

    fun publishRuntime(metrics: PerformanceMetrics) {
        runtime.value = Snapshot(
            overlayRunning = edge?.isAttachedToWindow == true,
            activePackage = activeGame(),
            language = resources.configuration.locales[0].language,
            crosshairEnabled = crosshair != null,
            currentHz = metrics.currentHz,
            maxHz = metrics.maxHz,
            lastFps = engine?.state?.value?.lastFps,
            phase = phase(),
            message = lastMessage
        )
        // Every sample becomes a log line, so the terminal shows the whole telemetry history.
        log.append(metrics.toString())
        feedPanel(metrics)
    }

    private fun phase() = if (hubVisible()) "monitoring" else "background"

    /**
     * The engine collector calls this without an argument, so the default is the latest telemetry
     * value.
     */
    private fun feedPanel(metrics: PerformanceMetrics = controller.telemetry.value): Unit = with(panelStates) {
        // Without an engine, no panel state changes.
        val modes = engine?.state?.value ?: return
        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        modeState.value = if (modes.boostMode) PowerMode.BOOST else PowerMode.BALANCED
        statusState.value = phase()
        // Read from the last published Snapshot, so it is null until publishRuntime has run.
        profileState.value = runtime.value?.activePackage
        levelState.value = metrics.thermalStatus
        activeState.value = edge?.isAttachedToWindow == true
        // Null until syncGameDefaults has saved defaults.
        configState.value = prefs.getString(GAME_DEFAULTS, null)
        infoState.value = lastMessage
        // Integer percentage: volume 7 of 15 gives 700 / 15 = 46. coerceAtLeast(1) keeps a
        // reported maximum of 0 from dividing by zero.
        volume.value = audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 /
            audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)
        toggleState.value = modes.gameMode
        optionState.value = modes.hudMode
        displayState.value = "${metrics.currentHz}/${metrics.maxHz} Hz"
    }

    // The last package other than this app that came to the foreground.
    private fun activeGame(): String? {
        // Asks for all events from time 0 to the maximum. No usage stats service means null.
        val events = getSystemService(UsageStatsManager::class.java)?.queryEvents(0, Long.MAX_VALUE) ?: return null
        val event = UsageEvents.Event()
        var last: String? = null
        while (events.getNextEvent(event)) {
            // Every event is scanned and the latest resume by another package wins. With none
            // found, the result is null.
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED && event.packageName != packageName) last = event.packageName
        }
        return last
    }

    companion object {
        private const val GAME_DEFAULTS = "snapshot"

        var instance: FloatingBoosterService? = null
            private set

        /**
         * Wrap-content windows of the application overlay type. By default they are not focusable,
         * so keys and the keyboard stay with the app underneath.
         */
        fun overlayParams(gravity: Int, flags: Int = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) =
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT
            ).also { it.gravity = gravity }

        // Launches the active game with its launch intent, or says that there is none.
        fun shortcutGame(source: String) {
            val service = instance ?: return
            val intent = service.activeGame()?.let { service.packageManager.getLaunchIntentForPackage(it) }
            // Toasts and stops when there is no active package or when that package has no launch
            // intent.
            if (intent == null) return service.toastOutcome("No active game to launch")
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, because
            // the service has no task of its own.
            service.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            service.log.append("Launched ${intent.`package`} from $source")
        }
    }
}
