package com.rentador.seaofbeer.ui.profile.quizz

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `QuizFragment$$PresentersBinder`: PresenterBinder<QuizFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<QuizFragment>> {
        val list = ArrayList<PresenterField<QuizFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<QuizFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            QuizFragmentPresenter::class.java) {
        override fun bind(target: QuizFragment, presenter: MvpPresenter<*>) {
            // The cast holds for presenters this field created, since providePresenter returns
            // only QuizFragmentPresenter.
            target.presenter = presenter as QuizFragmentPresenter
        }

        override fun providePresenter(delegated: QuizFragment): MvpPresenter<*> {
            return QuizFragmentPresenter()
        }
    }
}
