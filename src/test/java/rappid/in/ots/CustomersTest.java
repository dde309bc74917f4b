/*
 * Exercises the Customers list screen against the stub server: route and tag spinners, search,
 * refresh, paging, the row menu, delete, select mode and the photo dialog. openController signs
 * in, waits for the dashboard's counts, and taps through to the list; settle waits for each load
 * to finish. rows reads the adapter's data, while row scrolls a position into view to get its
 * bound view. menu and select find entries by their text and throw AssertionError when nothing
 * matches. addCustomer stores a customer through the app's own repository, so a test can add rows
 * it then deletes or opens. Several checks rely on a full first page holding 40 rows.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppHelper;
import app.repository.CustomerRepo;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;
import appsync.ai.kotlintemplate.Reqs.CustomersDataItem;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CustomersTest extends AppTest {
    /**
     * Returns only the activity. Tests that must pause and resume the screen call openController
     * instead.
     */
    static Customers open() throws Exception {
        return openController().get();
    }

    /** Opens Customers from the dashboard, once the dashboard has its counts, and waits for the list. */
    static ActivityController<Customers> openController() throws Exception {
        // Signs in afresh, so the helper works even after a test has cleared the session.
        Harness.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.customers_count_txt);
        // Waits for the counts before tapping. The dashboard stores values from them, such as
        // total_assigned_routes, which the list screen reads when it opens.
        Harness.waitFor(() -> count.getText().length() > 0);
        main.findViewById(R.id.customers_btn).performClick();
        ActivityController<Customers> customers = Harness.open(main);
        settle(customers.get());
        return customers;
    }

    /** Waits until the list is loaded and nothing is in flight. */
    static void settle(Activity screen) throws Exception {
        // Hands this screen's swipe-refresh layout and tag spinner ids to the shared wait that
        // decides the list has loaded.
        Harness.listLoaded(screen, R.id.refresh, R.id.customer_tag_sp);
    }

    static List<CustomersDataItem> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rlRecy);
        // Reads the adapter's own list rather than the views, so the count includes rows that are
        // off screen.
        return ((app.adapters.CustomerAdapter) list.getAdapter()).getCustomers();
    }

    static int indexOf(Activity screen, String name) {
        List<CustomersDataItem> rows = rows(screen);
        // Exact match, and the first match wins. -1 means the name is absent; passing it on to row
        // or menu would fail there.
        for (int i = 0; i < rows.size(); i++) if (name.equals(rows.get(i).getCustName())) return i;
        return -1;
    }

    /** The row view at a position, scrolled into view. */
    static View row(Activity screen, int index) {
        RecyclerView list = screen.findViewById(R.id.rlRecy);
        // After scrolling, a short idle lets the RecyclerView bind that position.
        // findViewHolderForAdapterPosition finds no holder for an unbound position.
        list.scrollToPosition(index);
        Harness.idleFor(100);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps a row and then the named entry of its menu. */
    static void menu(Activity screen, int index, String title) {
        // Tapping the row's root opens a popup menu. Its items are read from the latest popup
        // window, whose content is a ListView of MenuItem entries.
        row(screen, index).findViewById(R.id.root).performClick();
        Harness.idleFor(100);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                // Clicks the item, with its index as both position and id, as a tap would, and
                // idles so the action it starts can run.
                items.performItemClick(null, i, i);
                Harness.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    static void select(Activity screen, int spinnerId, String text) throws Exception {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                // The spinner's listener runs on a later looper pass, hence the idle. settle then
                // waits for the reload that the listener starts.
                spinner.setSelection(i);
                Harness.idleFor(100);
                settle(screen);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Stores a customer on a route as the app does, and returns its name. */
    static String addCustomer(String route, String name, String imgUrl, String tagId) throws Exception {
        Harness.signIn();
        // The route_id preference chooses the route the repository saves the customer under. Tests
        // use route 3 so the 40-row route 1 they count on is left alone.
        AppHelper.contextHelper.putString("route_id", route);
        // A bare Activity serves only as the host context the repository call needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerRepo.instance.addCustomer(host, name, "", "Lane 4", "", "", imgUrl, "", "", tagId);
        // The repository publishes the server's answer through LiveData. A non-null value means
        // the add request came back.
        Harness.waitFor(() -> CustomerRepo.instance.getResultLiveData().getValue() != null);
        return name;
    }

    @Test
    public void routeAndTagPickTheList() throws Exception {
        Customers screen = open();
        // Route 1 fills a full first page of 40 rows.
        assertEquals(40, rows(screen).size());
        select(screen, R.id.route_sp, "Station Area");
        // Selecting a route stores its id in preferences; "Station Area" is route 2, which has
        // fewer rows than a page.
        assertEquals("2", AppHelper.contextHelper.getString("route_id"));
        assertTrue(rows(screen).size() >= 6 && rows(screen).size() < 40);
        select(screen, R.id.route_sp, "Market Road");
        select(screen, R.id.customer_tag_sp, "Wholesaler");
        assertTrue(rows(screen).size() >= 9);
        // Every row must carry the chosen tag, and the row's views show it with a leading "#".
        for (CustomersDataItem c : rows(screen)) assertEquals("Wholesaler", c.getTag_name());
        assertTrue(Harness.texts(row(screen, 0)).contains("#Wholesaler"));
        // "All" removes the tag filter, so the full first page returns.
        select(screen, R.id.customer_tag_sp, "All");
        assertEquals(40, rows(screen).size());
    }

    @Test
    public void searchRefreshAndLoadMore() throws Exception {
        Customers screen = open();
        // The search icon reveals the field. Tapping go while it is empty sets an error on the
        // field instead of searching.
        screen.findViewById(R.id.iv_search).performClick();
        TextView search = screen.findViewById(R.id.et_search);
        screen.findViewById(R.id.iv_search_go).performClick();
        assertEquals("type something to search", search.getError().toString());
        search.setText("Gupta Kirana");
        screen.findViewById(R.id.iv_search_go).performClick();
        settle(screen);
        assertEquals("Gupta Kirana", rows(screen).get(0).getCustName());
        // Fewer than 40 rows shows the query actually narrowed the list.
        assertTrue(rows(screen).size() < 40);

        // Pull to refresh: the layout's listener reloads from the start without the query.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly, as a pull gesture would call it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.refresh))).onRefresh();
        settle(screen);
        // Refreshing must empty the query and reload a full first page.
        assertEquals("", search.getText().toString());
        assertEquals(40, rows(screen).size());

        // At the end of a full page the load-more button appears and appends the next page.
        View more = screen.findViewById(R.id.extended_note_lay);
        // The load-more view stays hidden until the user reaches the end of a full page.
        assertFalse(more.getVisibility() == View.VISIBLE);
        RecyclerView list = screen.findViewById(R.id.rlRecy);
        // A smooth scroll to the last row, 39, plus a 3000 ms idle, gives the scroll time to
        // finish and lets the screen see the end of the page.
        list.smoothScrollToPosition(39);
        Harness.idleFor(3000);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The next page is appended to the existing rows. Fewer than 80 in total means the second
        // page was partial.
        Harness.waitFor(() -> rows(screen).size() > 40);
        assertTrue(rows(screen).size() < 80);
        // Another route then starts again from its first page.
        select(screen, R.id.route_sp, "Station Area");
        // Changing route starts again from the first page, and only route 2 rows remain.
        assertTrue(rows(screen).size() >= 6 && rows(screen).size() < 40);
        for (CustomersDataItem c : rows(screen)) assertEquals("2", c.getRouteId());
    }

    @Test
    public void assignedRoutesLabelAndThePagesChoice() throws Exception {
        // Opened directly: the dashboard would store the salesman's count (2) from get_counters.
        Harness.signIn();
        // With total_assigned_routes at "0" and the dashboard skipped, the assigned-routes label
        // must stay hidden.
        AppHelper.contextHelper.putString("total_assigned_routes", "0");
        Customers hidden = Robolectric.buildActivity(Customers.class).setup().get();
        settle(hidden);
        assertEquals(View.GONE, hidden.findViewById(R.id.tvMoreWarehouse).getVisibility());

        ActivityController<Customers> controller = openController();
        Customers screen = controller.get();
        TextView label = screen.findViewById(R.id.tvMoreWarehouse);
        // Through the dashboard the stored count is nonzero, so the label shows.
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("More Assigned Routes", label.getText().toString());
        label.performClick();
        WebviewActivity page = Harness.follow(screen);
        // The label opens a web page whose url carries the purchase code, company id and user id
        // of the signed-in session.
        assertEquals(AppHelper.baseUrl + "app/assigned_routes?purchase_code=PC-SUNRISE-2024&company_id=1&user_id=11",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Calls the page's JavaScript bridge as the web page would, passing a route id and name.
        // The page then finishes.
        new WebviewActivity.JsBridge(page).call_to_function("route_selected", "2", "Station Area");
        Harness.idleFor(100);
        assertTrue(page.isFinishing());
        // Pause and resume let the list apply the chosen route: the label names it and every row
        // is on route 2.
        controller.pause().resume();
        settle(screen);
        assertEquals("Selected: Station Area", label.getText().toString());
        for (CustomersDataItem c : rows(screen)) assertEquals("2", c.getRouteId());
    }

    @Test
    public void rowMenuOpensOrdersPaymentAndMapsAndTheCallButtonDials() throws Exception {
        Customers screen = open();
        // Rows are found by name rather than by position, because their order is not fixed.
        int sharma = indexOf(screen, "Sharma General Store");
        String id = rows(screen).get(sharma).getId();
        menu(screen, sharma, "Old Orders");
        WebviewActivity page = Harness.follow(screen);
        assertEquals("Customer Orders", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        // The orders page url ends with the customer's id from the row data.
        assertEquals(AppHelper.baseUrl + "app/orders?purchase_code=PC-SUNRISE-2024&company_id=1&customer_id=" + id,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        menu(screen, sharma, "Add Payment");
        page = Harness.follow(screen);
        assertEquals("Payment Collection", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals(AppHelper.baseUrl + "app/add_payment?purchase_code=PC-SUNRISE-2024&company_id=1&customer_id=" + id
                + "&added_by=11", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        menu(screen, sharma, "Open in Maps");
        Intent maps = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // A customer with coordinates gets a maps view intent whose destination is built from its
        // latitude and longitude.
        assertEquals("http://maps.google.com/maps?daddr=18.5204,73.8567", maps.getDataString());

        // With no coordinates the name and the whole address, "&" included, go to maps.
        int balaji = indexOf(screen, "Balaji Provisions");
        menu(screen, balaji, "Open in Maps");
        // With no coordinates the q parameter carries the name and whole address.
        // getQueryParameter decodes it, so the "&" survives only if the app encoded it.
        assertEquals("Balaji Provisions, Shop 4 & 5, Market Road", shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("q"));
        // The call button starts a dial intent for the customer's stored phone number.
        row(screen, balaji).findViewById(R.id.customerCallButton).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876540003", dial.getDataString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() throws Exception {
        // A throwaway customer on route 3 is created and deleted, so no fixture that other tests
        // count on is removed.
        String name = addCustomer("3", "Delete Me Traders", "", "");
        Customers screen = open();
        select(screen, R.id.route_sp, "Industrial Estate");
        int index = indexOf(screen, name);
        menu(screen, index, "Delete");
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this customer?",
                shadowOf(ask).getMessage().toString());
        // The negative button cancels, so after a short idle the row must still be there.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.idleFor(300);
        assertTrue(indexOf(screen, name) >= 0);
        // The same index still points at the customer, because nothing was removed.
        menu(screen, index, "Delete");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion goes through the server, so the test waits until the row leaves the adapter.
        Harness.waitFor(() -> indexOf(screen, name) < 0);
        screen.findViewById(R.id.iv_search).performClick();
        ((TextView) screen.findViewById(R.id.et_search)).setText(name);
        screen.findViewById(R.id.iv_search_go).performClick();
        settle(screen);
        // Searching the name afterwards returns no rows, showing the customer was deleted on the
        // server and not just hidden in the list.
        assertEquals(0, rows(screen).size());
    }

    @Test
    public void addOrderLeavesForANewOrder() throws Exception {
        Customers screen = open();
        // Add Order closes the list and opens AddNewOrder, handing over the row through the
        // companion's selectedCustomer.
        menu(screen, 1, "Add Order");
        assertTrue(screen.isFinishing());
        assertEquals(rows(screen).get(1), Customers.Companion.getSelectedCustomer());
        assertEquals(AddNewOrder.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoOpensInADialog() throws Exception {
        Harness.signIn();
        // The customer gets a picture url already uploaded to the stub server, so its row has an
        // image to open.
        String name = addCustomer("3", "Photo Corner", Harness.uploadedPicture(), "");
        Customers screen = open();
        select(screen, R.id.route_sp, "Industrial Estate");
        row(screen, indexOf(screen, name)).findViewById(R.id.customerImage).performClick();
        Harness.pictureShows(ShadowDialog.getLatestDialog());
    }

    @Test
    public void selectModePicksTheCustomerAndCloses() throws Exception {
        Harness.signIn();
        // setCustomerSaved(true) puts the list in select mode. Because the flag is static, the
        // test sets it back to false at the end.
        Customers.Companion.setCustomerSaved(true);
        Customers screen = Robolectric.buildActivity(Customers.class).setup().get();
        settle(screen);
        int gupta = indexOf(screen, "Gupta Kirana");
        row(screen, gupta).findViewById(R.id.root).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Gupta Kirana", Customers.Companion.getSelectedCustomer().getCustName());
        // selectedIndex is the adapter position of the tapped row.
        assertEquals(gupta, Customers.Companion.getSelectedIndex());
        assertTrue(Customers.Companion.getAssignedRoutesChecked());
        Customers.Companion.setCustomerSaved(false);
    }
}
