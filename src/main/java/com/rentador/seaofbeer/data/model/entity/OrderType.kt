/*
 * Order kinds; Gson writes the constant name, delivery or preorder, as JSON.
 */
package com.rentador.seaofbeer.data.model.entity

enum class OrderType {
    delivery,
    preorder
}
