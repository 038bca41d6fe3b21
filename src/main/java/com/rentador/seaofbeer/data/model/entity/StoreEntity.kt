/*
 * Holds one store read from JSON by Gson and turns it into display text: a joined opening
 * schedule, a short label, a detail line built with a string resource, and a map point. It stores
 * its location as Coordinates and converts it to a maps LatLng only when latLngPoint is read. The
 * text helpers format the numeric name through toStoreNumber or toNumber. It implements
 * Serializable, so it can be written as a Java serialized object.
 */
package com.rentador.seaofbeer.data.model.entity

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.utils.toNumber
import com.rentador.seaofbeer.utils.toStoreNumber
import java.io.Serializable

class StoreEntity(@Expose
                  @SerializedName("shop_id")
                  val id: Int,
                  @Expose
                  @SerializedName("shop_name")
                  val name: Int,
                  @Expose
                  @SerializedName("address")
                  val address: String,
                  @Expose
                  @SerializedName("district")
                  val district: String,
                  @Expose
                  @SerializedName("coordinates")
                  val latLng: Coordinates,
                  @Expose
                  @SerializedName("distance")
                  val distance: Double,
                  @Expose
                  @SerializedName("schedule")
                  val schedules: List<ScheduleEntity>,
                  @Expose
                  @SerializedName("shop_brand")
                  val shop_brand: String? = null
)  : Serializable {
    /**
     * Joins each schedule as "days hours" with ", " between entries, so two entries give "Mon-Fri
     * 10-22, Sat 11-20". last() is read first, so an empty schedules list throws
     * NoSuchElementException.
     */
    fun getSchedule() : String{
        val builder = StringBuilder()
        val last = schedules.last()
        for (schedule in schedules) {
            val scheduleString = String.format("%s %s", schedule.days, schedule.hours)
            builder.append(scheduleString)
            if (schedule != last) builder.append(", ")
        }
        return builder.toString()
    }

    /**
     * An empty address yields an empty string. Otherwise the result is the name formatted by
     * toStoreNumber, a space, and the address.
     */
    override fun toString() = if (address.isEmpty()) "" else {
        name.toStoreNumber() + " " + address
    }

    val latLngPoint: LatLng
        get() = latLng.getLatLng()

    /**
     * Built from the store label resource, the name formatted by toNumber, and the address, joined
     * with a space and a comma.
     */
    fun getStoreDetails(context: Context): String {
        return context.getString(R.string.label_store) + " " + name.toNumber() + ", " + address
    }
}
