/*
 * HUD speedometer: a pie whose sweep, up to 270 degrees, follows the animation progress.
 */
package com.brilevel.gametweak

import android.content.Context
import android.graphics.Canvas

class NukeSpeedometerView(context: Context) : AnimatedView(context, HudColors.warning) {
    override fun onDraw(canvas: Canvas) =
        canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), 135f, 270f * animationProgress, true, paint)
}
