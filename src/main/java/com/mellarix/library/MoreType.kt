/*
 * Forwards any number of register items, in order, to SoleLinkManager's global registration.
 */
package com.mellarix.library

import com.mellarix.library.link.RegisterItem
import com.mellarix.library.link.SoleLinkManager

object MoreType {

    /**
     * Sole register
     */
    fun soleRegister(vararg items: RegisterItem) {
        SoleLinkManager.globalRegister(*items)
    }
}
