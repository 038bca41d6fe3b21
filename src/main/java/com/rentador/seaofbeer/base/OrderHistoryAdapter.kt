/*
 * Adapter for past orders that shows each order's date, shop name, address and total in one row.
 * Each row also holds a collapsible cart section, built by inflating one child view per cart
 * entry. The arrow and its label both toggle that section, while the repeat icon, its label and
 * the whole row report to the click listener. Binding the last position asks onNextListener for
 * more. Rows are marked non-recyclable because every bind appends cart children and nothing here
 * removes them.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.OrderHistory
import com.rentador.seaofbeer.ui.catalog.products.search.isLastPosition
import com.rentador.seaofbeer.utils.toPrice

class OrderHistoryAdapter(private val items: ArrayList<OrderHistory>) : RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener<OrderHistory>? = null

    var onNextListener: OnNextListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cv_order_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // With no context the bind stops before any field is set.
        viewHolder.itemView.context ?: return
        val item = items[position]
        // This keeps a holder that scrolls off from being reused for another order, which would
        // append that order's cart entries to the ones already shown.
        viewHolder.setIsRecyclable(false)
        viewHolder.tvOrderDate.text = item.formatOrderDate()
        viewHolder.tvNumber.text = item.shopName
        viewHolder.tvAddress.text = item.address
        viewHolder.tvSum.text = item.sum.toPrice()

        // Each cart entry adds one child view; an empty cart adds none.
        for (i in item.cart) {
            viewHolder.llCart.addCartItem(i)
        }

        // The icon and the label share one toggle, so they cannot disagree about the section's
        // state.
        viewHolder.ivCartVisibility.setOnClickListener {
            switchCartVisibility(viewHolder.llCart, viewHolder.ivCartVisibility)
        }

        viewHolder.tvCartVisibility.setOnClickListener {
            switchCartVisibility(viewHolder.llCart, viewHolder.ivCartVisibility)
        }

        viewHolder.ivRepeatOrder.setOnClickListener {
            // Both repeat controls send the item and the position captured at bind time.
            onItemClickListener?.onRepeatClick(item, position)
        }

        viewHolder.tvRepeatOrder.setOnClickListener {
            onItemClickListener?.onRepeatClick(item, position)
        }

        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item, position)
        }

        // A rebind of the last row, for example after a refresh, calls onScroll again.
        if (items.isLastPosition(position)) {
            onNextListener?.onScroll()
        }
    }

    private fun switchCartVisibility(llCart: LinearLayout, ivCartVisibility: ImageView) {
        // Only VISIBLE counts as shown: a visible section is hidden and gets the "show" icon,
        // while GONE or INVISIBLE becomes visible; the starting state comes from the layout.
        if (llCart.visibility == View.VISIBLE) {
            llCart.visibility = View.GONE
            ivCartVisibility.setImageResource(R.drawable.ic_products_in_order_show)
        } else {
            llCart.visibility = View.VISIBLE
            ivCartVisibility.setImageResource(R.drawable.ic_products_in_order)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<OrderHistory>) {
        // Clears the caller's list too, since items is the constructor argument.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<OrderHistory>) {
        items.addAll(list)
        // Redraws every row rather than only the appended range.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderDate: TextView = view.findViewById(R.id.tvOrderDate)
        val ivRepeatOrder: ImageView = view.findViewById(R.id.ivRepeatOrder)
        val tvRepeatOrder: TextView = view.findViewById(R.id.tvRepeatOrder)
        val tvNumber: TextView = view.findViewById(R.id.tvNumber)
        val tvAddress: TextView = view.findViewById(R.id.tvAddress)
        val tvSum: TextView = view.findViewById(R.id.tvSum)
        val llCart: LinearLayout = view.findViewById(R.id.llCart)
        val tvCartVisibility: TextView = view.findViewById(R.id.tvCartVisibility)
        val ivCartVisibility: ImageView = view.findViewById(R.id.ivCartVisibility)
    }

    interface OnNextListener {
        /**
         * Unlike the feed listener, no page number is passed, so the listener must track paging
         * itself.
         */
        fun onScroll()
    }

    interface OnItemClickListener<in T> {
        fun onItemClick(item: T, position: Int) {}
        /**
         * Both callbacks default to empty bodies, so implementers override only what they need.
         */
        fun onRepeatClick(item: T, position: Int) {}
    }
}
