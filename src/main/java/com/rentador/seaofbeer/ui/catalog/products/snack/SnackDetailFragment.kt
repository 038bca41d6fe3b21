/*
 * Shows one snack product's detail screen, sends every tap to SnackDetailFragmentPresenter, and
 * draws what the presenter returns through show and showSelected. The presenter's load() calls
 * back into processProductIdAndLoad, which passes productIdArg to load(productId).
 * notifyNeedRefresh sets presenter.isNeedReload, and onResume calls reloadIfNeed. The plus, minus
 * and add-to-cart handlers do nothing in the presenter until a product has loaded.
 */
package com.rentador.seaofbeer.ui.catalog.products.snack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.formatUnit
import com.rentador.seaofbeer.ui.catalog.products.BaseDetailFragment
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice
import com.willy.ratingbar.ScaleRatingBar

class SnackDetailFragment: BaseDetailFragment(), SnackDetailFragmentView {

    /**
     * Set by SnackDetailFragment$$PresentersBinder. Reading it before that binding throws, because
     * it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: SnackDetailFragmentPresenter

    override val layoutId: Int = R.layout.fragment_snack_detail

    // Initialisation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls
        view.findViewById<ImageView>(R.id.ivMinus).setOnClickListener { presenter.onMinus() }
        // Each control has an icon and a background view, and both get the same handler, so a tap
        // on either one counts.
        view.findViewById<ImageView>(R.id.ivMinusBackground).setOnClickListener { presenter.onMinus() }
        view.findViewById<ImageView>(R.id.ivPlus).setOnClickListener { presenter.onPlus() }
        view.findViewById<ImageView>(R.id.ivPlusBackground).setOnClickListener { presenter.onPlus() }
        view.findViewById<ImageView>(R.id.ivAddToCart).setOnClickListener { presenter.onAddToCart() }
        view.findViewById<ImageView>(R.id.ivAddToCartBackground).setOnClickListener { presenter.onAddToCart() }
        view.findViewById<ImageButton>(R.id.ibFeedback).setOnClickListener { gotoComments() }
        // Returning false leaves the touch unconsumed, so the rating bar still gets the event
        // after gotoComments runs.
        view.findViewById<ScaleRatingBar>(R.id.srbFeedback)
                .setOnTouchListener { _, _ -> gotoComments(); false }
        // show data
        if (presenter.isFirstViewAttached) notifyNeedRefresh()
    }

    // Override from SnackDetailFragmentView interface

    override fun show(product: ProductEntity) {
        // The base class fills the shared detail fields first. The lines below set only the
        // snack-specific views.
        initDetail(product) // super method
        // name
        view!!.findViewById<TextView>(R.id.tvTitle).text = product.name!!.toUpperCase()
        // image
        val ivProduct = view!!.findViewById<ImageView>(R.id.ivProduct)!!
        loadImage(ivProduct, product.image)
        // Sum
        view!!.findViewById<TextView>(R.id.tvSum).text = product.price.toPrice()
        // Unit
        view!!.findViewById<TextView>(R.id.tvUnit).text = product.count.formatUnit(context!!, product)
        // rating
        view!!.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating = product.rating.toFloat()
        // check
        view!!.findViewById<Button>(R.id.bCheckAvailability).setOnClickListener { gotoCheckAvailability(product) }
    }

    /**
     * Called after load and after each accepted plus or minus step. toNumber formats the Double
     * quantity for tvNumber.
     */
    override fun showSelected(selected: Double) {
        view!!.findViewById<TextView>(R.id.tvNumber).text = selected.toNumber()
    }

    private fun loadImage(ivProduct: ImageView, url: String?) {
        // Glide shows the placeholder drawable until the image is ready. DiskCacheStrategy.ALL
        // caches both the source data and the resized result.
        GlideApp.with(ivProduct)
                .load(url)
                .placeholder(R.drawable.ic_product_placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivProduct)
    }

    // Override from BaseDetailFragment superclass

    override fun buildDetail() {
        super.buildDetail()
        // This is a repeat call if a product is already loaded. The presenter then only re-shows
        // it.
        presenter.load(productIdArg) // check is not need load internal
    }

    /**
     * Called back from presenter.load(), so the presenter never holds the id argument itself.
     */
    override fun processProductIdAndLoad() {
        presenter.load(productIdArg)
    }

    override fun notifyNeedRefresh() {
        super.notifyNeedRefresh()
        // Read later through presenter.reloadIfNeed in onResume.
        presenter.isNeedReload = true
    }

    // Override Fragment methods

    override fun onResume() {
        super.onResume()
        presenter.reloadIfNeed()
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen on every view creation. The superclass inflates the layout.
        App.logScreen(activity, "snack_detail")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val TAG = "SnackDetailFragment"
        /**
         * The id is kept in the fragment arguments, which survive recreation of the fragment.
         */
        fun newInstance(productId: String): SnackDetailFragment {
            val frag = SnackDetailFragment()
            val args = Bundle()
            args.putString("ARG_PRODUCT_ID", productId)
            frag.arguments = args
            return frag
        }
    }
}
