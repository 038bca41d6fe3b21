/*
 * Configures Gson to read and write only fields marked @Expose. It maps camelCase names to
 * underscore keys, for example phoneNumber to phone_number, and parses every Double through
 * DoubleDeserializer.
 */
package com.rentador.seaofbeer.di.module

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.rentador.seaofbeer.data.model.entity.DoubleDeserializer

val gson: Gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Double::class.java, DoubleDeserializer())
        .create()
