/*
 * Shows the detail screen for one leisure product and turns user taps into presenter calls. The
 * presenter loads the product and calls back show and showSelected, which fill the views.
 * buildDetail and processProductIdAndLoad both forward productIdArg to presenter.load. Reloading
 * runs in two steps: notifyNeedRefresh sets presenter.isNeedReload, and onResume then calls
 * reloadIfNeed and then processCartBadge.
 */
package com.rentador.seaofbeer.ui.catalog.products.leisure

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

class LeisureDetailFragment : BaseDetailFragment(), LeisureDetailFragmentView {

    companion object {
        const val TAG = "LeisureDetailFragment"

        fun newInstance(productId: String): LeisureDetailFragment {
            val args = Bundle()
            // Code that reads the id back from the arguments must use this same key.
            args.putString("ARG_PRODUCT_ID", productId)

            val fragment = LeisureDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The presenters binder assigns this field; reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: LeisureDetailFragmentPresenter;

    override val layoutId = R.layout.fragment_leisure_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each counter action has both an icon and a background view wired to it, so a tap on
        // either area runs the same presenter call.
        view!!.findViewById<ImageView>(R.id.ivMinus).setOnClickListener { presenter.onMinus() }
        view!!.findViewById<ImageView>(R.id.ivMinusBackground).setOnClickListener { presenter.onMinus() }
        view!!.findViewById<ImageView>(R.id.ivPlus).setOnClickListener { presenter.onPlus() }
        view!!.findViewById<ImageView>(R.id.ivPlusBackground).setOnClickListener { presenter.onPlus() }
        view!!.findViewById<ImageView>(R.id.ivAddToCart).setOnClickListener { presenter.onAddToCart() }
        view!!.findViewById<ImageView>(R.id.ivAddToCartBackground).setOnClickListener { presenter.onAddToCart() }
        view!!.findViewById<ImageButton>(R.id.ibFeedback).setOnClickListener { this.gotoComments() }
        // Touching the rating opens the comments; the event is not consumed
        view!!.findViewById<ScaleRatingBar>(R.id.srbFeedback).setOnTouchListener { _, _ -> gotoComments(); false }

        // A refresh is flagged only when the presenter sees its first view, not each time a view
        // is recreated while it survives.
        if (presenter.isFirstViewAttached) {
            this.notifyNeedRefresh()
        }
    }

    override fun show(product: ProductEntity) {
        this.initDetail(product)
        // Throws if the product has no name; the name is uppercased using the default locale.
        view!!.findViewById<TextView>(R.id.tvTitle).text = product.name!!.toUpperCase()
        loadImage(view!!.findViewById<ImageView>(R.id.ivProduct), product.image)
        view!!.findViewById<TextView>(R.id.tvSum).text = product.price.toPrice()
        // Needs the fragment to be attached, since context!! throws otherwise.
        view!!.findViewById<TextView>(R.id.tvUnit).text = product.count.formatUnit(context!!, product)
        view!!.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating = product.rating.toFloat()
        // The listener captures this product and is replaced each time show runs.
        view!!.findViewById<Button>(R.id.bCheckAvailability).setOnClickListener { gotoCheckAvailability(product) }
    }

    override fun showSelected(selected: Double) {
        view!!.findViewById<TextView>(R.id.tvNumber).text = selected.toNumber()
    }

    private fun loadImage(ivProduct: ImageView, url: String?) {
        GlideApp.with(ivProduct).load(url)
                .placeholder(R.drawable.ic_product_placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivProduct)
    }

    /**
     * Because load returns a cached product without fetching, calling it here and from
     * processProductIdAndLoad does not cause two downloads once a product is held.
     */
    override fun buildDetail() {
        super.buildDetail()

        presenter.load(productIdArg)
    }

    override fun processProductIdAndLoad() {
        presenter.load(productIdArg)
    }

    override fun notifyNeedRefresh() {
        super.notifyNeedRefresh()
        // The flag is acted on later, in onResume, through reloadIfNeed.
        presenter.isNeedReload = true
    }

    override fun onResume() {
        super.onResume()

        // The reload check runs before the cart badge is updated.
        presenter.reloadIfNeed()
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The screen is logged as "leisure_detail" each time the view is created.
        App.logScreen(activity, "leisure_detail")
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
