/*
 * Base for activities that switch tabs by replacing one fragment container. Subclasses supply the
 * container id, the menu and a fragment for each tab id. selectTab puts that fragment in the
 * container with the tab id as its tag, then calls onTabChange.
 */
package com.rentador.seaofbeer.base

import android.view.Menu
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.rentador.seaofbeer.utils.Navigator

abstract class BaseTabActivity : BaseHolderActivity() {
    open fun onTabChange() {}

    internal abstract val fragmentContainerId: Int
    abstract val menu: Menu
    abstract var selectedTabItemId: Int

    abstract fun getTabsFragment(tabId: Int): Fragment?

    open fun selectTab(@IdRes tabId: Int) {
        // A tab id with no fragment leaves the container unchanged and does not call onTabChange.
        getTabsFragment(tabId)?.let {
            pushFragments(
                tabId = tabId,
                fragment = it
            )

            onTabChange()
        }
    }

    private fun pushFragments(tabId: Int, fragment: Fragment, shouldAdd: Boolean = false) {
        Navigator.replaceFragment(
            activity = this,
            containerId = fragmentContainerId,
            fragment = fragment,
            tag = tabId.toString()
        )
    }
}
