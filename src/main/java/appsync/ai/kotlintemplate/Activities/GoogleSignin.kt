/*
 * Drives the sign-in screen: each button checks its fields, shows a wait dialog and starts one
 * repository request, and four LiveData observers registered in onCreate take the answers. Replies
 * from either request end in onLoginReply, which closes the dialog, checks the status and user
 * record, stores the session values and moves to MainActivity; a false status on either status
 * stream goes to showFailure instead.
 */
package appsync.ai.kotlintemplate.Activities

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import app.core.AppHelper
import app.repository.LoginRepo
import app.repository.LoginRepository

import appsync.ai.kotlintemplate.Reqs.LoginDataResponse

import com.google.gson.Gson
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.ots.R

/**
 * Sign-in: by email (google_signin) or by purchase code, email and password (direct_login). A
 * refusal shows the server's message; an acceptance stores what the other screens read.
 */
class GoogleSignin : AppCompatActivity() {

    lateinit var appContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_google_signin)
        appContext = this

        findViewById<Button>(R.id.email_signin_btn).setOnClickListener {
            val email = findViewById<EditText>(R.id.email_edt).text.toString().trim()
            if (AppSyncTextUtils.check_empty_and_null(email, appContext, "Email required")) {
                AppSyncPleaseWait.showDialog(appContext, "signing in..", true)
                LoginRepository.INSTANCE.login(appContext, email)
            }
        }
        findViewById<Button>(R.id.direct_login_btn).setOnClickListener {
            val purchaseCode = findViewById<EditText>(R.id.purchase_code_edt).text.toString().trim()
            val email = findViewById<EditText>(R.id.email_edt).text.toString().trim()
            // Unlike the purchase code and email, the password is not trimmed, so leading or
            // trailing spaces are sent as typed.
            val password = findViewById<EditText>(R.id.password_edt).text.toString()
            // The checks run in order and stop at the first one that fails, so only that field's
            // message is shown.
            if (AppSyncTextUtils.check_empty_and_null(purchaseCode, appContext, "Purchase code required")
                && AppSyncTextUtils.check_empty_and_null(email, appContext, "Email required")
                && AppSyncTextUtils.check_empty_and_null(password, appContext, "Password required")
            ) {
                AppSyncPleaseWait.showDialog(appContext, "signing in..", true)
                LoginRepo.INSTANCE.login(appContext, purchaseCode, email, password)
            }
        }

        // LiveData hands an observer its latest value when it starts, so an answer a repository
        // already holds is processed again when this screen is created anew.
        LoginRepository.INSTANCE.loginData.observe(this) { if (it != null) onLoginReply(it) }
        // optBoolean gives false for a missing "status" key, so an object without that key counts
        // as a failure and shows optString's empty text; a null object does nothing.
        LoginRepository.INSTANCE.statusData.observe(this) { showFailure(it?.optBoolean("status"), it?.optString("message")) }
        // direct_login answers a raw object of the same shape as google_signin.
        LoginRepo.INSTANCE.resultLiveData.observe(this) {
            if (it != null) onLoginReply(Gson().fromJson(it, LoginDataResponse::class.java))
        }
        LoginRepo.INSTANCE.statusLiveData.observe(this) { showFailure(it?.optBoolean("status"), it?.optString("message")) }
    }

    /**
     * Only an explicit false acts here; null and true do nothing.
     */
    private fun showFailure(status: Boolean?, message: String?) {
        if (status == false) {
            AppSyncPleaseWait.stopDialog(appContext)
            AppSyncToast.showToast(appContext, message.toString())
        }
    }

    private fun onLoginReply(reply: LoginDataResponse) {
        AppSyncPleaseWait.stopDialog(appContext)
        val user = reply.loginResponse
        // For example, status true with no loginResponse still shows the message and keeps the
        // user on this screen.
        if (reply.status != true || user == null) {
            AppSyncToast.showToast(appContext, reply.message.toString())
            return
        }
        val store = AppHelper.contextHelper
        // Each value is stored as text; a null field becomes the string "null" through toString.
        store.putString("userid", user.itemId.toString())
        store.putString("purchase_code", user.purchaseCode.toString())
        store.putString("company_id", user.companyId.toString())
        store.putString("location_enabled", user.locationEnabled)
        store.putString("attendance_option", user.attendanceOption)
        store.putString("route_id", user.routeId.toString())
        store.putString("route", user.route.toString())
        // The company name from the purchase-code reply takes precedence over the user's own;
        // PrinterManager prints this value at the head of each receipt.
        store.putString("app_name", (reply.purchaseCodeResponse?.companyName ?: user.companyName).toString())
        store.putBoolean("login", true)
        // finish runs before navigating, so Back from MainActivity does not return to sign-in.
        finish()
        AppHelper.navigateTo(appContext, MainActivity::class.java)
    }
}
