/*
 * Tests the help request sent from the miHelp tab. openHelpTab keeps the FeedbackFragment's root
 * in screen, and v() searches that view. openPicker keeps the intent MainActivity started in pick,
 * and handBack sends the picker's result back to MainActivity with that same intent, so openPicker
 * must run before handBack. Gallery photos are MediaStore rows with a file of a chosen size
 * written behind them, and a camera photo is written to the uri the capture intent asks for. The
 * tests check the ticket the stub server received, the required-field toasts, and the limit of
 * three photos.
 */
package com.rentador.seaofbeer.ui.feedback

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellarix.pickphotoview.util.PickConfig
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ShadowBestDateTimePattern
import com.rentador.seaofbeer.custom.PickPhotoActivity
import com.rentador.seaofbeer.data.local.LocaleHelper
import com.rentador.seaofbeer.ui.main.MainActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/**
 * The help request from the miHelp tab, through FeedbackFragment and its presenter to feedback.php;
 * photos come through the picker from Robolectric's MediaStore and the camera.
 */
@Config(shadows = [ShadowBestDateTimePattern::class])
class FeedbackFragmentTest : AppTest() {

    /**
     * These fields are set by openHelpTab and openPicker, so each test calls openHelpTab before
     * any other helper.
     */
    private lateinit var main: MainActivity
    private lateinit var screen: View
    private lateinit var pick: ShadowActivity.IntentForResult
    /**
     * The getter reads the application's resolver each time it is used.
     */
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    private fun openHelpTab() {
        signIn()
        main = launch(MainActivity::class.java).get()
        main.findViewById<View>(R.id.miHelp).performClick()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is FeedbackFragment }
        screen = main.supportFragmentManager.findFragmentById(R.id.flContainer)!!.requireView()
    }

    private fun <T : View> v(id: Int): T = screen.findViewById(id)

    /** An image of [size] bytes written to the uri's file, as a camera app writes its photo. */
    private fun write(uri: Uri, size: Int) {
        // The DATA column of the row gives the file path, and use closes the cursor. The bytes
        // written follow a counting pattern, so only their count matters, and that count is the
        // size the ticket later reports.
        val path = resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // The parent directory is created first because it may not exist yet.
        File(path).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(size) { i -> i.toByte() })
    }

    /**
     * This inserts a JPEG row into external images and writes its file, so the photo shows as a
     * cell in the picker's grid.
     */
    private fun galleryPhoto(size: Int) = write(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply { put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") })!!, size)

    /** bAttach with camera and storage granted: the picker MainActivity starts, running. */
    private fun openPicker(): PickPhotoActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        v<View>(R.id.bAttach).performClick()
        // The picker is built from the same intent MainActivity started, so it gets that intent's
        // extras. The intent is also kept in pick for handBack.
        pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(PickConfig.PICK_PHOTO_DATA, pick.requestCode)
        return Robolectric.buildActivity(PickPhotoActivity::class.java, pick.intent).setup().get()
    }

    /**
     * Child 0 of this view is the bar, holding the title and a button, and child 1 is the grid.
     * cell and pickerTitle read these children.
     */
    private fun pickerBars(picker: PickPhotoActivity) =
        picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    /** The picker's [index]th grid cell (0 is the camera) once [count] are laid out. */
    private fun cell(picker: PickPhotoActivity, index: Int, count: Int): View {
        val grid = pickerBars(picker).getChildAt(1) as RecyclerView
        // The count includes the camera cell. One gallery photo gives 2 cells, and four give 5.
        waitUntil { grid.childCount == count }
        return grid.getChildAt(index)
    }

    private fun pickerTitle(picker: PickPhotoActivity) = ((pickerBars(picker).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()

    /** The picker's result goes back to MainActivity as Android hands it. */
    private fun handBack(picker: PickPhotoActivity) {
        // The picker must already be finishing. receiveResult replays its result code and data
        // against pick's intent, and idling the main looper lets MainActivity and the fragment
        // handle that result.
        assertTrue(picker.isFinishing)
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun previews(count: Int): RecyclerView {
        val rvPreview = v<RecyclerView>(R.id.rvPreview)
        // The list must be visible, and both the adapter's item count and the laid-out children
        // must equal count.
        waitUntil { rvPreview.isShown && rvPreview.adapter!!.itemCount == count && rvPreview.childCount == count }
        return rvPreview
    }

    @Test
    fun helpRequestWithPhotoReachesPortal() {
        // This 50-byte photo is later removed, so only the 60-byte camera photo reaches the
        // ticket.
        galleryPhoto(50)
        openHelpTab()
        val sStore = v<Spinner>(R.id.sStore)
        // The stores arrive later. Selecting index 1 needs at least two entries.
        waitUntil { sStore.adapter.count > 1 }
        // These indexes are checked at the end against the same positions in entries_type_of_help
        // and entries_theme_of_help.
        v<Spinner>(R.id.sTypeOfHelp).setSelection(2)
        v<Spinner>(R.id.sThemeOfHelp).setSelection(3)
        sStore.setSelection(1)

        // The visit: a day three days back in the date dialog, then the time dialog as offered.
        val day = DateTime.now().minusDays(3)
        v<View>(R.id.tvDateTimeToVisitShop).performClick()
        // Idling adds the date dialog fragment before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dpd = main.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
        // Joda's monthOfYear counts from 1, and the month passed here is taken one lower.
        dpd.onDayOfMonthSelected(day.year, day.monthOfYear - 1, day.dayOfMonth)
        dpd.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tpd = main.supportFragmentManager.findFragmentByTag("TimePickerDialog") as TimePickerDialog
        tpd.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        val visit = v<TextView>(R.id.tvDateTimeToVisitShop).text.toString()
        // The shown text must begin with the chosen day formatted as "dd MMMM yyyy" in the app's
        // locale.
        assertTrue(visit, visit.startsWith(DateTimeFormat.forPattern("dd MMMM yyyy").withLocale(LocaleHelper.locale).print(day)))

        v<EditText>(R.id.etAppeal).setText("Закончилось светлое")

        // The gallery photo ticked, then one taken with the camera cell.
        val picker = openPicker()
        // Cell 1 is the gallery photo, and ticking it makes the title read "1/3".
        cell(picker, 1, 2).performClick()
        assertEquals("1/3", pickerTitle(picker))
        // Cell 0 is the camera, which must start an image-capture intent. The test writes 60 bytes
        // to its EXTRA_OUTPUT uri and returns RESULT_OK with no data.
        cell(picker, 0, 2).performClick()
        val camera = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        write(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!, 60)
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        handBack(picker)
        assertEquals(main.getString(R.string.msg_attach_photo_success), ShadowToast.getTextOfLatestToast())

        // A tap on a preview asks first; yes removes it.
        previews(2).getChildAt(0).findViewById<View>(R.id.ivPreview).performClick()
        val confirm = dialogWith(R.id.bYes)
        assertEquals(main.getString(R.string.alert_delete_arrached_photo),
            confirm.findViewById<TextView>(com.morepiva.R.id.tvMessage).text.toString())
        confirm.findViewById<View>(R.id.bYes).performClick()
        previews(1)

        v<View>(R.id.bSent).performClick()
        dialogWith(R.id.bContinue).findViewById<View>(R.id.bContinue).performClick()
        // After continue on the confirmation, the container must leave FeedbackFragment.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) !is FeedbackFragment }

        // Exactly one ticket must reach the stub server.
        val ticket = StubServer.feedbackTickets().single()
        assertEquals(main.resources.getStringArray(R.array.entries_type_of_help)[2], ticket["type_request"].asString)
        assertEquals(main.resources.getStringArray(R.array.entries_theme_of_help)[3], ticket["subtopic"].asString)
        assertEquals("Закончилось светлое", ticket["memo"].asString)
        // The store selected at index 1 is expected to be sent as shop_id 101.
        assertEquals(101, ticket["shop_id"].asInt)
        // The ticket's date uses "dd.MM.yyyy", a different format from the one on screen.
        assertTrue(ticket["dt_event"].asString.startsWith(DateTimeFormat.forPattern("dd.MM.yyyy").print(day)))
        assertEquals(60, ticket["images"].asJsonArray.single().asJsonObject["size"].asInt)
    }

    @Test
    fun typeThemeAndTextAreRequired() {
        // The store is selected first. Each send then fails on the next empty field in the order
        // type, theme, text, and each field has its own toast.
        openHelpTab()
        val sStore = v<Spinner>(R.id.sStore)
        waitUntil { sStore.adapter.count > 1 }
        sStore.setSelection(1)

        v<View>(R.id.bSent).performClick()
        assertEquals(main.getString(R.string.toast_type_of_help_not_set), ShadowToast.getTextOfLatestToast())
        v<Spinner>(R.id.sTypeOfHelp).setSelection(1)
        v<View>(R.id.bSent).performClick()
        assertEquals(main.getString(R.string.toast_theme_of_help_not_set), ShadowToast.getTextOfLatestToast())
        v<Spinner>(R.id.sThemeOfHelp).setSelection(1)
        v<View>(R.id.bSent).performClick()
        assertEquals(main.getString(R.string.toast_appeal_not_set), ShadowToast.getTextOfLatestToast())

        // Idling lets any queued request finish, and the stub must have received no ticket.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(StubServer.feedbackTickets().isEmpty())
    }

    @Test
    fun atMostThreePhotos() {
        // Four 10-byte photos plus the camera cell make five cells in the grid.
        repeat(4) { galleryPhoto(10) }
        openHelpTab()

        // The picker ticks three of four; a later pick adds none past three.
        var picker = openPicker()
        // All four photos are tapped, but the title stays at "3/3", so the fourth tick is not
        // taken.
        for (i in 1..4) cell(picker, i, 5).performClick()
        assertEquals("3/3", pickerTitle(picker))
        (pickerBars(picker).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The bar's second child is tapped before handBack, and the picker must be finishing by
        // then. After handBack, three previews must show.
        handBack(picker)
        previews(3)

        // With three photos already attached, picking another adds none, and the previews stay at
        // three.
        picker = openPicker()
        cell(picker, 4, 5).performClick()
        (pickerBars(picker).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        handBack(picker)
        previews(3)
    }
}
