// Stands in for the SoleLinkManager of the multi-type list library copied under com.mellarix.library
// (MoreType): the app-wide register of view types, one per item layout.
package com.mellarix.library.link

object SoleLinkManager {

    private val registered = LinkedHashMap<Int, RegisterItem>()

    /** Registers the items for every list; an item for a layout already registered replaces it. */
    fun globalRegister(vararg items: RegisterItem) {
        items.forEach { registered[it.layoutId] = it }
    }
}
