/*
 * Draws a compact pill label inside a Box: an icon and a bold one-line title grouped on the left,
 * and an optional subtitle on the right. The tint colours both the icon and the subtitle. Colour
 * longs are converted to ULong and given to Compose's packed-value Color constructor, so they must
 * already hold packed colour bits.
 */
package com.brilevel.gametweak

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ActionPillContent(
    private val subtitle: String?,
    private val tint: Long,
    private val icon: ImageVector,
    private val title: String
) {
    @Composable
    fun BoxScope.Content() {
        // SpaceBetween pushes the subtitle to the far right while the title group stays on the
        // left.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight with fill=false lets the title group shrink when space is short, so a long
            // title ellipsizes instead of crowding out the subtitle, and the group is not forced
            // to take all the leftover width.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color(tint.toULong())
                )
                Text(
                    text = title,
                    color = Color(HudColors.primaryText.toULong()),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.2.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // With no subtitle, neither the spacer nor the text is added, leaving only the left
            // group.
            if (subtitle != null) {
                Spacer(Modifier.width(4.dp))
                Text(
                    text = subtitle,
                    color = Color(tint.toULong()),
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
