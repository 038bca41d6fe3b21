/*
 * Shows one product's detail and lets the user change its quantity and add it to the cart. Taps go
 * to the presenter, which loads the product and calls back show and showSelected, and the plus and
 * minus taps answer through showSelected too. Loading starts from buildDetail or from
 * processProductIdAndLoad, and both pass productIdArg. Create the fragment with newInstance so the
 * id is in its arguments.
 */
package com.rentador.seaofbeer.ui.catalog.products.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.PropertiesEntity
import com.rentador.seaofbeer.data.model.entity.formatUnit
import com.rentador.seaofbeer.ui.catalog.products.BaseDetailFragment
import com.rentador.seaofbeer.utils.formatFortress
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice
import kotlinx.android.synthetic.main.fragment_other_drink_detail.*

class OtherDrinkDetailFragment : BaseDetailFragment(), OtherDrinkDetailFragmentView {
    @InjectPresenter lateinit var presenter: OtherDrinkDetailFragmentPresenter

    override val layoutId: Int = R.layout.fragment_other_drink_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each control has an icon and a background view, and both get the same action, so a tap
        // anywhere on the control works.
        ivPack.setOnClickListener { gotoPack(productIdArg) }
        ivPackBackground.setOnClickListener { gotoPack(productIdArg) }
        ivMinus.setOnClickListener { presenter.onMinus() }
        ivMinusBackground.setOnClickListener { presenter.onMinus() }
        ivPlus.setOnClickListener { presenter.onPlus() }
        ivPlusBackground.setOnClickListener { presenter.onPlus() }
        ivAddToCart.setOnClickListener { presenter.onAddToCart() }
        ivAddToCartBackground.setOnClickListener { presenter.onAddToCart() }
        ibFeedback.setOnClickListener { gotoComments() }
        // Touching the rating opens the comments without consuming the event
        srbFeedback.setOnTouchListener { _, _ ->
            gotoComments()
            return@setOnTouchListener false
        }
    }

    override fun show(product: ProductEntity) {
        initDetail(product)
        // A product without a name throws here, and toUpperCase uses the device's default locale.
        tvTitle.text = product.name!!.toUpperCase()
        loadImage(ivProduct, product.image)
        tvSum.text = product.price.toPrice()
        // context!! needs the fragment to be attached when the presenter calls show.
        tvUnit.text = product.count.formatUnit(context!!, product)
        srbFeedback.rating = product.rating.toFloat()
        show(product.properties)

        // The pack controls show only for bulk products.
        gPack.visibility = if (product.isBulk) View.VISIBLE else View.GONE

        // The listener is set here because it needs the loaded product, so before show runs this
        // class gives the button no listener.
        bCheckAvailability.setOnClickListener { gotoCheckAvailability(product) }
    }

    private fun show(properties: PropertiesEntity?) {
        // With no properties, the fortress, color and country views keep their layout state.
        if (properties == null) return

        tvFortress.text = properties.fortress.formatFortress()
        srbFortress.rating = properties.fortressStars


        // Each color or country row, hint and value, is made visible only when its value is
        // present, and this method never hides them.
        properties.color?.let { color ->
            tvColorHint.visibility = View.VISIBLE

            tvColor.visibility = View.VISIBLE
            tvColor.text = color
        }

        properties.country?.let { country ->
            tvCountryHint.visibility = View.VISIBLE

            tvCountry.visibility = View.VISIBLE
            tvCountry.text = country
        }
    }

    override fun showSelected(selected: Double) {
        tvNumber.text = selected.toNumber()
    }

    private fun loadImage(ivProduct: ImageView, url: String?) {
        // Glide ties the request to the view, shows the placeholder until the image arrives, fits
        // it inside the view, and caches both the source and the resized image on disk.
        GlideApp.with(ivProduct)
                .load(url)
                .placeholder(R.drawable.ic_product_placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivProduct)
    }

    override fun buildDetail() {
        super.buildDetail()
        presenter.load(productIdArg)
    }

    // The presenter's load() calls this back, because the view holds the product id.
    override fun processProductIdAndLoad() {
        presenter.load(productIdArg)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart badge each time the screen resumes.
        presenter.processCartBadge()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the screen under the name other_drink_detail before the base class builds the view.
        App.logScreen(activity, "other_drink_detail")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val TAG = "OtherDrinkDetailFragment"

        fun newInstance(productId: String): OtherDrinkDetailFragment {
            val fragment = OtherDrinkDetailFragment()
            val bundle = Bundle()
            // Keeping the id in the arguments lets it survive re-creation of the fragment.
            bundle.putString("ARG_PRODUCT_ID", productId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
