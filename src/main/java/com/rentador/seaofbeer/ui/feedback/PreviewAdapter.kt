/*
 * Shows a list of PreviewEntity images in a RecyclerView, loading each path with Glide, and
 * reports taps to an optional listener's onItemRemoveClick.
 */
package com.rentador.seaofbeer.ui.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.PreviewEntity

class PreviewAdapter(private val onPreviewItemClickListener: OnPreviewItemClickListener<PreviewEntity>? = null) :
    BaseAdapter<PreviewEntity, PreviewAdapter.ViewHolder>(
        null, false
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cv_preview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // !! throws if the entry at this position is null, so the list must hold no null items.
        val preview = getList()[position]!!
        loadImage(viewHolder.ivPreview, preview.path)
        // Tapping a preview removes it
        viewHolder.ivPreview.setOnClickListener {
            // position is the one captured at bind time; with a null listener the safe call makes
            // the tap do nothing.
            onPreviewItemClickListener?.onItemRemoveClick(preview, position)
        }
    }

    private fun loadImage(ivProduct: ImageView, url: String?) {
        // The placeholder shows while the image loads; DiskCacheStrategy.ALL keeps both the
        // original and the resized image on disk.
        GlideApp.with(ivProduct).load(url)
            .placeholder(R.drawable.ic_product_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivProduct)
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPreview: ImageView = view.findViewById(R.id.ivPreview)
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only what it needs.
     */
    interface OnPreviewItemClickListener<E> {
        fun onItemClick(item: E, position: Int) {}
        fun onItemRemoveClick(item: E, position: Int) {}
    }
}
