/*
 * When swipeable is false, both touch hooks return false, so the pager neither takes swipes from
 * its children nor consumes touches itself.
 */
package com.rentador.seaofbeer.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.rentador.seaofbeer.R

// ViewPager that can enable/disable swipe with xml attribute.
class CustomViewPager : ViewPager {
    private var swipeable = true

    /**
     * Built without attributes, the pager stays swipeable.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomViewPager)
        try {
            // Index 0 is the first attribute of the CustomViewPager styleable. When that attribute
            // is missing from the XML, the pager stays swipeable.
            swipeable = styledAttributes.getBoolean(0, true)
        } finally {
            // Recycling in finally returns the TypedArray even if reading it throws.
            styledAttributes.recycle()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeable) super.onInterceptTouchEvent(event)
        else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeable) super.onTouchEvent(event)
        else false
    }
}
