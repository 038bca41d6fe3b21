/*
 * Gson maps enum constants by name by default, so these lowercase names match lowercase JSON
 * values.
 */
package com.rentador.seaofbeer.data.model.entity

enum class Type {
    promo, news
}
