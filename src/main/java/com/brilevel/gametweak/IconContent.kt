/*
 * Composable Box body that draws one icon at 18dp in the color given at construction, passing that
 * packed color Long straight to drawIcon.
 */
package com.brilevel.gametweak

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Box content that draws an 18dp icon tinted with [iconColor]. */
@OptIn(ComposeCompilerApi::class)
class IconContent(
	val iconColor: Long
) : (BoxScope, Composer, Int) -> Unit {
	override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
		// When the change flags report that no input changed and the composer is skipping, the
		// whole body is skipped and the earlier output is kept.
		if ((changed and 0x11) == 16 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			// Trace start and end are each guarded, so this extra work happens only while a trace
			// is being recorded.
			if (isTraceInProgress()) {
				traceEventStart(
					-1172940381,
					changed,
					-1,
					"com.brilevel.gametweak.NukeChildOverlayHeader.<anonymous>.<anonymous> (NukeCyberHudComponents.kt:1115)"
				)
			}
			drawIcon(headerIcon, null, Modifier.size(18.dp), iconColor, composer, 432)
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		}
	}
}
