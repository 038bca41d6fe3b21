/*
 * Shows a form with bottle and draft checkboxes that narrows the beer list to one serving form,
 * kept as a nullable bulk flag. Draft only maps to true, bottle only to false, and neither or both
 * to null. Apply hands that value to the presenter, which stores it and calls gotoBeerList, while
 * showForms turns a stored value back into checkbox states. When a store is selected, the title
 * names that store and navigation returns to its catalog.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.filterManager
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BaseFilterSortFragment
import com.rentador.seaofbeer.utils.toStoreNumber

class BeerFilterByFormFragment : BaseFilterSortFragment(), BeerFilterByFormFragmentView {

  companion object {
    const val TAG = "BeerFilterByFormFragment"

    fun newInstance(): BeerFilterByFormFragment {
      val fragment = BeerFilterByFormFragment()

      val args = Bundle()
      fragment.arguments = args

      return fragment
    }
  }

  override val layoutId: Int = R.layout.fragment_beer_filter_by_form


  @InjectPresenter
  lateinit var presenter: BeerFilterByFormFragmentPresenter

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The title is replaced only when a store is selected; otherwise the layout's own title stays.
    initTitle()
    (this.view?.findViewById<View>(R.id.bApply) as Button).setOnClickListener {
      presenter.onApply(getForm())
    }
  }

  private fun initTitle() {
    if (isStoreSelected()) {
      (view?.findViewById<View>(R.id.tvTitle) as TextView).text =
          getString(R.string.title_store_products, filterManager.storeEntity?.name?.toStoreNumber())
    }
  }

  private fun isStoreSelected(): Boolean = filterManager.isStoreSelected()

  /**
   * Ticking both boxes means no restriction, the same as ticking none, so both cases give null.
   * For example, draft alone gives true and bottle alone gives false.
   */
  private fun getForm(): Boolean? {
    if (!view!!.findViewById<CheckBox>(R.id.cbBottle).isChecked && !view!!.findViewById<CheckBox>(R.id.cbDraft).isChecked) {
      return null
    }
    if (!view!!.findViewById<CheckBox>(R.id.cbBottle).isChecked && view!!.findViewById<CheckBox>(R.id.cbDraft).isChecked) {
      return true
    }
    if (view!!.findViewById<CheckBox>(R.id.cbBottle).isChecked && !view!!.findViewById<CheckBox>(R.id.cbDraft).isChecked) {
      return false
    }
    return null
  }

  /**
   * This reverses getForm. A stored null clears both boxes, so a form saved with both boxes ticked
   * reopens with none ticked.
   */
  override fun showForms(bulk: Boolean?) {
    when (bulk) {
      null -> {
        view!!.findViewById<CheckBox>(R.id.cbBottle).isChecked = false
        view!!.findViewById<CheckBox>(R.id.cbDraft).isChecked = false
      }
      true -> {
        view!!.findViewById<CheckBox>(R.id.cbBottle).isChecked = false
        view!!.findViewById<CheckBox>(R.id.cbDraft).isChecked = true
      }
      false -> {
        view!!.findViewById<CheckBox>(R.id.cbBottle).isChecked = true
        view!!.findViewById<CheckBox>(R.id.cbDraft).isChecked = false
      }
    }
  }

  /**
   * With a store selected, this goes back to that store's catalog so the filter applies inside it;
   * otherwise the base fragment's list navigation runs.
   */
  override fun gotoBeerList() {
    if (isStoreSelected()) {
      gotoStoreCatalog(filterManager.storeEntity!!)
    } else {
      super.gotoBeerList()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    // The screen is logged each time the view is created, before the base class inflates the
    // layout.
    App.logScreen(activity, "beer_filter_by_form")

    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
