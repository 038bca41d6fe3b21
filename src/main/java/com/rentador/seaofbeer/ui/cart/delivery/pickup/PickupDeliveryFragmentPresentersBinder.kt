/*
 * Declares the fragment's single presenter field: a local presenter named "presenter" that is
 * created fresh as PickupDeliveryFragmentPresenter and assigned to the fragment on bind.
 */
package com.rentador.seaofbeer.ui.cart.delivery.pickup

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PickupDeliveryFragment$$PresentersBinder` : PresenterBinder<PickupDeliveryFragment>() {

	override fun getPresenterFields() = ArrayList<PresenterField<PickupDeliveryFragment>>(1).apply {
		add(presenterBinder())
	}

	inner class presenterBinder : PresenterField<PickupDeliveryFragment>("presenter",
			PresenterType.LOCAL, null, PickupDeliveryFragmentPresenter::class.java) {

		override fun bind(target: PickupDeliveryFragment, presenter: MvpPresenter<*>) {
			// Unchecked cast, so only a PickupDeliveryFragmentPresenter may be passed here.
			target.presenter = presenter as PickupDeliveryFragmentPresenter
		}

		override fun providePresenter(delegated: PickupDeliveryFragment): MvpPresenter<*> {
			return PickupDeliveryFragmentPresenter()
		}

	}

}
