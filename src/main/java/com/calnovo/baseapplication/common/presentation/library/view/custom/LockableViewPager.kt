/*
 * Extends ViewPager with a swipeable flag that gates both touch interception and touch handling.
 * When the flag is off, the pager neither takes touches from its children nor pages on a drag;
 * setCurrentItem still changes pages.
 */
package com.calnovo.baseapplication.common.presentation.library.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping between pages can be turned off.
 */
class LockableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var swipeable = true

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    /**
     * The && short-circuits, so when locked the super method is skipped and false is returned.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = swipeable && super.onInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = swipeable && super.onTouchEvent(event)
}
