/*
 * Shows a list of past purchases in a RecyclerView, one card per PurchaseHistory, with date,
 * bonus, store, total and a star rating. Binding fills each card and wires its listeners. An
 * unrated purchase lets the user pick stars and confirm with a button; confirming stores the
 * rating and reports it to onItemClickListener. Reaching the last row calls onNextListener. Rows
 * are added through setItems or addItems.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.PurchaseHistory
import com.rentador.seaofbeer.ui.catalog.products.search.isLastPosition
import com.rentador.seaofbeer.ui.profile.quizz.setVisible
import com.rentador.seaofbeer.utils.toPrice
import com.willy.ratingbar.ScaleRatingBar

class PurchaseHistoryAdapter(
    private var items: ArrayList<PurchaseHistory>
) :
    RecyclerView.Adapter<PurchaseHistoryAdapter.ViewHolder>() {
    /**
     * Called from onBindViewHolder whenever the final row is bound, so it can fire again on any
     * rebind of that row.
     */
    var onNextListener: OrderHistoryAdapter.OnNextListener? = null
    var onItemClickListener: OnPurchaseClickListener<PurchaseHistory>? = null


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvDate: TextView? = v.findViewById(R.id.tvDate)
        val tvAmountBonus: TextView? = v.findViewById(R.id.tvAmountBonus)
        val tvStoreName: TextView? = v.findViewById(R.id.tvStoreName)
        val tvAmountTotal: TextView? = v.findViewById(R.id.tvAmountTotal)
        val srbRateComment: ScaleRatingBar? = v.findViewById(R.id.srbRateComment)
        val btnRate: Button? = v.findViewById(R.id.btnRate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.cv_purchase_history,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val context = viewHolder.itemView.context ?: return
        val history = items[position]

        // The rating listener and the indicator mode are set only for some rows, so holders are
        // kept out of reuse; otherwise those settings could carry over to a different purchase.
        viewHolder.setIsRecyclable(false)

        viewHolder.tvDate?.text = history.date
        viewHolder.tvAmountBonus?.text = history.getAmountBonusString(context)
        viewHolder.tvStoreName?.text = history.storeName
        // amountTotal is held in hundredths, so 12345 becomes 123.45 before toPrice formats it.
        viewHolder.tvAmountTotal?.text = (history.amountTotal / 100.0).toPrice()
        viewHolder.srbRateComment?.rating = history.rate.toFloat()

        // A rate of 0 counts as unrated: the bar stays editable and the rate button is wired. Any
        // other rate turns the bar read-only.
        if (history.rate == 0) {
            viewHolder.srbRateComment?.setIsIndicator(false)
            viewHolder.srbRateComment?.setOnRatingChangeListener { ratingBar, rating ->
                viewHolder.btnRate.setVisible()
                viewHolder.btnRate?.setOnClickListener {
                    // Truncates the chosen stars, so 3.5 is stored as 3, while onRate still
                    // receives the unrounded 3.5.
                    history.rate = rating.toInt()
                    onItemClickListener?.onRate(history, position, rating)
                    // Rebinds every row, so this card now has a nonzero rate and its bar turns
                    // read-only.
                    notifyDataSetChanged()
                }
            }
        } else {
            viewHolder.srbRateComment?.setIsIndicator(true)
        }

        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(history, position)
        }

        if (items.isLastPosition(position)) {
            onNextListener?.onScroll()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: List<PurchaseHistory>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<PurchaseHistory>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the events it
     * needs.
     */
    interface OnPurchaseClickListener<T> {
        fun onItemClick(item: T, position: Int) {}

        fun onRate(item: T, position: Int, rate: Float) {}
    }
}
