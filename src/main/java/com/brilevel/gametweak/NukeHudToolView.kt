/*
 * HUD tool gauge: a vertical bar rising from the bottom as the animation progresses.
 */
package com.brilevel.gametweak

import android.content.Context
import android.graphics.Canvas

class NukeHudToolView(context: Context) : AnimatedView(context, HudColors.text) {
    override fun onDraw(canvas: Canvas) =
        canvas.drawRect(width / 3f, height * (1 - animationProgress), width * 2 / 3f, height.toFloat(), paint)
}
