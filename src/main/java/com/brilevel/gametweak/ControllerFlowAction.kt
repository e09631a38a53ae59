/*
 * Writes the panel's mode (code 1), profile (code 0) or config (code 2) value into its line.
 */
package com.brilevel.gametweak

import kotlin.coroutines.Continuation

class ControllerFlowAction(
    private val controller: PanelController,
    completion: Continuation<Unit>?,
    private val code: Int
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = controller.line(
        when (code) {
            0 -> "Profile"
            1 -> "Mode"
            else -> "Config"
        },
        value?.toString() ?: "none"
    )
}
