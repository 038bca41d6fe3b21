/*
 * Builds the catalog screen: four background tiles each swap the content of flContainer for a
 * product list, and a pager of feed banners turns itself while items exist. The presenter loads
 * feeds and calls show, which stops the previous rotation timer, refills the adapter, and then
 * shows either the default banner or the pager. A reload is requested by setting the presenter's
 * isNeedReload flag, both on the first attach and from notifyNeedRefresh. In onResume the
 * presenter is asked to reloadIfNeed and processCartBadge.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BeerListFragment
import com.rentador.seaofbeer.ui.catalog.products.list.ProductListFragment
import com.rentador.seaofbeer.utils.DeviceUtil
import com.rentador.seaofbeer.utils.Navigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_catalog.*
import java.util.concurrent.TimeUnit

class CatalogFragment : BaseFragment(), CatalogFragmentView {
    @InjectPresenter lateinit var presenter: CatalogFragmentPresenter

    override val layoutId: Int = R.layout.fragment_catalog

    /**
     * Created on first use with the child fragment manager and an empty list, so the pager can be
     * bound before any feed arrives. show fills it later.
     */
    val adapter by lazy {
        OfferBannerAdapter(childFragmentManager, arrayListOf())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivBeerBackground.setOnClickListener { gotoBeerList() }
        ivOtherDrinksBackground.setOnClickListener { gotoOtherDrinks() }
        ivSnacksBackground.setOnClickListener { gotoSnacks() }
        ivAllForLeisureBackground.setOnClickListener { gotoAllForLeisure() }
        vpSpecialOffers.adapter = adapter
        tlSpecialOffers.setupWithViewPager(vpSpecialOffers)
        // The refresh is requested only while the presenter reports its first attach, so a view
        // that is created again does not ask for another load.
        if (presenter.isFirstViewAttached) {
            notifyNeedRefresh()
        }
        setupCartIcon()
    }

    private fun gotoAllForLeisure() {
        // activity!! throws if a click arrives after the fragment has been detached from its
        // activity.
        Navigator.replaceFragment(activity!!, R.id.flContainer, ProductListFragment.newInstance("164"), "LeisureDetailFragment")
    }

    private fun gotoSnacks() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, ProductListFragment.newInstance("75"), "SnackDetailFragment")
    }

    private fun gotoOtherDrinks() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, ProductListFragment.newInstance("74"), "OtherDrinkDetailFragment")
    }

    private fun gotoBeerList() {
        Navigator.replaceFragment(activity!!, R.id.flContainer, BeerListFragment.newInstance(), "BeerListFragment")
    }

    override fun show(items: List<Feed>) {
        // This disposes of what was registered through add, including the interval from an earlier
        // startAutoscroll, so repeated show calls do not stack timers.
        clearDisposables()
        adapter.setItems(items)
        // An empty list hides the pager and shows default_banner. Without this the screen would
        // show an empty pager.
        if (items.isEmpty()) {
            setupBannerVisible()
        } else {
            startAutoscroll(vpSpecialOffers)
        }
    }

    private fun setupBannerVisible() {
        default_banner.visibility = View.VISIBLE
        vpSpecialOffers.visibility = View.INVISIBLE
    }

    /**
     * The parameter shadows the synthetic view property. Both early returns leave the visibility
     * of the banner and the pager unchanged.
     */
    private fun startAutoscroll(vpSpecialOffers: ViewPager?) {
        if (vpSpecialOffers == null) return
        val adapter = vpSpecialOffers.adapter ?: return
        default_banner.visibility = View.INVISIBLE
        vpSpecialOffers.visibility = View.VISIBLE
        // Advance the banner every 5 seconds, wrapping around to the first page
        Observable.interval(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // With a count of 3, the pages go 0, 1, 2 and then wrap back to 0. observeOn
                    // above makes sure currentItem is only changed on the main thread.
                    if (vpSpecialOffers.currentItem < adapter.count - 1) {
                        vpSpecialOffers.currentItem = vpSpecialOffers.currentItem + 1
                    } else {
                        vpSpecialOffers.currentItem = 0
                    }
                }, this::onThrowable).apply { add(this) }

    }

    override fun notifyNeedRefresh() {
        super.notifyNeedRefresh()
        // The presenter reads this flag in reloadIfNeed during the next onResume.
        presenter.isNeedReload = true
    }

    override fun onResume() {
        super.onResume()
        presenter.reloadIfNeed()
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The screen is logged before the base class inflates layoutId.
        App.logScreen(activity, "catalog")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupCartIcon() {
        // The spacer takes up room only on devices that DeviceUtil flags. On other devices GONE
        // removes it from the layout.
        space.visibility = if (DeviceUtil.isSamsungDevice()) View.VISIBLE else View.GONE
    }

    companion object {
        const val TAG = "CatalogFragment"
        private const val ARG_STORE_ID = "ARG_STORE_ID"

        fun newInstance(): CatalogFragment {
            val bundle = Bundle()
            val fragment = CatalogFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The store id is saved in the arguments under ARG_STORE_ID.
         */
        fun newInstance(storeId: Int): CatalogFragment {
            val bundle = Bundle()
            val fragment = CatalogFragment()
            bundle.putInt(ARG_STORE_ID, storeId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
