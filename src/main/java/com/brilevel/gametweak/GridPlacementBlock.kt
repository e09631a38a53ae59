/*
 * Places measured grid rows top to bottom, each row's cells left to right, with the gap between
 * cells and between rows. A row is as tall as its tallest cell.
 */
package com.brilevel.gametweak

import androidx.compose.ui.layout.Placeable

class GridPlacementBlock(
    val rows: List<List<Placeable>>,
    val heights: List<Int>,
    val gap: Int,
    val itemWidth: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        var y = 0
        rows.forEachIndexed { row, cells ->
            cells.forEachIndexed { column, cell -> cell.placeRelative(column * (itemWidth + gap), y) }
            y += heights[row] + gap
        }
    }
}
