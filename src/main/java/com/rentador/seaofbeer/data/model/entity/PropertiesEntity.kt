/*
 * Holds a product's descriptive properties from JSON. Its three numeric measures are turned into
 * star counts from 1 to 6 through fixed threshold ladders and exposed as Float.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PropertiesEntity(
        @SerializedName("country") @Expose
        val country: String?,
        @SerializedName("style") @Expose
        val style: String?,
        @SerializedName("color") @Expose
        val color: String?,
        @SerializedName("sort") @Expose
        val sort: String?,
        @SerializedName("alcohol") @Expose
        val fortress: Double,
        @SerializedName("bitter") @Expose
        val bitter: Double,
        @SerializedName("density") @Expose
        val density: Double
) : Serializable {

    /**
     * True when country, style and color are all null or empty. Sort and the numeric values are
     * not checked.
     */
    val isEmpty: Boolean
        get() = country.isNullOrEmpty() && style.isNullOrEmpty() && color.isNullOrEmpty()

    val fortressStars: Float
        get() = getFortressStarNumber(fortress.toFloat()).toFloat()

    val bitterStars: Float
        get() = gettvBitterStarsNumber(bitter).toFloat()

    val dencityStars: Float
        get() = getDensityStarsNumber(density).toFloat()

    /**
     * Mixes strict and inclusive bounds. For example, 3.5 and 6.0 both give 2, 8.9 gives 4, 14.0
     * gives 5, and anything above 14 gives 6.
     */
    private fun getFortressStarNumber(value: Float?): Int {
        if (value == null) return 0

        return if (value < 3.5)
            1
        else if (value <= 6)
            2
        else if (value < 8.9)
            3
        else if (value < 11.5)
            4
        else if (value <= 14)
            5
        else
            6
    }

    /**
     * Inclusive steps of 5: 12 falls in (10, 15] and gives 3, 25 gives 5, and anything above 25
     * gives 6.
     */
    private fun getDensityStarsNumber(value: Double): Int {
        return if (value <= 5)
            1
        else if (value <= 10)
            2
        else if (value <= 15)
            3
        else if (value <= 20)
            4
        else if (value <= 25)
            5
        else
            6
    }

    /**
     * Inclusive steps of 10: 35 gives 4, 50 gives 5 and 50.1 gives 6. Zero or negative values give
     * 1.
     */
    private fun gettvBitterStarsNumber(value: Double): Int {
        return if (value <= 10)
            1
        else if (value <= 20)
            2
        else if (value <= 30)
            3
        else if (value <= 40)
            4
        else if (value <= 50)
            5
        else
            6
    }
}
