/*
 * Binds a list of ProductEntity rows into RecyclerView cards showing the uppercased name, an image
 * loaded with Glide, the toPrice price and the count formatted by formatUnit. Taps on the title or
 * the image call the optional OnSearchProductListener with the bound position, and getItem maps
 * that position back to a product.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.ProductEntity
import com.rentador.seaofbeer.data.model.entity.formatUnit
import com.rentador.seaofbeer.utils.toPrice

class SearchProductsAdapter(
        private var items: List<ProductEntity>,
        private val onProductListener: OnSearchProductListener? = null
) : RecyclerView.Adapter<SearchProductsAdapter.ViewHolder>() {
    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val iv = LayoutInflater.from(parent.context)
                .inflate(R.layout.cv_product_search_item, parent, false)

        return ViewHolder(iv)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val entity = items[position]

        // Listeners are reset on every bind, so a recycled holder reports its current row's
        // position; with no listener, taps do nothing.
        viewHolder.tvTitle?.setOnClickListener {
            onProductListener?.onDetail(position)
        }
        viewHolder.ivProduct?.setOnClickListener {
            onProductListener?.onDetail(position)
        }

        viewHolder.tvTitle?.text = entity.name.toUpperCase()

        loadImage(viewHolder.ivProduct, entity.image)

        viewHolder.tvSum?.text = entity.price.toPrice()
        // The context comes from tvUnit, or from the item view when tvUnit is absent.
        viewHolder.tvUnit?.text = entity.count.formatUnit(
                viewHolder.tvUnit?.context ?: viewHolder.itemView.context,
                entity)
    }

    private fun loadImage(ivProduct: ImageView?, url: String?) {
        // Nothing loads when the layout lacks ivProduct; otherwise the placeholder shows until
        // Glide delivers the image.
        ivProduct?.let {
            GlideApp.with(it)
                    .load(url)
                    .placeholder(R.drawable.ic_product_placeholder)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(it)
        }
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): ProductEntity = items[position]

    /**
     * Fields are nullable because findViewById returns null for ids missing from the inflated
     * layout, and each use goes through a safe call.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView? = view.findViewById(R.id.tvTitle)
        val ivProduct: ImageView? = view.findViewById(R.id.ivProduct)
        val tvSum: TextView? = view.findViewById(R.id.tvSum)
        val tvUnit: TextView? = view.findViewById(R.id.tvUnit)
    }

    interface OnSearchProductListener {
        fun onDetail(position: Int)
    }
}
