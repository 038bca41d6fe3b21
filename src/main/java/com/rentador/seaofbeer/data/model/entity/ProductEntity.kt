/*
 * Describes one product as Gson reads it from JSON. Each field is bound to its wire key by
 * @SerializedName. It is Serializable, so nested PropertiesEntity, CommentEntity and PromoEntity
 * values are written along with it. The class and most properties are open, so subclasses may
 * override them; properties is not.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ProductEntity(
        @SerializedName("product_id") @Expose
        open val id: String,
        @SerializedName("product_name") @Expose
        open val name: String,
        @SerializedName("group_id") @Expose
        open val groupId: String,
        @SerializedName("price") @Expose
        open val price: Double,
        @SerializedName("count") @Expose
        open val count: Int,
        @SerializedName("unit") @Expose
        open val unit: String,
        @SerializedName("bulk") @Expose
        open val bulk: Boolean = false,
        @SerializedName("step") @Expose
        open val step: Double,
        @SerializedName("min_order") @Expose
        open val minOrder: Double,
        @SerializedName("image") @Expose
        open val image: String,
        @SerializedName("description") @Expose
        open val description: String,
        @SerializedName("properties") @Expose
        val properties: PropertiesEntity?,
        @SerializedName("quality_doc") @Expose
        open val qualityDocUrl: String?,
        @SerializedName("rating") @Expose
        open val rating: Double
) : Serializable {

    /**
     * Filled only during deserialization: no constructor parameter sets it and the setter is
     * private. It stays null when the JSON has no comments key.
     */
    @SerializedName("comments") @Expose
    var comments: List<CommentEntity>? = null
        private set

    /**
     * Same rule as comments: it is null unless the JSON carries promo.
     */
    @SerializedName("promo") @Expose
    var promo: List<PromoEntity>? = null
        private set

    val isBulk: Boolean
        get() {
            if (bulk) return true

            return false
        }
}
