/*
 * Lists the stores that carry one product. newInstance stores the product in the arguments. Later
 * the presenter calls processArgs, which reads the product back, sets the title and asks the
 * presenter for its stores. The answer arrives in show, which toggles the empty message and puts a
 * new StoreAdapter on rvStores. That adapter's row callbacks open a store detail or a map route.
 */
package com.rentador.seaofbeer.ui.stores.availability

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.StoreAdapter
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.utils.constants.AppConstants
import kotlinx.android.synthetic.main.fragment_check_availability.*

class CheckAvailabilityFragment : BaseFragment(), CheckAvailabilityFragmentView,
    StoreAdapter.OnStoreListener {
    companion object {
        const val TAG = "CheckAvailabilityFragment"
        fun newInstance(product: ProductEntity) = CheckAvailabilityFragment().apply {
            arguments = Bundle().apply {
                putSerializable("ARG_PRODUCT", product)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: CheckAvailabilityFragmentPresenter

    override val layoutId: Int
        get() = R.layout.fragment_check_availability

    // Read once, on first use. It assumes the fragment came from newInstance, since arguments!!
    // and the cast fail otherwise.
    private val productArg by lazy { arguments!!.getSerializable("ARG_PRODUCT") as ProductEntity }

    private var adapter = StoreAdapter(arrayListOf(), this)

    // Keeps the field in step with what rvStores displays.
    private fun setAdapter(value: StoreAdapter) {
        rvStores.adapter = value
        adapter = value
        value.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()
    }

    override fun processArgs() {
        super.processArgs()
        presenter.load(productArg)
        tvTitle.text = productArg.name
    }

    // With zero items the empty message shows and rvStores hides, but an empty adapter is still
    // set.
    override fun show(items: List<StoreEntity>) {
        showEmptyOrItems(items.isEmpty())
        setAdapter(StoreAdapter(items, this))
    }

    private fun showEmptyOrItems(isEmpty: Boolean) {
        if (isEmpty) {
            tvMessage.text = getString(R.string.product_is_temporarily_unavailable)
            llEmpty.visibility = View.VISIBLE
            rvStores.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvStores.visibility = View.VISIBLE
        }
    }

    // A PACK result, whatever its resultCode, reruns presenter.load(), which comes back here
    // through processArgs and fetches the stores again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppConstants.RequestCodes.PACK) {
            presenter.load()
        }
    }

    override fun onDetail(position: Int, storeEntity: StoreEntity) {
        gotoStoreDetail(storeEntity)
    }

    override fun onCreateRoute(position: Int, storeEntity: StoreEntity) {
        gotoGoogleMap(storeEntity.latLngPoint, storeEntity.address)
    }
}
