/*
 * Shows a paged list of expenses filtered by status and an optional search text, with load more,
 * refresh, add and delete. Every fetch goes through ExpenseRepo.INSTANCE.loadExpenses with the
 * current statusFilter, pageIndex and searchQuery. A single observer on its resultLiveData
 * replaces the list for page 0 and appends for later pages. Spinner changes, swipe refresh,
 * clearing the search and a flagged resume all go through resetAndFetch, which returns to page 0
 * and saves the status under "last_status". Deletion starts from the yes/no dialog callback, goes
 * through TableRepo, and removes the companion's selectedExpense when the result reports success.
 */
package appsync.ai.kotlintemplate.Activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import appsync.ai.kotlintemplate.Reqs.ExpeseResponse

import app.adapters.ExpenseAdapter
import app.core.AppHelper
import ids.ViewIds
import app.model.ExpenseDataItem
import app.repository.ExpenseRepo
import app.repository.TableRepo

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast
import com.teamup.app_sync.AppSyncYesNoDialog

import rappid.`in`.ots.R

/**
 * Acts as the yes/no dialog listener; only greenSignal with a message does any work.
 */
class ExpenseManagement : AppCompatActivity(), AppSyncYesNoDialog.dialogSayings {
    /**
     * Set by the list observer after each response; the load-more button can appear only while it
     * is true.
     */
    var hasMore = false
    private var loadedCount = 0
    /**
     * A page counts as full at this size, so when the total is an exact multiple of 40 one extra
     * load-more returns no rows and then clears hasMore.
     */
    private var pageSize = 40



    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.overrideFadeTransition(this@ExpenseManagement)
    }

    companion object {
        /**
         * Must be assigned before a delete is confirmed, because greenSignal and the delete
         * observer read it and a lateinit read before assignment throws.
         */
        lateinit var selectedExpense: ExpenseDataItem
        /**
         * One-shot flag: onResume clears it and reloads from page 0, so each time it is set causes
         * a single reload.
         */
        var refreshOnResume = false
    }

    lateinit var appContext: Context
    private var pageIndex = 0
    private var searchQuery = ""
    /**
     * Starts as "pending" and is then replaced by the saved "last_status" or by the spinner
     * selection.
     */
    var statusFilter = "pending"
    lateinit var adapter: ExpenseAdapter
    lateinit var expenseList: ArrayList<ExpenseDataItem>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_expense_management)
        val back = findViewById<ImageView>(ViewIds.go_back_img)
        val title = findViewById<TextView>(ViewIds.title_head_txt)
        AppHelper.setupToolbar(this@ExpenseManagement, "Expense", back, title)

        appContext = this

        // Runs before loadInitialExpenses so that the first fetch already uses the restored
        // status.
        restoreLastStatus()

        setupStatusSpinner()
        // Creates expenseList and adapter and registers the list observer; later setup and
        // callbacks that touch the list rely on this having run.
        loadInitialExpenses()
        setupSwipeRefresh()
        setupSearchViews()
        setupScrollAndFab()
        setupAddButton()
        setupDeleteListener()
    }
    private fun setupStatusSpinner() {
        findViewById<Spinner>(ViewIds.status_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // resetAndFetch reads the selection again and trims it, and that trimmed value is
                // the one sent and saved.
                statusFilter = findViewById<Spinner>(ViewIds.status_spinner).selectedItem.toString()
                resetAndFetch()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            refreshOnResume = false
            resetAndFetch()
        }
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).setOnRefreshListener { resetAndFetch() }
    }

    private fun setupDeleteListener() {
        // Any non-null result closes the wait dialog, but the item is removed only when "status"
        // is true; a false status leaves the list unchanged and shows no message.
        TableRepo.INSTANCE.resultLiveData.observe(this) { result ->
            result ?: return@observe
            AppSyncPleaseWait.stopDialog(appContext)
            if (result["status"].asBoolean) {
                expenseList.remove(selectedExpense)
                adapter.notifyDataSetChanged()
                AppSyncToast.showToast(appContext, "deleted successfully")
            }
        }
    }

    private fun setupAddButton() {
        findViewById<FloatingActionButton>(ViewIds.add_expense_fab).setOnClickListener {
            // Edit mode is set before navigating so the value is already in place when
            // AddNewExpense starts.
            AddNewExpense.setEditMode(false)
            AppHelper.navigateTo(appContext, AddNewExpense::class.java)
        }
    }

    private fun loadInitialExpenses() {
        AppSyncPleaseWait.showDialog(appContext,  "loading", true)
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = true

        expenseList = ArrayList()
        adapter = ExpenseAdapter(expenseList)

        findViewById<RecyclerView>(ViewIds.expense_recycler).apply {
            layoutManager = LinearLayoutManager(appContext)
            adapter = this@ExpenseManagement.adapter
        }

        // The fetch starts before the observer is attached; LiveData hands the latest value to a
        // new observer, so a result posted in between is not lost.
        ExpenseRepo.INSTANCE.loadExpenses(appContext, statusFilter, pageIndex, "" + searchQuery)

        ExpenseRepo.INSTANCE.resultLiveData.observe(this) { response: ExpeseResponse? ->
            response ?: return@observe

            findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = false
            AppSyncPleaseWait.stopDialog(appContext)

            loadedCount = response.expenseData?.size ?: 0
            findViewById<ProgressBar>(ViewIds.loading_progress).visibility = View.GONE
            // Example: a response with 40 items sets hasMore, 12 items clears it, and a null list
            // counts as 0 and clears it.
            if (loadedCount >= pageSize) {
                hasMore = true

            }else{
                hasMore = false
            }
            // The total is shown from every response, whatever its status.
            findViewById<TextView>(ViewIds.total_txt).text = "Total: ${response.total_expense}/-"

            // Page 0 replaces the list; pages from load more append to it.
            if (pageIndex == 0)  expenseList.clear()

            // Items are only added when status is true; on any other status the list stays cleared
            // for page 0, or unchanged for later pages. A missing list adds nothing.
            if (response.status == true) expenseList.addAll(response.expenseData.orEmpty().filterNotNull())

            adapter.notifyDataSetChanged()
        }
    }

    private fun setupScrollAndFab() {


        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).hide()


        // Offer the load-more button only once the list is scrolled to its last item
        findViewById<RecyclerView>(ViewIds.expense_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks happen only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    val totalItems = layoutManager.itemCount

                    if (lastVisible == totalItems - 1 && findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).visibility != View.VISIBLE && hasMore) {
                        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).show()
                    }
                    // Scrolling back up from the end hides the button again.
                    if (lastVisible < totalItems - 1 && findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).visibility != View.GONE) {
                        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).hide()
                    }
                }
            }
        })

        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).setOnClickListener {
            AppSyncPleaseWait.showDialog(appContext, "loading more..", true)
            findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).hide()
            // Because pageIndex is now above 0, the observer appends the new page instead of
            // clearing the list.
            pageIndex++
            ExpenseRepo.INSTANCE.loadExpenses(appContext, statusFilter, pageIndex, "" + searchQuery)
        }
    }

    /**
     * Brings the screen back to page 0 of the selected status with no search text, for spinner
     * changes, swipe refresh, flagged resumes and cleared searches.
     */
    private fun resetAndFetch() {
        pageIndex = 0
        searchQuery = ""
        findViewById<EditText>(ViewIds.search_edt).text.clear()
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = true
        statusFilter = findViewById<Spinner>(ViewIds.status_spinner).selectedItem.toString().trim()
        // Saved so that restoreLastStatus selects the same status the next time the screen is
        // created.
        AppHelper.contextHelper.putString("last_status", statusFilter)
        ExpenseRepo.INSTANCE.loadExpenses(appContext, statusFilter, pageIndex, "" + searchQuery)
    }

    private fun setupSearchViews() {
        findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility = View.GONE
        // Toggles the search panel and swaps the icon between a cross (open) and a search glass
        // (closed).
        findViewById<ImageView>(ViewIds.search_toggle_img).setOnClickListener {
            findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility =
                if (findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE

            if (findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewIds.search_toggle_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.wrongcross))
            } else {
                findViewById<ImageView>(ViewIds.search_toggle_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.ic_baseline_search_24))
                // Closing the panel while the field has text drops the search and reloads the
                // unfiltered list for the status.
                if (findViewById<EditText>(ViewIds.search_edt).text.toString().length > 0) {
                    resetAndFetch()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                }
            }
        }

        findViewById<EditText>(ViewIds.search_edt).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Pressing Done on the keyboard runs the same path as tapping the search icon.
                findViewById<ImageView>(ViewIds.search_img).callOnClick()
                true
            } else false
        }

        findViewById<ImageView>(ViewIds.search_img).setOnClickListener {
            // A search keeps the current status and starts at page 0 but does not save the status;
            // an empty field only shows an error.
            searchQuery = findViewById<EditText>(ViewIds.search_edt).text.toString()
            if (searchQuery.length > 0) {
                pageIndex = 0
                findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh).isRefreshing = true
                ExpenseRepo.INSTANCE.loadExpenses(appContext, statusFilter, pageIndex, "" + searchQuery)
            } else findViewById<EditText>(ViewIds.search_edt).error = "type something to search"
        }

        findViewById<ImageView>(ViewIds.clear_search_img).setOnClickListener {
            // An empty field means there is no search to undo, so no reload happens.
            if (findViewById<EditText>(ViewIds.search_edt).text.toString().length > 0) resetAndFetch()
        }
    }

    private  fun restoreLastStatus(){
        // Applied only when check_empty_and_null accepts the stored value; the spinner then moves
        // to the position its adapter reports for that text.
        if (AppSyncTextUtils.check_empty_and_null( AppHelper.contextHelper.getString("last_status"))){
            statusFilter =  AppHelper.contextHelper.getString("last_status")
            findViewById<Spinner>(ViewIds.status_spinner).setSelection((findViewById<Spinner>(ViewIds.status_spinner).adapter as ArrayAdapter<String>).getPosition(AppHelper.contextHelper.getString("last_status")))
        }
    }

    override fun greenSignal() {}

    override fun greenSignal(message: String?) {
        // Other messages are ignored; the result of the delete arrives through the TableRepo
        // observer set up in setupDeleteListener.
        if (message.equals("delete_expense")) {
            AppSyncPleaseWait.showDialog(appContext, "deleting..", true)
            TableRepo.INSTANCE.deleteFrame(appContext, selectedExpense.itemId.toString(), "expense")
        }
    }

    /**
     * Declining the dialog does nothing.
     */
    override fun redSignal() {}
    override fun redSignal(message: String?) {}
}
