// Stands in for ScaleRatingBar (com.willy.ratingbar): a star rating bar inflatable from XML, built on
// Android's RatingBar (it draws the stars and changes the rating on touch unless it is an indicator;
// set android:numStars, android:stepSize, android:isIndicator in the layout).
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyle
) : RatingBar(context, attrs, defStyleAttr) {

    fun interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: ScaleRatingBar, rating: Float)
    }

    /** Told when the user moves the bar; ratings set from code are not reported. */
    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingBarChangeListener = if (listener == null) null else OnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) listener.onRatingChange(this, rating)
        }
    }
}
