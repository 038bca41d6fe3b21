/*
 * Decodes a payment response with Gson; all five properties start null and have private setters,
 * so they are filled only from JSON.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiqpayResponse {
    @SerializedName("code")
    var code: String? = null
        private set
    @SerializedName("err_code")
    var errCode: String? = null
        private set
    @SerializedName("err_description")
    var errDescription: String? = null
        private set
    @SerializedName("result")
    @Expose
    var result: String? = null
        private set
    @SerializedName("status")
    @Expose
    var status: String? = null
        private set

}
