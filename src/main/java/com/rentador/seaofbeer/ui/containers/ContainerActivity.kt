/*
 * Hosts the catalog screen. getIntent builds an explicit intent, layoutId supplies
 * activity_container, and each resume puts a new CatalogFragment into flContainer.
 */
package com.rentador.seaofbeer.ui.containers

import android.content.Context
import android.content.Intent

import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseHolderActivity
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.utils.Navigator

class ContainerActivity : BaseHolderActivity() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, ContainerActivity::class.java)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_container

    /**
     * This runs on every resume, not only on first creation, so coming back to this activity hands
     * Navigator a fresh catalog fragment.
     */
    override fun onResume() {
        super.onResume()
        Navigator.replaceFragment(
            this, R.id.flContainer, CatalogFragment.newInstance(), "CatalogFragment")
    }
}
