/*
 * Tests the Orders screen against the stub server as a signed-in user: listing, search, pull to
 * refresh, dialing, paging, viewing and updating an order. The helpers treat the swipe-refresh
 * indicator going off as the sign that a load has come back, and every step that reloads waits on
 * it. COMPLETED and PENDING are two seeded orders. The first is refused by "Update Order" and is
 * the oldest order. The second can be edited and has one item worth ₹900.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rappid.in.ots.AddNewOrderTest.menu;
import static rappid.in.ots.AddNewOrderTest.row;
import static rappid.in.ots.AddNewOrderTest.text;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.repository.OrderRepository;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Activities.Orders;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class OrdersTest extends AppTest {
    /**
     * A seeded order that is not pending, so the update menu refuses it; it is the last row of the
     * second page.
     */
    static final String COMPLETED = "ORD20250110K10001";
    /**
     * A seeded pending order with one item totalling ₹900, which the update test opens in
     * AddNewOrder.
     */
    static final String PENDING = "ORD20250112P20002";

    @Before
    public void signIn() {
        Harness.signIn();
    }

    /**
     * Returns the controller rather than the activity so a test can pause and resume the screen
     * later.
     */
    static ActivityController<Orders> orders() throws Exception {
        ActivityController<Orders> orders = Robolectric.buildActivity(Orders.class).setup();
        // The refresh indicator turns off once the first load has answered, so the list is filled
        // when this returns.
        Harness.waitFor(() -> !refresh(orders.get()).isRefreshing());
        return orders;
    }

    static SwipeRefreshLayout refresh(Orders orders) {
        return orders.findViewById(R.id.swipe_refresh);
    }

    static RecyclerView list(Orders orders) {
        return orders.findViewById(R.id.order_listview);
    }

    /** The search icon opens the search box; the code typed and searched leaves its one row. */
    static View search(Orders orders, String code) throws Exception {
        // The search box is opened only while it is hidden, so a second search in the same test
        // does not click the toggle again.
        if (orders.findViewById(R.id.SearchLayout).getVisibility() != View.VISIBLE) {
            orders.findViewById(R.id.search_button).performClick();
        }
        ((EditText) orders.findViewById(R.id.search_field)).setText(code);
        orders.findViewById(R.id.search_icon).performClick();
        // Waiting for exactly one row as well as for the refresh to end keeps this from returning
        // a row of the unfiltered list.
        Harness.waitFor(() -> !refresh(orders).isRefreshing() && list(orders).getAdapter().getItemCount() == 1);
        return row(list(orders), code);
    }

    @Test
    public void listSearchRefreshAndCall() throws Exception {
        Orders orders = orders().get();
        assertEquals("Pending Orders", text(orders, R.id.title_head_txt));
        orders.findViewById(R.id.search_button).performClick();
        orders.findViewById(R.id.search_icon).performClick();
        // An empty search is refused with an error on the field, before any request is made.
        assertEquals("type something to search", ((EditText) orders.findViewById(R.id.search_field)).getError().toString());

        View pending = search(orders, PENDING);
        String shown = Harness.texts(pending);
        // Only the start of the date is compared; the text after "(" is not checked.
        assertTrue(shown, shown.startsWith("Station Road Dairy\npending\n9711220000\n" + PENDING + "\n2025-01-12, 04:05 PM ("));
        assertTrue(shown, shown.contains("\n1\n₹900/-\nNine Hundred Rupees Only\n"));

        pending.findViewById(R.id.custMobileTxt).performClick();
        Intent dial = shadowOf(orders).getNextStartedActivity();
        // A tap on the mobile number opens the dialer with the number filled in; it does not place
        // a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9711220000", dial.getDataString());

        // A pull to refresh drops the search and lists every order again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh(orders), "mListener").onRefresh();
        Harness.waitFor(() -> !refresh(orders).isRefreshing() && list(orders).getAdapter().getItemCount() > 1);
        assertEquals("", ((EditText) orders.findViewById(R.id.search_field)).getText().toString());
    }

    @Test
    public void loadMoreAfterAFullPage() throws Exception {
        // 40 new orders fill the first page.
        AtomicReference<JsonObject> reply = new AtomicReference<>();
        Observer<JsonObject> created = value -> {
            if (value != null) reply.set(value);
        };
        OrderRepository.instance.getResult().observeForever(created);
        for (int i = 0; i < 40; i++) {
            // Cleared before each create so the wait below is for this order's reply, not the one
            // before.
            reply.set(null);
            // The ids run from ORD20250201M10000 to ORD20250201M10039, so all 40 are distinct.
            OrderRepository.instance.createOrder(RuntimeEnvironment.getApplication(), "ORD20250201M" + (10000 + i), "47", "Location Disabled", "", "");
            Harness.waitFor(() -> reply.get() != null);
        }
        OrderRepository.instance.getResult().removeObserver(created);

        Orders orders = orders().get();
        RecyclerView list = list(orders);
        // A full page of 40 rows holds only the new orders, which come before the seeded ones.
        assertEquals(40, list.getAdapter().getItemCount());
        View more = orders.findViewById(R.id.loadMore);
        assertEquals(View.GONE, more.getVisibility());
        // Scrolled to the end of the list, the load-more button shows.
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(39);
        row(list, "");
        assertEquals(39, rows.findLastVisibleItemPosition());
        // setScrollState is private in RecyclerView; calling it with DRAGGING and then IDLE
        // delivers the scroll-state changes that a finger scroll would.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // Idle time is needed before the button's visibility is checked.
        Harness.idleFor(500);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Harness.waitFor(() -> list.getAdapter().getItemCount() > 40);
        // The second page ends with the oldest order.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gupta Kirana is the customer shown on the COMPLETED order's row.
        assertTrue(Harness.texts(row(list, COMPLETED)).contains("Gupta Kirana"));
    }

    @Test
    public void viewAnOrder() throws Exception {
        Orders orders = orders().get();
        search(orders, COMPLETED).findViewById(R.id.itemLayout).performClick();
        menu("View");
        // open returns the WebviewActivity that the View choice started.
        WebviewActivity page = Harness.<WebviewActivity>open(orders).get();
        WebView web = page.findViewById(R.id.webView);
        // The url is the base url from the system property, then orders/view with the order id,
        // purchase code, company id and view_mode=yes.
        assertEquals(System.getProperty("ots.baseUrl") + "orders/view?ord_id=" + COMPLETED
                + "&purchase_code=PC-SUNRISE-2024&company_id=1&view_mode=yes", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void updateOnlyWhilePending() throws Exception {
        ActivityController<Orders> controller = orders();
        Orders orders = controller.get();
        search(orders, COMPLETED).findViewById(R.id.itemLayout).performClick();
        menu("Update Order");
        // The toast, and no started activity, show that the completed order is refused without
        // leaving the list.
        assertEquals("Order is been processed, cannot be edited", Harness.lastToast());
        assertNull(shadowOf(orders).getNextStartedActivity());

        search(orders, PENDING).findViewById(R.id.itemLayout).performClick();
        menu("Update Order");
        AddNewOrder edit = Harness.<AddNewOrder>open(orders).get();
        // The editor loads the order's items asynchronously; PENDING has one item.
        Harness.waitFor(() -> edit.getList().size() == 1);
        assertEquals(PENDING, text(edit, R.id.order_id_txt));
        assertEquals("Station Road Dairy", text(edit, R.id.customer_name_txt));
        // When editing, the payment check and the create button are hidden; only save remains.
        assertEquals(View.GONE, edit.findViewById(R.id.payment_received_check).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.create_order_btn).getVisibility());
        assertEquals("5.00 | 900.00 | IN WORDS: Nine Hundred Rupees Only", AddNewOrderTest.totals(edit));
        // nanoTime makes the remark unique, so the final check cannot match a remark saved by an
        // earlier run.
        String remark = "Call before delivery " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.remark_edt)).setText(remark);
        edit.findViewById(R.id.save_order_btn).performClick();
        Harness.waitFor(edit::isFinishing);

        // Pausing and resuming, as coming back from the editor does, makes the list load again.
        controller.pause().resume();
        Harness.waitFor(() -> !refresh(orders).isRefreshing());
        assertTrue(Harness.texts(search(orders, PENDING)).contains(remark));
    }
}
