/*
 * Declares an empty public class with no fields or methods.
 */
package com.rentador.seaofbeer.data.model.entity;

public class PhoneNumberEntity_$$ExternalSynthetic0 {
}
