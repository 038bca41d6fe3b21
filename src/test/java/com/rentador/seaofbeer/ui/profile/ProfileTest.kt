/*
 * Tests the profile hub and its account screens against the stub server, with
 * ShadowBestDateTimePattern installed through Config. The tests cover each hub row opening its
 * fragment, a user with no last name, the edit form (phone alert, birthday picker with the age
 * gate, saving, field checks, social link), and avatar cropping. They also cover settings with a
 * language switch, the achievement dialog and logout. The helpers openEdit, text, serverUser and
 * pickBirthday build on ProfileTestBase. Server state is read back through blocking dataManager
 * calls, and local state through prefHelper.
 */
package com.rentador.seaofbeer.ui.profile

import com.rentador.seaofbeer.ShadowBestDateTimePattern
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.data.model.entity.CartItemEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.bonus.main.CardFragment
import com.rentador.seaofbeer.ui.profile.achievements.AchievementsFragment
import com.rentador.seaofbeer.ui.profile.edit.ProfileEditFragment
import com.rentador.seaofbeer.ui.profile.feeds.FeedsFragment
import com.rentador.seaofbeer.ui.profile.main.ProfileFragment
import com.rentador.seaofbeer.ui.profile.order.MyOrderFragment
import com.rentador.seaofbeer.ui.profile.purchases.PurchaseHistoryFragment
import com.rentador.seaofbeer.ui.profile.quizz.QuizFragment
import com.rentador.seaofbeer.ui.profile.settings.SettingsFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.util.Locale

/** The profile hub, its account screens (edit, avatar, settings, achievements) and logout. */
@Config(shadows = [ShadowBestDateTimePattern::class])
class ProfileTest : ProfileTestBase() {

    @Test
    fun hubRowsOpenTheirScreens() {
        openProfile()
        waitUntil { find<TextView>(R.id.ivName).text == "Олена Коваль" }
        // Pairs each hub view id with the fragment class it must open; the loop clicks the row,
        // waits for that class with a view, presses back and waits for the hub before the next
        // row.
        val rows = listOf(
            R.id.clSettings to SettingsFragment::class.java,
            R.id.clFeeds to FeedsFragment::class.java,
            R.id.clQuiz to QuizFragment::class.java,
            R.id.clAchivements to AchievementsFragment::class.java,
            R.id.clMyOrder to MyOrderFragment::class.java,
            R.id.clPurchasesHistory to PurchaseHistoryFragment::class.java,
            R.id.ibEdit to ProfileEditFragment::class.java)
        for ((row, screen) in rows) {
            click(row)
            waitUntil { screen.isInstance(current()) && current()!!.view != null }
            main.onBackPressed()
            shown<ProfileFragment>()
        }
        // The bonus card link leaves the profile tab, so the bottom navigation selection moves to
        // the card tab.
        click(R.id.tvBonusCard)
        shown<CardFragment>()
        assertEquals(R.id.miBonusCard, main.selectedTabItemId)
    }

    /** A user without a last name (one signed in by SMS) is named by the first name alone. */
    @Test
    fun userWithoutALastNameIsNamedByTheFirstName() {
        // authStep1 runs first so the stub server holds an SMS code for this phone; lastSmsCode's
        // !! fails when it holds none.
        dataManager.authStep1(SMS_PHONE).blockingGet()
        openProfile(SMS_PHONE, StubServer.lastSmsCode(SMS_PHONE)!!)
        waitUntil { find<TextView>(R.id.ivName).text.isNotBlank() }
        assertEquals("Андрій", find<TextView>(R.id.ivName).text.toString())
    }

    /**
     * Waits until the city spinner shows the stored city, a sign that the form has been filled
     * from the user.
     */
    private fun openEdit() {
        openProfile()
        click(R.id.tvEdit)
        shown<ProfileEditFragment>()
        waitUntil { find<Spinner>(R.id.sAddrCity).selectedItem?.toString() == "Київ" }
    }

    private fun text(id: Int, value: String) = find<EditText>(id).setText(value)

    private fun serverUser() = dataManager.fetchUser().blockingGet().body()!!

    /**
     * Waits for the DatePickerDialog fragment under its tag to have a view, picks the date and
     * presses OK. The month is zero-based: 5 shows and saves as the sixth month, as the expected
     * text and server value confirm.
     */
    private fun pickBirthday(year: Int, month: Int, day: Int) {
        click(R.id.etBirthday)
        var picker: DatePickerDialog? = null
        waitUntil {
            picker = main.supportFragmentManager.findFragmentByTag("DatePickerDialog") as? DatePickerDialog
            picker?.view != null
        }
        // picker is a var captured by the lambda, so it cannot be smart-cast, hence the !!.
        picker!!.onDayOfMonthSelected(year, month, day)
        picker!!.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
    }

    @Test
    fun editSavesThroughPatchUser() {
        openEdit()
        // The phone field cannot be edited: tapping it shows an alert, which bContinue closes.
        click(R.id.etNumber)
        val phoneAlert = dialogWith(R.id.bContinue)
        assertEquals(main.getString(R.string.alert_changing_phone_is_not_possible),
            phoneAlert.findViewById<TextView>(com.morepiva.R.id.tvMessage).text)
        phoneAlert.findViewById<View>(R.id.bContinue).performClick()

        // An under-18 birthday brings up the age gate.
        pickBirthday(DateTime.now().year - 15, 0, 10)
        // The gate is answered with its bYes button before a valid birthday is picked.
        dialogWith(R.id.bYes).findViewById<View>(R.id.bYes).performClick()
        pickBirthday(1991, 5, 20)
        assertEquals("20 июня 1991", find<EditText>(R.id.etBirthday).text.toString())

        text(R.id.etFirstName, "Ольга")
        text(R.id.etEmail, "olga@example.com")
        // Sex position 0 must save as "male", and city position 2 as the third city in the list.
        find<Spinner>(R.id.sSex).setSelection(0)
        find<Spinner>(R.id.sAddrCity).setSelection(2)
        text(R.id.etAddrStreet, "вул. Городоцька")
        click(R.id.bSave)

        // The server user is checked while the success dialog is still open, so the save has
        // landed before the dialog is closed.
        val success = dialogWith(com.morepiva.R.id.bOk)
        with(serverUser()) {
            assertEquals(listOf("Ольга", "olga@example.com", "male", "1991-06-20", "Львів", "вул. Городоцька"),
                listOf(firstName, email, sex, birthday, addrCity, addrStreet))
        }
        success.findViewById<View>(com.morepiva.R.id.bOk).performClick()
        shown<ProfileFragment>()
        // Back on the hub, the name is rebuilt from the new first name and the unchanged last
        // name.
        waitUntil { find<TextView>(R.id.ivName).text == "Ольга Коваль" }
    }

    @Test
    fun editFieldChecksStopTheSave() {
        openEdit()
        // Each step also restores the field broken by the step before it, so exactly one field is
        // wrong at each save. The last step clears the email yet expects the city message, so an
        // empty email passes the checks.
        val checks = listOf(
            { text(R.id.etFirstName, "") } to R.string.msg_invalid_name,
            { text(R.id.etFirstName, "Олена"); text(R.id.etLastName, "") } to R.string.msg_invalid_last_name,
            { text(R.id.etLastName, "Коваль"); text(R.id.etEmail, "olena@") } to R.string.msg_invalid_email,
            { text(R.id.etEmail, ""); find<Spinner>(R.id.sAddrCity).setSelection(0) } to R.string.msg_invalid_addr_city)
        for ((change, message) in checks) {
            change()
            click(R.id.bSave)
            assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // Waits half a second so that any save could reach the server, then checks that the email
        // is unchanged.
        idle(500)
        assertEquals("olena@example.com", serverUser().email)
    }

    @Test
    fun socialLinkSavedThroughAlertSocial() {
        openEdit()
        click(R.id.ivIconInstagram)
        // The social dialog is picked out by its etLink field.
        val social = dialogWith(R.id.etLink)
        assertEquals("Ссылка Instagram", social.findViewById<TextView>(R.id.tvMessage).text)
        social.findViewById<EditText>(R.id.etLink).setText("https://instagram.com/olena")
        social.findViewById<View>(R.id.bSave).performClick()

        dialogWith(com.morepiva.R.id.bOk)
        assertEquals("https://instagram.com/olena", serverUser().linkInstagram)
    }

    @Test
    fun avatarCroppedUploadedAndShown() {
        openEdit()
        // Writes an 800 x 600 PNG filled with one colour to the cache directory; it stands as the
        // picked photo.
        val photo = File(main.cacheDir, "photo.png")
        photo.outputStream().use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        click(R.id.bAddAvatar)
        // The avatar button starts an activity for result; its intent is used to build
        // CropImageActivity directly.
        val toCrop = shadowOf(main).nextStartedActivityForResult.intent
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, toCrop).setup().get()
        val pick = shadowOf(cropper).nextStartedActivityForResult.intent
        // The cropper's own pick request is answered with the file's URI.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The crop button is found by position (child 1 of child 1 under the content root), so a
        // change to the cropper's layout breaks this lookup.
        val screen = cropper.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        ((screen.getChildAt(1) as ViewGroup).getChildAt(1)).performClick()
        // Hands the cropper's result back to MainActivity as the answer to the first intent.
        shadowOf(main).receiveResult(toCrop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        waitUntil { prefHelper.avatar != null }
        // The avatar kept in prefs must equal the one the server stores.
        assertEquals(serverUser().avatar, prefHelper.avatar)

        main.onBackPressed()
        shown<ProfileFragment>()
        val avatar = find<ImageView>(R.id.ivAvatar)
        // The stored picture (the photo's colour), not the grey placeholder.
        waitUntil {
            // A drawable that is not a bitmap keeps the poll going.
            val shown = (avatar.drawable as? BitmapDrawable)?.bitmap ?: return@waitUntil false
            val pixel = shown.getPixel(shown.width / 2, shown.height / 2)
            // Each channel of the centre pixel must be within 16 of (200, 120, 40), which allows
            // for scaling and re-encoding.
            Math.abs(Color.red(pixel) - 200) < 16 && Math.abs(Color.green(pixel) - 120) < 16 && Math.abs(Color.blue(pixel) - 40) < 16
        }
    }

    @Test
    fun settingsKeepSwitchesAndLanguageReappliesLocale() {
        openProfile()
        // The order is placed first so that its status can be read in the new language later.
        val orderId = placeOrder()
        click(R.id.clSettings)
        shown<SettingsFragment>()
        assertTrue(find<Switch>(R.id.sPush).isChecked)
        // The defaults are push on and language position 0.
        assertEquals(0, find<Spinner>(R.id.sLanguage).selectedItemPosition)

        find<Switch>(R.id.sPush).performClick()
        find<Switch>(R.id.sVibration).performClick()
        find<Spinner>(R.id.sLanguage).setSelection(1)
        click(R.id.bSaveAndExit)

        shown<ProfileFragment>()
        assertEquals(main.getString(R.string.toast_language), ShadowToast.getTextOfLatestToast())
        with(prefHelper.settings) {
            // Push and vibration were both toggled, so both end false; sound was untouched and
            // stays true; position 1 saves as "uk".
            assertEquals(listOf(false, true, false, "uk"), listOf(isPushEnabled, isSoundEnabled, isVibrationEnabled, language))
        }
        assertEquals("uk", LocaleHelper.language)
        assertEquals("uk", Locale.getDefault().language)

        // The routes now send local "uk": the 1C order status comes in Ukrainian.
        click(R.id.clMyOrder)
        shown<MyOrderFragment>()
        waitUntil { find<TextView>(R.id.tvMessage).text.startsWith("Замовлення №$orderId") }

        // Screens started from now on are in Ukrainian, and the settings keep what was saved.
        main = launch(main.javaClass).get()
        main.selectedTabItemId = R.id.miProfile
        shown<ProfileFragment>()
        assertEquals("Профіль", find<TextView>(com.morepiva.R.id.tvTitle).text)
        click(R.id.clSettings)
        shown<SettingsFragment>()
        assertEquals(1, find<Spinner>(R.id.sLanguage).selectedItemPosition)
        assertFalse(find<Switch>(R.id.sPush).isChecked)
    }

    @Test
    fun achievementsOpenTheirDetailDialog() {
        openProfile()
        click(R.id.clAchivements)
        shown<AchievementsFragment>()
        click(R.id.ivAchievementsGourmet2)
        val dialog = dialogWith(R.id.bOk)
        dialog.findViewById<View>(R.id.bOk).performClick()
        // The ok button closes the achievement dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun logoutClearsPrefsAndCartThenSplash() {
        openProfile()
        // The product is added and also cached, so logout must clear both the in-memory cart and
        // the cached cart.
        val product = dataManager.getProductDetail("4004").blockingGet().body()!!
        dataManager.addToCart(CartItemEntity(product.id, product.name, product))
        dataManager.cacheCart()

        click(R.id.bLogout)

        // Drains every recorded start; exactly one must target SplashActivity, so a repeated
        // logout start fails the count.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.component?.className == SplashActivity::class.java.name })   // one tap, one logout
        assertTrue(main.isFinishing)
        assertFalse(prefHelper.isAuthorizated)
        assertEquals("", prefHelper.token)
        assertTrue(prefHelper.cachedCart.items.isEmpty())
        assertTrue(dataManager.cart.items.isEmpty())
    }

    companion object {
        const val SMS_PHONE = 380671112233L   // seeded without a last name; signs in with an SMS code
    }
}
