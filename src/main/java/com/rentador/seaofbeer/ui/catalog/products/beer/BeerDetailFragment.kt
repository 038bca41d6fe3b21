/*
 * Shows a beer product's details and lets the user change the order quantity and open the pack,
 * comments and availability screens. Taps go to BeerDetailFragmentPresenter, which fills the
 * screen by calling show and showSelected back through BeerDetailFragmentView. The product is
 * loaded in two ways: buildDetail loads it directly, while the presenter's load() checks the
 * connection first and then calls processProductIdAndLoad, because the presenter has no product id
 * of its own. Every view is looked up with requireView, so these callbacks need the fragment's
 * view to exist.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.PropertiesEntity
import com.rentador.seaofbeer.data.model.entity.formatUnit
import com.rentador.seaofbeer.ui.catalog.products.BaseDetailFragment
import com.rentador.seaofbeer.utils.formatBitter
import com.rentador.seaofbeer.utils.formatDensity
import com.rentador.seaofbeer.utils.formatFortress
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice
import com.willy.ratingbar.ScaleRatingBar

class BeerDetailFragment : BaseDetailFragment(), BeerDetailFragmentView {

  @InjectPresenter lateinit var presenter: BeerDetailFragmentPresenter

  override val layoutId = R.layout.fragment_beer_detail

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // Logs the screen as beer_detail each time the view is created.
    App.logScreen(activity, "beer_detail")
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setDarkStatusBar()
    // Each control's icon and its background view get the same listener, so a tap on either one
    // does the same thing.
    requireView().findViewById<View>(R.id.ivPack).setOnClickListener { gotoPack(productIdArg) }
    requireView().findViewById<View>(R.id.ivPackBackground)
        .setOnClickListener { gotoPack(productIdArg) }
    requireView().findViewById<View>(R.id.ivMinus).setOnClickListener { presenter.onMinus() }
    requireView().findViewById<View>(R.id.ivMinusBackground)
        .setOnClickListener { presenter.onMinus() }
    requireView().findViewById<View>(R.id.ivPlus).setOnClickListener { presenter.onPlus() }
    requireView().findViewById<View>(R.id.ivPlusBackground)
        .setOnClickListener { presenter.onPlus() }
    requireView().findViewById<View>(R.id.ivAddToCart)
        .setOnClickListener { presenter.onAddToCart() }
    requireView().findViewById<View>(R.id.ivAddToCartBackground)
        .setOnClickListener { presenter.onAddToCart() }
    requireView().findViewById<View>(R.id.ibFeedback).setOnClickListener { gotoComments() }
    // Returning false leaves the touch unconsumed, so the rating bar still handles it, and
    // performClick makes the touch also count as a click.
    requireView().findViewById<ScaleRatingBar>(R.id.srbFeedback).setOnTouchListener { v, _ ->
      v.performClick()
      gotoComments()
      false
    }
  }

  override fun show(product: ProductEntity) {
    initDetail(product)
    // The title is the name in upper case, and a null name throws here.
    requireView().findViewById<TextView>(R.id.tvTitle)!!.text = product.name!!.toUpperCase()
    loadImage(requireView().findViewById<ImageView>(R.id.ivProduct), product.image)
    requireView().findViewById<TextView>(R.id.tvSum).text = product.price.toPrice()
    // context!! throws if the fragment is detached when this runs.
    requireView().findViewById<TextView>(R.id.tvUnit).text =
        product.count.formatUnit(context!!, product)
    requireView().findViewById<ScaleRatingBar>(R.id.srbFeedback).rating =
        product.rating.toFloat()
    show(product.properties)
    // Only bulk products show the pack group, and GONE keeps the hidden views from taking any
    // layout space.
    requireView().findViewById<Group>(R.id.gPack).visibility =
        if (product.isBulk) View.VISIBLE else View.GONE
    // The listener is replaced on each show, so it always checks availability for the product
    // shown last.
    requireView().findViewById<Button>(R.id.bCheckAvailability).setOnClickListener {
      gotoCheckAvailability(product)
    }
  }

  private fun show(properties: PropertiesEntity?) {
    // A product without properties leaves the property texts and star bars as they already were.
    if (properties == null) return
    requireView().findViewById<TextView>(R.id.tvFortress).text =
        properties.fortress.formatFortress()
    requireView().findViewById<TextView>(R.id.tvBitterness).text =
        properties.bitter.formatBitter()
    requireView().findViewById<TextView>(R.id.tvDensity).text =
        properties.density.formatDensity()
    requireView().findViewById<ScaleRatingBar>(R.id.srbFortress).rating =
        properties.fortressStars
    requireView().findViewById<ScaleRatingBar>(R.id.srbBitterness).rating =
        properties.bitterStars
    requireView().findViewById<ScaleRatingBar>(R.id.srbDensity).rating =
        properties.dencityStars
  }

  override fun showSelected(selected: Double) {
    requireView().findViewById<TextView>(R.id.tvNumber).text = selected.toNumber()
  }

  private fun loadImage(ivProduct: ImageView, url: String?) {
    // Glide shows the placeholder while loading, scales the image with fitCenter to fit inside the
    // view, and caches both the source and the transformed image on disk.
    GlideApp.with(ivProduct)
        .load(url)
        .placeholder(R.drawable.ic_product_placeholder)
        .fitCenter()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(ivProduct)
  }

  override fun buildDetail() {
    super.buildDetail()
    // This loads without the connection check that the presenter's load() makes.
    presenter.load(productIdArg)
  }

  override fun processProductIdAndLoad() {
    // The presenter calls this after its connection check passes, and it supplies the product id.
    presenter.load(productIdArg)
  }

  override fun onResume() {
    super.onResume()
    presenter.processCartBadge()
  }

  companion object {
    const val TAG = "BeerDetailFragment"

    fun newInstance(productId: String): BeerDetailFragment {
      val fragment = BeerDetailFragment()
      val bundle = Bundle()
      // The id is kept in the fragment arguments, which survive the system recreating the
      // fragment.
      bundle.putString("ARG_PRODUCT_ID", productId)
      fragment.arguments = bundle
      return fragment
    }
  }
}
