/*
 * Tells Moxy how to fill AchievementsFragment's presenter field: one LOCAL presenter entry with no
 * tag. providePresenter creates it with a plain constructor call, and bind assigns it to the
 * field. The list holds exactly this one field, so the fragment gets no other injected presenters.
 */
package com.rentador.seaofbeer.ui.profile.achievements

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AchievementsFragment$$PresentersBinder`: PresenterBinder<AchievementsFragment>() {

    override fun getPresenterFields(): List<PresenterField<AchievementsFragment>> {
        val list = ArrayList<PresenterField<AchievementsFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder(): PresenterField<AchievementsFragment>
    ("presenter", PresenterType.LOCAL, null, AchievementsFragmentPresenter::class.java) {
        override fun bind(target: AchievementsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AchievementsFragmentPresenter
        }

        override fun providePresenter(delegated: AchievementsFragment): MvpPresenter<*> {
            return AchievementsFragmentPresenter()
        }
    }
}
