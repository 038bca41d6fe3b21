package com.rentador.seaofbeer.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The Moxy wiring without the screens: MoxyReflector finds a container's `$$PresentersBinder` and a
 * presenter's `$$ViewStateProvider` by name, MvpAppCompatActivity1 and BackHandledFragment keep
 * their presenter across a configuration change, and the view state replays to the re-created view
 * what its strategy kept.
 */
@RunWith(RobolectricTestRunner::class)
class MoxyWiringTest {

    @Test
    fun activityGetsItsPresenterBackAndOnlyAddToEndCommandsAfterRecreation() {
        val controller = Robolectric.buildActivity(WiringActivity::class.java).setup()
        val first = controller.get()
        val presenter = first.presenter
        presenter.viewState.show("kept")
        presenter.viewState.flash("gone")
        assertEquals(listOf("show kept", "flash gone"), first.calls)

        controller.recreate()
        val second = controller.get()

        assertNotSame(first, second)
        assertSame(presenter, second.presenter)
        assertEquals(listOf("show kept"), second.calls)
    }

    @Test
    fun fragmentGetsItsPresenterBackAndOnlyAddToEndCommandsAfterRecreation() {
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java).setup()
        val first = controller.get().fragment()
        val presenter = first.presenter
        presenter.viewState.show("kept")
        presenter.viewState.flash("gone")
        assertEquals(listOf("show kept", "flash gone"), first.calls)

        controller.recreate()
        val second = controller.get().fragment()

        assertNotSame(first, second)
        assertSame(presenter, second.presenter)
        assertEquals(listOf("show kept"), second.calls)
    }

    @Test
    fun hostHandsBackPressToTheStartedFragment() {
        val activity = Robolectric.buildActivity(FragmentHostActivity::class.java).setup().get()
        activity.onBackPressed()
        assertEquals(1, activity.fragment().backPresses)
    }
}

interface WiringView : MvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun show(text: String)

    @StateStrategyType(SkipStrategy::class)
    fun flash(text: String)
}

@InjectViewState
class WiringPresenter : MvpPresenter<WiringView>()

class WiringActivity : MvpAppCompatActivity1(), WiringView {
    @InjectPresenter
    lateinit var presenter: WiringPresenter
    val calls = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
    }

    override fun show(text: String) { calls += "show $text" }
    override fun flash(text: String) { calls += "flash $text" }
}

class WiringFragment : BackHandledFragment(), WiringView {
    @InjectPresenter
    lateinit var presenter: WiringPresenter
    val calls = mutableListOf<String>()
    var backPresses = 0

    override fun onBackPressed(): Boolean = true.also { backPresses++ }
    override fun show(text: String) { calls += "show $text" }
    override fun flash(text: String) { calls += "flash $text" }
}

class FragmentHostActivity : BackHandledActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, WiringFragment(), "f").commitNow()
        }
    }

    fun fragment() = (this as FragmentActivity).supportFragmentManager.findFragmentByTag("f") as WiringFragment
}

// What moxy-compiler would generate for the classes above, as the app's checked-in ones are.

class `WiringActivity$$PresentersBinder` : PresenterBinder<WiringActivity>() {
    inner class PresenterBinder : PresenterField<WiringActivity>("presenter", PresenterType.LOCAL, null, WiringPresenter::class.java) {
        override fun bind(target: WiringActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as WiringPresenter
        }

        override fun providePresenter(delegated: WiringActivity): MvpPresenter<*> = WiringPresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<WiringActivity>> = mutableListOf(PresenterBinder())
}

class `WiringFragment$$PresentersBinder` : PresenterBinder<WiringFragment>() {
    inner class PresenterBinder : PresenterField<WiringFragment>("presenter", PresenterType.LOCAL, null, WiringPresenter::class.java) {
        override fun bind(target: WiringFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as WiringPresenter
        }

        override fun providePresenter(delegated: WiringFragment): MvpPresenter<*> = WiringPresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<WiringFragment>> = mutableListOf(PresenterBinder())
}

class `WiringPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WiringView$$State`()
}

class `WiringView$$State` : MvpViewState<WiringView>(), WiringView {
    override fun show(text: String) = run(ShowCommand(text)) { it.show(text) }
    override fun flash(text: String) = run(FlashCommand(text)) { it.flash(text) }

    private fun run(command: ViewCommand<WiringView>, call: (WiringView) -> Unit) {
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) call(view)
        mViewCommands.afterApply(command)
    }

    inner class ShowCommand(val text: String) : ViewCommand<WiringView>("show", AddToEndStrategy::class.java) {
        override fun apply(mvpView: WiringView) = mvpView.show(text)
    }

    inner class FlashCommand(val text: String) : ViewCommand<WiringView>("flash", SkipStrategy::class.java) {
        override fun apply(mvpView: WiringView) = mvpView.flash(text)
    }
}
