/*
 * Holds product search filters sent as JSON: free text, a promo id, a bulk flag, and style and
 * color lists that start empty unless passed in.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilterEntity(
    styles: List<String> = ArrayList(),
    colors: List<String> = ArrayList()
) {

    @Expose
    @SerializedName("search_text")
    var searchText: String? = null

    @Expose
    @SerializedName("promo_id")
    var promoId: String? = null

    @Expose
    @SerializedName("bulk")
    var bulk: Boolean? = null

    @Expose
    @SerializedName("style")
    var styles: List<String> = styles

    @Expose
    @SerializedName("color")
    var colors: List<String> = colors

    /**
     * Changes this same instance and returns it, so calls can be chained, as in
     * FilterEntity().withSearchText(q).withPromoId(p).
     */
    fun withSearchText(searchText: String?): FilterEntity {
        this.searchText = searchText
        return this
    }

    fun withPromoId(promoId: String?): FilterEntity {
        this.promoId = promoId
        return this
    }
}
