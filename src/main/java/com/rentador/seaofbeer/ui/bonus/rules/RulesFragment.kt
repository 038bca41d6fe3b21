/*
 * Shows the bonus-rules screen. BaseFragment inflates the layout named by layoutId, and once the
 * view exists the status bar is made dark and an HTML string resource is parsed into tvRules. Moxy
 * injects the presenter, and the fragment calls it on every resume, not only on first creation.
 */
package com.rentador.seaofbeer.ui.bonus.rules

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_rules.*

class RulesFragment : BaseFragment(), RulesFragmentView {
   override val layoutId: Int
      get() = R.layout.fragment_rules

   @InjectPresenter
   lateinit var presenter: RulesFragmentPresenter

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      App.logScreen(activity, "rules")
      return super.onCreateView(inflater, container, savedInstanceState)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      setDarkStatusBar()

      tvRules?.text = Html.fromHtml(getString(R.string.new_rules))
      // Android N (API 24) added the flags overload of fromHtml; older versions have only the
      // single-argument form.
      when {
         Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
            tvRules?.text = Html.fromHtml(this.getString(R.string.new_rules), Html.FROM_HTML_MODE_LEGACY)
         else ->
            tvRules?.text = Html.fromHtml(this.getString(R.string.new_rules))
      }
   }

   override fun onResume() {
      super.onResume()
      presenter.processCartBadge()
   }

   companion object {
      const val TAG = "RulesFragment"
      /**
       * The arguments are set to an empty Bundle, so this fragment's arguments are never null.
       */
      fun newInstance() = RulesFragment().apply { this.arguments = Bundle() }
   }
}
