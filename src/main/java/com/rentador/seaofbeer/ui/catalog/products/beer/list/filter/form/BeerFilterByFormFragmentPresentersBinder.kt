/*
 * Tells the MVP library how to create the fragment's single presenter and how to attach it.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `BeerFilterByFormFragment$$PresentersBinder` : PresenterBinder<BeerFilterByFormFragment>() {
  override fun getPresenterFields(): List<PresenterField<BeerFilterByFormFragment>> {
    return ArrayList<PresenterField<BeerFilterByFormFragment>>(1).apply {
      add(presenterBinder())
    }
  }

  /**
   * Declares the fragment's "presenter" field as LOCAL with no tag. The library must call bind to
   * fill the lateinit field before the fragment reads it.
   */
  inner class presenterBinder : PresenterField<BeerFilterByFormFragment>(
      "presenter",
      PresenterType.LOCAL,
      null,
      BeerFilterByFormFragmentPresenter::class.java
  ) {
    override fun bind(target: BeerFilterByFormFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as BeerFilterByFormFragmentPresenter
    }

    override fun providePresenter(delegated: BeerFilterByFormFragment): MvpPresenter<*> {
      return BeerFilterByFormFragmentPresenter()
    }
  }

}
