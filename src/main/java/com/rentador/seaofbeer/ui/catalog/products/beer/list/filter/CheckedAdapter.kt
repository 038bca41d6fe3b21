/*
 * Shows a list of strings as check boxes in a RecyclerView and tracks which ones are ticked. Each
 * row is inflated from cv_check_box and bound to its string, with its checked state taken from
 * selected. A click adds or removes that string in selected, which callers read to get the final
 * choice.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.rentador.seaofbeer.R

class CheckedAdapter(
    private var items: List<String>,
    private var initSelected: List<String>
) : RecyclerView.Adapter<CheckedAdapter.ViewHolder>() {
    // Currently checked items, starting from initSelected
    var selected = initSelected.toHashSet()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbItem: CheckBox = view.findViewById(R.id.cbItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckedAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cv_check_box, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CheckedAdapter.ViewHolder, position: Int) {
        val item = items[position]

        // The checked state is reset on every bind because row views are recycled; without it a
        // reused box would keep the previous item's tick.
        viewHolder.cbItem.isChecked = selected.contains(item)
        viewHolder.cbItem.text = item
        viewHolder.cbItem.setOnClickListener {
            // The click listener runs after the box has toggled, so isChecked already holds the
            // new state.
            if (viewHolder.cbItem.isChecked) selected.add(item) else selected.remove(item)
        }
    }

    override fun getItemCount() = items.size

    fun getItem(position: Int) = items[position]
}
