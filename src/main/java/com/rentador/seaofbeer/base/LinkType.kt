/*
 * Fixed set of link kinds, named after social networks.
 */
package com.rentador.seaofbeer.base

enum class LinkType {
    facebook, instagram, twitter
}
