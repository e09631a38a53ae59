/*
 * Base of the HUD views: holds the animation progress the animator writes and draws a dot whose
 * radius follows it. Subclasses draw their own shape with the same paint.
 */
package com.brilevel.gametweak

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

open class AnimatedView(context: Context, color: Int = HudColors.accent) : View(context) {
    var animationProgress = 0f
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun onDraw(canvas: Canvas) =
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f * animationProgress, paint)
}
