/*
 * Gathers app-wide helpers in one singleton: root and emulator checks, dialogs built through
 * AppSyncCustomDialog, navigation with a fade transition, map intents and reverse geocoding. The
 * dialog helpers call showDialog and then read AppSyncCustomDialog.view2 to find their buttons and
 * attach click handlers. The dialog handlers stop the dialog, then finish the task or restart at
 * SplashScreen. The navigation and dialog helpers cast the given Context to Activity, so they need
 * an Activity. contextHelper is built from SplashScreen.appContext when the object is first
 * accessed, and setContextHelper can replace it.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

import appsync.ai.kotlintemplate.Activities.NoInternet
import appsync.ai.kotlintemplate.Activities.SplashScreen

import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncInternet

import java.io.File
import java.io.IOException
import java.util.Locale

import app.ui.ViewIds

import state.CurrentActivityHolder

import rappid.`in`.ots.R

object AppHelper {
    // Variables
    private var fragment: DialogFragment? = null
    private var titleLiveData = MutableLiveData<String>()
    @JvmField
    var contextHelper = PreferenceStore(SplashScreen.appContext)
    private var subtitleLiveData = MutableLiveData<String>()
    private var descriptionLiveData = MutableLiveData<String>()
    private var buttonLiveData = MutableLiveData<String>()
    private var errorLiveData = MutableLiveData<String>()
    @JvmField
    var changelogKey: String = "changelog_49"
    @JvmField
    val baseUrl: String = System.getProperty("ots.baseUrl", "https://app-backend.example/OTS/")
    @JvmField
    val imageBaseUrl: String = System.getProperty("ots.imageBaseUrl", "https://image.boxhero-app.com/")


    // Reads the line number from a fixed depth of the current stack trace
    @JvmStatic
    fun getCallerLineNumber(): Int {
        // The depth is fixed, so wrapping this call in another helper shifts which frame's line is
        // returned.
        return Thread.currentThread().stackTrace[3].lineNumber
    }

    @JvmStatic
    fun setContextHelper(context: Context?){
        contextHelper =  PreferenceStore(context)
    }

    // Checks for test-keys builds and common su binaries
    @JvmStatic
    fun isDeviceRooted(): Boolean {
        val buildTags = Build.TAGS
        // A test-keys build tag decides at once; otherwise the device counts as rooted if any one
        // of the four listed paths exists.
        return if (buildTags != null && buildTags.contains("test-keys")) {
            true
        } else {
            File("/system/app/Superuser.apk").exists() ||
                    File("/sbin/su").exists() ||
                    File("/system/bin/su").exists() ||
                    File("/system/xbin/su").exists()
        }
    }

    // Emulators report "Android" as the network operator name
    @JvmStatic
    fun isEmulator(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        return telephonyManager.networkOperatorName == "Android"

    }

    @JvmStatic
    fun showRootDeviceDialog(context: Context){

        // view2 is read right after showDialog so the lookups below run against the layout just
        // shown.
        AppSyncCustomDialog.showDialog(context,R.layout.dialog_root_device_protection,R.color.BlackTransparent,false)
        val view = AppSyncCustomDialog.view2


        val close = view.findViewById<LinearLayoutCompat>(R.id.liner)

        // Closing this dialog finishes every activity in the task, so a flagged device cannot
        // continue into the app.
        view.findViewById<ImageView>(R.id.close_img).setOnClickListener{
            finishAffinityOnClick(context, it)
        }

    }

    @JvmStatic
    fun openMapsAtCoordinates(context: Context, lat: Double?, lng: Double?) {
        // lat and lng are nullable and are interpolated as they are, so a null appears as the text
        // null in the query.
        val uri = "http://maps.google.com/maps?daddr=$lat,$lng"
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.setPackage("com.google.android.apps.maps")

        // When the maps app is not installed, a fresh intent without the package restriction lets
        // any handler for the URL open it.
        if (intent.resolveActivity(context.packageManager) == null) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMapsForAddress(context: Context, address: String) {
        // The address is encoded into the query, so spaces or "&" stay part of it.
        val uri = "http://maps.google.com/maps?q=${Uri.encode(address)}"
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.setPackage("com.google.android.apps.maps")

        if (intent.resolveActivity(context.packageManager) == null) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        }
        context.startActivity(intent)
    }

    /**
     * Back action for setupToolbar: finishes the current Activity and applies the fade pair as it
     * leaves.
     */
    private fun finishActivityOnClick(context: Context, view: View) {
         (context as Activity).finish()
        AppHelper.overrideFadeTransition(context)
    }
    
    private fun finishAffinityOnClick(context: Context, view: View) {
        (context as Activity).finishAffinity()
    }

    fun setupToolbar(context: Context, title: String, backImg: ImageView, titleTxt: TextView) {
        titleTxt.text = "$title"
        backImg.setOnClickListener {
            finishActivityOnClick(
                context,
                it
            )
        }
    }

    /**
     * The context is cast to Activity both to start the intent and to apply the fade afterwards.
     */
    fun navigateTo(context : Context , classname: Class<*>?, ) {
        val intent = Intent(context, classname)
        (context as Activity).startActivity(intent)
        overrideFadeTransition(context)
    }

    fun showCloseAppDialog(context: Context)
    {
        AppSyncCustomDialog.showDialog(context,R.layout.dialog_close_app,R.color.BlackTransparent,true)
        val view = AppSyncCustomDialog.view2
        
        // Close and cancel only stop the dialog; close_app ends the task, and restart relaunches
        // SplashScreen. These IDs come from ViewIds, not R.id.
        view.findViewById<ImageView>(ViewIds.close_img).setOnClickListener { closeDialogOnClick(context,it) }
        view.findViewById<TextView>(ViewIds.cancel_btn).setOnClickListener { dismissDialogOnClick(context,it)}
        view.findViewById<TextView>(ViewIds.close_app).setOnClickListener { exitAppOnClick(context,it) }
        view.findViewById<TextView>(ViewIds.restart).setOnClickListener{restartSplashOnClick(context,it)} }

    @JvmStatic
    fun hasInternetConnection(appContext: Context): Boolean {
        // When offline it opens NoInternet, yet it returns a second availability check, which can
        // differ from the first if connectivity changed in between.
        if (!AppSyncInternet.isConnectionAvailable(appContext)) {
            AppHelper.navigateTo(appContext, NoInternet::class.java)
        }
        return AppSyncInternet.isConnectionAvailable(appContext)
    }

    private fun closeDialogOnClick(context: Context, view: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
    }

    private fun dismissDialogOnClick(context: Context, view: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
    }

    /**
     * Stops the dialog first, then finishes every activity in the task and applies the fade.
     */
    private fun exitAppOnClick(context: Context, view: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
        (context as Activity).finishAffinity()
        AppHelper.overrideFadeTransition(context)
    }

    /**
     * Uses the activity held by CurrentActivityHolder rather than the passed context: it finishes
     * that task, then starts SplashScreen from the same activity.
     */
    private fun restartSplashOnClick(context: Context, view: View) {
        AppSyncCustomDialog.stopPleaseWaitDialog(context)
        (CurrentActivityHolder.currentActivity() as Activity).finishAffinity()
        navigateTo(CurrentActivityHolder.currentActivity(),SplashScreen::class.java)
    }

    /**
     * overridePendingTransition applies to the startActivity or finish call made just before it,
     * so callers invoke this right after one of those.
     */
    @JvmStatic
    fun overrideFadeTransition(context: Context) {
        (context as Activity). overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Asks for at most one result. The list can be empty or null when nothing matches, and the
     * blocking call can throw IOException if the geocoding service fails.
     */
    @Throws(IOException::class)
    fun getAddressFromLocation(appContext: Context, latitude: Double, longitude: Double): MutableList<Address>? {
        val geocoder = Geocoder(appContext, Locale.getDefault())
        return geocoder.getFromLocation(latitude, longitude, 1)
    }

    /**
     * Only stores the reference in the private fragment field.
     */
    fun setFragment(fragment: DialogFragment?) {
        this.fragment = fragment
    }
}
