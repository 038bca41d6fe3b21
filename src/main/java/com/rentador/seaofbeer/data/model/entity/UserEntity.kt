/*
 * Holds a user profile that Gson maps field by field from camelCase JSON keys, and that the app
 * can also build through either constructor. The constructors fill the identity fields, and the
 * longer one also sets name, email and address parts. Every other field keeps its default unless
 * deserialization sets it. Many fields have private setters, so they are read-only outside the
 * class, while the names, email, address parts, links, uid and deviceToken stay writable. fullName
 * and card are computed again on each read.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserEntity {
    @Expose
    @SerializedName("linkFacebook")
    var linkFacebook: String? = null
    @Expose
    @SerializedName("linkInstagram")
    var linkInstagram: String? = null
    @Expose
    @SerializedName("linkTwitter")
    var linkTwitter: String? = null
    /**
     * firstName, phone, sex, password, birthday and addrCity are vals with no initializer, so a
     * constructor must assign each one. The six-argument constructor does this, and the longer
     * constructor reaches it by delegation.
     */
    @Expose
    @SerializedName("firstName")
    val firstName: String
    @Expose
    @SerializedName("phone")
    val phone: Long
    @Expose
    @SerializedName("sex")
    val sex: String
    /**
     * Nothing in this class assigns the private-set fields, so they keep their defaults unless
     * reflection-based deserialization fills them.
     */
    @Expose
    @SerializedName("lastAuthDate")
    var lastAuthDate: String? = null
        private set
    @Expose
    @SerializedName("registrationDate")
    var registrationDate: String? = null
        private set
    @Expose
    @SerializedName("cellphone")
    var cellphone: Long = 0
        private set
    @Expose
    @SerializedName("subscriptions")
    var subscriptions: Any? = null
        private set
    @Expose
    @SerializedName("emailConfirmed")
    var emailConfirmed: Int = 0
        private set
    /**
     * Only the six-argument constructor receives a password; the longer constructor passes null.
     */
    @Expose
    @SerializedName("password")
    val password: String?
    @Expose
    @SerializedName("spendAllowed")
    val spendAllowed = 1
    @Expose
    @SerializedName("activeCardNum")
    var activeCardNum: Long = 0
        private set
    @Expose
    @SerializedName("discount")
    var discount: Int = 0
        private set
    @Expose
    @SerializedName("addrRegion")
    var addrRegion: String? = null
        private set
    @Expose
    @SerializedName("phoneConfirmed")
    var phoneConfirmed: Int = 0
        private set
    @Expose
    @SerializedName("cards")
    var cards: Long = 0
        private set
    @Expose
    @SerializedName("lostSMSDate")
    var lostSMSDate: String? = null
        private set
    @Expose
    @SerializedName("avatar")
    var avatar: String? = null
        private set
    @Expose
    @SerializedName("activeBalance")
    var activeBalance: Int = 0
        private set
    @Expose
    @SerializedName("preferredContact")
    var preferredContact: String? = null
        private set
    @Expose
    @SerializedName("deviceToken")
    var deviceToken = ""
    @Expose
    @SerializedName("inactiveBalance")
    var inactiveBalance: Int = 0
        private set
    @Expose
    @SerializedName("title")
    var title: String? = null
        private set
    @Expose
    @SerializedName("trustedPhone")
    var trustedPhone: String? = null
        private set
    @Expose
    @SerializedName("uid")
    var uid: String? = null
    @Expose
    @SerializedName("birthDate")
    val birthday: String?
    @Expose
    @SerializedName("addrCity")
    val addrCity: String?
    @Expose
    @SerializedName("sendSMS")
    var sendSMS: Int = 0
        private set
    @Expose
    @SerializedName("lastName")
    var lastName: String? = null
    @Expose
    @SerializedName("middleName")
    var middleName: String? = null
    @Expose
    @SerializedName("sendEmail")
    var sendEmail: Int = 0
        private set
    @Expose
    @SerializedName("email")
    var email: String? = null
    @Expose
    @SerializedName("addrStreet")
    var addrStreet: String? = null
    @Expose
    @SerializedName("addrBuilding")
    var addrBuilding: String? = null
    @Expose
    @SerializedName("addrFlat")
    var addrFlat: String? = null
    @Expose
    @SerializedName("addrHousing")
    var addrHousing: String? = null
        private set
    @Expose
    @SerializedName("addrZIP")
    var addrZIP: String? = null
        private set
    @Expose
    @SerializedName("buyerStatus")
    var buyerStatus: Any? = null
        private set

    /**
     * Assigns the six vals that every instance needs. All other fields keep their declared
     * defaults, for example 0 for activeCardNum and activeBalance.
     */
    constructor(firstName: String,
                phoneNumber: Long,
                sex: String,
                birthday: String?,
                addrCity: String?,
                password: String?) {
        this.firstName = firstName
        phone = phoneNumber
        this.sex = sex
        this.birthday = birthday
        this.addrCity = addrCity
        this.password = password
    }

    /**
     * Delegates with a null password and then fills the writable name, email and address fields.
     * Because of that, password is always null on this path.
     */
    constructor(firstName: String,
                lastName: String,
                middleName: String,
                phoneNumber: Long,
                email: String,
                birthday: String,
                sex: String,
                addrCity: String?,
                addrStreet: String,
                addrBuilding: String,
                addrFlat: String) : this(firstName, phoneNumber, sex, birthday, addrCity, null) {
        this.lastName = lastName
        this.middleName = middleName
        this.email = email
        this.addrStreet = addrStreet
        this.addrBuilding = addrBuilding
        this.addrFlat = addrFlat;
    }

    /**
     * A null lastName is left out, as in "Ann".
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")

    /**
     * A new CardEntity is built on each read from fullName, phone, activeCardNum and
     * activeBalance. For an object built only through a constructor, the card number and balance
     * are both 0.
     */
    val card: CardEntity
        get() = CardEntity(fullName, phone, activeCardNum, activeBalance)
}
