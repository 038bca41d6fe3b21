/*
 * Holds one purchase transaction from JSON in mutable fields. It builds a signed bonus text from
 * its type and amountBonus.
 */
package com.rentador.seaofbeer.data.model.entity

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.ui.bonus.main.getBonusString

import java.io.Serializable

class PurchaseHistory(

        @SerializedName("uid")
        @Expose
        var uid: String,

        @SerializedName("transactionId")
        @Expose
        var transactionId: Int,

        @SerializedName("date")
        @Expose
        var date: String,

        @SerializedName("type")
        @Expose
        var type: Int,

        @SerializedName("cardNum")
        @Expose
        var cardNum: Long,

        @SerializedName("amount")
        @Expose
        var amount: Int,

        @SerializedName("amountBonus")
        @Expose
        var amountBonus: Int,

        @SerializedName("amountDiscount")
        @Expose
        var amountDiscount: Int,

        @SerializedName("amountCharge")
        @Expose
        var amountCharge: Int,

        @SerializedName("amountTotal")
        @Expose
        var amountTotal: Double,

        @SerializedName("balance")
        @Expose
        var balance: Int,

        @SerializedName("reference")
        @Expose
        var reference: String,

        @SerializedName("storeName")
        @Expose
        var storeName: String,

        @SerializedName("rate")
        @Expose
        var rate: Int,

        @SerializedName("items")
        @Expose
        var items: String

) : Serializable {

    /**
     * Picks the sign from type alone: 2 and 4 give "+", 3 gives "-", and any other type gives no
     * sign.
     */
    fun getAmountBonusString(context: Context): String {
        var sign = ""
        when (type) {
            2 -> sign = "+"
            3 -> sign = "-"
            4 -> sign = "+"
        }

        // The absolute value is formatted, so amountBonus's own sign is dropped. Type 3 with
        // amountBonus -50 formats 50 behind "-", and type 2 with -50 formats 50 behind "+".
        return sign + Math.abs(amountBonus).getBonusString(context)
    }
}
