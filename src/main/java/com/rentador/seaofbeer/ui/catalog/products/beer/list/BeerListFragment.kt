/*
 * Lists beer products and routes list actions to BeerListFragmentPresenter. The presenter pushes
 * products through show, which swaps in a new adapter with this fragment as listener, and row
 * callbacks pass the adapter item at a position back to the presenter. Loading is flag-driven:
 * notifyNeedRefresh sets isNeedReload, and onResume asks the presenter to reload if needed and to
 * refresh the cart badge. Returning from the pack screen reloads directly, and toasts are dropped
 * while the presenter restores its view state.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.ProductAdapter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.listeners.OnAddToCartListener
import com.rentador.seaofbeer.listeners.OnCartNumberListener
import com.rentador.seaofbeer.ui.cart.pack.PackActivity
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.utils.Navigator

class BeerListFragment : BaseFilterSortFragment(),
    BeerListFragmentView, OnCartNumberListener, OnAddToCartListener, ProductAdapter.OnProductListener {

    /**
     * Quantity bounds and step for the number listener; with these values, the range 0.5 to 10.0
     * holds 20 selectable steps.
     */
    override val maxNumber: Double = 10.0
    override val minNumber: Double = 0.5
    override val stepNumber: Double = 0.5

    @InjectPresenter
    lateinit var presenter: BeerListFragmentPresenter

    override val layoutId: Int = R.layout.fragment_beer_list

    /**
     * The initializer writes the backing field without running the setter, so this empty adapter
     * is never attached. Only later assignments attach to rvProducts, store the adapter and
     * notify, and they need the view to exist.
     */
    private var adapter = ProductAdapter(ArrayList<ProductEntity>(), null)
        private set(value) {
            view!!.findViewById<RecyclerView>(R.id.rvProducts)!!.adapter = value
            field = value
            field.notifyDataSetChanged()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A reload is flagged only on the first attach; onResume runs after this and performs the
        // reload through reloadIfNeed.
        if (presenter.isFirstViewAttached) {
            notifyNeedRefresh()
        }
    }

    private fun gotoBeerDetail(productId: String) {
        Navigator.replaceFragment(activity!!,
            R.id.flContainer,
            BeerDetailFragment.newInstance(productId),
            "BeerDetailFragment")
    }

    override fun show(productList: List<ProductEntity>) {
        adapter = ProductAdapter(productList, this)
        switchRecyclerViewOrEmpty(productList.isEmpty())
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space in the layout while the other one is
     * shown.
     */
    private fun switchRecyclerViewOrEmpty(isEmpty: Boolean) {
        view!!.run {
            if (isEmpty) {
                findViewById<RecyclerView>(R.id.rvProducts)!!.visibility = View.INVISIBLE

                findViewById<View>(R.id.iProductsEmpty)!!.visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rvProducts)!!.visibility = View.VISIBLE

                findViewById<View>(R.id.iProductsEmpty)!!.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Positions come from the current adapter, so they index the latest list passed to show.
     */
    override fun onDetail(position: Int) {
        gotoBeerDetail(adapter.getItem(position).id)
    }

    override fun onPack(position: Int, productEntity: ProductEntity) {
        startActivityForResult(PackActivity.newBuyIntent(context!!, productEntity.id), REQUEST_PACK)
    }

    /**
     * Any result from the pack screen, including a cancel, triggers a full reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_PACK) {

            presenter.load()
        }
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

    override fun getSelected(productEntity: ProductEntity): Double {
        return presenter.getSelected(productEntity)
    }

    override fun update(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun notifyNeedRefresh() {
        super.notifyNeedRefresh()

        presenter.isNeedReload = true
    }

    override fun onResume() {
        super.onResume()

        presenter.reloadIfNeed()

        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        App.logScreen(activity, "beer_list")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Suppressed while the presenter reports a restore state for this view, so replayed commands
     * do not repeat the message.
     */
    override fun toast(string: String) {
        if (!presenter.isInRestoreState(this)) {
            super.toast(string)
        }
    }

    override fun toast(resId: Int) {
        if (!presenter.isInRestoreState(this)) {
            super.toast(resId)
        }
    }

    companion object {
        const val TAG = "BeerListFragment"

        private const val REQUEST_PACK = 201

        fun newInstance(): BeerListFragment {
            val fragment = BeerListFragment()

            fragment.arguments = Bundle()

            return fragment
        }
    }
}
