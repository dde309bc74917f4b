/*
 * Gets one GPS fix straight from LocationManager, reverse-geocodes it with the platform Geocoder,
 * and stores the first address in companion fields. These have the same names as those in
 * FetchLocation. onCreate calls requestLocation, which either asks for fine-location permission
 * with code 2 or registers this activity as listener. A grant in onRequestPermissionsResult calls
 * requestLocation again. onLocationChanged handles each fix until one geocodes, then posts on
 * resultTrigger, unregisters and finishes, and onDestroy unregisters as well.
 */
package appsync.ai.kotlintemplate.Activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.teamup.app_sync.AppSyncRandomString

import java.util.Locale

import rappid.`in`.ots.R

import app.core.AppHelper

/**
 * The activity itself is the LocationListener, so it registers in requestLocation and unregisters
 * in onLocationChanged and onDestroy.
 */
class FetchLocation2 : AppCompatActivity() , LocationListener {

    lateinit var appContext: Context

    companion object {

        /**
         * Assigned in requestLocation, and also by FetchLocation.checkLocationSettings. Reading
         * it before either has run throws.
         */
        lateinit var locationManager: LocationManager
        var locationReady = false
        val resultTrigger = MutableLiveData<String>()
        var address = ""
        var postalCode = ""
        var locality = ""
        var adminArea = ""
        var countryName = ""
        var url = ""
        var latitude = ""
        var longitude = ""
        /**
         * FetchLocation also passes this code to its permission request, and it accepts the code
         * in its own result handler.
         */
        val requestCode = 2
    }

    fun requestLocation() {

        // Assigned before the permission check, so onDestroy can always read it once onCreate has
        // run, even when permission was missing.
        locationManager = this.getSystemService(LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ),
                requestCode
            )
            // Updates are requested again once the permission is granted
            return
        }

        // Updates come from GPS at most every 5000 ms, or after 5 m of movement.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 5000, 5f, this
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch_location2)

        appContext = this@FetchLocation2

        requestLocation()
    }

    override fun onLocationChanged(location: Location) {

        try {
            // Set before geocoding, so it is already true when geocoding later fails.
            locationReady = true

            try {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
            } catch (e: Exception) {
                Log.wtf(
                    "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                    "err : " + e
                )
            }


            val geocoder = Geocoder(this, Locale.getDefault())
            // This call runs synchronously inside the callback and asks for at most one result. A
            // null result fails at !!, and an empty list fails at [0]. Both are caught below
            // before removeUpdates, so the next fix tries again.
            val addresses =
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
            FetchLocation2.address = addresses!![0].getAddressLine(0)
            // These Address getters are nullable; a missing value is stored as empty.
            locality = addresses[0].locality ?: ""
            adminArea = addresses[0].adminArea ?: ""
            countryName = addresses[0].countryName ?: ""
            postalCode = addresses[0].postalCode ?: ""
            var knownName = addresses[0].featureName

            resultTrigger.postValue(AppSyncRandomString.generateLOWECASE(5))
            // Updates stop once an address is stored, or when the screen is closed. Until then,
            // every fix is geocoded again.
            locationManager.removeUpdates(this)
            finish()

            AppHelper.overrideFadeTransition(appContext)

        } catch (e: Exception) {
            Log.wtf(
                "Hulk-" + this::class.java.name + "-" + AppHelper.getCallerLineNumber(),
                "Err : " + e
            )
        }
    }

    /**
     * An empty grantResults array, as from an interrupted request, is treated as denied, both for
     * the toast and for the retry.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,

        permissions: Array<out String>,

        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == FetchLocation2.requestCode) {
            Toast.makeText(
                this,

                if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    "Permission Granted"
                else
                    "Permission Denied",

                Toast.LENGTH_SHORT
            )
                .show()

            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) requestLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops GPS delivery to this destroyed activity, also when no address was ever stored.
        locationManager.removeUpdates(this)
    }

}
