/*
 * Mutable holder of selected date, change, hour and minute indices, a callback flag and comment
 * text, all starting at zero, false or empty.
 */
package com.rentador.seaofbeer.data.model.entity

import java.io.Serializable

class CarrierCache : Serializable {
    var dateIndex = 0
    var changeIndex = 0
    var hoursIndex = 0
    var minutesIndex = 0
    var dontCallback = false
    var changeValue = ""
    var comment = ""
}
