/*
 * Formatting helpers for feed rows: one turns a feed type into a localized label, and one gives
 * the date text with a placeholder.
 */
package com.rentador.seaofbeer.base

import android.content.Context

import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.Feed
import com.rentador.seaofbeer.data.model.entity.Type

fun Type.typeToString(context: Context): String {
    return when (this) {
        Type.news -> {
            context.getString(R.string.label_news)
        }
        Type.promo -> {
            // promo uses the label_feeds string.
            context.getString(R.string.label_feeds)
        }
    }
}

internal fun Feed.formatCreatedAt(): String? {
    // Null, empty or whitespace-only posted gives "~"; any other value is returned unchanged and
    // is not parsed as a date.
    if (posted.isNullOrBlank()) {
        return "~"
    }

    return posted
}
