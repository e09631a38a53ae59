/*
 * The overlay's pins as Compose snapshot state, and whether they may be dragged (edit mode).
 */
package com.brilevel.gametweak

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList

class OverlayState(items: List<OverlayItem>, editing: Boolean = true) {
    val items = items.toMutableStateList()
    var editing by mutableStateOf(editing)

    fun isDraggable() = editing
}
