/*
 * Plain serializable holder of three social link strings, each defaulting to an empty string.
 */
package com.rentador.seaofbeer.data.model.entity

import java.io.Serializable

class Links(
        var facebook: String = "",
        var instagram: String = "",
        var twitter: String = ""
) : Serializable
