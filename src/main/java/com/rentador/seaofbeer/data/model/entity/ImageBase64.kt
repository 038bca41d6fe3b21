/*
 * Holds one image as a file name plus its data string, under the JSON keys namefile and data.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageBase64(
    @Expose
    @SerializedName("namefile")
    var namefile: String,
    @Expose
    @SerializedName("data")
    var data: String
)
