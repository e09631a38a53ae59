/*
 * One pin of the overlay: its identity, label and mode, the pins it is linked to, whether it is
 * locked, and its main and alternate positions as fractions of the screen.
 */
package com.brilevel.gametweak

data class OverlayItem(
    val id: String,
    val key: String,
    val label: String,
    val mode: OverlayMode,
    val linkedKeys: List<String>,
    val locked: Boolean,
    val fracX: Float,
    val fracY: Float,
    val altFracX: Float,
    val altFracY: Float
)
