/*
 * Feeds a ValueAnimator's per-frame value into one of several custom views. The Int code chosen at
 * construction decides which view type the View is cast to. On each frame, that view's
 * animationProgress is set and a redraw is requested.
 */
package com.brilevel.gametweak

import android.animation.ValueAnimator
import android.view.View

/**
 * Writes the animator's current Float value into the view picked by [viewType]
 * and redraws that view.
 */
class AnimationUpdateListener(
    val view: View,
    val viewType: Int
) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(animation: ValueAnimator)
    {
        // Codes 0 to 3 each pick a fixed view type, and any other code, including a negative one,
        // falls to the speedometer branch. The cast throws ClassCastException when the view is not
        // the type its code expects.
        when (viewType)
        {
            0 ->
            {
                val animatedView = view as AnimatedView
                // The animator must produce Float values, as one built with ValueAnimator.ofFloat
                // does; any other value type fails this cast.
                animatedView.animationProgress = animation.animatedValue as Float
                animatedView.invalidate()
            }

            1 ->
            {
                val nukeEnergyRailView = view as NukeEnergyRailView
                nukeEnergyRailView.animationProgress = animation.animatedValue as Float
                nukeEnergyRailView.invalidate()
            }

            2 ->
            {
                val nukeHudToolView = view as NukeHudToolView
                nukeHudToolView.animationProgress = animation.animatedValue as Float
                nukeHudToolView.invalidate()
            }

            3 ->
            {
                val nukeReactorCoreView = view as NukeReactorCoreView
                nukeReactorCoreView.animationProgress = animation.animatedValue as Float
                nukeReactorCoreView.invalidate()
            }

            else ->
            {
                val nukeSpeedometerView = view as NukeSpeedometerView
                nukeSpeedometerView.animationProgress = animation.animatedValue as Float
                nukeSpeedometerView.invalidate()
            }
        }
    }
}
