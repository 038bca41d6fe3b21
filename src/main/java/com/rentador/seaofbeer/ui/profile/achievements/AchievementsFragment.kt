/*
 * Fragment that lays out fifteen achievement icons in five groups of three. Every icon opens the
 * same detail dialog, which has a single OK button. Moxy injects the presenter field, and the
 * presenter delivers the loaded achievements to show. catchEmpty toggles an empty-state view and
 * reports whether a list is empty.
 */
package com.rentador.seaofbeer.ui.profile.achievements

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.data.model.entity.Achievement

import kotlinx.android.synthetic.main.alert_achievements_detail.*
import kotlinx.android.synthetic.main.fragment_achievements.*

@Deprecated("")
class AchievementsFragment: BaseFragment(), AchievementsFragmentView {

    companion object {
        const val TAG = "AchievementsFragment"
        /**
         * Builds the fragment with an empty arguments bundle; this class reads nothing from it.
         */
        fun newInstance(): AchievementsFragment {
            val args = Bundle()
            val fragment = AchievementsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // =========================
    // Fields
    // =========================

    @InjectPresenter
    lateinit var presenter: AchievementsFragmentPresenter

    // Layout resource supplied to BaseFragment through this override; the ivAchievements views
    // used below come from this layout's synthetic import.
    override val layoutId = R.layout.fragment_achievements

    // =========================
    // State
    // =========================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDarkStatusBar()

        // Every icon gets the same handler, so the dialog carries nothing about which achievement
        // was tapped.
        ivAchievementsSommelier1.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsSommelier2.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsSommelier3.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsGourmet1.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsGourmet2.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsGourmet3.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsGuide1.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsGuide2.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsGuide3.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsAuditor1.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsAuditor2.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsAuditor3.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsExperimenter1.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsExperimenter2.setOnClickListener { alertAchievementsDetail() }
        ivAchievementsExperimenter3.setOnClickListener { alertAchievementsDetail() }
    }

    // =========================
    // Logic
    // =========================

    private fun catchEmpty(list: List<Any>): Boolean {
        // Returns true for an empty list and then shows iFeedsEmpty, hiding it otherwise; e.g. an
        // empty list gives VISIBLE and true, and a one-item list gives GONE and false.
        val res = list.isEmpty()
        if (res) iFeedsEmpty.visibility = View.VISIBLE else iFeedsEmpty.visibility = View.GONE
        return res
    }

    override fun show(list: List<Achievement>) {
    }

    // =========================
    // Dialog Alerts
    // =========================

    private fun alertAchievementsDetail() {
        // context!! throws NullPointerException if the fragment is no longer attached when an icon
        // is tapped.
        val alertAchievementsDetailBuilder = AlertDialog.Builder(context!!, R.style.CustomDialog)
        val alertAchievementsDetail = alertAchievementsDetailBuilder
                .setView(R.layout.alert_achievements_detail)
                .setCancelable(false)
                .create()

        showDialog(alertAchievementsDetail)

        // bOk is looked up on the dialog after showDialog, once its layout exists; if it is
        // absent, the safe call attaches no listener.
        val bOk = alertAchievementsDetail.bOk
        bOk?.setOnClickListener {
            dismissDialog()
        }
    }
}
