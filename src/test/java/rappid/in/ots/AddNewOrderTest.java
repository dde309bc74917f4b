/*
 * Exercises the new-order screen end to end under Robolectric, moving between the activities as a
 * user would. Helpers build up the state in order: withCustomer or chooseCustomer picks a
 * customer, create makes the order, pickProduct and addToCart fill the cart, and row, menu and yes
 * press widgets inside lists, popups and dialogs. The tests share dialog views through the static
 * view2 fields of the dialog classes, and use the printer through PrinterState. Each test starts
 * signed in and reads totals, cart text, toasts and printed bytes as checks.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppHelper;
import app.core.PrinterState;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Activities.Orders;
import appsync.ai.kotlintemplate.Activities.Products;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;

import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCustomDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** New orders: customer, creation, cart lines in their units, variants, schemes, save, payment, visit, print. */
public class AddNewOrderTest extends AppTest {
    @Before
    public void signIn() {
        Harness.signIn();
    }

    /** The row of a list that shows the given text, laid out as on screen. */
    static View row(RecyclerView list, String text) throws Exception {
        // Each poll measures and lays out the list at a fixed 1080 by 4000 pixels, because its
        // rows are only created during a layout pass. The poll then searches the laid-out
        // children, and the wait ends once a row holding the text exists.
        Harness.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return find(list, text) != null;
        });
        return find(list, text);
    }

    /**
     * Only the laid-out children are searched, so a row below the 4000-pixel area is not found.
     * Matching is by containment, so an empty text matches the first child.
     */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Harness.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Orders' add_order FAB -> AddNewOrder, and a customer chosen there. */
    static ActivityController<AddNewOrder> withCustomer(String customer) throws Exception {
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        // Waiting for the refresh to stop lets the order list finish loading before the FAB is
        // pressed.
        Harness.waitFor(() -> !((SwipeRefreshLayout) orders.findViewById(R.id.swipe_refresh)).isRefreshing());
        orders.findViewById(R.id.add_order).performClick();
        return chooseCustomer(Harness.open(orders), customer);
    }

    /** select_customer_btn -> Customers in select mode, the customer's row tapped, back on the order. */
    static ActivityController<AddNewOrder> chooseCustomer(ActivityController<AddNewOrder> order, String customer) throws Exception {
        order.get().findViewById(R.id.select_customer_btn).performClick();
        // Harness.open builds the activity the order screen just started, here Customers in select
        // mode.
        Customers customers = Harness.<Customers>open(order.get()).get();
        row(customers.findViewById(R.id.rlRecy), customer).findViewById(R.id.root).performClick();
        // Choosing a customer finishes Customers. Resuming the order afterwards is what delivers
        // the choice back.
        assertTrue(customers.isFinishing());
        order.pause().resume();
        return order;
    }

    static ActivityController<AddNewOrder> createdOrder(String customer) throws Exception {
        return create(withCustomer(customer));
    }

    static ActivityController<AddNewOrder> create(ActivityController<AddNewOrder> order) throws Exception {
        order.get().findViewById(R.id.create_order_btn).performClick();
        // The item area becomes visible only once the order exists, so this wait ends when
        // creation has succeeded.
        Harness.waitFor(() -> order.get().findViewById(R.id.order_items_layout).getVisibility() == View.VISIBLE);
        return order;
    }

    /** add_product_btn -> Products, the product's row tapped; back on the order, the add-item sheet. */
    static View pickProduct(ActivityController<AddNewOrder> order, String product) throws Exception {
        order.get().findViewById(R.id.add_product_btn).performClick();
        Products products = Harness.<Products>open(order.get()).get();
        // Tapping a product finishes Products. The order screen then shows the add-item sheet,
        // which sheet() returns after the resume.
        row(products.findViewById(R.id.products_recycler), product).findViewById(R.id.itemLayout).performClick();
        assertTrue(products.isFinishing());
        order.pause().resume();
        return sheet();
    }

    /** The add-item sheet, once its variants are in. */
    static View sheet() throws Exception {
        View sheet = AppSyncBottomSheetDialog.view2;
        RecyclerView variants = sheet.findViewById(R.id.variants_recycler);
        // A product without variants hides the list. Otherwise the wait lasts until the adapter
        // holds at least one variant, so the sheet is ready in both cases.
        Harness.waitFor(() -> variants.getVisibility() == View.GONE || variants.getAdapter().getItemCount() > 0);
        return sheet;
    }

    static void addToCart(ActivityController<AddNewOrder> order, View sheet, String qty) throws Exception {
        // A null quantity leaves the prefilled value unchanged, which the scheme test needs
        // because its quantity field is locked.
        if (qty != null) ((EditText) sheet.findViewById(R.id.quantity_edt)).setText(qty);
        int before = order.get().getList().size();
        sheet.findViewById(R.id.submit_btn).performClick();
        // Success is detected by the cart list growing past its earlier size, so the wait ends on
        // the first added line.
        Harness.waitFor(() -> order.get().getList().size() > before);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String cart(AddNewOrder screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.order_items_recycler);
        // An empty text matches any row, so this only waits until at least one cart row has been
        // laid out.
        row(list, "");
        return Harness.texts(list);
    }

    static String totals(AddNewOrder screen) {
        // Gives quantity, amount and words in one string, for example "3.00 | 1440.00 | IN WORDS:
        // ...".
        return text(screen, R.id.total_quantity_txt) + " | " + text(screen, R.id.total_amount_txt) + " | " + text(screen, R.id.in_words_txt);
    }

    /** Taps the entry of the popup menu last shown. */
    static void menu(String title) {
        // Lets the popup window open before its views are read.
        Harness.idleFor(100);
        // Reads the private mViews list of WindowManagerGlobal through reflection. The last entry
        // is taken to be the most recent window, the popup.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView list = listIn(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // Clicks the entry at index i with a null view and id 0, which is enough for the
                // popup to run that entry's action.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails with the missing title rather than silently doing nothing.
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView listIn(View view) {
        // A depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Answers Yes to the question last asked. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the action started by the positive button run before the caller continues.
        Harness.idleFor(100);
    }

    @Test
    public void newOrderFromTheDashboardForAChosenCustomer() throws Exception {
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard text "Remaining" appears once its data has loaded, so the button press
        // below does not race the first load.
        Harness.waitFor(() -> Harness.texts(dashboard.getWindow().getDecorView()).contains("Remaining"));
        dashboard.findViewById(R.id.new_order_btn).performClick();
        ActivityController<AddNewOrder> order = Harness.open(dashboard);
        AddNewOrder screen = order.get();
        // The customer block stays hidden until a customer is chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.customer_layout).getVisibility());

        chooseCustomer(order, "Laxmi Traders");
        assertEquals("Laxmi Traders", text(screen, R.id.customer_name_txt));
        assertEquals("9876540002", text(screen, R.id.customer_mobile_txt));

        create(order);
        // The pattern is "ORD", eight digits, one capital letter, then five digits.
        assertTrue(text(screen, R.id.order_id_txt).matches("ORD\\d{8}[A-Z]\\d{5}"));
        assertEquals(View.GONE, screen.findViewById(R.id.create_order_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_actions_layout).getVisibility());
    }

    @Test
    public void newOrderThroughTheLocationPage() throws Exception {
        // With this setting at "1", pressing create goes to the location page first instead of
        // creating the order directly.
        AppHelper.contextHelper.putString("location_enabled", "1");
        ActivityController<AddNewOrder> order = withCustomer("Sharma General Store");
        order.get().findViewById(R.id.create_order_btn).performClick();
        WebviewActivity page = Harness.<WebviewActivity>open(order.get()).get();
        assertEquals("Location Fetch", text(page, R.id.titleText));
        WebView web = page.findViewById(R.id.webView);
        // The page URL is built from the base URL the test run passes in the "ots.baseUrl" system
        // property, followed by "location".
        assertEquals(System.getProperty("ots.baseUrl") + "location", shadowOf(web).getLastLoadedUrl());
        // The page hands the place it found to the app's bridge, which closes the page.
        ((WebviewActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android"))
                .location_for_android("14 Market Road, Pune", "18.5204", "73.8567");
        // The bridge's close request runs on the main looper, so it is idled before isFinishing is
        // checked.
        Harness.idleFor(100);
        assertTrue(page.isFinishing());
        order.pause().resume();
        // Only after the place has come back and the order screen has resumed does the order get
        // created, which shows the item area.
        Harness.waitFor(() -> order.get().findViewById(R.id.order_items_layout).getVisibility() == View.VISIBLE);

        // Back from the page without a place: no order, and create can be tried again.
        ActivityController<AddNewOrder> other = withCustomer("Sharma General Store");
        other.get().findViewById(R.id.create_order_btn).performClick();
        // Resuming without the bridge having handed over a place is the same as returning from the
        // page with nothing.
        other.pause().resume();
        assertEquals("Try location fetching again", Harness.lastToast());
        assertEquals(View.GONE, other.get().findViewById(R.id.order_items_layout).getVisibility());
        assertEquals(View.VISIBLE, other.get().findViewById(R.id.create_order_btn).getVisibility());
    }

    @Test
    public void productsInTheirMainUnitAndSubUnit() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Krishna Stores");
        AddNewOrder screen = order.get();
        View sheet = pickProduct(order, "Mango Drink 200ml");
        assertEquals("Mango Drink 200ml", text(sheet, R.id.product_name_txt));
        assertEquals("1 Box = 24 Pcs", text(sheet, R.id.unit_conversion_txt));
        assertEquals("480", text(sheet, R.id.at_price_edt));
        addToCart(order, sheet, "3");
        assertEquals("Item added to cart", Harness.lastToast());
        // 3 boxes at 480 make 1440. Quantity, amount and words all show that single line.
        assertEquals("3.00 | 1440.00 | IN WORDS: One Thousand Four Hundred Forty Rupees Only", totals(screen));

        // 20 Packs at the per-Pack price (1,250 / 10) go to the cart as 2 Cartons at 1250.
        sheet = pickProduct(order, "Family Pack Cookies");
        ((Spinner) sheet.findViewById(R.id.unit_spinner)).setSelection(1);
        Harness.idleFor(100);
        // The per-Pack price shows as soon as the unit spinner moves to its second unit.
        assertEquals("125.0", text(sheet, R.id.at_price_edt));
        addToCart(order, sheet, "20");
        assertEquals("Mango Drink 200ml\n3.00 Box X ₹480.00/-\n₹1440.00/-\n1 Box = 24 Pcs\n"
                + "Family Pack Cookies\n20.0 Pack X ₹125.00/-\n₹2500.00/-\n1 Carton = 10 Pack\n", cart(screen));
        // Quantity 3 boxes + 2 cartons = 5.00, and amount 1440 + 2500 = 3940.
        assertEquals("5.00 | 3940.00 | IN WORDS: Three Thousand Nine Hundred Forty Rupees Only", totals(screen));
    }

    @Test
    public void aVariantFillsPriceAndTitle() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Krishna Stores");
        View sheet = pickProduct(order, "Salted Chips 50g");
        // Variant rows show their name followed by ": ", so the prefix picks the Masala row.
        View variant = row(sheet.findViewById(R.id.variants_recycler), "Masala: ");
        assertEquals("Masala: \n980/-\n", Harness.texts(variant));
        variant.findViewById(R.id.variantCard).performClick();
        // Choosing a variant overwrites the price with the variant's 980 and puts the variant name
        // in the item remark.
        assertEquals("980", text(sheet, R.id.at_price_edt));
        assertEquals("Masala", text(sheet, R.id.item_remark_edt));
        addToCart(order, sheet, "2");
        // 2 cartons at 980 make 1960. The remark "Masala" appears twice in the line's text.
        assertEquals("Salted Chips 50g\n2.00 Carton X ₹980.00/-\n₹1960.00/-\n1 Carton = 48 Packet\nMasala\nMasala\n",
                cart(order.get()));
    }

    @Test
    public void aSchemeAddsItsFreeQuantityAtPriceZero() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Balaji Provisions");
        order.get().findViewById(R.id.add_product_btn).performClick();
        Products products = Harness.<Products>open(order.get()).get();
        // The scheme button on a product row opens a dialog of schemes. Choosing one finishes
        // Products, as a plain product tap does.
        row(products.findViewById(R.id.products_recycler), "Mango Drink").findViewById(R.id.schemesButton).performClick();
        row(AppSyncCustomDialog.view2.findViewById(R.id.schemesList), "Buy 10 Box get 1 Box free").performClick();
        assertTrue(products.isFinishing());
        order.pause().resume();
        View sheet = sheet();
        assertEquals("10", text(sheet, R.id.quantity_edt));
        // A scheme fixes the bought quantity at 10 and locks the field, so addToCart is called
        // with null.
        assertFalse(sheet.findViewById(R.id.quantity_edt).isEnabled());
        addToCart(order, sheet, null);
        // A scheme adds two lines, but addToCart returns after the first, so this waits for the
        // second, free line.
        Harness.waitFor(() -> order.get().getList().size() == 2);
        assertEquals("Mango Drink 200ml\n10.00 Box X ₹480.00/-\n₹4800.00/-\n1 Box = 24 Pcs\n"
                + "Mango Drink 200ml\n1.00 Box X ₹0.00/-\n₹0.00/-\n1 Box = 24 Pcs\nScheme\nScheme\n", cart(order.get()));
        // Quantity 10 + 1 free = 11, while the amount stays at 10 x 480 = 4800 because the free
        // line is priced at 0.
        assertEquals("11.00 | 4800.00 | IN WORDS: Four Thousand Eight Hundred Rupees Only", totals(order.get()));
    }

    @Test
    public void updateAndDeleteALineThroughTheYesNoDialog() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Balaji Provisions");
        AddNewOrder screen = order.get();
        addToCart(order, pickProduct(order, "Lemon Soda 300ml"), "2");
        addToCart(order, pickProduct(order, "Roasted Peanuts 1kg"), "5");
        // Quantity 2 + 5 = 7.
        assertEquals("7.00 | 1300.00 | IN WORDS: One Thousand Three Hundred Rupees Only", totals(screen));

        row(screen.findViewById(R.id.order_items_recycler), "Lemon Soda").findViewById(R.id.itemLayout).performClick();
        menu("Update");
        // Both Update and Delete ask a yes/no question first, and only the Yes answer carries out
        // the action.
        yes();
        View sheet = AppSyncBottomSheetDialog.view2;
        assertEquals("Price of Lemon Soda 300ml:", text(sheet, R.id.price_label_txt));
        assertEquals("2", text(sheet, R.id.quantity_edt));
        ((EditText) sheet.findViewById(R.id.quantity_edt)).setText("4");
        ((EditText) sheet.findViewById(R.id.price_edt)).setText("290");
        sheet.findViewById(R.id.submit_btn).performClick();
        // The new lemon line is 4 x 290 = 1160. The peanut line adds the remaining 700 (1860 -
        // 1160) and is unchanged.
        Harness.waitFor(() -> text(screen, R.id.total_amount_txt).equals("1860.00"));
        assertEquals("cart updated successfully", Harness.lastToast());
        assertTrue(cart(screen).contains("4.00 Crate X ₹290.00/-\n₹1160.00/-"));

        row(screen.findViewById(R.id.order_items_recycler), "Roasted").findViewById(R.id.itemLayout).performClick();
        menu("Delete");
        yes();
        // With the peanut line removed, only the updated 1160 is left.
        Harness.waitFor(() -> text(screen, R.id.total_amount_txt).equals("1160.00"));
        assertEquals("Item removed from cart successfully", Harness.lastToast());
        assertFalse(cart(screen).contains("Roasted"));
        assertEquals("4.00 | 1160.00 | IN WORDS: One Thousand One Hundred Sixty Rupees Only", totals(screen));
    }

    @Test
    public void saveWithAPaymentReceived() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Shree Ganesh Mart");
        AddNewOrder screen = order.get();
        String code = text(screen, R.id.order_id_txt);
        addToCart(order, pickProduct(order, "Mineral Water 1L"), "2");
        ((CheckBox) screen.findViewById(R.id.payment_received_check)).setChecked(true);
        ((EditText) screen.findViewById(R.id.remark_edt)).setText("Deliver by noon");
        screen.findViewById(R.id.save_order_btn).performClick();
        // view2 can still hold an earlier dialog, so the wait also checks for the payment field to
        // be sure the payment dialog is the one shown.
        Harness.waitFor(() -> AppSyncCustomDialog.view2 != null && AppSyncCustomDialog.view2.findViewById(R.id.amount_received_edt) != null);
        View dialog = AppSyncCustomDialog.view2;
        // The balance starts at the full bill of 360.
        assertEquals("360.0", text(dialog, R.id.balance_amount_txt));
        // A partial amount (a lone point) leaves the full balance.
        ((EditText) dialog.findViewById(R.id.amount_received_edt)).setText(".");
        assertEquals("360.0", text(dialog, R.id.balance_amount_txt));
        ((EditText) dialog.findViewById(R.id.amount_received_edt)).setText("100");
        // 360 - 100 = 260 is the balance shown for a payment of 100.
        assertEquals("260.0", text(dialog, R.id.balance_amount_txt));
        dialog.findViewById(R.id.submit_payment_btn).performClick();
        // After payment the order screen closes and marks a visit, as the toast shows.
        Harness.waitFor(screen::isFinishing);
        assertEquals("Visit marked for Shree Ganesh Mart", Harness.lastToast());

        // Read back: the remark and amount on Orders, the balance (0 + 100 received - 360 billed) on Customers.
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        // The order is found on the Orders list by the code it was given when created.
        assertTrue(Harness.texts(row(orders.findViewById(R.id.order_listview), code)).endsWith("\n₹360/-\nThree Hundred Sixty Rupees Only\nDeliver by noon\n"));
        Customers customers = Robolectric.buildActivity(Customers.class).setup().get();
        assertTrue(Harness.texts(row(customers.findViewById(R.id.rlRecy), "Shree Ganesh Mart")).contains("-260/-"));
    }

    @Test
    public void aVisitWithoutOrderOnAnEmptyCart() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Sharma General Store");
        order.get().findViewById(R.id.save_order_btn).performClick();
        // With an empty cart, saving shows the visit dialog instead of the payment dialog, so a
        // visit is recorded without an order.
        View dialog = AppSyncCustomDialog.view2;
        ((EditText) dialog.findViewById(R.id.visit_remark_edt)).setText("Shop closed");
        dialog.findViewById(R.id.save_visit_btn).performClick();
        // The progress indicator shows as soon as the visit is sent, before the screen finishes.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.visit_progress).getVisibility());
        Harness.waitFor(order.get()::isFinishing);
        assertEquals("Visit marked for Sharma General Store", Harness.lastToast());
    }

    @Test
    public void printAReceipt() throws Exception {
        ActivityController<AddNewOrder> order = createdOrder("Laxmi Traders");
        AddNewOrder screen = order.get();
        addToCart(order, pickProduct(order, "Herbal Soap 100g"), "2");
        View sheet = pickProduct(order, "Tooth Paste 150g");
        ((Spinner) sheet.findViewById(R.id.unit_spinner)).setSelection(1);
        Harness.idleFor(100);
        addToCart(order, sheet, "30");
        ((EditText) screen.findViewById(R.id.remark_edt)).setText("Fragile");
        // With no printer selected, the print button has to look through the paired devices.
        PrinterState.selectedBluetoothPrinter = null;
        // The permission is granted so the check reaches the Bluetooth adapter. With the adapter
        // disabled, it reports no paired printer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(false);
        screen.findViewById(R.id.print_btn).performClick();
        assertEquals("No paired printer found", Harness.lastToast());

        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Counter Printer");
        // Makes this one device the only bonded device, so the printer list below holds just it.
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        screen.findViewById(R.id.print_btn).performClick();
        View choice = row(AppSyncBottomSheetDialog.view2.findViewById(R.id.printers_recycler), "Counter Printer");
        assertTrue(Harness.texts(choice).contains("00:11:22:33:44:55"));
        choice.findViewById(R.id.itemLayout).performClick();
        // The printer connects off the main thread.
        Harness.waitFor(() -> PrinterState.getSelectedBluetoothPrinter() != null);
        // Lets the rest of the connection work finish before printing.
        Harness.idleFor(200);

        screen.findViewById(R.id.print_btn).performClick();
        assertEquals("Receipt printed", Harness.lastToast());
        byte[] sent = PrinterState.getSelectedBluetoothPrinter().getWrittenBytes();
        // The first byte written is checked before the text of the receipt.
        assertEquals(0x1B, sent[0]);
        String receipt = new String(sent, StandardCharsets.UTF_8);
        assertTrue(receipt, receipt.contains("Laxmi Traders 9876540002\n"));
        // 2 Box x 1080 = 2160.0.
        assertTrue(receipt, receipt.contains("Herbal Soap 100g\n  2 Box x 1080 = 2160.0\n"));
        // 30 Pcs x 85.00 = 2550.0, in the second unit chosen on the sheet.
        assertTrue(receipt, receipt.contains("Tooth Paste 150g\n  30.0 Pcs x 85.00 = 2550.0\n"));
        // Total 2160 + 2550 = 4710.0, followed by the order remark.
        assertTrue(receipt, receipt.contains("Total: 4710.0\nRemark: Fragile\n"));
    }
}
