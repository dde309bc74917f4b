/*
 * A screen for adding a new expense, or for updating the one selected in ExpenseManagement when
 * edit mode is on. onCreate fills the edit fields, loads expense types into the spinner and wires
 * the submit and image clicks. It also subscribes to three LiveData sources whose callbacks close
 * the wait dialog and react to the server reply. Results from other screens come back through
 * static state: ImageSelection.state carries a picked file and WebviewActivity.Companion carries
 * the location, both read in onResume. Edit mode is a static flag set through setEditMode before
 * the screen opens.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import appsync.ai.kotlintemplate.Reqs.ExpeseTypesResponse;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.model.ExpenseTypesDataItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

import app.repository.ExpenseAddLoader;
import app.repository.ExpenseRepository;
import app.repository.ExpenseTypesLoader;
import app.repository.FileUploader;

import app.core.AppHelper;

public final class AddNewExpense extends AppCompatActivity {
   /**
    * Static, so the value outlives this instance; it is read by populateEditFields,
    * onExpenseTypesLoaded and submitExpense.
    */
   private static boolean isEditMode;
   @NotNull
   public static final AddNewExpense.Companion Companion = new AddNewExpense.Companion();
   public Context appContext;
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   @NotNull
   private String imageUrl = "";
   @NotNull
   private ArrayList<ExpenseTypesDataItem> expenseTypes = new ArrayList<>();

   public AddNewExpense() {
   }

   private final void observeAddExpense() {
      ExpenseRepository.INSTANCE.getResponseData().observe(this, response -> onExpenseAdded(this, response));
   }

   /**
    * A null reply is ignored and leaves the dialog open; a false status closes the dialog but
    * shows nothing and keeps the screen open.
    */
   private static final void onExpenseAdded(AddNewExpense activity, JsonObject response) {
      if (response != null) {
         AppSyncPleaseWait.stopDialog(activity.getAppContext());
         if (response.get("status").getAsBoolean()) {
            // Both refresh flags are raised so the list screens reload the new expense when they
            // resume.
            ExpenseManagement.Companion.setRefreshOnResume(true);
            MainActivity.Companion.setNeedsRefresh(true);
            AppSyncToast.showToast(activity.getAppContext(), "Your expense added successfully");
            activity.finish();
            AppHelper.overrideFadeTransition(activity.getAppContext());
         }
      }

   }

   private final void loadExpenseTypes() {
      // Shared by every emission of the observer: count holds the number of items added,
      // selectPosition holds the 1-based position of the expense type being edited.
      final int[] selectPosition = new int[1];
      final int[] count = new int[1];
      AppSyncPleaseWait.showDialog(this.getAppContext(), "loading expense types..", true);
      // The dialog shown above is closed by onExpenseTypesLoaded on the first non-null reply.
      ExpenseTypesLoader.instance.fetchExpenseTypes(this.getAppContext());
      ExpenseTypesLoader.instance.getResponseLiveData().observe(this, response -> onExpenseTypesLoaded(this, count, selectPosition, response));
   }

   /**
    * A new adapter is built on each reply, but count and selectPosition keep their values between
    * replies. Example: types [A id 5, null, B id 7] while editing an expense of type 7 gives A
    * count 1, the null skipped, B count 2, so selectPosition is 2 and the spinner selects index 1.
    */
   private static final void onExpenseTypesLoaded(AddNewExpense activity, int[] count, int[] selectPosition, ExpeseTypesResponse response) {
      if (response != null) {
         AppSyncPleaseWait.stopDialog(activity.getAppContext());
         if (Boolean.TRUE.equals(response.getStatus())) {
            ArrayAdapter adapter = new ArrayAdapter(activity.getAppContext(), android.R.layout.simple_spinner_item, android.R.id.text1);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ((Spinner)activity.findCachedViewById(ViewIds.expense_type_spinner)).setAdapter(adapter);
            List<ExpenseTypesDataItem> expenseTypes = response.getExpenseTypesData();

            for (ExpenseTypesDataItem expenseType : expenseTypes) {
               // Null items are skipped, so spinner positions match expenseTypes below.
               if (expenseType == null) continue;
               // Counting from 1 lets selectPosition 0 mean "no match".
               count[0] += 1;
               adapter.add(expenseType.getExpenseTypeTitle());
               if (isEditMode && Objects.equals(expenseType.getItemId(), ExpenseManagement.Companion.getSelectedExpense().getExpenseType())) {
                  selectPosition[0] = count[0];
               }
            }

            // filterNotNull keeps the loop's order, so index i here is spinner entry i; each reply
            // appends to the list.
            activity.expenseTypes.addAll(CollectionsKt.filterNotNull(response.getExpenseTypesData()));
            adapter.notifyDataSetChanged();
            // Selection runs after every item is added, because setSelection needs the matching
            // entry to exist in the adapter.
            // A type that matches none of the loaded ones leaves the spinner as it is.
            if (isEditMode && selectPosition[0] > 0) {
               ((Spinner)activity.findCachedViewById(ViewIds.expense_type_spinner)).setSelection(selectPosition[0] - 1);
            }
         }
      }

   }

   private final void observeUpdateExpense() {
      ExpenseAddLoader.instance.getResponseLiveData().observe(this, response -> onExpenseUpdated(this, response));
   }

   /**
    * Unlike onExpenseAdded, only ExpenseManagement is told to refresh, and a null reply or false
    * status leaves the screen open.
    */
   private static final void onExpenseUpdated(AddNewExpense activity, JsonObject response) {
      if (response != null) {
         AppSyncPleaseWait.stopDialog(activity.getAppContext());
         if (response.get("status").getAsBoolean()) {
            ExpenseManagement.Companion.setRefreshOnResume(true);
            AppSyncToast.showToast(activity.getAppContext(), "expense updated successfully");
            activity.finish();
            AppHelper.overrideFadeTransition(activity.getAppContext());
         }
      }

   }

   private final void observeImageUpload() {
      FileUploader.instance.getResponseLiveData().observe(this, response -> onImageUploaded(this, response));
   }

   /**
    * The URL is stored only when the reply has a non-null "url"; otherwise imageUrl keeps its
    * earlier value and a retry toast is shown.
    */
   private static final void onImageUploaded(AddNewExpense activity, JsonObject response) {
      if (response != null) {
         AppSyncPleaseWait.stopDialog(activity.getAppContext());
         if (response.has("url") && !response.get("url").isJsonNull()) {
            activity.imageUrl = response.get("url").getAsString();
            Glide.with(activity.getAppContext()).load(response.get("url").getAsString()).placeholder(R.drawable.image_place_holder).into((ImageView)activity.findCachedViewById(ViewIds.expense_img));
         } else {
            AppSyncToast.showToast(activity.getAppContext(), "Try uploading image again..");
         }
      }

   }

   private final void setClickListeners() {
      this.findCachedViewById(ViewIds.submit_btn).setOnClickListener(v -> onSubmitClicked(this, v));
      this.findCachedViewById(ViewIds.expense_img).setOnClickListener(it -> onImageClicked(this, it));
   }

   /**
    * With location_enabled set to "1" the location page opens and nothing is submitted yet;
    * onResume submits once WebviewActivity reports locationReady. Otherwise blank coordinates and
    * the address "Location Disabled" are stored and the expense is submitted at once.
    */
   private static final void onSubmitClicked(AddNewExpense activity, View v) {
      if (AppHelper.contextHelper.getString("location_enabled").equals("1")) {
         WebviewActivity.Companion.setNeedsLocation(true);
         WebviewActivity.Companion.setTitle("Location Fetch");
         WebviewActivity.Companion.setInitialUrl(AppHelper.baseUrl + "location");
         AppHelper.INSTANCE.navigateTo(activity.getAppContext(), WebviewActivity.class);
      } else {
         WebviewActivity.Companion.setLatitude("");
         WebviewActivity.Companion.setLongitude("");
         WebviewActivity.Companion.setFullAddress("Location Disabled");
         activity.submitExpense();
      }

   }

   /**
    * The picked file is not handled here; onResume uploads it when ImageSelection.state reports it
    * ready.
    */
   private static final void onImageClicked(AddNewExpense activity, View it) {
      AppHelper.INSTANCE.navigateTo(activity.getAppContext(), ImageSelection.class);
   }

   private final void populateEditFields() {
      // Cleared first so a new expense does not carry an image URL left from a previous edit.
      this.imageUrl = "";
      if (isEditMode) {
         ((Button)this.findCachedViewById(ViewIds.submit_btn)).setText("Update");
         ((EditText)this.findCachedViewById(ViewIds.amount_edt)).setText(String.valueOf(ExpenseManagement.Companion.getSelectedExpense().getAmount()));
         ((EditText)this.findCachedViewById(ViewIds.description_edt)).setText(String.valueOf(ExpenseManagement.Companion.getSelectedExpense().getRemark()));
         // The saved image is copied into imageUrl only when this check passes, so an update keeps
         // the old image unless a new one is uploaded.
         if (AppSyncTextUtils.check_empty_and_null(ExpenseManagement.Companion.getSelectedExpense().getImgUrl())) {
            this.imageUrl = String.valueOf(ExpenseManagement.Companion.getSelectedExpense().getImgUrl());
            Glide.with(this.getAppContext()).load(ExpenseManagement.Companion.getSelectedExpense().getImgUrl()).placeholder(R.drawable.image_place_holder).into((ImageView)this.findCachedViewById(ViewIds.expense_img));
         }
      }

   }

   /**
    * With no loaded types nothing is sent and a toast is shown. Otherwise the type id, amount and
    * description are read, and the request goes out only when both required checks pass.
    */
   private final void submitExpense() {
      ArrayList<ExpenseTypesDataItem> types = this.expenseTypes;
      if (types != null && !types.isEmpty()) {
         // The spinner's selected position is used directly as an index into expenseTypes, which
         // relies on both being filled in the same order.
         int position = ((Spinner)this.findCachedViewById(ViewIds.expense_type_spinner)).getSelectedItemPosition();
         String expenseTypeId = String.valueOf(types.get(position).getItemId());
         String amount = ((EditText)this.findCachedViewById(ViewIds.amount_edt)).getText().toString();
         String description = ((EditText)this.findCachedViewById(ViewIds.description_edt)).getText().toString();
         if (AppSyncTextUtils.check_empty_and_null(expenseTypeId, this.getAppContext(), "Expense type required") && AppSyncTextUtils.check_empty_and_null(amount, this.getAppContext(), "Amount required")) {
            if (isEditMode) {
               AppSyncPleaseWait.showDialog(this.getAppContext(), "updating..", true);
               // An update sends the selected expense's id through ExpenseAddLoader. A new expense
               // goes through ExpenseRepository with the location stored on
               // WebviewActivity.Companion.
               ExpenseAddLoader.instance.addExpense(this.getAppContext(), String.valueOf(ExpenseManagement.Companion.getSelectedExpense().getItemId()), amount, description, expenseTypeId, this.imageUrl);
            } else {
               AppSyncPleaseWait.showDialog(this.getAppContext(), "adding new expense..", true);
               ExpenseRepository.INSTANCE.addExpense(this.getAppContext(), amount, expenseTypeId, description, this.imageUrl, WebviewActivity.Companion.getLatitude(), WebviewActivity.Companion.getLongitude(), WebviewActivity.Companion.getFullAddress());
            }
         }
      } else {
         AppSyncToast.showToast(this.getAppContext(), "Expense type issue");
      }

   }

   @Override
   public void onBackPressed() {
      // The fade transition is applied after super so it replaces the default exit animation of
      // the finishing screen.
      super.onBackPressed();
      AppHelper.overrideFadeTransition(this);
   }

   /**
    * A hit returns the cached view. A miss calls findViewById and caches only a non-null result,
    * so an id not yet in the layout is looked up again next time. Example: the first call for
    * submit_btn searches the layout and stores it; later calls read the map.
    */
   @Nullable
   public View findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View cached = cache.get(id);
      View result = cached;
      if (cached == null) {
         View found = this.findViewById(id);
         if (found != null) {
            cache.put(id, found);
            return found;
         }

         result = null;
      }

      return result;
   }

   @NotNull
   public final Context getAppContext() {
      return this.appContext;
   }

   public final void setAppContext(@NotNull Context context) {
      this.appContext = context;
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppSyncChangeNavigationColor.change(this);
      // The layout must be set before any findCachedViewById call, or every lookup returns null
      // and nothing null is cached.
      this.setContentView(R.layout.activity_add_new_expense);
      ImageView backImage = (ImageView)this.findCachedViewById(ViewIds.go_back_img);
      TextView titleText = (TextView)this.findCachedViewById(ViewIds.title_head_txt);
      AppHelper.INSTANCE.setupToolbar(this, "Add New Expense", backImage, titleText);
      // Must run before populateEditFields and loadExpenseTypes, which pass getAppContext to Glide
      // and the loaders.
      this.setAppContext(this);
      this.populateEditFields();
      this.loadExpenseTypes();
      this.setClickListeners();
      this.observeAddExpense();
      this.observeUpdateExpense();
      this.observeImageUpload();
   }

   @Override
   protected void onResume() {
      // Runs on each return to this screen and handles results left by ImageSelection and
      // WebviewActivity.
      super.onResume();
      ImageSelection.Companion state = ImageSelection.state;
      if (state.isImageReady()) {
         AppSyncPleaseWait.showDialog(this.getAppContext(), "Uploading..", true);
         FileUploader.instance.uploadFile(this.getAppContext(), state.getFile());
      }

      // Reset whether or not an upload started, so the same file is not uploaded again on the next
      // resume.
      state.setImageReady(false);
      if (WebviewActivity.Companion.getLocationReady()) {
         // Finishes the submission that onSubmitClicked deferred while the location was fetched.
         this.submitExpense();
      }

      // Cleared so a later resume does not submit the same expense twice.
      WebviewActivity.Companion.setLocationReady(false);
   }

   /**
    * Lets Kotlin callers set edit mode without the Companion instance.
    */
   public static void setEditMode(boolean editMode) {
      AddNewExpense.isEditMode = editMode;
   }

   /**
    * Lets Kotlin-style callers write AddNewExpense.Companion.setEditMode; it writes the same
    * static flag as the static setEditMode.
    */
   public static final class Companion {
      private Companion() {
      }

      public final void setEditMode(boolean editMode) {
         AddNewExpense.isEditMode = editMode;
      }
   }
}
