/*
 * Gets one device location, turns it into address fields, and publishes them on companion-object
 * fields that outlive the screen. On create it asks for fine-location permission, checks that
 * high-accuracy location settings are met, starts LocationUpdateService and observes its
 * locationLiveData. If the settings are not met, the system resolution dialog opens, and its
 * result returns through onActivityResult. That method shows the location layout or the retry
 * button, and on success starts observation again. The first non-empty JSON update fills the
 * fields through AppHelper's reverse geocoding, posts a new value on resultTrigger and finishes
 * the screen.
 */
package appsync.ai.kotlintemplate.Activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Address
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import appsync.ai.kotlintemplate.Modules.LocationUpdateService

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.teamup.app_sync.AppSyncHandlers
import com.teamup.app_sync.AppSyncRandomString
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import ui.ViewIds

import rappid.`in`.ots.R

import app.core.AppHelper

/**
 * Also serves as an AppSyncHandlers.runner: play reopens this screen when it is called with code
 * 899 and the stored address fails the emptiness check.
 */
class FetchLocation  : AppCompatActivity(), AppSyncHandlers.runner {

    /**
     * Set to this activity in onCreate before any other call; hasLocationPermission,
     * checkSettingsAndStart, startLocationUpdates and startLocationService all read it, and
     * reading it earlier throws.
     */
    lateinit var appContext : Context;

    /**
     * Results are kept here, not on the instance, so they survive finish() and can be read without
     * an instance; each value stays until a later update overwrites it.
     */
    companion object {
        var locationReady = false
        /**
         * The posted value carries no location data: it is a random five-letter lowercase string,
         * and only the change notification matters.
         */
        val resultTrigger = MutableLiveData<String>()
        var address = ""
        var postalCode = ""
        var locality = ""
        var adminArea = ""
        var countryName = ""
        var url = ""
        /**
         * Both are copied as strings straight from the service's JSON, not formatted from doubles.
         */
        var latitude = ""
        var longitude = ""
    }

    /**
     * The button is hidden by onCreate and shown again only when the user refuses the settings
     * dialog, so a click repeats the permission request and the settings check.
     */
    private fun setupButton() {
        val button = findViewById<Button>(ViewIds.locationButton)

        button.setOnClickListener {
            startLocationService()
            checkSettingsAndStart()
        }
    }

    /**
     * Assumes that location will be turned on; onActivityResult reverses both visibilities when
     * the dialog is refused.
     */
    private fun showLocationLayout() {
        val locationButton = findViewById<Button>(ViewIds.locationButton)
        val locationLayout = findViewById<LinearLayoutCompat>(ViewIds.locationLayout)

        locationButton.visibility = View.GONE
        locationLayout.visibility = View.VISIBLE

    }

    /**
     * The two try blocks are independent, so an exception in the permission step does not skip the
     * settings check; every exception in either block is dropped.
     */
    private fun checkLocationSettings() {
        try {
            // This writes the lateinit field in FetchLocation2's companion and reuses its
            // permission request code, 2, which onRequestPermissionsResult handles as 889.
            FetchLocation2.locationManager = this.getSystemService(LOCATION_SERVICE) as LocationManager
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    FetchLocation2.requestCode
                )
            }
        } catch (e: Exception) {
        }
        try {
            // High accuracy makes the settings check fail unless the device can give precise
            // fixes, which triggers the resolution dialog.
            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)

            val client: SettingsClient = LocationServices.getSettingsClient(this)
            val task: Task<LocationSettingsResponse> =
                client.checkLocationSettings(builder.build())

            // This path uses request code 5, which onActivityResult handles as 100.
            task.addOnFailureListener(this) { exception ->

                if (exception is ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        exception.startResolutionForResult(
                            this,
                            5
                        );
                    } catch (sendEx: IntentSender.SendIntentException) {

                    }
                }

            }
        } catch (e: Exception) {
        }
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs the same settings check as checkLocationSettings, but a success also starts the service
     * and observation; onCreate calls both, and the two dialog request codes, 5 and 100, take the
     * same branch in onActivityResult.
     */
    private fun checkSettingsAndStart() {

        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client = LocationServices.getSettingsClient(appContext)
        val task = client.checkLocationSettings(builder.build())

        task.addOnCompleteListener {

            try {

                // getResult rethrows a failed check as ApiException so that the catch below can
                // read statusCode; a failure of another type is not caught here.
                val response = task.getResult(ApiException::class.java)
                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "response : " + task.exception
                )
                LocationUpdateService()
                startLocationUpdates()
                val intent = Intent(
                    appContext,
                    LocationUpdateService::class.java
                )
                appContext.startService(intent)


            } catch (exception: ApiException) {
                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "exception : " + exception
                )


                // Only RESOLUTION_REQUIRED opens a dialog; any other status code is just logged,
                // and the screen keeps waiting.
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        try {
                            val resolvable = exception as ResolvableApiException
                            // appContext is this activity, so the cast holds; the user's answer
                            // reaches onActivityResult with code 100.
                            resolvable.startResolutionForResult(appContext as Activity, 100)
                        } catch (e: IntentSender.SendIntentException) {
                        } catch (e: ClassCastException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Observation uses this activity as lifecycle owner, so updates reach the observer only while
     * the screen is started, and the observer is dropped when it is destroyed.
     */
    fun startLocationUpdates() {

        // Start the service
        val intent = Intent(appContext, LocationUpdateService::class.java)
        appContext.startService(intent)

        // This method is called from onCreate, after the settings check and after request code
        // 100, so an earlier observer is removed first and one update is handled once.
        LocationUpdateService.locationLiveData.removeObservers(this@FetchLocation)
        // length() counts JSON keys, so an empty object such as {} is ignored just like null, and
        // the screen keeps waiting for the next update.
        LocationUpdateService.locationLiveData.observe(this@FetchLocation, Observer { locationData ->
            if (locationData == null || locationData.length() <= 0) return@Observer
            // Handle location update here

            try {

                // Set before any parsing, so it becomes true even when the keys below are missing.
                locationReady = true

                try {
                    // The key names must match the service's JSON exactly. A missing key throws
                    // JSONException, which is logged, and the previous coordinates are kept.
                    latitude = locationData.getString("lattitude")
                    longitude = locationData.getString("longitude")
                } catch (e: Exception) {
                    Log.wtf(
                        "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                        "err : " + e
                    )
                }


                var addresses: MutableList<Address>? = null

                try {

                    // The coordinates are read and parsed again here, so a non-numeric value
                    // throws NumberFormatException. Then address and postalCode keep their old
                    // values, and addresses stays null.
                    addresses = AppHelper.getAddressFromLocation(
                        appContext,
                        locationData.getString("lattitude").toDouble(),
                        locationData.getString("longitude").toDouble()
                    )
                    // A null list or value leaves an empty string. An empty list throws
                    // IndexOutOfBounds, which the catch below logs, and the fields keep their
                    // previous values.
                    FetchLocation.address = addresses?.get(0)?.getAddressLine(0) ?: ""
                    postalCode = addresses?.get(0)?.postalCode ?: ""

                    Log.wtf(
                        "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                        "data: " + postalCode
                    )
                } catch (e: Exception) {
                    Log.wtf(
                        "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                        "errr : " + e
                    )
                }

                try {

                    // If the geocoder call above failed, addresses is still null here, so each of
                    // these fields becomes an empty string.
                    locality = addresses?.get(0)?.locality ?: ""
                    adminArea = addresses?.get(0)?.adminArea ?: ""
                    countryName = addresses?.get(0)?.countryName ?: ""
                    url = addresses?.get(0)?.url ?: ""


                } catch (e: Exception) {
                    Log.wtf(
                        "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                        "Err : " + e
                    )

                }

                // postValue hands the change to the main thread, so observers of this static
                // LiveData still hear it after this screen has finished.
                resultTrigger.postValue(AppSyncRandomString.generateLOWECASE(5))
                finish()
                AppHelper.overrideFadeTransition(appContext)

            } catch (e: Exception) {
                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "Err : " + e
                )
            }
        })
    }


    /**
     * A missing permission is requested with code 889. Because onCreate also calls
     * checkLocationSettings, two requests may be made: 889 here and 2 there.
     * onRequestPermissionsResult handles both codes the same way.
     */
    private fun startLocationService() {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                889
            )
        } else {

            val intent = Intent(appContext, LocationUpdateService::class.java)
            appContext.startService(intent)

        }
    }

    /**
     * Only the two settings-dialog codes are handled here: 100 from checkSettingsAndStart and 5
     * from checkLocationSettings. Any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100 || requestCode == 5) {
            // RESULT_OK means the user turned location on in the dialog.
            if (resultCode == Activity.RESULT_OK) {
                //Start Background Service
                startLocationService()

                val locationLayout = findViewById<LinearLayoutCompat>(ViewIds.locationLayout)
                val locationButton = findViewById<Button>(ViewIds.locationButton)

                locationLayout.visibility = View.VISIBLE
                locationButton.visibility = View.GONE

                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "Location: On"
                )

                // startLocationUpdates removes the previous observer first, so re-entering here
                // leaves just one observer.
                LocationUpdateService()
                startLocationUpdates()

            } else {

                // Showing the button again is the only retry path; setupButton reruns the
                // permission and settings steps.
                AppSyncToast.showToast(appContext, "Please turn on location")

                val locationLayout = findViewById<LinearLayoutCompat>(ViewIds.locationLayout)
                val locationButton = findViewById<Button>(ViewIds.locationButton)

                locationLayout.visibility = View.GONE
                locationButton.visibility = View.VISIBLE

                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "Location: oFF"
                )

            }

        }
    }

    /**
     * appContext is assigned before the calls that read it. startLocationUpdates runs at once,
     * without waiting for the asynchronous settings check, so an update from an already running
     * service is picked up too.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch_location)

        appContext = this@FetchLocation

        showLocationLayout()

        startLocationService()
        checkLocationSettings()
        checkSettingsAndStart()

        startLocationUpdates()
        setupButton()

    }

    /**
     * Permission is read again through hasLocationPermission instead of grantResults, so a
     * cancelled request with empty results simply counts as denied. A grant only starts the
     * service, because observation already began in onCreate.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        if (requestCode == 889 || requestCode == FetchLocation2.requestCode) {

            if (hasLocationPermission()) {

                startLocationService()
            } else {
                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "act accordingly"
                )
            }
        }
    }

    /**
     * Codes other than 899 are ignored. Finishing and then navigating to this same class restarts
     * the whole flow with a new instance.
     */
    override fun play(requestCode: Int) {

        if (requestCode == 899) {
            if (AppSyncTextUtils.check_empty_and_null(FetchLocation.address)) {
                finish()
                AppHelper.navigateTo(appContext, FetchLocation::class.java)
            }
        }
    }
}
