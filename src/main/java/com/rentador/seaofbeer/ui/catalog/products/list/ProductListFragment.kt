/*
 * Shows the products of one catalog group, whose id comes from the fragment arguments, and routes
 * list taps either to the presenter or to a detail screen. Loading goes in a loop: the presenter's
 * load() asks this view for processGroupIdAndLoad, which calls load(groupId), and the result
 * returns through show, which swaps in a new adapter. The group id chooses both the screen title
 * and the detail fragment to open. Quantity bounds for the inherited filter-sort behaviour are
 * declared here, and coming back from the pack screen reloads the list.
 */
package com.rentador.seaofbeer.ui.catalog.products.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.ProductAdapter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.listeners.OnAddToCartListener
import com.rentador.seaofbeer.listeners.OnCartNumberListener
import com.rentador.seaofbeer.ui.cart.pack.PackActivity
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BaseFilterSortFragment
import com.rentador.seaofbeer.ui.catalog.products.leisure.LeisureDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.other.OtherDrinkDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.snack.SnackDetailFragment
import com.rentador.seaofbeer.utils.Navigator

import com.rentador.seaofbeer.utils.constants.AppConstants
import kotlinx.android.synthetic.main.fragment_product_list.*

class ProductListFragment : BaseFilterSortFragment(), ProductListFragmentView,
    OnCartNumberListener, OnAddToCartListener, ProductAdapter.OnProductListener {
    companion object {
        const val ARG_GROUP_ID = "ARG_GROUP_ID"

        const val TAG = "ProductListByStoreFragment"

        /**
         * The group id is stored in the arguments Bundle, which the framework keeps when the
         * fragment is recreated; groupId reads it from there.
         */
        fun newInstance(groupId: String) = ProductListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_GROUP_ID, groupId)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: ProductListFragmentPresenter

    override val layoutId = R.layout.fragment_product_list

    // The setter attaches the adapter to rvProducts before storing it. The initial value is
    // assigned without running the setter, so that empty adapter with a null listener is never
    // attached; rows only show once show() assigns a real adapter.
    private var adapter = ProductAdapter(ArrayList(), null)
        set(value) {
            rvProducts.adapter = value
            field = value
            value.notifyDataSetChanged()
        }

    // This throws if the fragment was built without ARG_GROUP_ID, so it must be created through
    // newInstance.
    private val groupId get() = arguments?.getString(ARG_GROUP_ID)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        processTitle()
    }

    private fun processTitle() {
        // For an unknown id the title is left unchanged and only a toast is shown.
        when (groupId) {
            "77" -> setTitle(R.string.title_beer)
            "75" -> setTitle(R.string.title_snacks)
            "74" -> setTitle(R.string.title_other_drinks)
            "164" -> setTitle(R.string.title_all_for_leisure)
            else -> toast(R.string.toast_uknown_group_id)
        }
    }

    private fun gotoProductDetail(productId: String) {
        // This uses the same literals as processTitle, so a new group has to be added to both when
        // blocks.
        when (groupId) {
            "77" -> gotoBeerDetail(productId)
            "75" -> gotoSnacksDetail(productId)
            "74" -> gotoOtherDrinksDetaill(productId)
            "164" -> gotoAllForLeisureDetail(productId)
            else -> toast(R.string.toast_uknown_group_id)
        }
    }

    // This replaces whatever is in flContainer of the host activity; activity!! throws if the
    // fragment is detached.
    private fun gotoBeerDetail(productId: String) =
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            BeerDetailFragment.newInstance(productId),
            "BeerDetailFragment"
        )

    private fun gotoOtherDrinksDetaill(productId: String) =
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            OtherDrinkDetailFragment.newInstance(productId),
            "OtherDrinkDetailFragment"
        )

    private fun gotoSnacksDetail(productId: String) =
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            SnackDetailFragment.newInstance(productId),
            "SnackDetailFragment"
        )

    private fun gotoAllForLeisureDetail(productId: String) =
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            LeisureDetailFragment.newInstance(productId),
            "LeisureDetailFragment"
        )


    // The empty placeholder is toggled before the adapter swap; the new adapter gets this fragment
    // as its listener for taps and quantity lookups.
    override fun show(productList: List<ProductEntity>) {
        showEmptyOrItems(productList.isEmpty())
        adapter = ProductAdapter(productList, this)
    }

    private fun showEmptyOrItems(isEmpty: Boolean) {
        if (isEmpty) {
            // INVISIBLE rather than GONE keeps the list's layout space while the placeholder
            // shows.
            rvProducts.visibility = View.INVISIBLE
            iProductsEmpty.visibility = View.VISIBLE
        } else {
            rvProducts.visibility = View.VISIBLE
            iProductsEmpty.visibility = View.INVISIBLE
        }
    }

    //OnProductListener
    override fun onDetail(position: Int) {
        // The position is resolved against the adapter's current list, so it must come from that
        // same adapter.
        gotoProductDetail(adapter.getItem(position).id)
    }

    override fun onPack(position: Int, productEntity: ProductEntity) {
        // The request code is checked in onActivityResult to trigger a reload.
        startActivityForResult(
            PackActivity.newBuyIntent(context!!, productEntity.id),
            AppConstants.RequestCodes.PACK
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload after returning from the pack screen
        if (requestCode == AppConstants.RequestCodes.PACK)
            // The reload runs for any result code, because load() goes back through
            // processGroupIdAndLoad for the same group.
            presenter.load()
    }

    override fun onPlus(position: Int) {
        // The presenter reads the stored quantity for the product and saves the stepped value.
        presenter.onPlus(position, adapter.getItem(position))
    }

    override fun onMinus(position: Int) {
        presenter.onMinus(position, adapter.getItem(position))
    }

    override fun onCart(position: Int) {
        presenter.onAddToCart(adapter.getItem(position))
    }

    // The adapter calls this to show the quantity stored for a product.
    override fun getSelected(productEntity: ProductEntity) = presenter.getSelected(productEntity)
    override fun update(position: Int) {
        adapter.notifyItemChanged(position)
    }

    // This gives the range 0.5 to 10.0 in steps of 0.5, which is 20 possible values.
    override val minNumber = 0.5
    override val maxNumber = 10.0
    override val stepNumber = 0.5

    override fun processGroupIdAndLoad() {
        presenter.load(groupId)
    }

    override fun toast(string: String) {
        // While the presenter reports restore state for this view, messages are dropped instead of
        // shown.
        if (presenter.isInRestoreState(this)) return
        super.toast(string)
    }

    override fun toast(i: Int) {
        if (presenter.isInRestoreState(this)) return
        super.toast(i)
    }

    override fun onResume() {
        super.onResume()
        // The cart badge is refreshed on every resume, for example after the cart changed on
        // another screen.
        presenter.processCartBadge()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The screen is logged before the base class inflates the layout.
        App.logScreen(activity, "product_list")
        return super.onCreateView(inflater, container, savedInstanceState)
    }


}
