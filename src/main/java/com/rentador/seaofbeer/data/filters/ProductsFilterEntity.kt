/*
 * Holds the fields of a product-list request under the JSON keys set by Gson's SerializedName. The
 * auth string and city are required, and paging defaults to page 1 with 100 per page and sort key
 * 1. Each with-method changes this instance and returns it, so calls chain.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity
import com.rentador.seaofbeer.data.model.entity.FilterEntity

data class ProductsFilterEntity(
    @SerializedName("auth_string")
    @Expose
    var authString: String,

    @SerializedName("city_id")
    @Expose
    var cityId: String,

    @SerializedName("group_id")
    @Expose
    var groupId: String? = null,

    @SerializedName("local")
    @Expose
    var local: String? = null,

    @SerializedName("shop_id")
    @Expose
    var storeId: Int? = null,

    @SerializedName("filters")
    @Expose
    var filters: FilterEntity? = null,

    @SerializedName("page")
    @Expose
    var page: Int = 1,

    @SerializedName("per_page")
    @Expose
    var perPage: Int = 100,

    @SerializedName("sort_by")
    @Expose
    var sortBy: Int = 1
) : BaseEntity() {

    fun withLanguage(language: String) = apply {
        local = language
    }

    fun withStoreId(storeId: Int?) = apply {
        this.storeId = storeId
    }

    fun withGroupId(groupId: String?) = apply {
        this.groupId = groupId
    }

    /**
     * Replaces filters with a new FilterEntity, so a later withPromoId call drops this search text
     * and vice versa; whichever runs last wins.
     */
    fun withSearchText(searchText: String?) = apply {
        filters = FilterEntity().withSearchText(searchText)
    }

    fun withPromoId(promoId: String?) = apply {
        filters = FilterEntity().withPromoId(promoId)
    }
}
