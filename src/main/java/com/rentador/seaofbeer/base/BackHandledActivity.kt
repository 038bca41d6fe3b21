package com.rentador.seaofbeer.base

/**
 * Gives the back press first to the BackHandledFragment that last became selected (see
 * IBackHandler); the activity's own back handling runs only when that fragment leaves it unhandled.
 */
abstract class BackHandledActivity : MvpAppCompatActivity(), IBackHandler {

    private var selectedFragment: BackHandledFragment? = null

    override fun setSelectedFragment(backHandledFragment: BackHandledFragment) {
        selectedFragment = backHandledFragment
    }

    override fun onBackPressed() {
        if (selectedFragment?.onBackPressed() != true) super.onBackPressed()
    }
}
