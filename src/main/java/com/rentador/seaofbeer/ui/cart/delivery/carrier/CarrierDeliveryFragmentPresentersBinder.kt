/*
 * Tells the MVP library how to create a local CarrierDeliveryFragmentPresenter for
 * CarrierDeliveryFragment and assign it to the fragment's presenter field.
 */
package com.rentador.seaofbeer.ui.cart.delivery.carrier

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CarrierDeliveryFragment$$PresentersBinder` : PresenterBinder<CarrierDeliveryFragment>() {
  /**
   * Describes the one field named presenter: local type, no tag, presenter class
   * CarrierDeliveryFragmentPresenter.
   */
  inner class presenterBinder : PresenterField<CarrierDeliveryFragment>("presenter",
      PresenterType.LOCAL, null, CarrierDeliveryFragmentPresenter::class.java) {
    override fun bind(target: CarrierDeliveryFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as CarrierDeliveryFragmentPresenter
    }

    /**
     * Creates a new presenter with no arguments, without reading anything from the fragment.
     */
    override fun providePresenter(delegated: CarrierDeliveryFragment): MvpPresenter<*> = CarrierDeliveryFragmentPresenter()
  }

  /**
   * The list holds exactly one field.
   */
  override fun getPresenterFields(): MutableList<PresenterField<CarrierDeliveryFragment>> {
    val presenters = ArrayList<PresenterField<CarrierDeliveryFragment>>(1)
    presenters.add(presenterBinder())
    return presenters
  }
}
