/*
 * A presenter with no members of its own; its behaviour comes entirely from BasePresenter.
 */
package com.rentador.seaofbeer.ui.bonus.rules

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter

@InjectViewState
class RulesFragmentPresenter : BasePresenter<RulesFragmentView>()
