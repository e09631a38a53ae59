/*
 * Suspends through one press gesture, setting pressedState on first down and clearing it on
 * release, on cancellation, or if the coroutine itself is cancelled.
 */
package com.brilevel.gametweak

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.TapPressTracker(
    pressedState: MutableState<Boolean>
) {
    // Listening on the Initial pass with requireUnconsumed=false lets the press register even when
    // other handlers consume the same events.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    pressedState.value = true
    try {
        waitForUpOrCancellation(pass = PointerEventPass.Initial)
    } finally {
        pressedState.value = false
    }
}
