/*
 * Signs in, opens the bonus-card tab of MainActivity and checks the card: its texts, the cached
 * images drawn from them, the turned barcode and where the images sit on screen. The card tests
 * first call openCard, which waits for the user before the tab is clicked. The offline test
 * switches tabs to rebuild the card with no active network. It checks that the cached image is
 * shown unchanged with a warning. The last test checks the card-number rule directly on
 * CardEntity.
 */
package com.rentador.seaofbeer.ui.bonus

import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.CardEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.bonus.main.CardFragment
import com.rentador.seaofbeer.ui.bonus.rules.RulesFragment
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.utils.ViewUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's images are its texts drawn to bitmaps, sized as the screen draws them
class BonusCardTest : AppTest() {

    private lateinit var main: MainActivity

    /**
     * The fragment now in MainActivity's container, or null while none is attached.
     */
    private fun current() = main.supportFragmentManager.findFragmentById(R.id.flContainer)

    /** Signs in, starts the app and opens the bonus-card tab once the app has its user. */
    private fun openCard() {
        signIn()
        main = launch(MainActivity::class.java).get()
        // The tab is clicked only after the data layer holds the user, so the card screen has a
        // user to show.
        waitUntil { dataManager.user != null }
        main.findViewById<View>(R.id.miBonusCard).performClick()
        waitUntil { current() is CardFragment }
    }

    private fun cached(name: String): File {
        val card = current() as CardFragment
        // Cached images lie in a private app directory named by the card presenter's cache folder,
        // so this only works while the card screen is current.
        return File(main.getDir(card.presenter.getCacheFolder(main), Context.MODE_PRIVATE), name)
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun cardShowsTheUserTheBarcodeAndTheBalance() {
        openCard()
        // The balance view being shown and the barcode file existing mark the end of loading,
        // before texts and files are read.
        waitUntil { main.findViewById<TextView>(R.id.tvBonusNumber).isShown && cached("barcode.png").exists() }
        waitUntil { main.findViewById<ImageView>(R.id.ivBarcode).drawable != null }

        // the texts drawn into the card's images
        assertEquals("2900001001007", text(R.id.tvCardNumber))
        // The 13-digit number is split 1 + 6 + 6 into the three blocks.
        assertEquals(listOf("2", "900001", "001007"), listOf(text(R.id.tvBlock1), text(R.id.tvBlock2), text(R.id.tvBlock3)))
        assertEquals("380501112233", text(R.id.tvPhoneNumber))
        // The balance 125.5 goes through the small_change_bonus format string, so the expected
        // text follows the resource's formatting.
        assertEquals(main.getString(R.string.small_change_bonus, 125.5f), text(R.id.tvBonusNumber))
        assertEquals("Олена Коваль", text(R.id.tvName))
        listOf("name.png", "phone_number.png", "bonus_card.png", "block1.png").forEach { assertTrue(it, cached(it).exists()) }

        // the EAN-13 image (330 x 100 dp) turned by -90 degrees, shown and kept
        val barcode = BitmapFactory.decodeByteArray(cached("barcode.png").readBytes(), 0, cached("barcode.png").length().toInt())
        // The pair compares width first, so the turn swaps the sizes: the 100 dp side becomes the
        // width and the 330 dp side the height.
        assertEquals(ViewUtil.dpToPx(100) to ViewUtil.dpToPx(330), barcode.width to barcode.height)

        // the card's images all show at once and whole, on the screen above the tab bar
        val images = { listOf(R.id.ivBonusCard, R.id.ivName, R.id.ivPhoneNumber, R.id.ivBlock1, R.id.ivBlock2, R.id.ivBlock3, R.id.ivBarcode)
            .map { main.findViewById<ImageView>(it) } }
        // Positions are read only after every image has a drawable and no layout is pending, so
        // the bounds below are final.
        waitUntil { images().all { it.drawable != null } && !main.window.decorView.isLayoutRequested }
        val tabs = IntArray(2).also { main.findViewById<View>(R.id.bnveBottomMenu).getLocationInWindow(it) }
        for (image in images()) {
            val at = IntArray(2).also { image.getLocationInWindow(it) }
            val bounds = "${main.resources.getResourceEntryName(image.id)} ${image.width}x${image.height} at ${at.toList()}"
            // Each image must have a non-zero size, its right edge within the window's width and
            // its bottom no lower than the top of the tab bar.
            assertTrue(bounds, image.width > 0 && image.height > 0 && at[0] + image.width <= main.window.decorView.width && at[1] + image.height <= tabs[1])
        }
    }

    @Test
    fun withoutNetworkTheCachedCardShowsWithAWarning() {
        openCard()
        // The card must be fully cached before the network goes, or the offline path has nothing
        // to show.
        waitUntil { cached("name.png").exists() && dataManager.isCardCached }
        // The file's write time is recorded here so the check at the end can prove the cached
        // image is not rewritten while offline.
        val written = cached("name.png").lastModified()

        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, leaving the tab and coming back rebuilds the card screen
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        main.findViewById<View>(R.id.miShops).performClick()
        main.findViewById<View>(R.id.miBonusCard).performClick()
        waitUntil { current() is CardFragment && main.findViewById<ImageView>(R.id.ivName)?.drawable != null }

        assertEquals(main.getString(R.string.toast_need_internet_for_watch_card), ShadowToast.getTextOfLatestToast())
        assertEquals("2900001001007", text(R.id.tvCardNumber))
        // An unchanged write time means the card was shown from the cache, not drawn again.
        assertEquals(written, cached("name.png").lastModified())
    }

    @Test
    fun rulesOpenFromTheCard() {
        openCard()
        main.findViewById<TextView>(R.id.tvRules).performClick()
        waitUntil { current() is RulesFragment }
        val rules = current()!!.requireView().findViewById<TextView>(R.id.tvRules).text.toString()
        // No "<" left means the rules' markup was rendered, not shown as raw text.
        assertTrue(rules, rules.startsWith("Бонусная программа") && rules.trim().endsWith("сгорают.") && !rules.contains("<"))
    }

    @Test
    fun cardNumberIsPaddedTo13DigitsOrBuiltFromThePhone() {
        // 12345 has five digits and is padded with eight leading zeros to 13 digits.
        assertEquals("0000000012345", CardEntity("A", 380501112233, 12345, 0).getCorrectNumber())
        // A number that already has 13 digits is kept as it is.
        assertEquals("2900001001007", CardEntity("A", 380501112233, 2900001001007, 0).getCorrectNumber())
        // A zero card number is replaced by "1" followed by the phone's 12 digits.
        assertEquals("1380501112233", CardEntity("A", 380501112233, 0, 0).getCorrectNumber())
        // A 14-digit number is not used either; the result is again "1" plus the phone.
        assertEquals("1380501112233", CardEntity("A", 380501112233, 80380501112233, 0).getCorrectNumber())
    }
}
