/*
 * Does the same as ContainerActivity, but with the activity_container_no_bottom_menu layout.
 * getIntent builds an explicit intent, and each resume gives Navigator a new CatalogFragment for
 * flContainer under the tag "CatalogFragment".
 */
package com.rentador.seaofbeer.ui.containers

import android.content.Context
import android.content.Intent

import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseHolderActivity
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.utils.Navigator

class ContainerNoActionBarActivity : BaseHolderActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, ContainerNoActionBarActivity::class.java)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_container_no_bottom_menu

    /**
     * Runs on every return to the screen, so a new catalog fragment is requested each time.
     */
    override fun onResume() {
        super.onResume()
        Navigator.replaceFragment(
            this, R.id.flContainer, CatalogFragment.newInstance(), "CatalogFragment")
    }
}
