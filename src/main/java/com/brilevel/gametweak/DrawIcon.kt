/*
 * Draws a tinted Icon through a composer handed in by the caller, for content that is called
 * with an explicit composer instead of from a composable.
 */
package com.brilevel.gametweak

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Suppress("UNCHECKED_CAST")
fun drawIcon(icon: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { Icon(icon, contentDescription, modifier, Color(tint.toULong())) }
    (content as Any as (Composer, Int) -> Unit)(composer, changed)
}
