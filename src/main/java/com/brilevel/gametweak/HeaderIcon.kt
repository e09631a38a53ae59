/*
 * The overlay header's icon: a plain solid square.
 */
package com.brilevel.gametweak

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Built on first read and then reused. The path runs around all four corners of the 24 by 24
 * viewport and closes, so the whole 24 dp square is filled black.
 */
val headerIcon: ImageVector by lazy {
    ImageVector.Builder("Header", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
        moveTo(0f, 0f)
        lineTo(24f, 0f)
        lineTo(24f, 24f)
        lineTo(0f, 24f)
        close()
    }.build()
}
