package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One line of a store's opening hours, e.g. days "Mon-Fri" and hours "10:00-22:00". */
class ScheduleEntity(
        @Expose
        @SerializedName("days")
        val days: String,
        @Expose
        @SerializedName("hours")
        val hours: String
) : Serializable
