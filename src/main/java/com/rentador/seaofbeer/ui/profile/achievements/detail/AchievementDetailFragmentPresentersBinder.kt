/*
 * Connects the detail fragment to its presenter. getPresenterFields reports a single field, whose
 * binder creates a new AchievementDetailFragmentPresenter and assigns it to the fragment's
 * presenter property.
 */
package com.rentador.seaofbeer.ui.profile.achievements.detail

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AchievementDetailFragment$$PresentersBinder` : PresenterBinder<AchievementDetailFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<AchievementDetailFragment>> {
		val list = ArrayList<PresenterField<AchievementDetailFragment>>(1)
		list.add(presenterBinder())
		return list
	}

	/**
	 * Describes the field named presenter as LOCAL with a null tag. bind casts the supplied
	 * presenter to the concrete presenter type before assigning it.
	 */
	inner class presenterBinder() : PresenterField<AchievementDetailFragment>(
			"presenter",
			PresenterType.LOCAL,
			null,
			AchievementDetailFragmentPresenter::class.java
	) {
		override fun bind(target: AchievementDetailFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as AchievementDetailFragmentPresenter
		}

		override fun providePresenter(delegated: AchievementDetailFragment): MvpPresenter<*> {
			return AchievementDetailFragmentPresenter()
		}
	}
}
