/*
 * Tells Moxy how to fill SettingsFragment's single @InjectPresenter field. The returned list holds
 * one PresenterField for the field named presenter, with LOCAL type and a null tag. Its
 * providePresenter builds a new SettingsFragmentPresenter, and its bind casts that presenter and
 * assigns it to the fragment.
 */
package com.rentador.seaofbeer.ui.profile.settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {
	override fun getPresenterFields(): MutableList<PresenterField<SettingsFragment>> {
		return ArrayList<PresenterField<SettingsFragment>>(1).apply {
			add(presenterBinder())
		}
	}

	inner class presenterBinder : PresenterField<SettingsFragment>(
		"presenter",
		PresenterType.LOCAL,
		null,
		SettingsFragmentPresenter::class.java
	){
		override fun bind(target: SettingsFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as SettingsFragmentPresenter
		}

		override fun providePresenter(delegated: SettingsFragment): MvpPresenter<*> {
			return SettingsFragmentPresenter()
		}
	}
}
