/*
 * Screen for adding a new customer or editing the one held in Customers.selectedCustomer,
 * depending on the companion editMode flag set before launch. onCreate wires the buttons and
 * subscribes to three repository LiveData streams: tags for the spinner, the save result and the
 * image upload result. Location and photo come back from WebviewActivity and ImageSelection
 * through their static fields, which onResume reads. A photo then triggers an upload whose URL is
 * kept for submitCustomer. submitCustomer validates the form and sends one addCustomer call, and a
 * successful response closes the screen.
 */
package appsync.ai.kotlintemplate.Activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat

import appsync.ai.kotlintemplate.Reqs.CustomerTagsResponseItem

import app.core.AppHelper
import app.repository.CustomerRepo
import app.repository.CustomersTagsRepo
import app.repository.FileUploader

import com.bumptech.glide.Glide
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import views.ViewIds

import rappid.`in`.ots.R

class AddNewCustomer : AppCompatActivity() {

    /**
     * Set in onCreate before any observer or click handler can use it for dialogs, toasts and
     * Glide.
     */
    lateinit var appContext:Context
    private var imageUrl:String = ""
    /**
     * Coordinates are kept as strings and passed unchanged to addCustomer; they are filled from
     * WebviewActivity in onResume or from the selected customer in edit mode.
     */
    private var latitude: String = ""
    private var longitude: String = ""
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and keeps its value until
         * setEditMode is called again; callers must set it before this screen starts.
         */
        private var editMode:Boolean = false

        fun setEditMode(value: Boolean) {
            this.editMode = value
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_add_new_customer)
        appContext = this
        AppHelper.setupToolbar(
            this,
            "Manage Customer",
            findViewById<ImageView>(ViewIds.go_back_img),
            findViewById<TextView>(
                ViewIds.title_head_txt
            )
        )
        // Observers are registered before populateEditFields and loadTags, so a save or upload
        // response arriving at any point is handled; loadTags reads editMode to preselect the
        // customer's tag.
        setClickListeners()
        observeAddCustomer()
        populateEditFields()
        observeImageUrl()
        loadTags()
    }

    /**
     * Kept parallel to the spinner adapter: both are filled in the same loop, so spinner position
     * i maps to tagList[i], which submitCustomer relies on.
     */
    lateinit var tagList:ArrayList<CustomerTagsResponseItem>
    private fun loadTags(){
        tagList =ArrayList<CustomerTagsResponseItem>()
        CustomersTagsRepo.INSTANCE.loadCustomersTags(this)
        // Also stops the please-wait dialog, though loadTags itself does not show one.
        CustomersTagsRepo.INSTANCE.resultLiveData.observe(this) { it ->
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if (it.status) {
                    findViewById<LinearLayoutCompat>(ViewIds.tags_layout).visibility = View.VISIBLE
                    val adapter =
                        ArrayAdapter<String>(
                            appContext,
                            android.R.layout.simple_spinner_item,
                            android.R.id.text1
                        )
                    // Set adapter to spinner
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    findViewById<Spinner>(ViewIds.tags_spinner).adapter = adapter
                    // The !! throws if a response reports success but carries no tag list.
                    for (tag in it.customerTagsResponse!!) {
                        tagList.add(tag)
                        adapter.add(tag.tagName)

                    }
                    adapter.notifyDataSetChanged()
                    if (editMode) {
                        // In edit mode the customer's current tag is found by matching its name
                        // text against the adapter entries.
                        if (AppSyncTextUtils.check_empty_and_null(Customers.selectedCustomer.tag_name)) {
                            val spinner: Spinner = findViewById(ViewIds.tags_spinner)
                            val adapter = spinner.adapter as ArrayAdapter<String>
                            val spinnerPosition = adapter.getPosition(
                                Customers.selectedCustomer.tag_name
                            )
                            spinner.setSelection(spinnerPosition)

                        }
                    }
                } else {
                    // With a failed tag load, tagList stays empty and submitCustomer sends an
                    // empty tag id.
                    findViewById<LinearLayoutCompat>(ViewIds.tags_layout).visibility = View.GONE
                }
            }
        }

    }

    private fun observeAddCustomer() {
        // The response is a JSON object read for "status" and "message"; on success both list
        // screens are flagged to refresh and this screen closes.
        CustomerRepo.instance.customerLiveData.observe(this) { it ->
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                if(it.get("status").asBoolean){
                    AppSyncToast.showToast(appContext,"Customer added successfully")
                    MainActivity.needsRefresh = true
                    Customers.needsRefresh = true
                    finish()
                    AppHelper.overrideFadeTransition(appContext)
                }else{
                    // On failure the screen stays open with the server's message, so the user can
                    // correct and resubmit.
                    AppSyncToast.showToast(appContext,it.get("message").asString.toString())

                }
            }
        }
    }

    private fun observeImageUrl() {
        FileUploader.instance.responseLiveData.observe(this) { it ->
            if (it != null) {
                AppSyncPleaseWait.stopDialog(appContext)
                // The URL is stored so submitCustomer sends it; if no upload ever finishes, or an
                // answer has no url, imageUrl stays empty and submit sends an empty string.
                if (it.has("url") && !it.get("url").isJsonNull) {
                    imageUrl = it.get("url").asString
                    Glide.with(appContext).load(it.get("url").asString).placeholder(R.drawable.image_place_holder).into(findViewById<ImageView>(
                        ViewIds.customer_img))
                }
            }
        }
    }


    private fun setClickListeners() {
        findViewById<Button>(ViewIds.submit_btn).setOnClickListener {
            submitCustomer()
        }
        findViewById<TextView>(ViewIds.location_txt).setOnClickListener {
           // The request is handed over through WebviewActivity's static fields before navigating;
           // the result comes back in onResume through locationReady.
           WebviewActivity.apply{
                needsLocation = true
                title = "Location Fetch"
                initialUrl = AppHelper.baseUrl + "location"
            }
            AppHelper.navigateTo(appContext, WebviewActivity::class.java)

        }
        findViewById<ImageView>(ViewIds.customer_img).setOnClickListener {
            // The chosen file is picked up in onResume through ImageSelection.imageReady and
            // ImageSelection.file.
            AppHelper.navigateTo(appContext, ImageSelection::class.java)

        }

    }

    // Picks up results handed back by the location and image selection screens
    override fun onResume() {
        super.onResume()
        // Each flag is cleared before its data is used, so one result is consumed only once even
        // if onResume runs again.
        if (WebviewActivity.locationReady) {
            WebviewActivity.locationReady = false
            latitude = WebviewActivity.latitude
            longitude = WebviewActivity.longitude
            findViewById<EditText>(ViewIds.address_edt).setText(WebviewActivity.fullAddress.toString())
        }

        if (ImageSelection.imageReady) {
            ImageSelection.imageReady = false
            // The dialog is stopped by observeImageUrl when the upload response arrives.
            AppSyncPleaseWait.showDialog(appContext, "uploading..", true)
            FileUploader.instance.uploadFile(appContext, ImageSelection.file)
        }
    }


    private fun populateEditFields() {
        // Clearing first means add mode starts with no coordinates unless a location is picked.
        latitude = ""
        longitude = ""
        if (editMode) {
            var selectedCustomer = Customers.selectedCustomer
            findViewById<EditText>(ViewIds.name_edt).setText(selectedCustomer.custName.toString())
            findViewById<EditText>(ViewIds.mobile_edt).setText(
                selectedCustomer.custMobile.toString())
            if(AppSyncTextUtils.check_empty_and_null(selectedCustomer.custAddress)){
                findViewById<EditText>(ViewIds.address_edt).setText(selectedCustomer.custAddress.toString())
            }
            if(AppSyncTextUtils.check_empty_and_null(selectedCustomer.remark)){
                findViewById<EditText>(ViewIds.remark_edt).setText(selectedCustomer.remark.toString())
            }
            latitude = selectedCustomer.custLat.toString()
            longitude = selectedCustomer.custLong.toString()
            // Only the preview is loaded; imageUrl stays empty, so an update without a new upload
            // sends an empty image URL.
            if(AppSyncTextUtils.check_empty_and_null(selectedCustomer.img_url)){
                Glide.with(appContext).load(
                    selectedCustomer.img_url
                ).placeholder(R.drawable.image_place_holder).into(
                    findViewById<ImageView>(ViewIds.customer_img)
                )
            }

            // Only the button label changes; the same submit path is used, with editMode choosing
            // the id sent.
            findViewById<Button>(ViewIds.submit_btn).setText("Update Details")
        }
    }

    private fun submitCustomer() {
        val name: String =
            findViewById<EditText>(ViewIds.name_edt).text.toString().trim()
        val mobile: String =
            findViewById<EditText>(ViewIds.mobile_edt).text.toString().trim()
        val address: String =
            findViewById<EditText>(ViewIds.address_edt).text.toString()
        val remark: String =
            findViewById<EditText>(ViewIds.remark_edt).text.toString()
        // Stays empty when no tags were loaded; otherwise the spinner position indexes tagList,
        // e.g. position 2 sends tagList[2].id.
        var selectedTagId:String = ""
        if(tagList.size >0){
             selectedTagId = tagList.get(findViewById<Spinner>(ViewIds.tags_spinner).selectedItemPosition).id.toString()
        }

        // The name is required; if this check fails, nothing is sent.
        if (AppSyncTextUtils.check_empty_and_null(name, appContext, "Name required")) {
            // Mobile is optional and only length-checked when present: "" passes, but "98765" (5
            // characters) is rejected. The length counts characters, not only digits.
            if (AppSyncTextUtils.check_empty_and_null(mobile) && mobile.length < 10) {
                AppSyncToast.showToast(appContext,"The mobile number entered must be at least 10 digits long.")
                return
            }
            // The same repository call serves add and update; the selected customer's id means
            // update, and an empty id means a new record.
            if (editMode) {
                AppSyncPleaseWait.showDialog(appContext, "updating..", true)
                CustomerRepo.instance.addCustomer(
                    appContext,
                    name,
                    mobile,
                    address,
                    remark,
                    Customers.selectedCustomer.id.toString(),
                    imageUrl,
                    latitude,
                    longitude,
                    selectedTagId
                )
            } else {
                // The dialog stays up until observeAddCustomer receives the response.
                AppSyncPleaseWait.showDialog(appContext, "adding new customer..", true)
                CustomerRepo.instance.addCustomer(
                    appContext,
                    name,
                    mobile,
                    address,
                    remark,
                    "",
                    imageUrl,
                    latitude,
                    longitude,
                    selectedTagId
                )
            }
        }
    }
}
