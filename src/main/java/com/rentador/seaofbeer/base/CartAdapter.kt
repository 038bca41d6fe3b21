/*
 * Draws cart entries in cv_cart_product rows, showing name, quantity, line sum and a Glide-loaded
 * image. A pack group appears only for bulk products, and an unavailable overlay with a tinted
 * background appears when the entry's available flag is false. Row taps are passed to
 * OnCartListener with the bound entity. Setting items or calling notifyAvailablesChanged redraws
 * the whole list with no diffing.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice

class CartAdapter : RecyclerView.Adapter<CartAdapter.ViewHolder>() {
    var items: List<CartItemEntity> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var availables: HashMap<String, Boolean> = hashMapOf()

    var onCartListener: OnCartListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cv_cart_product, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val entity = items[position]
        viewHolder.setIsRecyclable(true)
        with(viewHolder) {
            // Listeners are set again on every bind so that a recycled row reports its current
            // entity. The title and the image both open details, and each icon triggers the same
            // callback as its background.
            tvTitle.setOnClickListener { onCartListener?.onDetail(entity) }
            ivProduct.setOnClickListener { onCartListener?.onDetail(entity) }
            ivPackBackground.setOnClickListener { onCartListener?.onPack(entity) }
            ivMinus.setOnClickListener { onCartListener?.onMinus(entity) }
            ivMinusBackground.setOnClickListener { onCartListener?.onMinus(entity) }
            ivPlus.setOnClickListener { onCartListener?.onPlus(entity) }
            ivPlusBackground.setOnClickListener { onCartListener?.onPlus(entity) }
            tvTitle.text = entity.productEntity?.name
            tvNumber.text = entity.number.toNumber()
            loadImage(ivProduct, entity.productEntity?.image)

            tvSum.text = entity.sum.toPrice()
            gPack.visibility = if (entity.productEntity?.isBulk == true) VISIBLE else GONE

            // Both branches set the overlay and the background, so a recycled row does not keep
            // the previous entry's availability look.
            if (entity.available) changeToItemAvailable()
            else changeToItemNotAvailable()
        }
    }

    private fun ViewHolder.changeToItemAvailable() {
        clNotAvailable.visibility = GONE
        itemView.setBackgroundResource(R.color.colorTransparent)
    }

    private fun ViewHolder.changeToItemNotAvailable() {
        clNotAvailable.visibility = VISIBLE
        itemView.setBackgroundResource(R.color.colorItemNotAvailableBackground)
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): CartItemEntity {
        return items[position]
    }

    fun notifyAvailablesChanged(availables: HashMap<String, Boolean>) {
        this.availables = availables
        notifyDataSetChanged()
    }

    /**
     * Glide cancels any earlier load into the same ImageView, so a recycled row does not show a
     * stale image. A null url leaves the placeholder in place.
     */
    private fun loadImage(ivProduct: ImageView, url: String?) {
        GlideApp.with(ivProduct)
                .load(url)
                .placeholder(R.drawable.ic_cart_product_placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivProduct)
    }

    /**
     * Looks up each child view once when the row is created, and binding reuses them.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val ivProduct = view.findViewById<ImageView>(R.id.ivProduct)
        val ivPackBackground = view.findViewById<ImageView>(R.id.ivPackBackground)
        val ivMinus = view.findViewById<ImageView>(R.id.ivMinus)
        val ivMinusBackground = view.findViewById<ImageView>(R.id.ivMinusBackground)
        val ivPlus = view.findViewById<ImageView>(R.id.ivPlus)
        val ivPlusBackground = view.findViewById<ImageView>(R.id.ivPlusBackground)
        val tvNumber = view.findViewById<TextView>(R.id.tvNumber)
        val tvSum = view.findViewById<TextView>(R.id.tvSum)
        val clNotAvailable = view.findViewById<ConstraintLayout>(R.id.clNotAvailable)
        val gPack = view.findViewById<Group>(R.id.gPack)
    }

    /**
     * Each callback receives the entry bound to the row that was tapped.
     */
    interface OnCartListener {
        fun onDetail(cartItem: CartItemEntity)
        fun onPack(cartItem: CartItemEntity)
        fun onMinus(cartItem: CartItemEntity)
        fun onPlus(cartItem: CartItemEntity)
    }
}
