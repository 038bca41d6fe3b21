/*
 * Shows comments in cv_comment rows with the author name, the createdAt text as received, the
 * message and a star rating. setItems swaps in a new list and redraws every row.
 */
package com.rentador.seaofbeer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.CommentEntity
import com.willy.ratingbar.ScaleRatingBar

class FeedbackAdapter(private var items: List<CommentEntity>) : RecyclerView.Adapter<FeedbackAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cv_comment, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val entity = items[position]
        with(viewHolder) {
            tvName.text = entity.userName
            tvCreatedAt.text = entity.createdAt
            tvMessage.text = entity.message
            // The rate is converted to Float because ScaleRatingBar takes a float rating.
            srbFeedback.rating = entity.rate.toFloat()
        }
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): CommentEntity {
        return items[position]
    }

    /**
     * Replaces the list and refreshes every row, with no diffing against the old list.
     */
    fun setItems(comments: List<CommentEntity>) {
        items = comments
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the row is created, and binding reuses them.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvCreatedAt = view.findViewById<TextView>(R.id.tvCreatedAt)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val srbFeedback = view.findViewById<ScaleRatingBar>(R.id.srbFeedback)
    }
}
