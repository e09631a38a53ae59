/*
 * Sets one engine mode to the given boolean, picked by the action code; codes outside 0 to 2 set
 * overlay mode.
 */
package com.brilevel.gametweak

class TerminalSuspendLambda(
    private val value: Boolean,
    private val action: Int
) {
    suspend operator fun invoke(envelope: BoostEngine) {
        when (action) {
            0 -> envelope.setBoostMode(value)
            1 -> envelope.setGameMode(value)
            2 -> envelope.setHudMode(value)
            else -> envelope.setOverlayMode(value)
        }
    }
}
