package state

import android.app.Activity
import android.content.Context

/**
 * Keeps the activity that last registered itself, for code that runs outside its own screen
 * (JavaScript bridge calls, dialog buttons).
 */
object CurrentActivityHolder {
    private var activity: Activity? = null

    fun setCurrentActivity(activity: Activity) {
        // Holds a strong reference, so the last registered activity stays reachable after it
        // finishes.
        this.activity = activity
    }

    /**
     * Throws NullPointerException if no activity has registered yet.
     */
    fun currentActivity(): Context = activity!!
}
