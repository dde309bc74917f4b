/*
 * Robolectric tests that drive the salesman's expense screens against the stub server: the expense
 * list with its status spinner, search, refresh and load-more, the add and edit form with a
 * receipt upload and an optional location fetch, and the row menu that views, edits and deletes.
 * Screens are moved through their lifecycles by hand: next builds whatever the current screen
 * started and back returns to the one below once the top has finished. Each assertion comes after
 * a wait on the main looper for a LiveData, the refresh spinner or a toast, because server replies
 * arrive there. Tests share the server's data, so their remarks carry System.nanoTime to pick out
 * their own rows.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppHelper;
import app.repository.AttendanceRepository;
import app.repository.CountersRepository;
import app.repository.ExpenseRepository;
import app.repository.ExpenseTypesLoader;
import app.repository.FileUploader;
import app.repository.SalesmanCountersRepo;

import appsync.ai.kotlintemplate.Activities.AddNewExpense;
import appsync.ai.kotlintemplate.Activities.ExpenseManagement;
import appsync.ai.kotlintemplate.Activities.ImageSelection;
import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ExpensesTest extends AppTest {
    /** The dashboard of the signed-in salesman, once its counters have come in. */
    private static ActivityController<MainActivity> dashboard(String locationEnabled) throws Exception {
        // signIn resets the shared app state and stores the login settings, including
        // location_enabled "0". The value is written again afterwards so the dashboard reads the
        // one this test asks for.
        Harness.signIn();
        AppHelper.contextHelper.putString("location_enabled", locationEnabled);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // All three repositories the dashboard loads from must hold a value before the controller
        // is returned.
        Harness.waitFor(() -> CountersRepository.instance.getStatus().getValue() != null
                && SalesmanCountersRepo.instance.getResultLiveData().getValue() != null
                && AttendanceRepository.instance.getStatus().getValue() != null);
        return main;
    }

    /** Shows the screen that from started, as the system does: from pauses, the next one shows, from stops. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once. A null means the tap started nothing.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The order pause, then build and resume the new screen, then stop matches what Android
        // does when one activity starts another.
        from.pause();
        // The class is taken from the intent's component, and the intent is passed along so the
        // new screen sees its extras.
        ActivityController<T> to = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        from.stop();
        return to;
    }

    /** Taps the receipt image; ImageSelection hands the file back and closes. */
    private static void pickReceipt(ActivityController<AddNewExpense> add, File photo) throws Exception {
        add.get().findViewById(R.id.expense_img).performClick();
        ActivityController<ImageSelection> pick = next(add);
        // These fields are set before the picker finishes, so AddNewExpense finds a file and the
        // ready flag when it resumes.
        ImageSelection.state.setFile(photo);
        ImageSelection.state.setImageReady(true);
        pick.get().finish();
        back(pick, add);
    }

    /** The finished top screen goes away and the one under it comes back. */
    private static void back(ActivityController<?> top, ActivityController<?> under) {
        // A top screen that has not finished means the tap did not close it, and the test fails
        // here.
        assertTrue(top.get().isFinishing());
        top.pause();
        // The screen below was stopped by next, so it is restarted before it is resumed.
        under.restart().resume();
        // The finished screen is stopped and destroyed only after the one below is resumed, which
        // is the same order a device uses.
        top.stop().destroy();
    }

    /** Dashboard -> Expenses, with the first page shown. */
    private static ActivityController<ExpenseManagement> expenses(ActivityController<MainActivity> main) throws Exception {
        main.get().findViewById(R.id.expenses_btn).performClick();
        ActivityController<ExpenseManagement> list = next(main);
        loaded(list.get());
        return list;
    }

    private static void loaded(Activity list) throws Exception {
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
        // A refresh spinner that is off is taken as the signal that loading is done. waitFor fails
        // after ten seconds.
        Harness.waitFor(() -> !swipe.isRefreshing());
    }

    /** The text of every row, as each would show when scrolled to. */
    private static String rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.expense_recycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder that is bound directly, so rows that are off
            // screen are read too. View type 0 is used for every row.
            RecyclerView.ViewHolder row = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(row, i);
            // texts gives one visible text per line, and rows are joined with nothing between
            // them, so an empty list yields "".
            out.append(Harness.texts(row.itemView));
        }
        return out.toString();
    }

    private static String total(Activity list) {
        return ((TextView) list.findViewById(R.id.total_txt)).getText().toString();
    }

    /** Adds an expense as the app's add screen does, without its screen. */
    private static void addOnServer(String amount, String type, String remark, String imgUrl) throws Exception {
        ExpenseRepository.INSTANCE.addExpense(RuntimeEnvironment.getApplication(), amount, type, remark, imgUrl,
                "", "", "Location Disabled");
        // Waits only until the status LiveData holds any value. Once a value is set, later calls
        // return at once.
        Harness.waitFor(() -> ExpenseRepository.INSTANCE.getStatusData().getValue() != null);
    }

    @Test
    public void listByStatusIsRememberedAndSearched() throws Exception {
        ActivityController<MainActivity> main = dashboard("0");
        // An empty last_status makes the list open on its default status, which shows pending rows
        // and no approved ones.
        AppHelper.contextHelper.putString("last_status", "");
        ActivityController<ExpenseManagement> list = expenses(main);
        assertTrue(rows(list.get()).contains("PENDING"));
        assertFalse(rows(list.get()).contains("APPROVED"));

        ((Spinner) list.get().findViewById(R.id.status_spinner)).setSelection(1);
        loaded(list.get());
        assertTrue(rows(list.get()).contains("Auto fare to Market Road"));
        assertFalse(rows(list.get()).contains("PENDING"));
        // The footer total is shown as "Total: " followed by the amount and "/-", and it covers
        // only the rows listed.
        assertEquals("Total: 350/-", total(list.get()));
        // The chosen status is saved under last_status, and the next visit restores it from there.
        assertEquals("approved", AppHelper.contextHelper.getString("last_status"));
        // Only pending expenses have a menu.
        row(list.get()).findViewById(R.id.options).performClick();
        // No popup appears because the menu is limited to pending rows, and this row is approved.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The next visit opens on the status chosen last.
        list.get().onBackPressed();
        // Back finishes the list, and the dashboard comes back so the button can be tapped again.
        back(list, main);
        // This is a new list activity, so its spinner must get "approved" from the saved setting.
        list = expenses(main);
        assertEquals("approved", ((Spinner) list.get().findViewById(R.id.status_spinner)).getSelectedItem());
        assertTrue(rows(list.get()).contains("Auto fare to Market Road"));

        // Search: empty text is refused, a word filters, clearing shows all again.
        EditText search = list.get().findViewById(R.id.search_edt);
        list.get().findViewById(R.id.search_toggle_img).performClick();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.search_layout).getVisibility());
        // An empty search box sets an error on the field.
        list.get().findViewById(R.id.search_img).performClick();
        assertEquals("type something to search", search.getError().toString());
        search.setText("no such expense");
        list.get().findViewById(R.id.search_img).performClick();
        loaded(list.get());
        // No match leaves no rows, so rows returns "" and the total falls to 0.
        assertEquals("", rows(list.get()));
        assertEquals("Total: 0/-", total(list.get()));
        // Clearing empties the box and reloads the unfiltered list for the saved status.
        list.get().findViewById(R.id.clear_search_img).performClick();
        loaded(list.get());
        assertEquals("", search.getText().toString());
        assertTrue(rows(list.get()).contains("Auto fare to Market Road"));
    }

    @Test
    public void refreshShowsNewExpensesAndLoadMoreAppends() throws Exception {
        ActivityController<MainActivity> main = dashboard("0");
        AppHelper.contextHelper.putString("last_status", "pending");
        ActivityController<ExpenseManagement> list = expenses(main);
        RecyclerView recycler = list.get().findViewById(R.id.expense_recycler);
        // Fill more than one page of pending expenses, as other devices of the salesman would.
        String remark = "Toll " + System.nanoTime();
        // Adds expenses until the count reaches 41. For example, 12 rows shown means i runs from
        // 12 to 40, which adds 29 and gives 41 in total, one more than the page of 40 checked
        // below.
        for (int i = recycler.getAdapter().getItemCount(); i <= 40; i++) addOnServer("10", "1", remark, "");
        // The list does not show the new rows until it refreshes.
        assertFalse(rows(list.get()).contains(remark));
        SwipeRefreshLayout swipe = list.get().findViewById(R.id.swipe_refresh);
        // setRefreshing(true) shows the spinner but does not call the listener. The test calls the
        // listener itself, and loaded then waits for the reload to turn the spinner off.
        swipe.setRefreshing(true);
        refreshListener(swipe).onRefresh();
        loaded(list.get());
        // With at least 41 pending expenses, the refreshed first page holds exactly 40.
        assertEquals(40, recycler.getAdapter().getItemCount());
        assertTrue(rows(list.get()).contains(remark));

        View more = list.get().findViewById(R.id.load_more_fab);
        // The load-more button stays hidden until the end of the list has been scrolled to.
        assertNotEquals(View.VISIBLE, more.getVisibility());
        recycler.smoothScrollToPosition(39);
        // Runs five seconds of looper time so the smooth scroll finishes and the scroll handling
        // can show the button.
        Harness.idleFor(5000);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // A second page is appended rather than replacing the first, so the count grows past 40.
        Harness.waitFor(() -> recycler.getAdapter().getItemCount() > 40);
    }

    @Test
    public void addWithReceiptAndLocation() throws Exception {
        // Location is turned on, so submitting goes through the location page first.
        ActivityController<MainActivity> main = dashboard("1");
        ActivityController<ExpenseManagement> list = expenses(main);
        list.get().findViewById(R.id.add_expense_fab).performClick();
        ActivityController<AddNewExpense> add = next(list);
        Spinner types = add.get().findViewById(R.id.expense_type_spinner);
        // The expense types come from the server, so the spinner fills only after the reply
        // arrives.
        Harness.waitFor(() -> types.getCount() > 0);
        assertEquals("Travel", types.getItemAtPosition(0));
        assertEquals("Lodging", types.getItemAtPosition(3));

        // The receipt photo: ImageSelection hands back a file, which is uploaded on return.
        File photo = File.createTempFile("receipt", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        pickReceipt(add, photo);
        // The upload starts when the form resumes with the picked file. The test waits for the
        // uploader's status.
        Harness.waitFor(() -> FileUploader.instance.getStatusLiveData().getValue() != null);
        // By this point the form has cleared the ready flag after taking the file.
        assertFalse(ImageSelection.state.isImageReady());
        // An empty picture is refused with no url; the form asks again and keeps the one uploaded.
        pickReceipt(add, File.createTempFile("receipt", ".jpg"));
        Harness.waitFor(() -> "Try uploading image again..".equals(Harness.lastToast()));

        String remark = "Diesel " + System.nanoTime();
        // Position 2 is the type the finished row shows as "Fuel".
        types.setSelection(2);
        ((EditText) add.get().findViewById(R.id.amount_edt)).setText("640");
        ((EditText) add.get().findViewById(R.id.description_edt)).setText(remark);
        // With location on, submit opens the location page instead of sending.
        add.get().findViewById(R.id.submit_btn).performClick();

        // Location is on: the location page answers through its bridge before anything is sent.
        ActivityController<WebviewActivity> web = next(add);
        assertEquals("Location Fetch", ((TextView) web.get().findViewById(R.id.titleText)).getText().toString());
        assertEquals(AppHelper.baseUrl + "location", shadowOf((android.webkit.WebView) web.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // The ready flag is set after the address and coordinates, so all three are present when
        // the form resumes.
        WebviewActivity.Companion.setFullAddress("12 Market Road, Pune");
        WebviewActivity.Companion.setLatitude("18.52");
        WebviewActivity.Companion.setLongitude("73.85");
        WebviewActivity.Companion.setLocationReady(true);
        web.get().finish();
        back(web, add);
        // On resuming, the form sends the expense and finishes once the server accepts it.
        Harness.waitFor(() -> add.get().isFinishing());
        assertEquals("Your expense added successfully", Harness.lastToast());
        // The dashboard is marked to reload its counters.
        assertTrue(MainActivity.Companion.getNeedsRefresh());

        // Back on the list, it reloads and shows the new expense with its receipt.
        back(add, list);
        loaded(list.get());
        String rows = rows(list.get());
        // texts puts each text on its own line, so the remark is followed by "View Receipt".
        // Amounts are shown as the rupee sign, the number and "/-".
        assertTrue(rows, rows.contains("Fuel") && rows.contains(remark + "\nView Receipt") && rows.contains("\u20b9640/-"));
    }

    @Test
    public void addChecksTypeAndAmountAndGoesWithoutLocation() throws Exception {
        ActivityController<MainActivity> main = dashboard("0");
        ActivityController<ExpenseManagement> list = expenses(main);
        // Without the expense types (here the server refuses them) nothing can be sent.
        AppHelper.contextHelper.putString("purchase_code", "PC-UNKNOWN");
        list.get().findViewById(R.id.add_expense_fab).performClick();
        ActivityController<AddNewExpense> refused = next(list);
        // The spinner stays empty here, so the test waits for the loader's status rather than for
        // items.
        Harness.waitFor(() -> ExpenseTypesLoader.instance.getStatusLiveData().getValue() != null);
        refused.get().findViewById(R.id.submit_btn).performClick();
        // Submitting without types is refused with a toast, and the form stays open.
        assertEquals("Expense type issue", Harness.lastToast());
        refused.get().onBackPressed();
        back(refused, list);

        // Puts back the code that signIn stored, so the next form gets its types.
        AppHelper.contextHelper.putString("purchase_code", "PC-SUNRISE-2024");
        list.get().findViewById(R.id.add_expense_fab).performClick();
        ActivityController<AddNewExpense> add = next(list);
        Spinner types = add.get().findViewById(R.id.expense_type_spinner);
        Harness.waitFor(() -> types.getCount() > 0);
        // An empty amount is refused before anything is sent.
        add.get().findViewById(R.id.submit_btn).performClick();
        assertEquals("Amount required", Harness.lastToast());

        String remark = "Tea " + System.nanoTime();
        ((EditText) add.get().findViewById(R.id.amount_edt)).setText("75");
        ((EditText) add.get().findViewById(R.id.description_edt)).setText(remark);
        add.get().findViewById(R.id.submit_btn).performClick();
        // With location off, submitting starts no other screen and the form sends directly.
        assertNull(shadowOf(add.get()).getNextStartedActivity());
        Harness.waitFor(() -> add.get().isFinishing());
        assertEquals("Your expense added successfully", Harness.lastToast());
        back(add, list);
        loaded(list.get());
        search(list.get(), remark);
        // No type was chosen, so the spinner's first entry, Travel, was sent. Each row begins with
        // its type name.
        assertTrue(rows(list.get()), rows(list.get()).startsWith("Travel\n") && rows(list.get()).contains("\u20b975/-"));
    }

    @Test
    public void rowMenuViewsEditsAndDeletesAPendingExpense() throws Exception {
        String remark = "Parking " + System.nanoTime();
        Harness.signIn();
        // Signing in first gives the upload and the add a signed-in user. uploadedPicture returns
        // the URL where the server serves a real PNG.
        addOnServer("30", "1", remark, Harness.uploadedPicture());
        ActivityController<MainActivity> main = dashboard("0");
        // The list opens on pending, because only pending rows have the menu.
        AppHelper.contextHelper.putString("last_status", "pending");
        ActivityController<ExpenseManagement> list = expenses(main);
        // The search leaves only this expense, so it is the row at position 0.
        search(list.get(), remark);

        ListView menu = menu(row(list.get()));
        // View Receipt is enabled because the expense was added with an image URL.
        assertTrue(item(menu, "View Receipt").isEnabled());
        choose(menu, "View Receipt");
        Dialog receipt = ShadowDialog.getLatestDialog();
        // pictureShows waits until the dialog's image has a drawable.
        Harness.pictureShows(receipt);
        receipt.dismiss();

        // Each choice opens the popup again from the row.
        choose(menu(row(list.get())), "Edit");
        ActivityController<AddNewExpense> edit = next(list);
        Spinner types = edit.get().findViewById(R.id.expense_type_spinner);
        Harness.waitFor(() -> types.getCount() > 0);
        // The edit form selects the saved type, and type "1" shows as Travel.
        assertEquals("Travel", types.getSelectedItem());
        assertEquals("Update", ((TextView) edit.get().findViewById(R.id.submit_btn)).getText().toString());
        EditText amount = edit.get().findViewById(R.id.amount_edt);
        assertEquals("30", amount.getText().toString());
        assertEquals(remark, ((EditText) edit.get().findViewById(R.id.description_edt)).getText().toString());
        amount.setText("45");
        types.setSelection(3);
        edit.get().findViewById(R.id.submit_btn).performClick();
        Harness.waitFor(() -> edit.get().isFinishing());
        assertEquals("expense updated successfully", Harness.lastToast());
        back(edit, list);
        loaded(list.get());
        // On return the list reloads without the filter, so the search is run again.
        search(list.get(), remark);
        assertTrue(rows(list.get()), rows(list.get()).startsWith("Lodging\n") && rows(list.get()).contains("\u20b945/-"));

        // Delete asks first: No keeps the row, Yes deletes it on the server.
        choose(menu(row(list.get())), "Delete");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog. A short idle lets any follow-up run before the row is checked.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Harness.idleFor(100);
        assertTrue(rows(list.get()).contains(remark));
        choose(menu(row(list.get())), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is asynchronous, and its toast marks when it is done.
        Harness.waitFor(() -> "deleted successfully".equals(Harness.lastToast()));
        // The row goes from the filtered list at once, and the next search confirms it is gone on
        // the server.
        assertEquals("", rows(list.get()));
        search(list.get(), remark);
        assertEquals("", rows(list.get()));
    }

    private static void search(Activity list, String text) throws Exception {
        // The toggle is tapped only when the search bar is hidden.
        if (list.findViewById(R.id.search_layout).getVisibility() != View.VISIBLE) {
            list.findViewById(R.id.search_toggle_img).performClick();
        }
        ((EditText) list.findViewById(R.id.search_edt)).setText(text);
        list.findViewById(R.id.search_img).performClick();
        loaded(list);
    }

    /** The first row as laid out on the screen. */
    private static View row(Activity list) {
        // The short idle lets the recycler lay out its rows. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        Harness.idleFor(100);
        return ((RecyclerView) list.findViewById(R.id.expense_recycler)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the row's options and returns the list of the menu that pops up. */
    private static ListView menu(View row) {
        row.findViewById(R.id.options).performClick();
        Harness.idleFor(100);
        // The application's shadow keeps the most recent popup, which is the one just opened from
        // this row.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return find(popup.getContentView());
    }

    private static ListView find(View view) {
        // Descends through the first child at each level until it reaches a ListView. A leaf that
        // is not a ListView fails the cast.
        if (view instanceof ListView) return (ListView) view;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        return find(group.getChildAt(0));
    }

    private static android.view.MenuItem item(ListView menu, String title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            android.view.MenuItem item = (android.view.MenuItem) menu.getAdapter().getItem(i);
            // Titles must match exactly, including case.
            if (item.getTitle().toString().equals(title)) return item;
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void choose(ListView menu, String title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Compares items by identity with the one item found, and clicks each position that
            // holds it. No view is passed to the click.
            if (menu.getAdapter().getItem(i) == item(menu, title)) menu.performItemClick(null, i, 0);
        }
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter,
        // so the field is read by reflection. This depends on that field name in the library.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }
}
