/*
 * Writes the panel's status (code 0), thermal level (code 1), info (code 2) or display (code 3)
 * value into its line.
 */
package com.brilevel.gametweak

import kotlin.coroutines.Continuation

class ControllerValueAction(
    private val controller: PanelController,
    completion: Continuation<Unit>?,
    private val code: Int
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = controller.line(
        when (code) {
            0 -> "Status"
            1 -> "Thermal"
            2 -> "Info"
            else -> "Display"
        },
        value.toString()
    )
}
