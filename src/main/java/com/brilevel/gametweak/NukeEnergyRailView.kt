/*
 * HUD energy rail: a horizontal bar whose length follows the animation progress.
 */
package com.brilevel.gametweak

import android.content.Context
import android.graphics.Canvas

class NukeEnergyRailView(context: Context) : AnimatedView(context) {
    override fun onDraw(canvas: Canvas) =
        canvas.drawRect(0f, height / 3f, width * animationProgress, height * 2 / 3f, paint)
}
