/*
 * Supplies the presenter's view state, returning a new QuizFragmentView$$State on each request.
 */
package com.rentador.seaofbeer.ui.profile.quizz

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `QuizFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `QuizFragmentView$$State`()
    }

}
