/*
 * Empty Serializable class with no fields, so it carries no data.
 */
package com.rentador.seaofbeer.data.model.entity

import java.io.Serializable

class Achievement : Serializable {
}
