/*
 * HUD reactor core: a centred square that grows and shrinks with the animation progress.
 */
package com.brilevel.gametweak

import android.content.Context
import android.graphics.Canvas

class NukeReactorCoreView(context: Context) : AnimatedView(context, HudColors.warning) {
    override fun onDraw(canvas: Canvas) {
        val half = minOf(width, height) / 2f * animationProgress
        canvas.drawRect(width / 2f - half, height / 2f - half, width / 2f + half, height / 2f + half, paint)
    }
}
