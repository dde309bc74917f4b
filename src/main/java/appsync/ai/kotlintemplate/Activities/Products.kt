/*
 * Shows a paged, searchable product list narrowed by a category spinner, fed by two shared
 * repositories whose LiveData results outlive this screen. Every fetch goes through
 * ProductListRepo.fetchProducts with the current page number, search text and category id. One
 * observer clears the list when the page is 0, appends the returned items, and sets hasMoreItems
 * when a full page arrives. A stored "last_category_id" string records which query the shared
 * result belongs to, so choosing the same category again reuses the cached result. The list,
 * adapter and observer are set up before the spinner, so they exist before any selection callback.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.adapters.ProductAdapter as ProductsAdapter
import ids.ViewIds
import app.core.AppHelper
import app.repository.CategoriesRepository
import app.repository.ProductListRepo
import app.model.CategoriesAppResponseItem
import app.model.ProductsResponseItem
import app.model.SchemesResponseItem

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.teamup.app_sync.AppSyncEncryptDecrypt
import com.teamup.app_sync.AppSyncKeyboardSettings
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncSimpleTextShare
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.ots.R

class Products : AppCompatActivity() {

    /**
     * Companion values are static and outlive each activity instance, so isProductsMode is set by
     * the caller before launch and read in onCreate to pick the toolbar title.
     */
    companion object {
        var isProductsMode: Boolean=false
        var isLoadingFlag: Boolean=false
        var isSearchActive: Boolean=false
        var defaultProduct:ProductsResponseItem=ProductsResponseItem()
        var defaultFilter:SchemesResponseItem=SchemesResponseItem()

    }

    lateinit var appContext: Context
    lateinit var adapter:ProductsAdapter
    lateinit var list: ArrayList<ProductsResponseItem>
    /**
     * Zero-based page index; 0 makes the next response replace the list, and any higher value
     * makes it append.
     */
    var pageNumber = 0
        private set
    /**
     * Size of the last response. It is compared with pageSize: 40 or more items sets hasMoreItems,
     * so 40 gives true and 39 gives false.
     */
    private var itemCount = 0
    private var pageSize = 40
    var hasMoreItems:Boolean = false
        private set
    var searchQuery: String =""
        private set
    /**
     * Stays empty until the spinner reports a selection, so a fetch made before that passes an
     * empty category id.
     */
    var categoryId: String =""

    override fun onBackPressed() {
        super.onBackPressed()
        AppHelper.overrideFadeTransition(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)


        AppHelper.setupToolbar(this, if (isProductsMode) "Products" else "View Products", findViewById<ImageView>(ViewIds.go_back_img), findViewById<TextView>(
            ViewIds.title_head_txt))


        // Assigned before the setup calls because each of them uses appContext.
        appContext = this
        resetFlags()
        setupShareClick()
        setupProductList()
        setupSwipeRefresh()
        setupSearchViews()
        setupScrollListener()
        setupCategorySpinner()
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).setOnRefreshListener {
            resetAndReload()
        }
    }

    private fun setupCategorySpinner() {

        // Filled from the same response as the spinner adapter, so a spinner position is used as
        // an index into this list.
        val categoryList=ArrayList<CategoriesAppResponseItem>()
        var spinner=findViewById<Spinner>(ViewIds.category_spinner);
        var arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(appContext, android.R.layout.simple_spinner_item, android.R.id.text1);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.adapter=arrayAdapter;

        // Categories are loaded only when the shared repository holds no result yet; otherwise the
        // observer below receives the cached value as soon as it is registered.
        if(   CategoriesRepository.instance.result.value==null)
        CategoriesRepository.instance.loadCategories(appContext)

        CategoriesRepository.instance.result.observe(this, Observer {

            if(it!=null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.status == true) {
                    categoryList.addAll(it.categoriesAppResponse!!.filterNotNull());

                    for (category in it.categoriesAppResponse!!) {
                        // The label is the name plus the count in parentheses, for example "Shoes
                        // (12)". onItemSelected stores the same format under "last_category", so
                        // getPosition can match the saved label.
                        arrayAdapter.add(category?.categoryName + " (" + category?.totalProducts + ')');
                    }
                    arrayAdapter.notifyDataSetChanged();
                    // restore the last chosen category
                    findViewById<Spinner>(ViewIds.category_spinner).setSelection(
                        (findViewById<Spinner>(ViewIds.category_spinner).adapter as ArrayAdapter<String>).getPosition(
                            AppHelper.contextHelper.getString(
                                "last_category"
                            )
                        )
                    )
                } else {

                    AppSyncToast.showToast(appContext, it.message.toString())

                }
            }
        })


        findViewById<Spinner>(ViewIds.category_spinner).onItemSelectedListener=object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The category id comes from categoryList at the selected spinner position, not
                // from the adapter's label text.
                categoryId=categoryList.get(findViewById<Spinner>(ViewIds.category_spinner).selectedItemPosition).id.toString()
                AppHelper.contextHelper.putString("last_category", categoryList.get(findViewById<Spinner>(ViewIds.category_spinner).selectedItemPosition).categoryName+" ("+categoryList.get(findViewById<Spinner>(ViewIds.category_spinner).selectedItemPosition).totalProducts.toString()+')');

                // Fetches only when there is no cached product result or the stored id differs.
                // Load-more and search store values such as "7 page 2" or "7 search shoes", so a
                // later pick of category 7 no longer matches and page 0 is fetched again.
                if (ProductListRepo.instance.productsLiveData.value==null||AppHelper.contextHelper.getString(
                        "last_category_id"
                    )!=categoryId){
                    AppHelper.contextHelper.putString("last_category_id", categoryId);
                    findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing=true;
                    // Reset so the observer replaces the list instead of appending to results from
                    // another category.
                    pageNumber = 0
                    ProductListRepo.instance.fetchProducts(appContext,pageNumber, "" + searchQuery,categoryId)
                }


            }
        }
    }

    private fun setupShareClick() {
        findViewById<ImageView>(ViewIds.share_img).setOnClickListener {
            AppSyncToast.showToast(appContext, "Sharing..")
        // The share text carries the stored purchase code and company id, each passed through
        // AppSyncEncryptDecrypt.Encrypt, as the b and c query parameters.
        var textToShare = "https://catalog.example/OTScustomer/brochure?b=${
                AppSyncEncryptDecrypt.Encrypt(
                    AppHelper.contextHelper.getString(
                        "purchase_code"
                    )
                )
            }&c=${AppSyncEncryptDecrypt.Encrypt(AppHelper.contextHelper.getString("company_id"))}"
                AppSyncSimpleTextShare.share(appContext,
                textToShare)
        }
    }


    private fun setupProductList() {
        // The refresh indicator stays on until the observer receives a non-null result.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing=true;

        list = ArrayList()
        adapter = ProductsAdapter(list)

        findViewById<RecyclerView>(ViewIds.products_recycler).layoutManager = LinearLayoutManager(appContext)
        findViewById<RecyclerView>(ViewIds.products_recycler).adapter = adapter

        // The first fetch happens here only when no category is chosen and the shared repository
        // has no result; otherwise the observer gets the cached value.
        if (AppSyncTextUtils.check_empty_and_null(categoryId)&&ProductListRepo.instance.productsLiveData.value==null){

            AppSyncPleaseWait.showDialog(appContext,
                "loading",
                true)


            ProductListRepo.instance.fetchProducts(
                appContext,
                pageNumber,
                "" + searchQuery, categoryId
            )
        }

        ProductListRepo.instance.productsLiveData.observe(this, Observer {
            if (it != null) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing=false;
                AppSyncPleaseWait.stopDialog(appContext)
                // A null product array counts as zero items, which leaves hasMoreItems false.
                itemCount = it.productsAppResponse?.size ?: 0
                findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
                if (itemCount >= pageSize) {
                    hasMoreItems = true
                } else {
                    hasMoreItems = false
                }

                // Page 0 replaces and later pages append. For example, page 0 with 40 items gives
                // a list of 40 and hasMoreItems true; page 1 with 15 items gives 55 and false.
                if (pageNumber == 0) {
                    list.clear()

                }

                // On a failed status nothing is added, so a failed page 0 leaves an empty list;
                // the adapter is notified either way.
                if (it.status == true) {

                    list.addAll(it.productsAppResponse.orEmpty().filterNotNull())
                }
                adapter.notifyDataSetChanged()

            }
        })
    }

    private fun setupScrollListener() {
        // The button starts hidden and is shown only by the scroll listener below.
        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).hide()
        // the load-more button is shown only at the end of the list while more pages exist
        findViewById<RecyclerView>(ViewIds.products_recycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checked only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    val lastPosition = layoutManager.itemCount - 1

                    if (lastVisibleItem == lastPosition && findViewById<ExtendedFloatingActionButton>(
                            ViewIds.load_more_fab
                        ).visibility != View.VISIBLE && hasMoreItems
                    ) {
                        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).show()
                    }
                    // Scrolling back up from the end hides the button again.
                    if (lastVisibleItem < lastPosition && findViewById<ExtendedFloatingActionButton>(
                            ViewIds.load_more_fab
                        ).visibility != View.GONE
                    ) {
                        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).hide()
                    }
                }
            }
        })


        findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).setOnClickListener {
            // The dialog is closed by the product observer when the next page arrives.
            AppSyncPleaseWait.showDialog(appContext, "loading more..", true)

            findViewById<ExtendedFloatingActionButton>(ViewIds.load_more_fab).hide()
            // Incremented before the fetch, so the observer sees a page above 0 and appends
            // instead of clearing.
            pageNumber += 1
            // The shared result now holds a later page, which matches no category id, so the next
            // screen fetches the first page again.
            AppHelper.contextHelper.putString("last_category_id", "$categoryId page $pageNumber")
            ProductListRepo.instance.fetchProducts(
                appContext,
                pageNumber,
                "" + searchQuery, categoryId
            )
        }
    }

    /**
     * Drops the search text and fetches page 0 of the current category, which the observer uses to
     * replace the list.
     */
    private fun resetAndReload() {
        pageNumber = 0
        searchQuery = ""
        findViewById<EditText>(ViewIds.search_edt).text.clear()
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing = true
        ProductListRepo.instance.fetchProducts(appContext, pageNumber, "" + searchQuery, categoryId)
    }

    private fun setupSearchViews() {
        // The panel starts hidden; each tap on the toggle flips its visibility and swaps the icon
        // between the cross and the search glyph.
        findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility = View.GONE
        findViewById<ImageView>(ViewIds.search_toggle_img).setOnClickListener {
            findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility =
                if (findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (findViewById<LinearLayoutCompat>(ViewIds.search_layout).visibility == View.VISIBLE) {
                findViewById<ImageView>(ViewIds.search_toggle_img).setImageDrawable(appContext.resources.getDrawable(R.drawable.wrongcross))
                AppSyncKeyboardSettings.showKeyBoard(appContext)
                findViewById<EditText>(ViewIds.search_edt).requestFocus()
            } else {
                findViewById<ImageView>(ViewIds.search_toggle_img).setImageDrawable(
                    appContext.resources.getDrawable(
                        R.drawable.ic_baseline_search_24
                    )
                )

                // Closing the panel with text in the field reloads the unfiltered list; closing it
                // with an empty field triggers no fetch.
                if (findViewById<EditText>(ViewIds.search_edt).text.toString().length > 0) {
                    resetAndReload()
                    AppSyncKeyboardSettings.hideKeyBoard(appContext)
                }
            }
        }
        findViewById<EditText>(ViewIds.search_edt).setOnEditorActionListener { view, actionId, keyEvent ->
            when (actionId) {
                // The keyboard's Done action reuses the search button's click handler, so both
                // paths run the same code.
                EditorInfo.IME_ACTION_DONE -> {
                    findViewById<ImageView>(ViewIds.search_img).callOnClick()
                    true
                }
                else -> false
            }
        }
        findViewById<ImageView>(ViewIds.search_img).setOnClickListener {
            searchQuery = findViewById<EditText>(ViewIds.search_edt).text.toString()
            if (searchQuery.length > 0) {
                pageNumber = 0
                // The stored marker joins category and query, so a later spinner pick of the same
                // category refetches instead of showing these search results.
                AppHelper.contextHelper.putString("last_category_id", "$categoryId search $searchQuery")
                findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing = true
                ProductListRepo.instance.fetchProducts(
                    appContext,
                    pageNumber,
                    "" + searchQuery, categoryId
                )
            } else {
                // An empty query leaves the page and the list as they are and only marks the field
                // with an error.
                findViewById<EditText>(ViewIds.search_edt).error = "type something to search"
            }
        }
        // The clear button reloads only when the field has text; with an empty field it does
        // nothing.
        findViewById<ImageView>(ViewIds.clear_search_img).setOnClickListener {
            if (findViewById<EditText>(ViewIds.search_edt).text.toString().length > 0) {
                resetAndReload()
            }
        }
    }

    /**
     * Resets the shared static flags, since companion values keep whatever an earlier screen left
     * in them.
     */
    private fun resetFlags() {

        isLoadingFlag= false
        isSearchActive= false

    }
}
