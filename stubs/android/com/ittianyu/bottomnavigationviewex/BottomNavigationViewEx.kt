// Stands in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): material's
// BottomNavigationView, inflatable from XML, with switches for shifting, label scaling, label
// visibility and the label and icon sizes of its items.
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr) {

    private var shiftingMode = labelVisibilityMode != LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    private var textVisible = labelVisibilityMode != LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED

    /**
     * Without animation the selected item's label keeps the size of the others, so selecting an
     * item does not grow its label.
     */
    fun enableAnimation(enable: Boolean) {
        if (enable) return
        forEachItem { item ->
            val small = item.findViewById<TextView>(R.id.smallLabel) ?: return@forEachItem
            item.findViewById<TextView>(R.id.largeLabel)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, small.textSize)
        }
    }

    /** Shifting mode shows only the selected item's label. */
    fun enableShiftingMode(enable: Boolean) {
        shiftingMode = enable
        updateLabelVisibility()
    }

    /** Item shifting moves the items sideways when the selection changes. */
    fun enableItemShiftingMode(enable: Boolean) {
        isItemHorizontalTranslationEnabled = enable
    }

    fun setTextVisibility(visible: Boolean) {
        textVisible = visible
        updateLabelVisibility()
    }

    /** Label size in sp, for selected and unselected items alike. */
    fun setTextSize(sp: Float) {
        forEachItem { item ->
            item.findViewById<TextView>(R.id.smallLabel)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            item.findViewById<TextView>(R.id.largeLabel)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        }
    }

    /** Icon size in dp. */
    fun setIconSize(width: Float, height: Float) {
        val metrics = resources.displayMetrics
        forEachItem { item ->
            val icon = item.findViewById<ImageView>(R.id.icon) ?: return@forEachItem
            icon.layoutParams = icon.layoutParams.apply {
                this.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics).toInt()
                this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics).toInt()
            }
        }
    }

    private fun updateLabelVisibility() {
        labelVisibilityMode = when {
            !textVisible -> LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
            shiftingMode -> LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
            else -> LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        }
    }

    // The item views are the children of the menu view, this view's first child.
    private inline fun forEachItem(action: (View) -> Unit) {
        val menuView = getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until menuView.childCount) action(menuView.getChildAt(i))
    }
}
