/*
 * Converts each drag delta into a new fractional position for one overlay item and writes a
 * clamped copy back into the host's item list.
 */
package com.brilevel.gametweak

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

// Moves an overlay item by a drag offset; branch 0 updates fracX/fracY, any other branch altFracX/altFracY.
class PointerDragHandler(
    val host: OverlayState,
    val width: Int,
    val height: Int,
    val target: OverlayItem,
    val branch: Int
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        change.consume()
        // Re-read by id on each event so deltas build on the latest stored copy; an item no longer
        // in the list ends handling.
        val idx = host.items.indexOfFirst { it.id == target.id }
        if (idx < 0) return
        if (!host.isDraggable()) return
        val item = host.items[idx]
        if (item.locked) return
        if (branch == 0) {
            // Width 1000, fracX 0.5, offset.x 30 gives (500+30)/1000 = 0.53; results past the
            // edges stay at 0.02 or 0.98.
            val newX = ((width * item.fracX + offset.x) / width).coerceIn(0.02f, 0.98f)
            val newY = ((height * item.fracY + offset.y) / height).coerceIn(0.02f, 0.98f)
            host.items[idx] = item.copy(fracX = newX, fracY = newY)
        } else {
            val newAx = ((width * item.altFracX + offset.x) / width).coerceIn(0.02f, 0.98f)
            val newAy = ((height * item.altFracY + offset.y) / height).coerceIn(0.02f, 0.98f)
            host.items[idx] = item.copy(altFracX = newAx, altFracY = newAy)
        }
    }
}
