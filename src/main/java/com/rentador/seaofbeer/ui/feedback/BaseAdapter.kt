/*
 * Base for RecyclerView adapters that hold their items in one internal list. Counting, lookup,
 * replacement and removal all go through the overridable getList. Subclasses bind views and call
 * setClickListener to send taps to the optional listener.
 */
package com.rentador.seaofbeer.ui.feedback

import android.view.View

import androidx.recyclerview.widget.RecyclerView

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseAdapter<E, VH : RecyclerView.ViewHolder>(
    private val onItemClickListener: OnItemClickListener? = null,
    private val useDiffUtils: Boolean = true
) : RecyclerView.Adapter<VH>() {

    private val list: ArrayList<E> = ArrayList()

    protected open fun getList(): ArrayList<E> {
        return list
    }

    /**
     * Copies the element references, so later changes to the caller's list are not seen. Then
     * everything is redrawn.
     */
    open fun setItems(newList: List<E>) {
        getList().clear()
        getList().addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    open fun removeItemAt(position: Int) {
        getList().removeAt(position)
        notifyDataSetChanged()
    }

    open fun getItem(position: Int): E = getList()[position]

    open fun getItems(): ArrayList<E> {
        return getList()
    }

    override fun getItemCount() = getList().size

    /**
     * Without a listener, nothing is attached. The position is captured when this is called.
     */
    fun setClickListener(clickView: View, position: Int, animatedView: View? = null) {
        if (onItemClickListener != null) {
            clickView.setOnClickListener { v ->
                onItemClickListener.onItemClick(v, position)
            }
            clickView.setOnLongClickListener { v ->
                onItemClickListener.onItemLongClick(v, position)
            }
        }
    }

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int) = Unit

        /**
         * Returning true by default marks long clicks as consumed.
         */
        fun onItemLongClick(view: View, position: Int): Boolean = true
    }
}
