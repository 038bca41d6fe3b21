/*
 * Declares an empty singleton object that has no members in this package.
 */
package com.rentador.seaofbeer.utils

object Extentions
