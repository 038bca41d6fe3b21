/*
 * Reads a success flag from a response, and it stays false when the key is absent.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FeedbackSuccessEntity {

    @Expose
    @SerializedName("success")
    var success: Boolean = false
        private set

}
