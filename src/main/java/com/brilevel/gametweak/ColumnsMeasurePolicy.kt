/*
 * Measures every child at one shared width and lays them out in a grid, row by row. The column
 * count is how many preferred-width cells, plus gaps, fit in the available width, capped by
 * maxColumns. The leftover width is then split evenly among those columns. The measured rows,
 * their heights, the gap and the item width go to GridPlacementBlock for placement.
 */
package com.brilevel.gametweak

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp

/**
 * Lays children out in a grid with as many columns as fit the available width
 * (at most [maxColumns]), 5dp apart in both directions.
 */
class ColumnsMeasurePolicy(
	val maxColumns: Int,
	val targetItemWidth: Float,
	val widthFraction: Float,
	val itemHeight: Dp?
) : MeasurePolicy {
	override fun MeasureScope.measure(
		measurables: List<Measurable>,
		constraints: Constraints
	): MeasureResult {
		val columnSpacingPx = 5.dp.roundToPx()
		val widthScale = when (maxColumns) {
			2 -> 0.64f
			3 -> 0.74f
			else -> 0.8f
		}
		// Example: maxColumns 3, targetItemWidth 100 and widthFraction 1 at density 1 give 74px.
		// With maxWidth 300 and 5px gaps, 305/79 = 3 columns, each (300-10)/3 = 96px wide.
		val targetItemWidthPx = (targetItemWidth * widthScale).dp.toPx() * widthFraction

		var preferredItemWidth = targetItemWidthPx.toInt()
		if (preferredItemWidth < 1) {
			preferredItemWidth = 1
		}

		// With unbounded width, the row is sized as maxColumns preferred cells with no gaps, so
		// the gaps can drop the count below the cap. For example, (222+5)/79 = 2.
		val maxWidthPx = if (constraints.hasBoundedWidth) constraints.maxWidth else preferredItemWidth * (if (maxColumns < 1) 1 else maxColumns)

		val numColumns = ((maxWidthPx + columnSpacingPx) / (preferredItemWidth + columnSpacingPx)).coerceIn(
			1,
			if (maxColumns < 1) 1 else maxColumns
		)

		val itemWidth: Int = ((maxWidthPx - (numColumns - 1) * columnSpacingPx) / numColumns).let { width ->
			if (width < 0) 0 else width
		}
		val itemHeightPx = itemHeight?.let { height ->
			val heightPx = height.roundToPx()
			if (heightPx < 0) 0 else heightPx
		}

		// A non-null itemHeight fixes every item's height to that value; null lets the height
		// range from 0 to unbounded.
		val itemConstraints =
			Constraints(
				minWidth = itemWidth,
				maxWidth = itemWidth,
				minHeight = itemHeightPx ?: 0,
				maxHeight = itemHeightPx ?: Int.MAX_VALUE,
			)

		val items = measurables.map { measurable ->
			measurable.measure(
				itemConstraints
			)
		}.chunked(numColumns)

		val heights = items.map { row ->
			row.maxOfOrNull {
				it.height
			} ?: 0
		}
		// Rows are separated by the same 5px gap as columns, and there is one gap fewer than rows.
		// For an empty list that gap count is -1, and coerceAtLeast keeps the total height at 0.
		val heightPx = heights.sum() + ((items.size - 1) * columnSpacingPx).coerceAtLeast(0)

		return layout(
			width = constraints.constrainWidth(maxWidthPx),
			height = constraints.constrainHeight(heightPx),
			placementBlock = GridPlacementBlock(items, heights, columnSpacingPx, itemWidth)
		)
	}
}
