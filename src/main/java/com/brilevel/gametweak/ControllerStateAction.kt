/*
 * Writes a switch of the panel, game mode (code 0) or HUD (code 1), as ON or OFF into its line.
 */
package com.brilevel.gametweak

import kotlin.coroutines.Continuation

class ControllerStateAction(
    private val controller: PanelController,
    completion: Continuation<Unit>?,
    private val code: Int
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) =
        controller.line(if (code == 0) "Game mode" else "HUD", if (value == true) "ON" else "OFF")
}
