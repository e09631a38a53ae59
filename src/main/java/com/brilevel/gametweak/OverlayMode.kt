/*
 * How an overlay pin acts on the screen under it.
 */
package com.brilevel.gametweak

enum class OverlayMode {
    TAP, HOLD, SWIPE;

    fun displayName() = name.lowercase().replaceFirstChar { it.uppercase() }
}
