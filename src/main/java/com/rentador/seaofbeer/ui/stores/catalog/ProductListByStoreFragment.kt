/*
 * Shows the products of one store in a list and passes row taps for detail, pack, plus, minus and
 * cart either to the presenter or to other screens. The store arrives in the fragment arguments
 * through newInstance. It is read back when the presenter calls processStoreEntityAndLoad, which
 * starts the load and sets the title. The presenter answers with show, which swaps in a fresh
 * adapter and toggles the empty view, and with update, which redraws one row after a quantity
 * change. Coming back from the pack screen triggers a reload.
 */
package com.rentador.seaofbeer.ui.stores.catalog

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.ProductAdapter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.listeners.OnAddToCartListener
import com.rentador.seaofbeer.listeners.OnCartNumberListener
import com.rentador.seaofbeer.ui.cart.pack.PackActivity
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BaseFilterSortFragment
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.constants.AppConstants
import com.rentador.seaofbeer.utils.toStoreNumber
import kotlinx.android.synthetic.main.fragment_beer_list.*

class ProductListByStoreFragment :
    BaseFilterSortFragment(),
    ProductListByStoreFragmentView,
    OnCartNumberListener,
    OnAddToCartListener,
    ProductAdapter.OnProductListener {

    companion object {
        const val TAG = "ProductListByStoreFragment"
        private const val ARG_STORE_ENTITY = "ARG_STORE_ENTITY"

        /**
         * Build the fragment through this method, because storeEntityArg asserts that the
         * arguments and this key are present.
         */
        fun newInstance(storeEntity: StoreEntity) =
            ProductListByStoreFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_STORE_ENTITY, storeEntity)
                }
            }
    }

    @InjectPresenter
    lateinit var presenter: ProductListByStoreFragmentPresenter

    override val layoutId = R.layout.fragment_beer_list

    override val maxNumber = 10.0

    override val minNumber = .5

    override val stepNumber = .5

    // The setter attaches each new adapter to rvProducts before storing it, so row lookups by
    // position read the list that is on screen. The initializer bypasses the setter, so this first
    // listener-less adapter is never attached here.
    private var adapter = ProductAdapter(arrayListOf(), null)
        set(value) {
            rvProducts.adapter = value
            field = value
            value.notifyDataSetChanged()
        }

    // Lazy, so the arguments are read on first use rather than at construction.
    private val storeEntityArg by lazy {
        arguments!!.getSerializable(ARG_STORE_ENTITY) as StoreEntity
    }

    private fun gotoBeerDetail(productId: String) {
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            BeerDetailFragment.newInstance(productId),
            "BeerDetailFragment")
    }

    // A new adapter replaces the old one instead of updating its items, and `this` becomes the
    // listener, so row taps come back to onDetail, onPlus and the other handlers. An empty list
    // hides the list and shows iProductsEmpty.
    override fun show(productList: List<ProductEntity>) {
        adapter = ProductAdapter(productList, this)
        switchRecyclerViewOrEmpty(productList.isEmpty())
    }

    // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
    private fun switchRecyclerViewOrEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            rvProducts.visibility = View.INVISIBLE
            iProductsEmpty.visibility = View.VISIBLE
        } else {
            rvProducts.visibility = View.VISIBLE
            iProductsEmpty.visibility = View.INVISIBLE
        }
    }

    // Positions index into the current adapter's list, which changes on each show.
    override fun onDetail(position: Int) {
        gotoBeerDetail(adapter.getItem(position).id)
    }

    override fun onPack(position: Int, productEntity: ProductEntity) {
        startActivityForResult(PackActivity.newBuyIntent(context!!, productEntity.id), AppConstants.RequestCodes.PACK)
    }

    // The result code and data are ignored. presenter.load() goes back through
    // processStoreEntityAndLoad, so the same store is loaded again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload after returning from the pack screen, whatever its result
        if (requestCode == AppConstants.RequestCodes.PACK) presenter.load()
    }

    override fun onPlus(position: Int) {
        presenter.onPlus(position, adapter.getItem(position))
    }

    override fun onMinus(position: Int) {
        presenter.onMinus(position, adapter.getItem(position))
    }

    override fun onCart(position: Int) {
        presenter.onAddToCart(adapter.getItem(position))
    }

    // The row's quantity is read from dataManager through the presenter, not from the product held
    // by the adapter.
    override fun getSelected(productEntity: ProductEntity) =
        presenter.getSelected(productEntity)

    override fun update(position: Int) {
        adapter.notifyItemChanged(position)
    }

    // Asks the presenter to refresh the cart badge on every resume.
    override fun onResume() {
        super.onResume()
        presenter.processCartBadge()
    }

    // The title shows the store name after it passes through toStoreNumber.
    override fun processStoreEntityAndLoad() {
        presenter.load(storeEntityArg)
        tvTitle.text = getString(R.string.title_store_products, storeEntityArg.name.toStoreNumber())
    }
}
