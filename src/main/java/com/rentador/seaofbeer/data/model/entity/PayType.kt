/*
 * Payment methods, serialized by Gson as their names cash and card.
 */
package com.rentador.seaofbeer.data.model.entity

enum class PayType {
    cash,
    card
}
