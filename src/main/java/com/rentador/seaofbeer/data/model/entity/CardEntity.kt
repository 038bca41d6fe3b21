package com.rentador.seaofbeer.data.model.entity

import java.io.Serializable

class CardEntity(
    val fullName: String,
    val phone: Long,
    val card: Long,
    val activeBalance: Int
) : Serializable {

    // Card number padded to 13 digits; falls back to "1" + phone when there is no separate card number
    fun getCorrectNumber(): String {
        // A card containing the phone digits counts as absent: phone 9001234567 with card
        // 79001234567 gives "19001234567".
        return if (card != 0L && card.toString().contains(phone.toString(), true).not()) {
            val correctCard = card.toString()
            if (correctCard.length < 13) correctCard.padStart(13, '0') else correctCard
        } else {
            "1${phone}"
        }
    }
}
