/*
 * Shows a paged, searchable list of customers for a chosen route and keeps it in sync with several
 * shared repositories. Each load goes through CustomersRepo.loadCustomers, and the single observer
 * in setupCustomerList either replaces or appends rows depending on pageIndex. The route and tag
 * spinners, search, pull-to-refresh and the load-more strip all reset or advance pageIndex and
 * searchQuery before calling it. Companion fields carry state in from other screens, and onResume
 * applies it: a refresh request or a picked address. Deletion and location edits act on
 * selectedCustomer and change the list only after their repository reports success.
 */
package appsync.ai.kotlintemplate.Activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.CustomerAdapter
import app.core.AppHelper
import app.model.RoutesResponseItem
import app.repository.CustomersRepo
import app.repository.CustomersTagsRepo
import app.repository.LocationRepository
import app.repository.RoutesLoader
import app.repository.TableRepo

import appsync.ai.kotlintemplate.Reqs.CustomerTagsResponseItem
import appsync.ai.kotlintemplate.Reqs.CustomersDataItem

import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncYesNoDialog

import kotlinx.android.synthetic.main.activity_customers.*
import rappid.`in`.ots.R

class Customers : AppCompatActivity(), AppSyncYesNoDialog.dialogSayings{
    lateinit var adapter: CustomerAdapter
    lateinit var list: ArrayList<CustomersDataItem>
    lateinit var route_list: ArrayList<RoutesResponseItem>
    lateinit var tag_list: ArrayList<CustomerTagsResponseItem>
    lateinit var appContext: Context

    /**
     * Companion state outlives any one instance, so other code can set needsRefresh,
     * selectedCustomer, selectedIndex or pendingAction before this screen resumes. routeId is read
     * from the store once, when the class first loads, and is later overwritten by reloadFromStart
     * and the route spinner.
     */
    companion object {
        var needsRefresh = false
        var selectedIndex = 0
        var customerSaved = false
        var assignedRoutesChecked = false
        var pendingAction = ""
        var selectedCustomer: CustomersDataItem =
            CustomersDataItem()

        var routeId:
                String =
                AppHelper.contextHelper.getString("route_id")
                    .toString()
    }

    var pageIndex = 0
    /**
     * fetchedCount is the size of the last page received. It is compared with pageSize only to
     * decide hasMore, and pageSize is never sent with the request.
     */
    private var fetchedCount = 0
    private var pageSize = 40
    private var hasMore = false
    var searchQuery = ""

    /**
     * The "load more" strip appears only when scrolling stops on the last row and the last page
     * was full. Tapping it requests the next pageIndex with the current query and route.
     */
    private fun setupLoadMore() {
        extended_note_lay.hide()
        rlRecy.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }

                val layoutManager = rv.layoutManager as LinearLayoutManager
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // With an empty list, itemCount - 1 is -1, which equals RecyclerView.NO_POSITION.
                // The strip still stays hidden, because an empty page leaves hasMore false.
                val lastPosition = layoutManager.itemCount.minus(1)

                when {
                    (lastVisiblePosition == lastPosition) -> {
                        if (extended_note_lay.visibility != View.VISIBLE && hasMorePages()) {
                            extended_note_lay.show()
                        }
                    }
                    (lastVisiblePosition < lastPosition) -> {
                        if (extended_note_lay.visibility != View.GONE) {
                            extended_note_lay.hide()
                        }
                    }
                }
            }
        })

        extended_note_lay.setOnClickListener {
            // The observer resets pageIndex to nothing. A non-zero index makes it append the new
            // rows instead of clearing the list.
            AppSyncPleaseWait.showDialog(appContext, "loading more..", true)
            extended_note_lay.hide()
            pageIndex++
            CustomersRepo.INSTANCE.loadCustomers(appContext, pageIndex, "" + searchQuery, routeId)
        }
    }

    /**
     * Returns to page 0 with no search text and re-reads route_id from the store, so a route
     * chosen elsewhere takes effect. The label shows the stored route name only while
     * selected_from_assigned_routes is true.
     */
    private fun reloadFromStart() {
        pageIndex = 0
        searchQuery = ""
        et_search.text.clear()
        refresh.isRefreshing = true
        routeId =
            AppHelper.contextHelper
                .getString("route_id")
        CustomersRepo.INSTANCE.loadCustomers(appContext, pageIndex, "" + searchQuery, routeId)

        val routeLabel =
            if (AppHelper.contextHelper.getBoolean("selected_from_assigned_routes")) {
                "Selected: ${AppHelper.contextHelper.getString("route_name")}"
            } else {
                "More Assigned Routes"
            }
        tvMoreWarehouse.text = routeLabel
    }

    private fun setupRouteSpinner() {
        // Choosing a route stores its id and name and clears the assigned-routes flag, so
        // reloadFromStart then shows "More Assigned Routes". It restarts at page 0 but keeps the
        // current searchQuery. route_list is indexed by spinner position, so loadRoutes must have
        // created it first.
        route_sp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                routeId = route_list[route_sp.selectedItemPosition].itemId.toString()
                AppHelper.contextHelper.putString("route_id", routeId)
                AppHelper.contextHelper.putString("route", route_sp.selectedItem.toString())
                AppHelper.contextHelper.putBoolean("selected_from_assigned_routes", false)
                refresh.isRefreshing = true
                pageIndex = 0
                CustomersRepo.INSTANCE.loadCustomers(appContext, pageIndex, "" + searchQuery, routeId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun setupSearchViews() {
        search_lay.visibility = View.GONE

        iv_search.setOnClickListener {
            // The icon toggles the search bar. Closing it while text is still entered resets to
            // the unfiltered first page.
            search_lay.visibility = if (search_lay.visibility == View.VISIBLE) View.GONE else View.VISIBLE

            if (search_lay.visibility == View.VISIBLE) {
                iv_search.setImageDrawable(appContext.resources.getDrawable(R.drawable.wrongcross))
            } else {
                iv_search.setImageDrawable(appContext.resources.getDrawable(R.drawable.ic_baseline_search_24))
                if (et_search.text.toString().length > 0) {
                    reloadFromStart()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext);
                }
            }
        }

        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard's Done action goes through the go button, so both paths share the
                // same empty-text check.
                iv_search_go.callOnClick()
                return@setOnEditorActionListener true
            }
            false
        }

        iv_search_go.setOnClickListener {
            searchQuery = et_search.text.toString()
            // An empty query sends no request and only sets an error on the field. A non-empty
            // query restarts at page 0 within the current routeId.
            if (searchQuery.length > 0) {
                pageIndex = 0
                refresh.isRefreshing = true
                CustomersRepo.INSTANCE.loadCustomers(appContext, pageIndex, "" + searchQuery, routeId)
            } else {
                et_search.setError("type something to search")
            }
        }

        iv_search_cancel.setOnClickListener {
            // Cancel does nothing when the field is already empty, which avoids an extra reload.
            if (et_search.text.toString().length > 0) {
                reloadFromStart()
            }
        }
    }

    private fun updateAssignedRoutesLabel() {
        assignedRoutesChecked = false
        // The assigned-routes link stays visible for any stored value other than the exact string
        // "0".
        if (AppHelper.contextHelper.getString("total_assigned_routes") != "0") {
            tvMoreWarehouse.visibility = View.VISIBLE
        } else {
            tvMoreWarehouse.visibility = View.GONE
        }
    }

    private fun setupRefresh() {
        refresh.setOnRefreshListener { reloadFromStart() }
    }

    /**
     * Tags are fetched on every creation. On success the spinner is filled and the stored tag name
     * is reselected, and on failure the whole tag row is hidden. tag_list and the adapter get the
     * same items in the same order, so the selected position maps back to the tag id.
     */
    private fun setupTagSpinner() {
        tag_list = ArrayList()
        CustomersTagsRepo.INSTANCE.loadCustomersTags(appContext)
        CustomersTagsRepo.INSTANCE.resultLiveData.observe(this){
            if(it != null){
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.status){
                    customerTagHolder.visibility = View.VISIBLE
                    val adapter = ArrayAdapter<String>(appContext, android.R.layout.simple_spinner_item, android.R.id.text1)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    customer_tag_sp.adapter = adapter
                    for (tag in it.customerTagsResponse!!){
                        tag_list.add(tag)
                        adapter.add(tag.tagName)
                    }
                    adapter.notifyDataSetChanged()
                    customer_tag_sp.setSelection((customer_tag_sp.adapter as ArrayAdapter<String>).getPosition(AppHelper.contextHelper.getString("last_select_tag_name")))
                }else{

                    customerTagHolder.visibility = View.GONE

                }
            }
        }
        customer_tag_sp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The tag name and id are saved before reloadFromStart, so the new selection is in
                // the store when the list reloads.
                AppHelper.contextHelper.putString("last_select_tag_name",customer_tag_sp.selectedItem.toString())
                AppHelper.contextHelper.putString("last_select_tag_id",tag_list[customer_tag_sp.selectedItemPosition].id)
                reloadFromStart()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


    }

    private fun observeDeleteResult() {
        TableRepo.INSTANCE.resultLiveData.observe(this) {
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                // The row is removed only when the server reports status true. The observer
                // matches selectedCustomer, the item chosen when the delete was confirmed.
                if (it.get("status").asBoolean) {
                    list.remove(selectedCustomer)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun loadRoutes() {
        var spinnerAdapter = ArrayAdapter<String>(appContext, android.R.layout.simple_spinner_item, android.R.id.text1)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        route_sp.adapter = spinnerAdapter
        route_list = ArrayList()

        // A fetch starts only when no routes are cached, so an existing value is reused. Observing
        // then delivers that value at once.
        if (RoutesLoader.instance.responseLiveData.value == null) {
            RoutesLoader.instance.fetchRoutes(appContext)
        }

        RoutesLoader.instance.responseLiveData.observe(this) { response ->
            if (response != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (response.status == true) {
                    for (route in response.routesResponse!!) spinnerAdapter.add(route?.route)
                    route_list.addAll(response.routesResponse!!.filterNotNull())
                    spinnerAdapter.notifyDataSetChanged()
                    // Reselecting the stored route name may fire the spinner's selection listener,
                    // which reloads customers for that route.
                    route_sp.setSelection((route_sp.adapter as ArrayAdapter<String>).getPosition(AppHelper.contextHelper.getString("route")))
                }
            }
        }
    }

    private fun observeLocationUpdate() {
        LocationRepository.instance.result.observe(this) {
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.get("status").asBoolean) {
                    // Only address, latitude and longitude are copied into the row at
                    // selectedIndex. That index must still point to the same customer when the
                    // response arrives.
                    list[selectedIndex].custAddress = selectedCustomer.custAddress
                    list[selectedIndex].custLat = selectedCustomer.custLat
                    list[selectedIndex].custLong = selectedCustomer.custLong
                    adapter.notifyDataSetChanged()
                    AppSyncToast.showToast(appContext, "Location updated")
                }
            }
        }
    }

    private fun setupNavigationClicks() {
        add_fab.setOnClickListener {
            // Edit mode is turned off before navigating, so AddNewCustomer opens for a new entry.
            AddNewCustomer.setEditMode(false)
            AppHelper.navigateTo(appContext, AddNewCustomer::class.java)
        }

        tvMoreWarehouse.setOnClickListener {
            WebviewActivity.needsLocation = true
            WebviewActivity.title = "Assigned Warehouse"
            // The link is built from the stored purchase code, company id and user id.
            // needsLocation is set for the web screen.
            WebviewActivity.initialUrl = "${AppHelper.baseUrl}app/assigned_routes?purchase_code=${AppHelper.contextHelper.getString("purchase_code")}&company_id=${AppHelper.contextHelper.getString("company_id")}&user_id=${AppHelper.contextHelper.getString("userid")}"
            AppHelper.navigateTo(appContext, WebviewActivity::class.java)
        }
    }

    /**
     * This creates the list and adapter that the other observers and handlers use, so it must run
     * before them. It shows the refresh spinner but sends no load request itself.
     */
    private fun setupCustomerList() {
        refresh.isRefreshing = true
        this.list = ArrayList()
        this.adapter = CustomerAdapter(this.list)
        rlRecy.layoutManager = LinearLayoutManager(appContext)
        rlRecy.adapter = this.adapter

        CustomersRepo.INSTANCE.resultLiveData.observe(this) { response ->
            if (response != null) {
                Log.wtf("Hulk-${this::class.java.getName()}-${AppHelper.getCallerLineNumber()}", "api caled")
                refresh.isRefreshing = false
                AppSyncPleaseWait.stopDialog(appContext)
                // A null customersData counts as 0 rows. For example, a full page of 40 sets
                // hasMore, while 25 rows clears it.
                fetchedCount = response.customersData?.size ?: 0
                pb_loadmore.visibility = View.GONE
                hasMore = fetchedCount >= pageSize

                // Page 0 replaces the list even when status is false, so a failed first page
                // leaves it empty. Later pages only append.
                if (pageIndex == 0) list.clear()
                if (response.status == true) {
                    list.addAll(response.customersData.orEmpty().filterNotNull())
                }
                this.adapter.notifyDataSetChanged()
            }
        }
    }

    fun hasMorePages() = hasMore

    override fun greenSignal() {
    }

    override fun redSignal() {
    }

    /**
     * Only the "delete_customer" confirmation acts. The deleteFrame result comes back through
     * observeDeleteResult.
     */
    override fun greenSignal(requestId: String?) {
        if (requestId.equals("delete_customer")) {
            AppSyncPleaseWait.showDialog(appContext, "deleting..", true)
            TableRepo.INSTANCE.deleteFrame(appContext, selectedCustomer.id.toString(), "customers")
        }
    }

    override fun redSignal(requestId: String?) {
    }

    /**
     * appContext must be set before any setup runs, because each setup uses it. loadRoutes must
     * run before setupRouteSpinner, because the route listener reads route_list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_customers)
        AppHelper.setupToolbar(this, "Customers", go_back_img, title_head_txt)
        appContext = this
        updateAssignedRoutesLabel()
        setupCustomerList()
        setupRefresh()
        setupSearchViews()
        setupLoadMore()
        setupNavigationClicks()
        observeLocationUpdate()
        observeDeleteResult()
        loadRoutes()
        setupRouteSpinner()
        setupTagSpinner()
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before reloading, so one request causes exactly one reload.
        if (needsRefresh) {
            needsRefresh = false
            reloadFromStart()
        }

        // Apply an address picked in FetchLocation
        if (selectedCustomer != null && pendingAction == "select_address") {
            // The update proceeds only when FetchLocation.address passes the library's
            // empty-and-null check.
            if (AppSyncTextUtils.check_empty_and_null(
                    FetchLocation.address,
                    appContext,
                    "try updating location again"
                )
            ) {
                AppSyncPleaseWait.showDialog(appContext, "updating..", true)
                // The place is written onto selectedCustomer first; the location observer copies it
                // into the list row only after the server confirms.
                selectedCustomer.custAddress = FetchLocation.address
                selectedCustomer.custLat = FetchLocation.latitude
                selectedCustomer.custLong = FetchLocation.longitude
                LocationRepository.instance.updateCustomerLocation(
                    appContext,
                    selectedCustomer.id.toString(),
                    FetchLocation.address,
                    selectedCustomer.custLat.toString(),
                    selectedCustomer.custLong.toString()
                )
            }
        }
        // The pending action is cleared on every resume, so a picked address is applied at most
        // once.
        pendingAction = ""
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.overrideFadeTransition(this)
    }
}
