/*
 * Serves as the home screen: onCreate wires the buttons and subscribes to the repositories'
 * LiveData, and onResume reloads the counters and attendance and finishes any attendance step a
 * child screen left waiting. Check-in and check-out set pendingAction and open FetchLocation,
 * whose static result is sent through AddressRepository on return. A photo goes through
 * ImageSelection, FileUploader and then ImageRepository with the stored attendanceId. Each
 * finished step shows the server message and reloads the attendance list, which refreshes
 * attendanceId.
 */
package appsync.ai.kotlintemplate.Activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat

import app.core.AppHelper
import app.repository.AddressRepository
import app.repository.AttendanceRepository
import app.repository.CountersRepository
import app.repository.FileUploader
import app.repository.ImageRepository
import app.repository.SalesmanCountersRepo

import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.ots.R

import state.CurrentActivityHolder

/**
 * Dashboard after sign-in: counters, the way into every screen, attendance and sign-out.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Set by screens that change what the counters count; onResume reloads them on every return, so nothing reads it.
         */
        var needsRefresh = false
    }

    lateinit var appContext: Context
    /**
     * Holds "in", "out", "photo" or empty; it is set just before a child screen opens and cleared
     * at the end of every onResume, so a result is acted on only at the first return. For example,
     * tapping check-in and coming back without a fix sends nothing, and the button must be tapped
     * again.
     */
    private var pendingAction = ""
    /**
     * Id of the newest attendance row from the last successful load; it is empty until then, which
     * keeps the photo button from going on.
     */
    private var attendanceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_main)
        appContext = this
        // The title comes from the app's string resource, not from the company name stored at
        // sign-in.
        findViewById<TextView>(R.id.title_head_txt).text = getString(R.string.app_name)
        setupEntries()
        observeCounters()
        observeAttendance()
    }

    override fun onResume() {
        super.onResume()
        // Registering again on each resume keeps CurrentActivityHolder pointing at this screen
        // after other screens have set themselves.
        CurrentActivityHolder.setCurrentActivity(this)
        // Whatever screen the user comes back from, the counters and attendance show what the server holds now.
        loadCounters()
        // A check-in or check-out waits for FetchLocation; the photo waits for ImageSelection.
        if ((pendingAction == "in" || pendingAction == "out") && FetchLocation.locationReady) {
            // Clearing the flag before sending keeps a later resume from sending the same fix
            // twice.
            FetchLocation.locationReady = false
            AppSyncPleaseWait.showDialog(appContext, "marking attendance..", true)
            AddressRepository.INSTANCE.markAttendance(appContext, FetchLocation.latitude, FetchLocation.longitude, FetchLocation.address, pendingAction)
        }
        if (pendingAction == "photo" && ImageSelection.imageReady) {
            ImageSelection.imageReady = false
            AppSyncPleaseWait.showDialog(appContext, "uploading..", true)
            FileUploader.instance.uploadFile(appContext, ImageSelection.file)
        }
        pendingAction = ""
    }

    override fun onBackPressed() {
        AppHelper.showCloseAppDialog(this)
    }

    /**
     * The three requests answer through observers registered in onCreate, so the order of their
     * replies does not matter.
     */
    private fun loadCounters() {
        CountersRepository.instance.loadCounters(appContext)
        SalesmanCountersRepo.instance.fetchSalesmanCounters(appContext)
        AttendanceRepository.instance.loadAttendance(appContext)
    }

    private fun setupEntries() {
        findViewById<Button>(R.id.customers_btn).setOnClickListener {
            // Static flags on the target screens are reset before each visit: customerSaved and
            // isProductsMode to false, and AddNewOrder's edit mode off for a new order.
            Customers.customerSaved = false
            AppHelper.navigateTo(appContext, Customers::class.java)
        }
        findViewById<Button>(R.id.orders_btn).setOnClickListener { AppHelper.navigateTo(appContext, Orders::class.java) }
        findViewById<Button>(R.id.products_btn).setOnClickListener {
            Products.isProductsMode = false
            AppHelper.navigateTo(appContext, Products::class.java)
        }
        findViewById<Button>(R.id.expenses_btn).setOnClickListener { AppHelper.navigateTo(appContext, ExpenseManagement::class.java) }
        findViewById<Button>(R.id.new_order_btn).setOnClickListener {
            AddNewOrder.setEditMode(false)
            AppHelper.navigateTo(appContext, AddNewOrder::class.java)
        }
        findViewById<Button>(R.id.sign_out_btn).setOnClickListener {
            // clearAll removes the stored session, including the login flag; finishAffinity closes
            // the task's activities so Back cannot reach a signed-in screen.
            AppHelper.contextHelper.clearAll()
            finishAffinity()
            AppHelper.navigateTo(appContext, GoogleSignin::class.java)
        }
        // Attendance shows unless the sign-in switched it off.
        findViewById<LinearLayoutCompat>(R.id.attendance_layout).visibility =
            if (AppHelper.contextHelper.getString("attendance_option") == "0") View.GONE else View.VISIBLE
        findViewById<Button>(R.id.check_in_btn).setOnClickListener { fetchLocationFor("in") }
        findViewById<Button>(R.id.check_out_btn).setOnClickListener { fetchLocationFor("out") }
        findViewById<Button>(R.id.attendance_photo_btn).setOnClickListener {
            if (AppSyncTextUtils.check_empty_and_null(attendanceId, appContext, "Mark attendance first")) {
                pendingAction = "photo"
                AppHelper.navigateTo(appContext, ImageSelection::class.java)
            }
        }
    }

    private fun fetchLocationFor(type: String) {
        pendingAction = type
        // Clearing locationReady before leaving keeps a fix from an earlier visit from being sent
        // for this action.
        FetchLocation.locationReady = false
        AppHelper.navigateTo(appContext, FetchLocation::class.java)
    }

    private fun observeCounters() {
        CountersRepository.instance.result.observe(this) {
            if (it != null) {
                AppHelper.contextHelper.putString("total_assigned_routes", it.total_assigned_routes)
                findViewById<TextView>(R.id.customers_count_txt).text = "Customers: ${it.totalCustomers}"
                findViewById<TextView>(R.id.orders_count_txt).text = "Orders: ${it.totalOrders}"
                findViewById<TextView>(R.id.products_count_txt).text = "Products: ${it.totalProducts}"
                findViewById<TextView>(R.id.expense_total_txt).text = "Expense: \u20b9${it.totalExpense}/-"
            }
        }
        SalesmanCountersRepo.instance.countersLiveData.observe(this) {
            // A null reply or a missing counters object leaves the previous texts in place.
            val counters = it?.dataCountersResponse
            if (counters != null) {
                findViewById<TextView>(R.id.todays_sale_txt).text = "Today's sale: \u20b9${counters.todaysSale}/-"
                findViewById<TextView>(R.id.month_sale_txt).text = "Month sale: \u20b9${counters.monthSale}/- (${counters.totalOrdersThisMonth} orders)"
                findViewById<TextView>(R.id.monthly_target_txt).text = "Target: \u20b9${counters.monthlyTarget}/-"
                findViewById<TextView>(R.id.remaining_target_txt).text = "Remaining: \u20b9${counters.remainingTarget}/-"
            }
        }
    }

    private fun observeAttendance() {
        AttendanceRepository.instance.result.observe(this) {
            // Only a status-true reply updates the screen; a failed load keeps the old list and
            // attendanceId.
            if (it != null && it.status == true) {
                val rows = it.attendanceData!!.filterNotNull()
                // Newest first: a photo goes to the latest entry.
                attendanceId = rows.firstOrNull()?.id ?: ""
                // Each row prints as its type, time and full address separated by spaces, with "
                // (photo)" appended when imgUrl has content.
                findViewById<TextView>(R.id.attendance_txt).text =
                    rows.joinToString("\n") { row -> "${row.type} ${row.time} ${row.fullAddress}" + if (AppSyncTextUtils.check_empty_and_null(row.imgUrl)) " (photo)" else "" }
            }
        }
        AddressRepository.INSTANCE.addressData.observe(this) {
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                AppSyncToast.showToast(appContext, it.get("message").asString)
                // Reloading brings the new entry into the list and its id into attendanceId.
                AttendanceRepository.instance.loadAttendance(appContext)
            }
        }
        FileUploader.instance.responseLiveData.observe(this) {
            // A reply without "url" goes no further; a reply with one has its URL attached to the
            // entry that attendanceId names.
            if (it != null && it.get("url") != null) {
                ImageRepository.INSTANCE.uploadImage(appContext, attendanceId, it.get("url").asString)
            }
        }
        ImageRepository.INSTANCE.imageData.observe(this) {
            if (it != null) {
                // This ends the photo step: the dialog opened in onResume closes and the list
                // reloads.
                AppSyncPleaseWait.stopDialog(appContext)
                AppSyncToast.showToast(appContext, it.get("message").asString)
                AttendanceRepository.instance.loadAttendance(appContext)
            }
        }
    }
}
