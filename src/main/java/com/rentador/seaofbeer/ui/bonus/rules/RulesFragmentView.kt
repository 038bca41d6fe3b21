/*
 * A view contract that adds nothing; all its methods come from BaseMvpView.
 */
package com.rentador.seaofbeer.ui.bonus.rules

import com.rentador.seaofbeer.base.BaseMvpView

interface RulesFragmentView : BaseMvpView
