package com.rentador.seaofbeer.ui.authorization.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseHolderActivity
import com.rentador.seaofbeer.data.local.PrefHelper
import com.rentador.seaofbeer.ui.authorization.login.LoginActivity
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.ui.profile.IMaturityDialogs
import com.pawegio.kandroid.runDelayedOnUiThread

class SplashActivity : BaseHolderActivity(),IMaturityDialogs {
    override val layoutId = R.layout.activity_splash
    val prefHelper = PrefHelper.instance!!
    private var handledResult = false



    override fun onAdult() {
        super<IMaturityDialogs>.onAdult()
        prefHelper.isUnderage=false
        onLoaded()
    }
    /**
     * Checks run in a fixed order: age gate, then login, then the one-time success dialog, then
     * the catalog.
     */
    private fun onLoaded(){

        if (prefHelper.isUnderage)
            alertAdult(this)
        else if (!prefHelper.isAuthorizated){
            gotoLogin()

        }
        else if (!prefHelper.isAuthorizatedAlertShowed)
            alertRegistrationSuccess()
        else
            gotoCatalog()

    }
    private fun gotoCatalog()
    {
        // Finishing first keeps the splash off the back stack, so Back from the catalog does not
        // return here.
        finish()
        startActivity(MainActivity.getIntent(this))
    }
    private fun gotoLogin(){
        // The result code and data are ignored; onActivityResult reads the stored preferences
        // instead.
        startActivityForResult(LoginActivity.getIntent(this),1)
    }
    private fun alertRegistrationSuccess(){
        val editBuilder = AlertDialog.Builder(this,R.style.CustomDialog)

        val dialog = editBuilder
            .setView(R.layout.alert_registration_success)
            .setCancelable(false)
            .create()
        dialog.show()
        // The button id lives in the resource class of the com.morepiva package
        dialog.findViewById<Button?>(com.morepiva.R.id.bOk)?.setOnClickListener{
            dialog.dismiss()
            // Saving the flag keeps this dialog from appearing on later launches.
            prefHelper.isAuthorizatedAlertShowed=true
            gotoCatalog()
        }



    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handledResult = true
        // The age gate is passed before login, so onLoaded shows the success dialog only when it
        // is not marked as seen.
        onLoaded()
    }


    override fun onResume() {
        super.onResume()
        if (handledResult) {
            handledResult = false
            return
        }
        // Routing reruns on every resume, except the return from login that onActivityResult has
        // already routed, after a 250 ms delay on the UI thread.
        runDelayedOnUiThread(250L) {
            onLoaded()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logScreen(this, "splash")
    }

    companion object {
        fun getIntent(context: Context): Intent{
            return Intent(context, SplashActivity::class.java)
        }
    }


}
