/*
 * The overlay's pins as Compose snapshot state, and whether they may be dragged (edit mode).
 */
package com.brilevel.gametweak

import androidx.compose.runtime.toMutableStateList

class OverlayState(items: List<OverlayItem>, var editing: Boolean = true) {
    val items = items.toMutableStateList()

    fun isDraggable() = editing
}
