/*
 * Turns a JSON value into a Double for Gson. It first tries normal parsing, and if that throws, it
 * cleans the raw string and parses it again.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class DoubleDeserializer : JsonDeserializer<Double> {

    override fun deserialize(json: JsonElement?, typeOfT: java.lang.reflect.Type, context: JsonDeserializationContext): Double {
        return try {
            Gson().fromJson(json, Double::class.java).toDouble()
        } catch (ex: Exception) {
            // Fall back to stripping spaces and dots from the raw string before parsing
            val str = json?.asString?.replace(" ", "", true)?.replace(".", "")
            // A null element or a string that still cannot be parsed gives 0.0 instead of an
            // error.
            str?.toDoubleOrNull() ?: 0.0
        }
    }

}
