/*
 * Hosts a full-screen WebView that loads the companion's initialUrl and lets the page reach native
 * code through a JavaScript object named "Android", which places calls, sends messages, saves a
 * selected route, hands over a location or prints the page. A page file input is answered by
 * opening ImageSelection: the chrome client keeps the WebView's callback and sets pendingAction,
 * and onResume later returns the captured file or null. Errors on the main frame reload the page
 * twice, then show a blank page and set hasLoadError, which changes what the back and reload
 * buttons do. Location settings and permission are checked only when needsLocation is set, and
 * granting the permission reruns the whole page setup. State shared by the activity, PageClient
 * and JsBridge lives in companion fields, which other code reads after this screen closes.
 */
package appsync.ai.kotlintemplate.Activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.daasuu.ahp.AnimateHorizontalProgressBar
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.teamup.app_sync.AppSyncCall
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncFeedbackGmail
import com.teamup.app_sync.AppSyncPermissions
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncRandomNumber
import com.teamup.app_sync.AppSyncSMS
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncWhatsappToNo

import java.io.File

import ui.ViewIds

import state.CurrentActivityHolder

import rappid.`in`.ots.R

import app.core.AppHelper

class WebviewActivity : AppCompatActivity() {

    /**
     * Despite its name this registers no location listener: it only asks the settings client
     * whether device settings meet a high-accuracy request. A resolvable failure opens the system
     * resolution dialog with request code 5. Any other failure, or a SendIntentException, is
     * dropped.
     */
    private fun requestLocationUpdates() {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnFailureListener(this) { exception ->
            if (exception is ResolvableApiException) {
                try {
                    exception.startResolutionForResult(this, 5)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Rebuilt from the page's chooser params on every file chooser request. Being lateinit, it
     * must not be read before the first request.
     */
    lateinit var fileChooserIntent: Intent
    /**
     * The WebView's pending file-input callback, kept until onResume or onActivityResult answers
     * it. clearFileCallback answers it with null and drops it.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Filled from ImageSelection.capturedPath in onResume and turned into the file URI given to
     * the page.
     */
    private var currentPhotoPath = ""

    /**
     * Set to "select_image" when ImageSelection is launched. onResume acts on it once, then clears
     * it so a later resume does not answer the page again.
     */
    var pendingAction = ""  // e.g. "select_image"

    /**
     * Full page setup, also used to recover after errors and after a location grant, so error
     * state is reset first. Settings, chrome client, bridge and page client are attached before
     * the URL loads, so the first page already sees them.
     */
    private fun setupWebView(url: String) {
        hasLoadError = false
        retryCount = 0

        val webView = findViewById<WebView>(ViewIds.webView)

        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            // A fixed user agent string replaces the WebView default, so the server gets the same
            // agent on every device.
            userAgentString =
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36"
            domStorageEnabled = true
            setGeolocationEnabled(true)
            setSaveFormData(true)
            setDatabaseEnabled(true)
            allowContentAccess = true
            allowFileAccess = true
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptCanOpenWindowsAutomatically = true
        }

        webView.webChromeClient = FileChromeClient()
        webView.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        // Page scripts reach the bridge as window.Android. Only methods marked
        // @JavascriptInterface can be called, so printWebView is not reachable from JavaScript.
        webView.addJavascriptInterface(JsBridge(this), "Android")
        webView.webViewClient = PageClient()

        // A true result from check_empty loads the page. Otherwise the user sees "Url was not
        // ready" and the activity finishes with a fade.
        if (AppSyncTextUtils.check_empty(url)) {
            webView.loadUrl(url)
        } else {
            AppSyncToast.showToast(CurrentActivityHolder.currentActivity(), "Url was not ready")
            this.finish()
            AppHelper.overrideFadeTransition(CurrentActivityHolder.currentActivity())
        }

        // Shared with the JS bridge and the page client
        WebviewActivity.webView = webView
    }

    /**
     * Shown only when the system says a rationale is due. OK requests fine location with
     * locationRequestCode, so the answer comes back in onRequestPermissionsResult.
     */
    private fun showLocationRationale() {
        AlertDialog.Builder(this)
            .setTitle("Location Permission Needed")
            .setMessage("This app needs the Location permission, please accept to use location functionality")
            .setPositiveButton("OK") { _, _ ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    locationRequestCode
                )
            }
            .create()
            .show()
    }

    /**
     * Used after a denial with no rationale left to show. It opens this app's details screen in
     * system settings, addressed by a "package:" URI built from packageName.
     */
    private fun showSettingsRedirect() {
        AlertDialog.Builder(this)
            .setTitle("Need Permissions")
            .setMessage("This app needs location permission to work. You can grant them in app settings.")
            .setPositiveButton("Go to Settings") { _, _ ->
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", packageName, null)
                    startActivity(this)
                }
            }
            .create()
            .show()
    }

    /**
     * An inner class, so it can reach findViewById, fileCallback and pendingAction on the
     * activity.
     */
    inner class FileChromeClient : WebChromeClient() {

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // Grants geolocation to every origin without a prompt. Passing false for retain means
            // the grant is not remembered, so this runs again on the next request.
            callback.invoke(origin, true, false)
        }

        /**
         * The bar is shown and updated on every step. At 100 it resets to 0 and hides, so the next
         * load starts from empty. For example, 40 shows the bar at 40, and 100 hides it.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            findViewById<AnimateHorizontalProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            findViewById<AnimateHorizontalProgressBar>(ViewIds.progressBar).progress = newProgress

            if (newProgress == 100) {
                findViewById<AnimateHorizontalProgressBar>(ViewIds.progressBar).progress = 0
                findViewById<AnimateHorizontalProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }
        }

        /**
         * Any earlier callback is answered with null first, so only one is pending at a time.
         * Returning true tells the WebView the callback will be answered later. Returning false,
         * after dropping the callback, hands the chooser back to the WebView's default handling.
         */
        override fun onShowFileChooser(view: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            clearFileCallback()
            fileCallback = filePathCallback
            fileChooserIntent = fileChooserParams.createIntent()

            return try {
                pendingAction = "select_image"
                // Opens ImageSelection instead of fileChooserIntent. The picked image comes back
                // through ImageSelection's static fields, which onResume reads.
                AppHelper.navigateTo(CurrentActivityHolder.currentActivity(), ImageSelection::class.java)
                true
            } catch (e: Exception) {
                fileCallback = null
                AppSyncToast.showToast(CurrentActivityHolder.currentActivity(), "Cannot Open File Chooser")
                false
            }
        }
    }

    /**
     * Answering null cancels the page's pending file input. If onReceiveValue throws, the stack
     * trace is printed and fileCallback stays set.
     */
    private fun clearFileCallback() {
        try {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The layout must be set before the title and the WebView lookups in loadInitialPage. The
     * activity registers with CurrentActivityHolder before loading, so toasts and navigation
     * raised by the clients reach this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_webview)

        // Set Title
        findViewById<TextView>(ViewIds.titleText).text = WebviewActivity.title
        CurrentActivityHolder.setCurrentActivity(this)

        loadInitialPage()
        setupBackButton()
        setupReloadButton()
        requestPermissions()
    }

    /**
     * Steps back through WebView history unless a load error occurred. After an error, or with no
     * history, the activity closes with a fade.
     */
    override fun onBackPressed() {
        when {
            findViewById<WebView>(ViewIds.webView).canGoBack() && !hasLoadError -> findViewById<WebView>(ViewIds.webView).goBack()
            else -> {
                super.onBackPressed()
                AppHelper.overrideFadeTransition(CurrentActivityHolder.currentActivity())
            }
        }
    }

    private fun setupBackButton() {
        findViewById<ImageView>(ViewIds.backButton).setOnClickListener { onBackPressed() }
    }

    /**
     * After an error the page is about:blank, so a plain reload would only reload the blank page.
     * The button therefore reruns full setup, which also resets the retry count.
     */
    private fun setupReloadButton() {
        findViewById<ImageView>(ViewIds.reloadButton).setOnClickListener {
            if (hasLoadError) loadInitialPage() else findViewById<WebView>(ViewIds.webView).reload()
        }
    }

    private fun loadInitialPage() {
        // Matches the WebView's progress range of 0 to 100.
        findViewById<AnimateHorizontalProgressBar>(ViewIds.progressBar).max = 100
        setupWebView(initialUrl)

        // needsLocation is a companion flag that must be set before this activity starts.
        if (needsLocation) {
            requestLocationUpdates()
            checkLocationPermission()
        }
    }

    /**
     * Asks for camera and storage access on every creation. On API 33 and above it also asks for
     * media image and video access.
     */
    private fun requestPermissions() {
        AppSyncPermissions.askPermissions(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )

        if (Build.VERSION.SDK_INT >= 33) {
            AppSyncPermissions.askPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            )
        }
    }

    /**
     * A nested, not inner, class. It reaches the activity only through companion fields and
     * CurrentActivityHolder.
     */
    class PageClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Closes any please-wait dialog on whichever activity is current.
            AppSyncPleaseWait.stopDialog(CurrentActivityHolder.currentActivity())
        }

        // Only the backend's pages open in here, where the bridge is exposed; others go to the browser.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // A link whose host differs from baseUrl's, or a URI with no host such as a mailto:
            // link, is sent to an ACTION_VIEW intent and the WebView stays on its page. If no app
            // can open it, runCatching swallows the failure.
            if (request.url.host == Uri.parse(AppHelper.baseUrl).host) return false
            runCatching { view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
            return true
        }

        /**
         * Subresource errors are ignored. For main-frame errors: count 0 reloads and becomes 1,
         * count 1 reloads and becomes 2, and count 2 loads about:blank and sets hasLoadError. The
         * count is reset only by setupWebView.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            if (!request.isForMainFrame) return
            if (retryCount <= 1) {
                webView.reload()
            } else {
                webView.loadUrl("about:blank")
                hasLoadError = true
            }
            retryCount++
        }
    }

    /**
     * WebView calls these methods on a background thread, so UI work is posted to the UI thread
     * through runOnUiThread or webView.post.
     */
    class JsBridge(private val context: Context) {

        @JavascriptInterface
        fun call_to_function(type: String, data: String, data2: String) {
            // Unknown types are ignored. data carries the target, such as a number or an address,
            // and data2 is used only by route_selected.
            when (type) {
                "call" -> AppSyncCall.call(CurrentActivityHolder.currentActivity(), data)
                "whatsapp" -> AppSyncWhatsappToNo.sendToNo(CurrentActivityHolder.currentActivity(), data, "")
                "mail" -> AppSyncFeedbackGmail.takeFeedback(CurrentActivityHolder.currentActivity(), "", data)
                "sms" -> AppSyncSMS.sms(CurrentActivityHolder.currentActivity(), data, "")
                "route_selected" -> {
                    (CurrentActivityHolder.currentActivity() as Activity).runOnUiThread {
                        onRouteSelected(data, data2)
                    }
                }
            }
        }

        /**
         * Marks Customers for refresh with the new route id and stores the route id, name and a
         * selection flag through contextHelper. It then closes the current activity.
         */
        private fun onRouteSelected(routeId: String, routeName: String) {
            Customers.needsRefresh = true
            Customers.routeId = routeId

            AppSyncToast.showToast(CurrentActivityHolder.currentActivity(), routeId.toString())
            AppHelper.contextHelper.putString("route_id", routeId)
            AppHelper.contextHelper.putBoolean("selected_from_assigned_routes", true)
            AppHelper.contextHelper.putString("route_name", routeName)

            (CurrentActivityHolder.currentActivity() as Activity).finish()
            AppHelper.overrideFadeTransition(CurrentActivityHolder.currentActivity())
        }

        /**
         * Prints the WebView's current content at A5 size. The job name is built from
         * generateRandomNumber(5). The job state is read once, right after print() returns, and
         * any other state shows no toast.
         */
        fun printWebView(webView: WebView) {
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter()
            val jobName = "${AppSyncRandomNumber.generateRandomNumber(5)} Document"
            val builder = PrintAttributes.Builder()
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5)
            val printJob: PrintJob = printManager.print(jobName, printAdapter, builder.build())

            if (printJob.isCompleted) {
                Toast.makeText(context, "completed", Toast.LENGTH_LONG).show()
            } else if (printJob.isFailed) {
                Toast.makeText(context, "failed", Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Stores the page's address and coordinates as strings in the companion and sets
         * locationReady, then posts finish to the UI thread so this screen closes.
         */
        @JavascriptInterface
        fun location_for_android(
            full_address_fetched: String,
            latitude_fetched: String,
            longitude_fetched: String
        ) {
            Toast.makeText(context, full_address_fetched, Toast.LENGTH_SHORT).show()

            fullAddress = full_address_fetched
            latitude = latitude_fetched
            longitude = longitude_fetched
            locationReady = true

            webView.post { finishActivity() }
        }

        private fun finishActivity() {
            (context as Activity).finish()
            AppHelper.overrideFadeTransition(context)
        }

        /**
         * Besides showing the toast, this also prints the page. printPage is posted to the UI
         * thread because WebView methods must run there.
         */
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
            webView.post { printPage() }
        }

        private fun printPage() {
            printWebView(webView)
        }
    }

    /**
     * Does nothing if fine location is already granted. Otherwise it shows the rationale dialog or
     * requests the permission directly, based on what the system reports.
     */
    fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                showLocationRationale()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    locationRequestCode
                )
            }
        }
    }

    /**
     * Only request codes 0 and 88 are handled here. If data.data is null, the !! throws, the error
     * is logged and the callback is answered with null. On success, the please-wait dialog is
     * stopped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 0 || requestCode == 88) {
            if (data != null) {
                AppSyncToast.showToast(CurrentActivityHolder.currentActivity(), "Image selected")
                try {
                    val result = data.data
                    fileCallback?.onReceiveValue(arrayOf(result!!))
                    AppSyncCustomDialog.stopPleaseWaitDialog(CurrentActivityHolder.currentActivity())
                } catch (e: Exception) {
                    Log.wtf("Hulk-" + WebviewActivity::class.java.name + "-" + AppHelper.getCallerLineNumber(), "err : $e")
                    clearFileCallback()
                }
            } else {
                // No result: release the pending file chooser callback
                clearFileCallback()
            }
        }
    }


    /**
     * Runs when the user returns from ImageSelection. imageReady is set back to false before use,
     * so the same capture is not delivered twice.
     */
    override fun onResume() {
        super.onResume()

        if (AppSyncTextUtils.check_empty_and_null(pendingAction)) {
            if (pendingAction == "select_image") {
                if (ImageSelection.imageReady) {
                    ImageSelection.imageReady = false
                    currentPhotoPath = ImageSelection.capturedPath
                    val fileUri = Uri.fromFile(File(currentPhotoPath))
                    fileCallback?.onReceiveValue(arrayOf(fileUri))
                } else {
                    // Back without a picture: the page's file input is answered with nothing
                    clearFileCallback()
                }
            }
            // Cleared for any non-empty action, including ones not handled above.
            pendingAction = ""
        }
    }


    /**
     * A grant reruns loadInitialPage, which reloads the page and checks location again. A denial
     * with no rationale left shows a toast and the settings dialog. A denial where a rationale is
     * still allowed does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationRequestCode) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                loadInitialPage()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    AppSyncToast.showToast(
                        CurrentActivityHolder.currentActivity(),
                        "Location permission is required to access this feature"
                    )
                    showSettingsRedirect()
                }
            }
        }
    }

    /**
     * Static state shared by the activity, PageClient and JsBridge. Callers set initialUrl,
     * needsLocation and title before launch, and the values outlive each activity instance.
     */
    companion object {
        /**
         * Assigned at the end of setupWebView, so it always points at the most recently set-up
         * WebView.
         */
        lateinit var webView: WebView
        var hasLoadError = false
        var needsLocation = false
        var locationReady = false
        var retryCount = 0
        /**
         * Tags location permission requests so onRequestPermissionsResult can match their answers.
         */
        val locationRequestCode = 2
        var initialUrl = ""
        var latitude = ""
        var longitude = ""
        var fullAddress = ""
        var title = "OTS for Salesman"
    }
}
