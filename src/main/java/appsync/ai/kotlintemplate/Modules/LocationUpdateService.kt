/*
 * A started, unbound service that registers itself for GPS fixes and republishes each one on a
 * shared LiveData. FetchLocation2.locationManager must be set before the service starts, and
 * onDestroy unregisters the listener.
 */
package appsync.ai.kotlintemplate.Modules

import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder

import androidx.lifecycle.MutableLiveData

import appsync.ai.kotlintemplate.Activities.FetchLocation2

import org.json.JSONObject

/**
 * Listens to GPS updates through the LocationManager FetchLocation stores in FetchLocation2 and
 * posts each fix as {"lattitude", "longitude"} on locationLiveData.
 */
class LocationUpdateService : Service(), LocationListener {

    companion object {
        val locationLiveData = MutableLiveData<JSONObject>()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Updates arrive at most every 5000 ms and after 5 m of movement, on the main thread
            // that runs onStartCommand, which lets onLocationChanged use setValue.
            FetchLocation2.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5f, this)
        } catch (e: SecurityException) {
            stopSelf()
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onLocationChanged(location: Location) {
        locationLiveData.value = JSONObject()
            .put("lattitude", location.latitude.toString())
            .put("longitude", location.longitude.toString())
    }

    override fun onDestroy() {
        FetchLocation2.locationManager.removeUpdates(this)
        super.onDestroy()
    }
}
