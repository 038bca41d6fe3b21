/*
 * Tells Moxy how to fill BeerDetailFragment's single presenter field. The field is named
 * "presenter", has the LOCAL type and no tag, gets a newly created BeerDetailFragmentPresenter,
 * and is set by a cast during binding.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BeerDetailFragment$$PresentersBinder` : PresenterBinder<BeerDetailFragment>() {
  override fun getPresenterFields(): List<PresenterField<BeerDetailFragment>> {
    val presenters = ArrayList<PresenterField<BeerDetailFragment>>(1)

    presenters.add(presenterBinder())

    return presenters
  }

  inner class presenterBinder : PresenterField<BeerDetailFragment>(
      "presenter",
      PresenterType.LOCAL,
      null,
      BeerDetailFragmentPresenter::class.java
  ) {
    override fun bind(target: BeerDetailFragment, presenter: MvpPresenter<*>) {
      // The cast throws if a presenter of any other class is passed in.
      target.presenter = presenter as BeerDetailFragmentPresenter
    }

    override fun providePresenter(delegated: BeerDetailFragment): MvpPresenter<*> {
      return BeerDetailFragmentPresenter()
    }
  }
}
