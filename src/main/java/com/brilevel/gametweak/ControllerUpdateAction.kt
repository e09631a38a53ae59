/*
 * Writes whether the overlay is running into the panel's Overlay line.
 */
package com.brilevel.gametweak

import kotlin.coroutines.Continuation

class ControllerUpdateAction(
    private val controller: PanelController,
    completion: Continuation<Unit>?,
    code: Int
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) =
        controller.line("Overlay", if (value == true) "RUNNING" else "STOPPED")
}
