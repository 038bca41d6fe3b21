/*
 * Shows stores in a RecyclerView using the cv_store card, listing each store's number, address and
 * distance. Tapping the card body or the distance area is passed to an optional OnStoreListener,
 * together with the row position and the StoreEntity. The list is fixed at construction, and
 * getItem reads from the same list.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.utils.formatDistance
import com.rentador.seaofbeer.utils.toStoreNumber

class StoreAdapter(
    private var items: List<StoreEntity>,
    private val onStoreListener: OnStoreListener? = null) :
    RecyclerView.Adapter<StoreAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvNumber: TextView = v.findViewById(com.morepiva.R.id.tvNumber)
        val tvAddress: TextView = v.findViewById(com.morepiva.R.id.tvAddress)
        val tvDistance: TextView = v.findViewById(com.morepiva.R.id.tvDistance)
        val clStore: ConstraintLayout = v.findViewById(R.id.clStore)
        val ivDistanceBackground: ImageView = v.findViewById(com.morepiva.R.id.ivDistanceBackground)
        val ivBottomGap: ImageView? = v.findViewById(R.id.ivBottomGap)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.cv_store,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val entity = items[position]
        // Both lambdas capture the position and entity at bind time. The card body leads to
        // onDetail and the distance background leads to onCreateRoute.
        viewHolder.clStore.setOnClickListener {
            onStoreListener?.onDetail(position, entity)
        }
        viewHolder.ivDistanceBackground.setOnClickListener {
            onStoreListener?.onCreateRoute(position, entity)
        }
        viewHolder.apply {
            tvNumber.text = entity.name.toStoreNumber()
            tvAddress.text = entity.address
            // formatDistance receives the TextView's own context, so the text follows that view's
            // configuration.
            tvDistance.text = entity.distance.formatDistance(tvDistance.context)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reads the same list the adapter binds from, so a position outside 0 until getItemCount
     * throws.
     */
    fun getItem(position: Int): StoreEntity {
        return items[position]
    }

    /**
     * Implementers must handle both taps, since neither method has a default body.
     */
    interface OnStoreListener {
        fun onDetail(position: Int, storeEntity: StoreEntity)
        fun onCreateRoute(position: Int, storeEntity: StoreEntity)
    }
}
