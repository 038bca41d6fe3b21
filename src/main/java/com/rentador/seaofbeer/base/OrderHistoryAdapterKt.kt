/*
 * Helpers for order history rows: one reformats the order timestamp for display, and one inflates
 * and appends a single cart line to the row's cart container.
 */
package com.rentador.seaofbeer.base

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.CartItemHistory
import com.rentador.seaofbeer.data.model.entity.OrderHistory
import com.rentador.seaofbeer.utils.toNumber

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import timber.log.Timber

internal fun OrderHistory.formatOrderDate(): String {
    return try {
        // The input must match the pattern exactly, with seconds precision and no zone or
        // fraction; extra text makes parsing throw.
        DateTime.parse(orderDate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")).millis.let {
            DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm").print(it)
        }
    } catch (t: Throwable) {
        // Any failure is logged and turns into "~", the same placeholder that feed dates use.
        Timber.e(t)
        "~"
    }
}

internal fun LinearLayout.addCartItem(cart: CartItemHistory) {
    // Inflated without a parent, so addView gives the line the LinearLayout's default layout
    // params.
    val view = View.inflate(context, R.layout.cv_order_history_product, null)
    // If either text view is missing, the line is not added.
    val tvProductName = view.findViewById<TextView>(R.id.tvProductName) ?: return
    val tvProductQuantity = view.findViewById<TextView>(R.id.tvProductQuantity) ?: return
    tvProductName.text = cart.name
    tvProductQuantity.text = cart.number.toNumber()
    // Each appended line gets an id from ViewIdGenerator before it is added.
    view.id = ViewIdGenerator.generateViewId()
    addView(view)
}
