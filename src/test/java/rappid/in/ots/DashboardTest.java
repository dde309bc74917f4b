/*
 * Covers sign-in refusals and the dashboard: the server's counters, the screen each entry opens,
 * the exit prompt and sign-out. Expected values are fetched directly from the stub server with
 * Harness.post and compared with what the dashboard shows, so the tests don't depend on fixed
 * counts. The counters test also places an order with AddNewOrderTest's helpers, to check that
 * counters reload when the dashboard resumes.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.ExpenseManagement;
import appsync.ai.kotlintemplate.Activities.GoogleSignin;
import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Activities.Orders;
import appsync.ai.kotlintemplate.Activities.Products;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-in (GoogleSignin) and the dashboard (MainActivity). */
public class DashboardTest extends AppTest {
    @Test
    public void signInIsRefusedWithTheServersMessage() throws Exception {
        Harness.signIn();
        // clearAll removes the session Harness.signIn stored. The last checks can then show that
        // this screen never set login.
        AppHelper.contextHelper.clearAll();
        GoogleSignin screen = Robolectric.buildActivity(GoogleSignin.class).setup().get();
        screen.findViewById(R.id.email_signin_btn).performClick();
        // The email button with no email is refused locally, so the toast is there at once with no
        // wait.
        assertEquals("Email required", Harness.lastToast());

        ((EditText) screen.findViewById(R.id.email_edt)).setText("ravi.kumar@example.com");
        screen.findViewById(R.id.email_signin_btn).performClick();
        // With an email but a licence the server refuses, the server's message comes back as the
        // toast.
        Harness.waitFor(() -> "Licence could not be verified".equals(Harness.lastToast()));

        ((EditText) screen.findViewById(R.id.purchase_code_edt)).setText("PC-SUNRISE-2024");
        screen.findViewById(R.id.direct_login_btn).performClick();
        // Direct login also checks its password locally before any request.
        assertEquals("Password required", Harness.lastToast());
        ((EditText) screen.findViewById(R.id.password_edt)).setText("secret");
        // Resets the toasts so the wait below can't be met by the identical toast from the email
        // attempt.
        ShadowToast.reset();
        screen.findViewById(R.id.direct_login_btn).performClick();
        Harness.waitFor(() -> "Licence could not be verified".equals(Harness.lastToast()));

        // After a refusal the screen stays open, starts no other screen and leaves login false.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(AppHelper.contextHelper.getBoolean("login"));
    }

    @Test
    public void dashboardShowsTheServersCountersAndReloadsThem() throws Exception {
        Harness.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Sends the same counters request the dashboard makes, so the expected text comes from the
        // server's own answer.
        JsonObject counters = Harness.post("get_counters", "route_id", "1", "userid", "11",
                "company_id", "1", "purchase_code", "PC-SUNRISE-2024");
        TextView customers = main.findViewById(R.id.customers_count_txt);
        Harness.waitFor(() -> customers.getText().length() > 0);
        assertEquals("Customers: " + counters.get("total_customers").getAsString(), customers.getText().toString());
        assertEquals("Products: " + counters.get("total_products").getAsString(),
                ((TextView) main.findViewById(R.id.products_count_txt)).getText().toString());
        // The dashboard stores total_assigned_routes in preferences, where the Customers screen
        // later reads it.
        assertEquals(counters.get("total_assigned_routes").getAsString(), AppHelper.contextHelper.getString("total_assigned_routes"));
        TextView target = main.findViewById(R.id.monthly_target_txt);
        // The target is shown with a rupee sign and a trailing "/-".
        Harness.waitFor(() -> target.getText().toString().equals("Target: \u20b950000/-"));

        // An order placed through New Order shows on the way back, with no flag set by the order screens.
        int orders = Integer.parseInt(counters.get("total_orders").getAsString()) + 1;
        main.findViewById(R.id.new_order_btn).performClick();
        // Uses AddNewOrderTest's helpers to choose a customer in the screen the button opened, add
        // one product with quantity 2, and save.
        ActivityController<AddNewOrder> order = AddNewOrderTest.create(AddNewOrderTest.chooseCustomer(Harness.open(main), "Krishna Stores"));
        AddNewOrderTest.addToCart(order, AddNewOrderTest.pickProduct(order, "Mineral Water 1L"), "2");
        order.get().findViewById(R.id.save_order_btn).performClick();
        Harness.waitFor(order.get()::isFinishing);
        // salesman_counters takes the user id encrypted with AppSyncEncryptDecrypt; today's sale
        // is read from its data_counters_response object.
        JsonObject sales = Harness.post("salesman_counters", "userid", AppSyncEncryptDecrypt.Encrypt("11"))
                .getAsJsonObject("data_counters_response");
        // Returning to the dashboard through pause and resume must reload both the sale and the
        // orders count.
        controller.pause().resume();
        TextView sale = main.findViewById(R.id.todays_sale_txt);
        Harness.waitFor(() -> sale.getText().toString().equals("Today's sale: \u20b9" + sales.get("todays_sale").getAsString() + "/-"));
        Harness.waitFor(() -> ((TextView) main.findViewById(R.id.orders_count_txt)).getText().toString().equals("Orders: " + orders));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        Harness.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Buttons and expected screen classes are paired by index, so both arrays must stay in the
        // same order.
        int[] buttons = {R.id.customers_btn, R.id.orders_btn, R.id.products_btn, R.id.expenses_btn, R.id.new_order_btn};
        Class<?>[] screens = {Customers.class, Orders.class, Products.class, ExpenseManagement.class, AddNewOrder.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Activity screen = Harness.follow(main);
            assertEquals(screens[i], screen.getClass());
            // Lets each opened screen's requests finish before the next tap, so late replies don't
            // land during the next screen.
            Harness.settle();
            if (screen instanceof Products) {
                assertEquals("View Products", ((TextView) screen.findViewById(R.id.title_head_txt)).getText().toString());
            }
        }
    }

    @Test
    public void backAsksToCloseAndSignOutReturnsToSignIn() throws Exception {
        Harness.signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Back shows an exit dialog instead of finishing. Tapping exit_txt in that dialog's view
        // confirms and closes the dashboard.
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        AppSyncCustomDialog.view2.findViewById(R.id.exit_txt).performClick();
        assertTrue(main.get().isFinishing());

        // A fresh dashboard is built, because the first one is already finishing.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.sign_out_btn).performClick();
        // Sign-out clears login and userid and opens GoogleSignin.
        assertFalse(AppHelper.contextHelper.getBoolean("login"));
        assertEquals("", AppHelper.contextHelper.getString("userid"));
        assertEquals(GoogleSignin.class, Harness.follow(main.get()).getClass());
    }
}
