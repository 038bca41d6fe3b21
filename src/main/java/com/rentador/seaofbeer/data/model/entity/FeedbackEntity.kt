/*
 * Forms a feedback request body for Gson. The access token, the session id and the image list can
 * be set after construction, while the request type, contact details, card, shop, event time,
 * subtopic and memo are fixed when it is built.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Images go out as ImageBase64 entries, each with a file name and a data string.
 */
class FeedbackEntity(
        @Expose
        @SerializedName("access_token")
        var accessToken: String? = null,

        @Expose
        @SerializedName("sess_id")
        var sessionId: String? = null,

        @Expose
        @SerializedName("type_request")
        val typeRequest: String,

        @Expose
        @SerializedName("fio")
        val fio: String,

        @Expose
        @SerializedName("phone")
        val phone: String,

        @Expose
        @SerializedName("card_id")
        val cardId: Long,

        @Expose
        @SerializedName("shop_name")
        val storeName: String,

        @Expose
        @SerializedName("shop_id")
        val storeId: Int,

        @Expose
        @SerializedName("dt_event")
        val dtEvent: String,

        @Expose
        @SerializedName("subtopic")
        val subtopic: String,

        @Expose
        @SerializedName("memo")
        val memo: String,

        @Expose
        @SerializedName("images")
        var images: List<ImageBase64>
)
