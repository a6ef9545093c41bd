package app.core.drawable.presentation.extensions

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * Plays the animation on the view: a slide-in shows it first, a slide-out hides it at the end.
 * borderFix keeps the view drawn above its siblings while it moves.
 */
fun View.animate(context: Context, animRes: Int, show: Boolean = false, borderFix: Boolean = false, onAnimationEnd: () -> Unit = {}) {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    if (borderFix) bringToFront()
    // The view is made visible before the animation starts, so a slide-in is seen from its first
    // frame.
    if (show) visibility = View.VISIBLE
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            // The view is hidden only at the end, so a slide-out plays in full. The callback runs
            // after the visibility change.
            if (!show) visibility = View.GONE
            onAnimationEnd()
        }
    })
    startAnimation(animation)
}
