/*
 * Shows a list of products as cards and forwards card taps to an optional listener. Each bind
 * fills the card from the product and wires every button and its background view to the same
 * callback. After a minus or plus tap, the card asks the listener for the current quantity and
 * redraws only that count, without rebinding the row. The listener owns the quantity state; the
 * adapter only reads it through getSelected.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.formatUnit
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toPrice

import java.util.Locale

class ProductAdapter(private var items: List<ProductEntity>, private val onProductListener: OnProductListener? = null) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    /**
     * Callbacks receive the position the row had when it was bound, and getSelected supplies the
     * quantity shown in tvNumber.
     */
    interface OnProductListener {

        fun onDetail(position: Int)

        fun onPack(position: Int, productEntity: ProductEntity)

        fun onMinus(position: Int)

        fun onPlus(position: Int)

        fun onCart(position: Int)

        fun getSelected(productEntity: ProductEntity): Double

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cv_product, parent, false)
        )
    }

    /**
     * Listeners are replaced on every bind, so a recycled holder never keeps the previous
     * product's handlers.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val entity = items[position]
        viewHolder.tvTitle.setOnClickListener { onProductListener?.onDetail(position) }
        viewHolder.ivProduct.setOnClickListener { onProductListener?.onDetail(position) }
        viewHolder.ivPack.setOnClickListener { onProductListener?.onPack(position, entity) }
        viewHolder.ivPackBackground.setOnClickListener { onProductListener?.onPack(position, entity) }
        // The count is read back from getSelected after onMinus, so it updates in place; with no
        // listener the text becomes null and shows empty.
        viewHolder.ivMinus.setOnClickListener {
            onProductListener?.onMinus(position)
            viewHolder.tvNumber.text = onProductListener?.getSelected(entity)?.toNumber()
        }

        viewHolder.ivMinusBackground.setOnClickListener {
            onProductListener?.onMinus(position)
            viewHolder.tvNumber.text = onProductListener?.getSelected(entity)?.toNumber()
        }
        viewHolder.ivPlus.setOnClickListener {
            onProductListener?.onPlus(position)
            viewHolder.tvNumber.text = onProductListener?.getSelected(entity)?.toNumber()
        }
        viewHolder.ivPlusBackground.setOnClickListener {
            onProductListener?.onPlus(position)
            viewHolder.tvNumber.text = onProductListener?.getSelected(entity)?.toNumber()
        }
        viewHolder.ivAddToCart.setOnClickListener { onProductListener?.onCart(position) }
        viewHolder.ivAddToCartBackground.setOnClickListener { onProductListener?.onCart(position) }

        // A product with a null name throws here and the row cannot be drawn.
        viewHolder.tvTitle.text = entity.name!!.uppercase(Locale.getDefault())
        viewHolder.tvNumber.text = onProductListener?.getSelected(entity)?.toNumber()

        loadImage(viewHolder.ivProduct, entity.image)
        viewHolder.tvSum.text = entity.price.toPrice()

        viewHolder.tvUnit.text = entity.count.formatUnit(viewHolder.tvUnit.context, entity)

        // GONE rather than INVISIBLE, so non-bulk cards also drop the space the pack controls
        // would take.
        viewHolder.gPack.visibility = if (entity.isBulk) View.VISIBLE else View.GONE
    }

    /**
     * Shows the placeholder until the image arrives; DiskCacheStrategy.ALL keeps both the original
     * and the resized image on disk.
     */
    private fun loadImage(ivProduct: ImageView, url: String?) {
        GlideApp.with(ivProduct)
            .load(url)
            .placeholder(R.drawable.ic_product_placeholder)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivProduct)
    }

    /**
     * Throws for a position outside 0 until items.size, like the list itself.
     */
    fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks each view up once per holder so binding does not search the layout again. ivBottomGap
     * is nullable because findViewById returns null when the inflated layout has no such id.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(com.morepiva.R.id.tvTitle)
        val ivProduct: ImageView = view.findViewById(com.morepiva.R.id.ivProduct)
        val ivPack: ImageView = view.findViewById(com.morepiva.R.id.ivPack)
        val ivPackBackground: ImageView = view.findViewById(com.morepiva.R.id.ivPackBackground)
        val ivMinus: ImageView = view.findViewById(com.morepiva.R.id.ivMinus)
        val ivMinusBackground: ImageView = view.findViewById(com.morepiva.R.id.ivMinusBackground)
        val ivPlus: ImageView = view.findViewById(com.morepiva.R.id.ivPlus)
        val ivPlusBackground: ImageView = view.findViewById(com.morepiva.R.id.ivPlusBackground)
        val tvNumber: TextView = view.findViewById(com.morepiva.R.id.tvNumber)
        val tvSum: TextView = view.findViewById(com.morepiva.R.id.tvSum)
        val tvUnit: TextView = view.findViewById(com.morepiva.R.id.tvUnit)
        val ivAddToCart: ImageView = view.findViewById(com.morepiva.R.id.ivAddToCart)
        val ivAddToCartBackground: ImageView = view.findViewById(com.morepiva.R.id.ivAddToCartBackground)
        val gPack: Group = view.findViewById(com.morepiva.R.id.gPack)
        val ivBottomGap: ImageView? = view.findViewById(R.id.ivBottomGap)
    }
}
