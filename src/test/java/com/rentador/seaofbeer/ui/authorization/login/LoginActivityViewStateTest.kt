package com.rentador.seaofbeer.ui.authorization.login

import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.ui.authorization.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The rule every screen rests on, through LoginActivity and its presenter: neither gotoRegistration
 * (OneExecutionStateStrategy) nor toast (SkipStrategy) is replayed to the activity re-created after
 * a configuration change.
 */
class LoginActivityViewStateTest : AppTest() {

    @Test
    fun oneExecutionAndSkipCommandsAreNotReplayedToRecreatedView() {
        val controller = launch(LoginActivity::class.java)
        val first = controller.get()
        val presenter = first.presenter

        presenter.viewState.gotoRegistration()
        presenter.viewState.toast("skipped after recreation")
        assertEquals(RegistrationActivity::class.java.name,
            shadowOf(first).nextStartedActivity.component!!.className)
        assertEquals(1, ShadowToast.shownToastCount())

        controller.recreate()
        val second = controller.get()

        assertNotSame(first, second)
        assertSame(presenter, second.presenter)
        assertNull(shadowOf(second).nextStartedActivity)
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
