package com.rentador.seaofbeer.base

import androidx.core.content.ContextCompat
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.rentador.seaofbeer.R

/**
 * Switches the item background, icon tint and label colour between the enabled and disabled
 * selector resources together.
 */
fun BottomNavigationViewEx.setSelectorsEnabled(activity: BaseHolderActivity, enabled: Boolean) {
    setItemBackgroundResource(
            if (enabled) R.drawable.bg_bottom_navigation_menu_selector
            else R.drawable.bg_bottom_navigation_menu_selector_disabled
    )

    val colorStateList = ContextCompat.getColorStateList(activity,
            if (enabled) R.color.selector_bottombar_icon
            else R.color.selector_bottombar_icon_disabled
    )

    // Icons and labels share one colour state list, so they always change state together.
    itemIconTintList = colorStateList
    itemTextColor = colorStateList
}
