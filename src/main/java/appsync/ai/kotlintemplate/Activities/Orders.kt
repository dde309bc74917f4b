/*
 * Shows a paged, searchable list of orders that it fetches through OrdersLoader. loadOrders builds
 * the list and adapter and subscribes once to the loader's ordersLiveData. Load-more, search,
 * clear, pull-to-refresh and resume then only call fetchOrders with the current pageIndex and
 * searchQuery. Every result comes back through that one observer into onOrdersLoaded, where
 * pageIndex 0 replaces the list and any higher page is appended. The companion flag needsRefresh
 * makes the next onResume reset to an unfiltered first page.
 */
package appsync.ai.kotlintemplate.Activities

import app.adapters.OrderAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appsync.ai.kotlintemplate.Reqs.OrdersResponse
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import app.core.AppHelper
import app.model.OrdersResponse2 as OrdersAppResponseItem
import rappid.`in`.ots.R
import app.repository.OrdersLoader

class Orders : AppCompatActivity() {

    companion object {
        /**
         * Shared by all instances; onResume clears it before reloading, so one request causes one
         * reload.
         */
        var needsRefresh = false
        lateinit var selected_OrdersAppResponseItem: OrdersAppResponseItem
    }

    lateinit var appContext: Context
    /**
     * Zero-based page number sent to fetchOrders; onOrdersLoaded treats 0 as "replace the list"
     * and anything higher as "append".
     */
    private var pageIndex: Int = 0
    private var lastPageSize: Int = 0
    private var pageSize: Int = 40
    var hasMore: Boolean = false
        private set// true if last fetch returned a full page
    private var searchQuery: String = ""

    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    lateinit var list: ArrayList<OrdersAppResponseItem>;
    lateinit var adapter: OrderAdapter;

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.overrideFadeTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orders)

        val img: ImageView = findViewById(R.id.go_back_img)
        val heading: TextView = findViewById(R.id.title_head_txt)
        AppHelper.setupToolbar(this, "Pending Orders",img,heading)

        appContext = this

        setupAddButton()
        // Must run before any other fetch, because it creates list and adapter, which
        // onOrdersLoaded relies on.
        loadOrders()
        setupRefresh()
        setupSearch()
        setupScrollListener()
    }

    override fun onResume() {
        super.onResume()
        if(needsRefresh){
            needsRefresh = false
            resetSearch()
        }
    }

    /* ── "Add New Order" button ── */

    private fun setupAddButton() {
        findViewById<FloatingActionButton>(R.id.add_order)
            .setOnClickListener { AddNewOrder.setEditMode(false);AppHelper.navigateTo(appContext,AddNewOrder ::class.java) }
    }

    /* ── load first page ── */

    private fun loadOrders() {
        // Both this dialog and the swipe spinner are dismissed in onOrdersLoaded when the response
        // arrives.
        AppSyncPleaseWait.showDialog(appContext, "loading", true)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true

        list = ArrayList()
        adapter = OrderAdapter(list)
        findViewById<RecyclerView>(R.id.order_listview).apply {
            layoutManager = LinearLayoutManager(appContext)
            adapter = this@Orders.adapter
        }

        val loader = OrdersLoader.instance
        loader.fetchOrders(appContext, pageIndex, "" + searchQuery)

        // The observer is registered only here and is tied to this activity's lifecycle; later
        // fetchOrders calls reuse it, and null responses are ignored.
        loader.ordersLiveData.observe(this) { response ->
            response?.let { onOrdersLoaded(it) }
        }
    }

    private fun onOrdersLoaded(response: OrdersResponse) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        AppSyncPleaseWait.stopDialog(appContext)

        // Counted from the raw response, so null entries and responses whose status is not true
        // still count toward hasMore.
        lastPageSize = response.ordersAppResponse?.size ?: 0

        findViewById<ProgressBar>(R.id.progressBar2).visibility = View.GONE
        // With pageSize 40, a page of 40 sets hasMore true and allows load-more; a page of 39 or
        // fewer sets it false.
        hasMore = lastPageSize >= pageSize

        // Runs before the status check, so a failed first page or a search with no result leaves
        // the list empty.
        if (pageIndex == 0) list.clear()

        if (response.status == true) {
            list.addAll(response.ordersAppResponse.orEmpty().filterNotNull())
        }

        adapter.notifyDataSetChanged()
    }

    /* ── scroll / load-more ── */

    private fun setupScrollListener() {
        findViewById<ExtendedFloatingActionButton>(R.id.loadMore).hide()

        findViewById<RecyclerView>(R.id.order_listview).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Checks the position only when scrolling stops, not on every scroll step.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisible = lm.findLastVisibleItemPosition()
                    val lastItem = lm.itemCount - 1

                    // Example: with 40 items lastItem is 39, so the button appears once row 39 is
                    // visible and hasMore is true.
                    if (lastVisible == lastItem) {
                        if (findViewById<ExtendedFloatingActionButton>(R.id.loadMore).visibility != View.VISIBLE) {
                            if (hasMore) {
                                findViewById<ExtendedFloatingActionButton>(R.id.loadMore).show()
                            }
                        }
                    }

                    // Scrolling back above the last row hides the button again.
                    if (lastVisible < lastItem) {
                        if (findViewById<ExtendedFloatingActionButton>(R.id.loadMore).visibility != View.GONE) {
                            findViewById<ExtendedFloatingActionButton>(R.id.loadMore).hide()

                        }
                    }
                }
            }
        )

        findViewById<ExtendedFloatingActionButton>(R.id.loadMore).setOnClickListener {
            AppSyncPleaseWait.showDialog(appContext, "loading more..", true)
            findViewById<ExtendedFloatingActionButton>(R.id.loadMore).hide()
            // Because pageIndex is now above 0, onOrdersLoaded appends this page instead of
            // replacing the list.
            pageIndex += 1;
            OrdersLoader.instance.fetchOrders(appContext, pageIndex, "" + searchQuery)
        }
    }

    /**
     * Returns to page 0 with an empty query; only the swipe spinner shows, not the please-wait
     * dialog, and the response replaces the whole list.
     */
    private fun resetSearch() {

        pageIndex = 0;
        searchQuery = "";
        findViewById<EditText>(R.id.search_field).text.clear();
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true

        OrdersLoader.instance.fetchOrders(appContext, pageIndex, "" + searchQuery)

    }


    private fun setupSearch() {
        // The search panel starts hidden; search_button toggles it and swaps its icon between a
        // cross and a search glass.
        findViewById<LinearLayoutCompat>(R.id.SearchLayout).visibility = View.GONE

        findViewById<ImageView>(R.id.search_button).setOnClickListener {

            findViewById<LinearLayoutCompat>(R.id.SearchLayout).visibility = if(findViewById<LinearLayoutCompat>(R.id.SearchLayout).visibility == View.VISIBLE) View.GONE else View.VISIBLE;

            if(findViewById<LinearLayoutCompat>(R.id.SearchLayout).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.search_button).setImageDrawable(appContext.resources.getDrawable(R.drawable.wrongcross));
            }else{
                findViewById<ImageView>(R.id.search_button).setImageDrawable(appContext.resources.getDrawable(R.drawable.ic_baseline_search_24));

                // Closing the panel while the field still has text drops the filter and reloads
                // the unfiltered first page.
                if( findViewById<EditText>(R.id.search_field).text.toString().length > 0){
                    resetSearch()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                }
            }
        }

        findViewById<EditText>(R.id.search_field).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard's Done action goes through search_icon's click handler, so both
                // paths behave the same.
                findViewById<ImageView>(R.id.search_icon).callOnClick()
                true
            } else {
                false
            }
        }


        findViewById<ImageView>(R.id.search_icon).setOnClickListener {
            searchQuery = findViewById<EditText>(R.id.search_field).text.toString()
            // A search always starts from page 0 so its results replace the current list; an empty
            // query shows a field error and fetches nothing.
            if (searchQuery.length > 0) {
                pageIndex = 0;
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
                OrdersLoader.instance.fetchOrders(appContext, pageIndex, "" + searchQuery)
            } else {
                findViewById<EditText>(R.id.search_field).error = "type something to search"
            }
        }

        findViewById<ImageView>(R.id.clearText).setOnClickListener {
            // Clearing an already empty field does nothing, which avoids a needless reload.
            if( findViewById<EditText>(R.id.search_field).text.toString().length > 0){
                resetSearch()
            }
        }

    }







    private fun setupRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            // Pull-to-refresh also clears any active search before it reloads.
            setOnRefreshListener {
                resetSearch()
            }
        }
    }
}
