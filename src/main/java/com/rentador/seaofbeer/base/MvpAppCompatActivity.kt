package com.rentador.seaofbeer.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.arellomobile.mvp.MvpDelegate

/**
 * An androidx AppCompatActivity that drives a Moxy MvpDelegate through its lifecycle, so the
 * activity's @InjectPresenter fields are bound and it attaches to its presenters while started.
 * The delegate's tag is kept in the saved state, so a re-created activity gets the same presenters
 * back and their view states replay what the strategies kept.
 */
abstract class MvpAppCompatActivity : AppCompatActivity() {

    val mvpDelegate: MvpDelegate<out MvpAppCompatActivity> by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        // Attaching twice is harmless; this re-attaches after onSaveInstanceState detached.
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate.onDestroyView()
        // Presenters outlive a configuration change; they go only when the activity finishes.
        if (isFinishing) mvpDelegate.onDestroy()
    }
}
