/*
 * Adapter that shows feed entries from an ArrayList it owns and changes in place. Each bound row
 * gets a title, date text, type label and image, and row clicks go to an optional listener.
 * Binding every tenth position sends a page number to the scroll listener so the caller can load
 * more. setItems replaces the contents and addItems appends, and both redraw the whole list.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rentador.seaofbeer.GlideApp
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.Feed

class FeedsAdapter(private val items: ArrayList<Feed>) : androidx.recyclerview.widget.RecyclerView.Adapter<FeedsAdapter.ViewHolder>() {

    /**
     * Optional; while null, the page requests from catchTriggerScroll are dropped.
     */
    var onScrollRecyclerViewListener: OnScrollRecyclerViewListener? = null

    var onItemClickListener: OnItemClickListener<Feed>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cv_feed, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // With no context the bind stops here and the row keeps whatever it showed before.
        val context = viewHolder.itemView.context ?: return
        val item = items[position]
        viewHolder.tvTitle.text = item.title
        viewHolder.tvCreatedAt.text = item.formatCreatedAt()
        // A null feedType sets null text, which leaves the label empty.
        viewHolder.tvType.text = item.feedType?.typeToString(context)
        loadImage(viewHolder.ivOffer, item.img)
        viewHolder.itemView.setOnClickListener {
            // The listener is read at click time, but the position is the one captured at bind
            // time.
            onItemClickListener?.onItemClick(item, position)
        }
        catchTriggerScroll(position)
    }

    // Every 10th bound position asks for the next page.
    private fun catchTriggerScroll(position: Int) {
        if (position % 10 == 0) {
            // Position 0 asks for page 2, position 10 for page 3 and position 20 for page 4;
            // rebinding the same position asks for the same page again.
            onScrollRecyclerViewListener?.onScroll(position / 10 + 2)
        }
    }

    private fun loadImage(ivOffer: ImageView, url: String?) {
        // The request is tied to the ImageView, and both the original and the transformed image
        // are kept in the disk cache.
        GlideApp.with(ivOffer)
            .load(url)
            .placeholder(R.drawable.ic_product_placeholder)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivOffer)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<Feed>) {
        // items is the list passed to the constructor, so clearing it also changes the caller's
        // list.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<Feed>) {
        items.addAll(list)
        // A full refresh rebinds the visible rows, so a visible position divisible by 10 fires
        // onScroll again.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        /**
         * These two ids come from com.morepiva.R and the other two from this package's R; a
         * missing view fails here because the properties are non-null.
         */
        val ivOffer: ImageView = view.findViewById(com.morepiva.R.id.ivOffer)
        val tvTitle: TextView = view.findViewById(com.morepiva.R.id.tvTitle)
        val tvCreatedAt: TextView = view.findViewById(R.id.tvCreatedAt)
        val tvType: TextView = view.findViewById(R.id.tvType)
    }

    interface OnScrollRecyclerViewListener {
        fun onScroll(nextPage: Int)
    }

    interface OnItemClickListener<in T> {
        /**
         * The empty default body lets implementers skip this method.
         */
        fun onItemClick(item: T, position: Int) {}
    }
}
