/*
 * Drives each sign-in path from Splash through the real activities against StubServer: number
 * routing, password, SMS code, registration and password restore. Each step's next screen comes
 * from the intent the current screen started, opened through open, which also checks its class.
 * Field checks are tested by applying bad input and expecting a toast with nothing started. Server
 * answers are awaited with waitUntil, which runs the main looper. Successful paths end with the
 * tokens and phone saved, and the server returns the same user for the saved access token.
 */
package com.rentador.seaofbeer.ui.authorization

import com.rentador.seaofbeer.ShadowBestDateTimePattern
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.annotation.StringRes
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.authorization.login.LoginActivity
import com.rentador.seaofbeer.ui.authorization.pass.PassActivity
import com.rentador.seaofbeer.ui.authorization.registration.RegistrationActivity
import com.rentador.seaofbeer.ui.authorization.restorepass.RestorePassActivity
import com.rentador.seaofbeer.ui.authorization.smspass.SmsPassActivity
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.main.MainActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Jobs 1-5 of sign-in, each from the app's start: Splash (age gate passed) routes to LoginActivity. */
@Config(shadows = [ShadowBestDateTimePattern::class])
class SignInJobsTest : AppTest() {

    /**
     * With isUnderage false, Splash skips the age gate; open then asserts that Splash started
     * LoginActivity.
     */
    private fun startAtLogin(): LoginActivity {
        prefHelper.isUnderage = false
        return open(LoginActivity::class.java, startedBy(launch(SplashActivity::class.java).get()))
    }

    /** The next activity [from] starts, once its requests have come back. */
    private fun startedBy(from: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity takes the next intent from the shadow's queue, so each call sees a
        // new one. Looping until one appears lets the screen's request come back first.
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        // Fails at once if the screen started some other activity. The intent's extras, such as
        // EXTRA_MODE, reach the new activity.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Types the number into a screen's etNumber ("380" prefilled on tap) and applies it. */
    private fun submitNumber(screen: Activity, phone: Long): Intent {
        val etNumber = screen.findViewById<EditText>(R.id.etNumber)
        // The text is cleared first, so the click's "380" prefill is the only prefix. For example,
        // 380501112233 prefills "380" and appends "501112233".
        etNumber.setText("")
        etNumber.performClick()
        etNumber.append("$phone".removePrefix("380"))
        screen.findViewById<View>(R.id.bApply).performClick()
        return startedBy(screen)
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun apply(screen: Activity) = screen.findViewById<View>(R.id.bApply).performClick()

    /** Applies and expects the field check's toast, with nothing started. */
    private fun applyRejected(screen: Activity, @StringRes msg: Int) {
        // Reset, so the latest toast can only come from this click.
        ShadowToast.reset()
        apply(screen)
        assertEquals(screen.getString(msg), ShadowToast.getTextOfLatestToast())
        // Null means the local check stopped the flow before any screen started.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    private fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun assertSignedIn(phone: Long) {
        assertTrue(prefHelper.isAuthorizated)
        assertEquals(phone, prefHelper.phoneNumber)
        // A non-empty refresh token shows the server's tokens were saved, not just the flag.
        assertTrue(prefHelper.refreshToken.isNotEmpty())
        // the saved access token is the server's
        assertEquals(phone, dataManager.fetchUser().blockingGet().body()!!.phone)
    }

    @Test
    fun phoneNumberRoutesByCheckPhoneStatus() {
        val login = startAtLogin()
        val etNumber = login.findViewById<EditText>(R.id.etNumber)

        // An empty field is rejected. After a tap the field holds only "380", which is still
        // rejected.
        applyRejected(login, R.string.msg_invalid_phone_number)
        etNumber.performClick()
        assertEquals("380", etNumber.text.toString())
        applyRejected(login, R.string.msg_invalid_phone_number)

        // The three seeded numbers route three ways: registered goes to the password screen,
        // FORM_PHONE to the SMS code screen, and NEW_PHONE to registration.
        assertEquals(PassActivity::class.java.name, submitNumber(login, REGISTERED_PHONE).component!!.className)

        val sms = submitNumber(login, FORM_PHONE)
        assertEquals(SmsPassActivity::class.java.name, sms.component!!.className)
        // getIntExtra defaults to 0, so 7 proves the mode extra was put on the intent.
        assertEquals(7, sms.getIntExtra(SmsPassActivity.EXTRA_MODE, 0))
        waitForToast(login.getString(R.string.toast_sms_sent))
        // An SMS code was issued for this number before the user ever saw the code screen.
        assertNotNull(StubServer.lastSmsCode(FORM_PHONE))

        assertEquals(RegistrationActivity::class.java.name, submitNumber(login, NEW_PHONE).component!!.className)
    }

    @Test
    fun passwordSignInSavesTokensAndPhoneThenSplashOpensCatalog() {
        val pass = open(PassActivity::class.java, submitNumber(startAtLogin(), REGISTERED_PHONE))
        val etPassword = pass.findViewById<EditText>(R.id.etPassword)
        val text = InputType.TYPE_CLASS_TEXT

        // Each tap toggles between a visible and a masked password, checked on both turns.
        pass.findViewById<View>(R.id.ivShowPassword).performClick()
        assertEquals(text or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, etPassword.inputType)
        pass.findViewById<View>(R.id.ivShowPassword).performClick()
        assertEquals(text or InputType.TYPE_TEXT_VARIATION_PASSWORD, etPassword.inputType)

        type(pass, R.id.etPassword, "12345")
        // A too-short password is refused locally, with no request made.
        applyRejected(pass, R.string.msg_invalid_password)

        // the server's AuthError description, and the password selected for retyping
        type(pass, R.id.etPassword, "beer4321")
        apply(pass)
        waitForToast("Невірний пароль")
        // 0 to 8 is the whole of "beer4321", selected after the server's refusal so the user can
        // retype it.
        assertEquals(0 to 8, etPassword.selectionStart to etPassword.selectionEnd)
        assertFalse(prefHelper.isAuthorizated)

        type(pass, R.id.etPassword, REGISTERED_PASSWORD)
        apply(pass)
        // A successful password starts Splash and finishes the password screen; Splash then goes
        // to MainActivity.
        val splash = open(SplashActivity::class.java, startedBy(pass))
        assertTrue(pass.isFinishing)
        assertSignedIn(REGISTERED_PHONE)
        assertEquals(MainActivity::class.java.name, startedBy(splash).component!!.className)
    }

    @Test
    fun smsCodeSignInSendsMode7() {
        val sms = open(SmsPassActivity::class.java, submitNumber(startAtLogin(), FORM_PHONE))
        // Sending the SMS is async, so the code is awaited before it is read.
        waitUntil { StubServer.lastSmsCode(FORM_PHONE) != null }
        val code = StubServer.lastSmsCode(FORM_PHONE)!!

        type(sms, R.id.etPassword, "123")
        applyRejected(sms, R.string.msg_invalid_password)

        // mode 7 reaches the server: a wrong value is answered as a wrong SMS code
        type(sms, R.id.etPassword, if (code == "111111") "222222" else "111111")
        apply(sms)
        waitForToast("Невірний код з SMS")
        // Until the progress dialog closes, the next apply would not reach the screen.
        waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }   // the spinner closes

        type(sms, R.id.etPassword, code)
        apply(sms)
        assertEquals(SplashActivity::class.java.name, startedBy(sms).component!!.className)
        assertSignedIn(FORM_PHONE)
    }

    private fun pickBirthday(reg: RegistrationActivity, date: DateTime) {
        reg.findViewById<View>(R.id.etBirthday).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The date dialog is a fragment; the idle before this lets its transaction commit so it
        // can be found by tag.
        val dialog = reg.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
        // The dialog takes a 0-based month, so Joda's May (5) is passed as 4.
        dialog.onDayOfMonthSelected(date.year, date.monthOfYear - 1, date.dayOfMonth)
        dialog.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registrationWithBirthdayDialogCitiesAndAgeCheck() {
        val reg = open(RegistrationActivity::class.java, submitNumber(startAtLogin(), NEW_PHONE))
        val etBirthday = reg.findViewById<EditText>(R.id.etBirthday)
        val sAddrCity = reg.findViewById<Spinner>(R.id.sAddrCity)
        assertEquals("$NEW_PHONE", reg.findViewById<EditText>(R.id.etNumber).text.toString())
        // Cities load async, and item 1 is the one checked and selected below.
        waitUntil { (sAddrCity.adapter?.count ?: 0) > 1 }
        assertEquals("Київ", sAddrCity.adapter.getItem(1).toString())

        // Each rejection shows which check comes next: name, phone, birthday, password, then city.
        applyRejected(reg, R.string.msg_invalid_name)
        type(reg, R.id.etName, "Олена")
        type(reg, R.id.etNumber, "38093")
        applyRejected(reg, R.string.msg_invalid_phone_number)
        type(reg, R.id.etNumber, "$NEW_PHONE")
        applyRejected(reg, R.string.msg_invalid_birthday)

        // under 18: the age alert, and the birthday stays unset
        pickBirthday(reg, DateTime.now().minusYears(17))
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        alert.findViewById<View>(R.id.bYes).performClick()
        assertEquals("", etBirthday.text.toString())

        pickBirthday(reg, DateTime(1990, 5, 20, 0, 0))
        assertTrue(etBirthday.text.toString().contains("1990"))
        applyRejected(reg, R.string.msg_invalid_password)
        type(reg, R.id.etPassword, "olena777")
        applyRejected(reg, R.string.msg_invalid_addr_city)

        sAddrCity.setSelection(1)
        // The saved user's sex is expected to be female after this tap.
        reg.findViewById<View>(R.id.sSex).performClick()
        apply(reg)
        assertEquals(SplashActivity::class.java.name, startedBy(reg).component!!.className)
        assertTrue(prefHelper.isAuthorizated)
        val user = dataManager.fetchUser().blockingGet().body()!!
        assertEquals(listOf<Any?>("Олена", NEW_PHONE, "female", "1990-05-20", "Київ"),
            listOf(user.firstName, user.phone, user.sex, user.birthday, user.addrCity))
        // The number's status on the server is now registered, so a later login routes it to the
        // password screen.
        assertEquals("registered", dataManager.checkNumber(NEW_PHONE).blockingGet().body()!!.status)
    }

    @Test
    fun restorePasswordBySmsThenSignedIn() {
        val pass = open(PassActivity::class.java, submitNumber(startAtLogin(), REGISTERED_PHONE))
        pass.findViewById<View>(R.id.tvRestorePassword).performClick()
        val restore = open(RestorePassActivity::class.java, startedBy(pass))

        applyRejected(restore, R.string.msg_invalid_phone_number)
        val smsIntent = submitNumber(restore, REGISTERED_PHONE)
        assertEquals(SmsPassActivity::class.java.name, smsIntent.component!!.className)
        // Restoring sends no mode extra, unlike the mode-7 intent from the login screen.
        assertFalse(smsIntent.hasExtra(SmsPassActivity.EXTRA_MODE))

        val sms = open(SmsPassActivity::class.java, smsIntent)
        // The restore submit already waited for the SMS screen to start, and the code is read from
        // the server's last SMS for this number.
        type(sms, R.id.etPassword, StubServer.lastSmsCode(REGISTERED_PHONE)!!)
        apply(sms)
        assertEquals(SplashActivity::class.java.name, startedBy(sms).component!!.className)
        assertSignedIn(REGISTERED_PHONE)
    }

    companion object {
        /**
         * Seeded so that its status leads to the SMS code screen; NEW_PHONE is unknown to the
         * server and leads to registration.
         */
        const val FORM_PHONE = 380671112233L
        const val NEW_PHONE = 380931234567L
    }
}
