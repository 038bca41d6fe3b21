/*
 * Shows the products of one promo as a list and opens the matching detail screen when one is
 * tapped. The promo id travels in the fragment arguments set by newInstance. processArgs reads it
 * and asks the presenter to load, and the presenter answers through show, which shows either the
 * empty view or a new adapter. Taps come back through onDetail, which looks the product up in the
 * current adapter and chooses a detail fragment by its group id. Returning from a request with the
 * PACK code triggers a fresh load of the same promo.
 */
package com.rentador.seaofbeer.ui.catalog.products.promo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.leisure.LeisureDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.other.OtherDrinkDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.search.SearchProductsAdapter
import com.rentador.seaofbeer.ui.catalog.products.snack.SnackDetailFragment
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.constants.AppConstants
import kotlinx.android.synthetic.main.fragment_promo.*

class PromoFragment : BaseFragment(), PromoFragmentView,
    SearchProductsAdapter.OnSearchProductListener {

    @InjectPresenter
    lateinit var presenter: PromoFragmentPresenter

    override val layoutId = R.layout.fragment_promo
    // Starts empty with a null listener; show replaces it with an adapter that reports taps to
    // this fragment.
    private var adapter = SearchProductsAdapter(arrayListOf(), null)
    // Read once and then cached by lazy; throws NullPointerException when the fragment has no
    // arguments or no id under this key, which newInstance prevents.
    private val promoIdArg by lazy { arguments!!.getString(ARG_PROMO_ID)!! }

    // Keeps the field and the RecyclerView on the same adapter, so a position passed to onDetail
    // indexes the list that is on screen.
    private fun setAdapter(value: SearchProductsAdapter) {
        rvProducts.adapter = value
        this.adapter = value
        value.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
    }

    override fun show(items: List<ProductEntity>) {
        showEmptyOrItems(items.isEmpty())
        setAdapter(SearchProductsAdapter(items, this))
    }

    private fun showEmptyOrItems(isEmpty: Boolean) {
        if (isEmpty) {
            llEmpty.visibility = View.VISIBLE
            rvProducts.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvProducts.visibility = View.VISIBLE
        }
    }

    override fun onDetail(position: Int) {
        val item = adapter.getItem(position)
        gotoProductDetail(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // reload promo products
        if (requestCode == AppConstants.RequestCodes.PACK) {
            presenter.load()
        }
    }

    private fun gotoProductDetail(productEntity: ProductEntity) {
        val groupId = productEntity.groupId
        val id = productEntity.id

        // Group ids are compared as strings. For example, a product with groupId "75" opens
        // SnackDetailFragment with its id, while any unlisted id only shows a toast.
        when (groupId) {
            "77" -> gotoBeerDetail(id)
            "74" -> gotoOtherDrinksDetaill(id)
            "75" -> gotoSnacksDetail(id)
            "164" -> gotoAllForLeisureDetail(id)
            else -> {
                toast(R.string.toast_uknown_group_id)
            }
        }
    }

    private fun gotoBeerDetail(productId: String) {
        val fragment = BeerDetailFragment.newInstance(productId)
        // Each detail screen replaces the content of flContainer, tagged with its class name;
        // activity!! throws if the fragment is detached.
        Navigator.replaceFragment(activity!!, R.id.flContainer, fragment, "BeerDetailFragment")
    }

    private fun gotoOtherDrinksDetaill(productId: String) {
        val fragment = OtherDrinkDetailFragment.newInstance(productId)
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            fragment,
            "OtherDrinkDetailFragment"
        )
    }

    private fun gotoSnacksDetail(productId: String) {
        val fragment = SnackDetailFragment.newInstance(productId)
        Navigator.replaceFragment(
            activity!!, R.id.flContainer, fragment,
            "SnackDetailFragment"
        )
    }

    private fun gotoAllForLeisureDetail(productId: String) {
        val fragment = LeisureDetailFragment.newInstance(productId)
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            fragment,
            "LeisureDetailFragment"
        )
    }

    // Also reached through the presenter's no-argument load, so every reload reuses the same promo
    // id.
    override fun processArgs() {
        super.processArgs()
        presenter.load(promoIdArg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // log analytic event
        App.logScreen(activity, "promo")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val TAG = "PromoFragment"
        private const val ARG_PROMO_ID = "ARG_PROMO_ID"

        fun newInstance(promoId: String): PromoFragment {
            val fragment = PromoFragment()
            val bundle = Bundle()
            bundle.putString(ARG_PROMO_ID, promoId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
