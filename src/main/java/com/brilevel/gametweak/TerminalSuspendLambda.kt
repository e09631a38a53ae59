/*
 * Sets one engine mode to the given boolean, picked by the action code; codes outside 0 to 2 set
 * overlay mode.
 */
package com.brilevel.gametweak

class TerminalSuspendLambda(
    private val value: Boolean,
    private val action: Int
) {
    suspend operator fun invoke(engine: BoostEngine) {
        when (action) {
            0 -> engine.setBoostMode(value)
            1 -> engine.setGameMode(value)
            2 -> engine.setHudMode(value)
            else -> engine.setOverlayMode(value)
        }
    }
}
