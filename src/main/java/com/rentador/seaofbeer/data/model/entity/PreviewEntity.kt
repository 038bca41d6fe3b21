package com.rentador.seaofbeer.data.model.entity

/**
 * A photo attached to a help request, shown as a preview before it is sent.
 */
class PreviewEntity(val path: String)
