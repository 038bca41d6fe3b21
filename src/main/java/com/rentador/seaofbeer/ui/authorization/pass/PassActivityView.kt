/*
 * Extends the base view with splash navigation and password selection.
 */
package com.rentador.seaofbeer.ui.authorization.pass

import com.rentador.seaofbeer.base.BaseMvpView

interface PassActivityView : BaseMvpView {
    fun gotoSplash()
    fun selectPassword()
}
