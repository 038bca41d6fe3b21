package com.rentador.seaofbeer.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate

/**
 * An androidx Fragment that drives a Moxy MvpDelegate through its lifecycle and, on each start,
 * makes itself the selected fragment of a host that implements IBackHandler, so the host hands it
 * the back presses.
 */
abstract class BackHandledFragment : Fragment() {

    private var isStateSaved = false

    val mvpDelegate: MvpDelegate<out BackHandledFragment> by lazy { MvpDelegate(this) }

    /**
     * @return true if the fragment handled the back press
     */
    abstract fun onBackPressed(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        isStateSaved = false
        mvpDelegate.onAttach()
        (activity as? IBackHandler)?.setSelectedFragment(this)
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenters go when the screen is left for good: the activity finishes, or this
        // fragment (or a parent) is removed other than by a configuration change.
        if (activity?.isFinishing == true) {
            mvpDelegate.onDestroy()
            return
        }
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) mvpDelegate.onDestroy()
    }
}
