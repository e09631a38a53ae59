/*
 * Draws a tinted Icon through a composer handed in by the caller, for content that is called
 * with an explicit composer instead of from a composable.
 */
package t

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object c1_2 {
    @Suppress("UNCHECKED_CAST")
    fun b(icon: ImageVector, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, default: Int) {
        val content: @Composable () -> Unit = { Icon(icon, contentDescription, modifier, Color(tint.toULong())) }
        (content as Any as (Composer, Int) -> Unit)(composer, changed)
    }
}
