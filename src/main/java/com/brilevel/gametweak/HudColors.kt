/*
 * Colours of the HUD: packed Compose colour bits for Compose text, ARGB ints for the overlay views.
 */
package com.brilevel.gametweak

import androidx.compose.ui.graphics.Color

object HudColors {
    val primaryText: Long = Color(0xFFE6F1FF).value.toLong()
    const val text = 0xFFE6F1FF.toInt()
    const val accent = 0xFF00E676.toInt()
    const val warning = 0xFFFFAB00.toInt()
    const val panel = 0xE0101820.toInt()
}
