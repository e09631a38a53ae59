/*
 * The booster's four mode switches and the frame rate last measured from Choreographer frames.
 */
package com.brilevel.gametweak

import android.view.Choreographer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Holds one immutable State in a StateFlow. Each setter swaps in a changed copy, so collectors get
 * a new value for every real change, and snapshots they already hold never change.
 */
class BoostEngine {
    data class State(
        val boostMode: Boolean = false,
        val gameMode: Boolean = false,
        val hudMode: Boolean = false,
        val overlayMode: Boolean = false,
        val lastFps: Float? = null
    ) {
        /**
         * For example, boostMode on and lastFps 59.94 give "Boost ON, Game OFF, HUD OFF, Overlay
         * OFF, FPS 59.9". A null lastFps prints "--".
         */
        val summary: String
            get() = "Boost ${onOff(boostMode)}, Game ${onOff(gameMode)}, HUD ${onOff(hudMode)}, " +
                "Overlay ${onOff(overlayMode)}, FPS " + (lastFps?.let { "%.1f".format(it) } ?: "--")

        private fun onOff(on: Boolean) = if (on) "ON" else "OFF"
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * update retries its copy until the swap succeeds, so setters called at the same time each
     * keep their own field.
     */
    fun setBoostMode(on: Boolean) = _state.update { it.copy(boostMode = on) }

    fun setGameMode(on: Boolean) = _state.update { it.copy(gameMode = on) }

    fun setHudMode(on: Boolean) = _state.update { it.copy(hudMode = on) }

    fun setOverlayMode(on: Boolean) = _state.update { it.copy(overlayMode = on) }

    // Counts the frames drawn during windowMs and stores them as frames per second.
    suspend fun sampleFps(windowMs: Long) = withContext(Dispatchers.Main) {
        var frames = 0
        // Choreographer.getInstance belongs to the calling thread, so the Main dispatcher above
        // makes this count main-thread frames.
        val choreographer = Choreographer.getInstance()
        val counter = object : Choreographer.FrameCallback {
            // A posted frame callback runs only once, so doFrame posts itself again to go on
            // counting each frame.
            override fun doFrame(frameTimeNanos: Long) {
                frames++
                choreographer.postFrameCallback(this)
            }
        }
        choreographer.postFrameCallback(counter)
        try {
            delay(windowMs)
        } finally {
            // Removing the callback in finally also stops its self-reposting when the delay is
            // cancelled.
            choreographer.removeFrameCallback(counter)
        }
        // Runs only after the full window: 118 frames over 2000 ms store 118 * 1000 / 2000 = 59.0.
        _state.update { it.copy(lastFps = frames * 1000f / windowMs) }
    }
}
