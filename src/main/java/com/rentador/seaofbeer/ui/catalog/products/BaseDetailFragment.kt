/*
 * Builds a tabbed product-detail pager that subclasses extend, and rebuilds it after the fragment
 * pauses. initDetail takes a product and decides how many pages to keep alive from whether it has
 * a quality document and properties. It connects a DetailAdapter to the pager and its TabLayout,
 * then sets the pager's height to the content height of the selected page. onPause swaps in an
 * empty adapter and sets a flag, so onResume calls the open buildDetail hook once. Choosing the
 * tab at index 2 opens a dialog with the quality document image.
 */
package com.rentador.seaofbeer.ui.catalog.products

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.CustomViewPager
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.listeners.OnAddToCartListener
import com.rentador.seaofbeer.listeners.OnCartNumberListener
import com.rentador.seaofbeer.ui.catalog.products.beer.DetailAdapter
import com.rentador.seaofbeer.ui.catalog.products.comment.ProductFeedbackFragment
import com.rentador.seaofbeer.utils.Navigator
import com.rentador.seaofbeer.utils.ViewUtil
import com.pawegio.kandroid.runDelayedOnUiThread
import timber.log.Timber

abstract class BaseDetailFragment : BaseFragment(), OnCartNumberListener, OnAddToCartListener {

    private lateinit var adapter: DetailAdapter
    private var destroyed = false
    val qualityAssurancePosition = 2

    private var offscreenPageLimit = 3

    /**
     * Limits for the OnCartNumberListener quantity: 0.5 up to 10.0 in steps of 0.5.
     */
    override val minNumber: Double get() = 0.5

    override val maxNumber: Double get() = 10.0

    override val stepNumber: Double get() = 0.5

    /**
     * Resolved on first access; throws if arguments are missing or hold no String under this key,
     * because the unchecked cast does not accept null.
     */
    val productIdArg: String by lazy { arguments!!.getSerializable("ARG_PRODUCT_ID") as String }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            initCartNumberListener(this)
            initAddToCartListener(this)

            findViewById<View?>(com.morepiva.R.id.ibFeedback)
                ?.setOnClickListener { gotoComments() }
        }
    }

    open fun buildDetail() {}

    /**
     * Returns early if the view is gone or lacks the pager or tabs, which leaves the adapter field
     * unset by this call.
     */
    fun initDetail(product: ProductEntity) {
        // Skip when the detail views are not available
        val vpDetail = view?.findViewById<CustomViewPager?>(R.id.vpDetail) ?: return
        val tlDetail = view?.findViewById<TabLayout?>(R.id.tlDetail) ?: return

        val qualityDocUrl = product.qualityDocUrl

        // No document and no properties gives 1. No document but some properties gives 2. With a
        // document the field keeps its current value, 3 on first use.
        if (qualityDocUrl.isNullOrEmpty() &&
            (product.properties == null || product.properties.isEmpty)) {
            offscreenPageLimit = 1
        } else if (qualityDocUrl.isNullOrEmpty()) {
            offscreenPageLimit = 2
        }

        val tabTitles = getTabTitles()
        // The same count goes to the adapter and to the pager's offscreen limit.
        adapter = DetailAdapter(childFragmentManager, offscreenPageLimit, product, tabTitles)

        vpDetail.apply {
            adapter = this@BaseDetailFragment.adapter
            // The this@ qualifiers are needed because inside apply the bare names would resolve to
            // the ViewPager's own adapter and offscreenPageLimit.
            offscreenPageLimit = this@BaseDetailFragment.offscreenPageLimit
            currentItem = 0
            addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    resizeHeight(position)
                }

            })
        }

        tlDetail.apply {
            setupWithViewPager(vpDetail)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting the tab also opens the dialog, so tapping the current tab again
                // shows the document again.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if (tab?.position == qualityAssurancePosition) {
                        alertQualityAssurance(product.qualityDocUrl)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab?.position == qualityAssurancePosition) {
                        alertQualityAssurance(product.qualityDocUrl)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        }

        // The delay gives the first page time to lay out before its height is read; reading it
        // earlier would give 0.
        runDelayedOnUiThread(100) {
            resizeHeight(0)
        }
    }

    private fun getTabTitles(): Array<String> {
        return resources.getStringArray(R.array.header_product_detail)
    }

    /**
     * Expects the pager child at this index to be a NestedScrollView and copies its first child's
     * height onto the pager. If that height is 0, it uses 16 dp. Any exception is logged, not
     * thrown.
     */
    private fun resizeHeight(position: Int) {
        try {
            val scrollView = requireView().findViewById<CustomViewPager>(R.id.vpDetail)
                .getChildAt(position) as? NestedScrollView ?: return
            val params = requireView().findViewById<CustomViewPager>(R.id.vpDetail).layoutParams
                ?: return
            params.height = scrollView.getChildAt(0).height

            if (params.height == 0) {
                params.height = ViewUtil.dpToPx(16)
            }

            requireView().findViewById<CustomViewPager>(R.id.vpDetail).layoutParams = params
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onPause() {
        super.onPause()
        destroyDetail()
    }

    private fun destroyDetail() {
        val vpDetail = view?.findViewById<CustomViewPager?>(R.id.vpDetail) ?: return
        val tabTitles = getTabTitles()
        // Passing a count of 0 and a null product replaces the populated pages while the fragment
        // is paused.
        adapter = DetailAdapter(childFragmentManager, 0, null, tabTitles)
        vpDetail.adapter = adapter
        destroyed = true
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds only after destroyDetail ran, and clears the flag first so the rebuild happens
        // once per pause.
        if (destroyed) {
            destroyed = false
            buildDetail()
        }
    }

    fun alertQualityAssurance(qualityDocUrl: String?) {
        // Stops repeated tab events from stacking dialogs.
        if (isDialogShowed()) return

        val alertDialog = AlertDialog.Builder(context!!, R.style.CustomDialog)
            .setView(R.layout.alert_quality_assurance)
            .setCancelable(true)
            .create()
        showDialog(alertDialog)

        // Views come from setView and are only inflated once the dialog is shown, so these lookups
        // come after showDialog.
        alertDialog.findViewById<ImageButton?>(R.id.ibClose)
            ?.setOnClickListener { dismissDialog() }

        alertDialog.findViewById<ImageView?>(R.id.ivQualityDoc)
            ?.let { imageView ->
                qualityDocUrl ?: return

                GlideApp.with(this)
                    .load(qualityDocUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)

                imageView.setOnClickListener { dismissDialog() }
            }
    }

    override fun onAddToCart() {
        // Runs the interface's default onAddToCart before the toast and the move to the cart.
        super<OnAddToCartListener>.onAddToCart()
        toast(R.string.msg_product_is_added_to_cart)
        gotoCart()
    }

    fun gotoComments() {
        Navigator.replaceFragment(activity!!, R.id.flContainer,
            ProductFeedbackFragment.newInstance(productIdArg), "ProductFeedbackFragment")
    }
}
