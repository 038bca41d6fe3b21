package com.rentador.seaofbeer.ui.catalog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.main.MainActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The catalog tests' start: signed in, MainActivity (as Splash routes a signed-in user), and what its container shows. */
abstract class MainScreenTest : AppTest() {

    lateinit var main: MainActivity

    fun startMain(): MainActivity {
        signIn()
        main = launch(MainActivity::class.java).get()
        return main
    }

    /** The screen in the main container */
    val screen: Fragment? get() = main.supportFragmentManager.findFragmentById(R.id.flContainer)

    /** Waits until the container shows a [T] other than [old] and no dialog covers it (a user taps only once the spinner is gone), and returns it. */
    inline fun <reified T : Fragment> waitFor(old: Fragment? = null): T {
        waitUntil { screen.let { it is T && it !== old && it.view != null } }
        waitLoaded()
        return screen as T
    }

    /** Waits until no dialog (the loading spinner) shows. */
    fun waitLoaded() = waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }

    fun <V : View> find(id: Int): V = screen!!.requireView().findViewById(id)

    fun tap(id: Int) {
        find<View>(id).performClick()
    }

    fun tab(itemId: Int) {
        main.findViewById<View>(itemId).performClick()
    }

    fun type(text: String) = find<EditText>(R.id.etSearch).setText(text)

    /** The rows of the screen's list, all laid out as if scrolled through, once the list has its adapter. */
    fun rows(listId: Int = R.id.rvProducts): List<View> {
        val list = find<RecyclerView>(listId)
        waitUntil { list.adapter != null }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The titles of the list's rows, as shown */
    fun titles(listId: Int = R.id.rvProducts) = rows(listId).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

    fun isShown(id: Int) = find<View>(id).visibility == View.VISIBLE

    val toast: String? get() = ShadowToast.getTextOfLatestToast()?.toString()
}
