/*
 * Static helpers that style views from the current theme. A theme color is found by resolving an
 * attribute to a color resource id and then loading that color. The spinner, bottom navigation
 * bar, list dividers and floating button are set up with these helpers. The color path runs
 * getColorAccent → getColorFromTheme → getColorIdFromTheme → getColor.
 */
package com.rentador.seaofbeer.utils.helper

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.GoogleMap
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.utils.ItemDecorationGrid

/**
 * Helper class for Theme related tasks.
 */
object ThemeHelper {

    fun getColorAccent(context: Context): Int = getColorFromTheme(context, R.attr.colorAccent)

    fun getColorPrimary(context: Context): Int = getColorFromTheme(context, R.attr.colorPrimary)

    fun getColorPrimaryDark(context: Context): Int = getColorFromTheme(context, R.attr.colorPrimaryDark)

    fun setSwipeRefreshLayoutStyle(context: Context, srl: SwipeRefreshLayout) {
        // The spinner cycles through accent, primary, then primary dark, each resolved from the
        // theme at call time.
        srl.setColorSchemeColors(
                ThemeHelper.getColorAccent(context),
                ThemeHelper.getColorPrimary(context),
                ThemeHelper.getColorPrimaryDark(context))

    }

    const val MAP_TYPE = GoogleMap.MAP_TYPE_NORMAL

    fun getColor(context: Context, colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Resolves the attribute against the context's theme, following references, and returns the
     * resource id it ends on. That id is 0 when the attribute is absent or holds a literal value,
     * so getColorFromTheme expects a color resource.
     */
    fun getColorIdFromTheme(context: Context, attrRes: Int): Int {
        val colorId = TypedValue()
        context.theme.resolveAttribute(attrRes, colorId, true)
        return colorId.resourceId
    }

    fun getColorFromTheme(context: Context, attr: Int): Int {
        val colorId = getColorIdFromTheme(context, attr)
        return getColor(context, colorId)
    }

    fun setBottomNavigationViewStyle(bottomNavigationViewEx: BottomNavigationViewEx) {
        bottomNavigationViewEx.enableShiftingMode(false)
        bottomNavigationViewEx.enableItemShiftingMode(false)

        bottomNavigationViewEx.enableAnimation(true)
        bottomNavigationViewEx.setTextVisibility(false)
    }

    fun setDividerToRecycleView(recyclerView: RecyclerView, dimenRes: Int) {
        val layoutManager = recyclerView.layoutManager
        // A GridLayoutManager with 3 spans gives the decoration a span count of 3; any other
        // layout manager, or none, counts as one column.
        val gridSpanCount = if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount
        } else {
            1
        }
        recyclerView.addItemDecoration(ItemDecorationGrid(recyclerView.context.resources.getDimensionPixelOffset(dimenRes), gridSpanCount))
    }

    fun showFab(fab: View) {
        // Only a hidden button is made visible and scaled back to full size, so repeated calls do
        // not restart the animation.
        if (fab.visibility != View.VISIBLE) {
            fab.visibility = View.VISIBLE
            fab.animate().scaleX(1f).scaleY(1f)
        }
    }
}
