/*
 * Drives the customer form through the Customers list under Robolectric. The static helpers build
 * the chain in order. customers() opens the list on one route. A click on the list then starts
 * AddNewCustomer, which form() builds from that started intent. fill() and submit() enter text,
 * send the form and bring the refreshed list back. The tests cover adding with a tag, editing a
 * chosen customer, taking an address and coordinates from the location web page, and refusing bad
 * input before any request is made. CustomersTest supplies the row, menu and seeding helpers, and
 * the tests share their state.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.AppHelper;
import app.repository.CustomerRepo;

import appsync.ai.kotlintemplate.Activities.AddNewCustomer;
import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;
import appsync.ai.kotlintemplate.Reqs.CustomersDataItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AddNewCustomerTest extends AppTest {
    /** Customers on Industrial Estate, from the dashboard. */
    static ActivityController<Customers> customers() throws Exception {
        // The route picked here is the one new customers are added to, which the route id "3"
        // asserted in addsACustomerWithATag depends on.
        ActivityController<Customers> list = CustomersTest.openController();
        CustomersTest.select(list.get(), R.id.route_sp, "Industrial Estate");
        return list;
    }

    /** Opens the form the list started, once its tags are in. */
    static ActivityController<AddNewCustomer> form(Customers list) throws Exception {
        ActivityController<AddNewCustomer> form =
                Robolectric.buildActivity(AddNewCustomer.class, shadowOf(list).getNextStartedActivity()).setup();
        Spinner tags = form.get().findViewById(R.id.tags_spinner);
        // The tag spinner fills after setup. Waiting here keeps later lookups of a tag from
        // running against an empty spinner.
        Harness.waitFor(() -> tags.getCount() > 0);
        return form;
    }

    static void fill(AddNewCustomer form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Submits, waits for the form to close, and shows the list again as the app does on return. */
    static void submit(ActivityController<AddNewCustomer> form, ActivityController<Customers> list) throws Exception {
        form.get().findViewById(R.id.submit_btn).performClick();
        // The form finishes itself only after a successful save, so waiting for isFinishing also
        // waits for the server answer.
        Harness.waitFor(() -> form.get().isFinishing());
        assertEquals("Customer added successfully", Harness.lastToast());
        list.pause().resume();
        // CustomersTest.settle lets the list's reload finish before rows are counted or searched.
        CustomersTest.settle(list.get());
    }

    @Test
    public void addsACustomerWithATag() throws Exception {
        ActivityController<Customers> list = customers();
        // The row count before adding lets the test prove that exactly one row was added.
        int before = CustomersTest.rows(list.get()).size();
        list.get().findViewById(R.id.add_fab).performClick();
        ActivityController<AddNewCustomer> form = form(list.get());
        AddNewCustomer screen = form.get();
        assertEquals("Manage Customer", ((TextView) screen.findViewById(R.id.title_head_txt)).getText().toString());
        fill(screen, R.id.name_edt, "Green Leaf Canteen");
        fill(screen, R.id.mobile_edt, "9123400001");
        fill(screen, R.id.address_edt, "Plot 7, Industrial Estate");
        fill(screen, R.id.remark_edt, "Opens at 7");
        Spinner tags = screen.findViewById(R.id.tags_spinner);
        // Tags are chosen by label, not by position, because their order comes from the loaded
        // data. If the label appeared twice, the last match would stay selected.
        for (int i = 0; i < tags.getCount(); i++) if ("Canteen".equals(tags.getItemAtPosition(i))) tags.setSelection(i);
        submit(form, list);
        // Example: with 5 rows before, the refreshed list must show 6.
        assertEquals(before + 1, CustomersTest.rows(list.get()).size());
        // Fetches the new row by name rather than by position, so the sort order of the list does
        // not matter.
        CustomersDataItem added = CustomersTest.rows(list.get()).get(CustomersTest.indexOf(list.get(), "Green Leaf Canteen"));
        assertEquals("9123400001", added.getCustMobile());
        assertEquals("Canteen", added.getTag_name());
        assertEquals("Opens at 7", added.getRemark());
        // The route id is not typed into the form. It comes from the route selected in
        // customers().
        assertEquals("3", added.getRouteId());
    }

    @Test
    public void editsTheChosenCustomer() throws Exception {
        // The customer is seeded before the list opens so that its row is in the first load. The
        // address "Lane 4" and the tag "Wholesaler" checked below come from what this helper
        // stores.
        String name = CustomersTest.addCustomer("3", "Old Name Stores", "", "2");
        ActivityController<Customers> list = customers();
        int before = CustomersTest.rows(list.get()).size();
        // The Edit entry of the row's menu starts AddNewCustomer with the chosen customer, which
        // form() then picks up.
        CustomersTest.menu(list.get(), CustomersTest.indexOf(list.get(), name), "Edit");
        ActivityController<AddNewCustomer> form = form(list.get());
        AddNewCustomer screen = form.get();
        assertEquals(name, ((EditText) screen.findViewById(R.id.name_edt)).getText().toString());
        assertEquals("Lane 4", ((EditText) screen.findViewById(R.id.address_edt)).getText().toString());
        // In edit mode the form fills its fields from the customer and labels the button "Update
        // Details" instead of showing an empty add form.
        assertEquals("Update Details", ((Button) screen.findViewById(R.id.submit_btn)).getText().toString());
        assertEquals("Wholesaler", ((Spinner) screen.findViewById(R.id.tags_spinner)).getSelectedItem());
        fill(screen, R.id.name_edt, "New Name Stores");
        fill(screen, R.id.mobile_edt, "9123400002");
        submit(form, list);
        // An edit replaces the row: the count stays the same, and the old name must no longer be
        // found (indexOf gives -1).
        assertEquals(before, CustomersTest.rows(list.get()).size());
        assertEquals(-1, CustomersTest.indexOf(list.get(), name));
        CustomersDataItem edited = CustomersTest.rows(list.get()).get(CustomersTest.indexOf(list.get(), "New Name Stores"));
        assertEquals("9123400002", edited.getCustMobile());
        // The tag was not touched, so the saved tag must still be the one loaded into the form.
        assertEquals("Wholesaler", edited.getTag_name());
    }

    @Test
    public void takesTheLocationFromTheLocationPage() throws Exception {
        ActivityController<Customers> list = customers();
        list.get().findViewById(R.id.add_fab).performClick();
        ActivityController<AddNewCustomer> form = form(list.get());
        // Tapping the location text opens WebviewActivity. Harness.follow returns that started
        // page.
        form.get().findViewById(R.id.location_txt).performClick();
        WebviewActivity page = Harness.follow(form.get());
        assertEquals("Location Fetch", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals(AppHelper.baseUrl + "location",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // What the page's location_for_android hands over.
        new WebviewActivity.JsBridge(page).location_for_android("Gate 2, MIDC Road", "18.6011", "73.7641");
        // The page closes only after the bridge call has run on the main looper, so the looper is
        // idled before the check.
        Harness.idleFor(100);
        assertTrue(page.isFinishing());
        // Pausing and resuming the form is what makes it pick up the address the page handed back.
        form.pause().resume();
        assertEquals("Gate 2, MIDC Road", ((EditText) form.get().findViewById(R.id.address_edt)).getText().toString());
        fill(form.get(), R.id.name_edt, "Gate Two Tea Stall");
        submit(form, list);
        CustomersDataItem added = CustomersTest.rows(list.get()).get(CustomersTest.indexOf(list.get(), "Gate Two Tea Stall"));
        // The address and both coordinates reach the saved customer exactly as the bridge received
        // them, as strings.
        assertEquals("Gate 2, MIDC Road", added.getCustAddress());
        assertEquals("18.6011", added.getCustLat());
        assertEquals("73.7641", added.getCustLong());
    }

    @Test
    public void refusesAMissingNameAndAShortMobile() throws Exception {
        ActivityController<Customers> list = customers();
        list.get().findViewById(R.id.add_fab).performClick();
        AddNewCustomer screen = form(list.get()).get();
        // Clearing the result first means any value seen at the end can only come from a request
        // sent by this test.
        CustomerRepo.instance.getResultLiveData().setValue(null);
        fill(screen, R.id.mobile_edt, "9123400003");
        screen.findViewById(R.id.submit_btn).performClick();
        // The name is checked before the mobile number, so with both fields faulty only the name
        // message shows.
        assertEquals("Name required", Harness.lastToast());
        fill(screen, R.id.name_edt, "Short Mobile Mart");
        fill(screen, R.id.mobile_edt, "98765");
        screen.findViewById(R.id.submit_btn).performClick();
        // "98765" has five digits, fewer than the ten the form requires.
        assertEquals("The mobile number entered must be at least 10 digits long.", Harness.lastToast());
        // Gives any request that got through time to publish a result before the checks below.
        Harness.idleFor(500);
        assertNull(CustomerRepo.instance.getResultLiveData().getValue());
        // After refused input the form stays open, unlike after a successful submit.
        assertFalse(screen.isFinishing());
    }
}
