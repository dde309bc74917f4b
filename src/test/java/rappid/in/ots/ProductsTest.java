/*
 * Tests the Products screen in browsing mode and in picking mode against the seeded catalogue. It
 * has 49 products in four categories and is served in pages of 40. open reaches the screen through
 * the dashboard button. settle is called after every action that reloads and waits for the load to
 * end. In picking mode, set through the static productsMode flag, a tap stores the chosen product
 * or scheme on the companion and closes the screen. Tests that switch the mode on switch it off
 * again at their end.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppHelper;
import app.model.ProductsResponseItem;

import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Activities.Products;

import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncEncryptDecrypt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductsTest extends AppTest {
    /** Opens Products from the dashboard. */
    static Products open() throws Exception {
        Harness.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.products_btn).performClick();
        Products products = Harness.follow(main);
        settle(products);
        return products;
    }

    /**
     * Every test calls this after anything that starts a load, before reading the list.
     */
    static void settle(Activity screen) throws Exception {
        Harness.listLoaded(screen, R.id.swipe_refresh_layout, R.id.category_spinner);
    }

    /**
     * This is the screen's own item list, so reading it needs no scrolling, unlike row.
     */
    static List<ProductsResponseItem> rows(Products screen) {
        return screen.getList();
    }

    static List<String> names(Products screen) {
        List<String> names = new ArrayList<>();
        for (ProductsResponseItem p : rows(screen)) names.add(p.getProductName());
        return names;
    }

    /**
     * The adapter index comes from the name list; the list is scrolled there and given idle time
     * so a view holder is bound for that position.
     */
    static View row(Products screen, String name) throws Exception {
        RecyclerView list = screen.findViewById(R.id.products_recycler);
        int index = names(screen).indexOf(name);
        list.scrollToPosition(index);
        Harness.idleFor(100);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void categoriesWithCountsPickTheList() throws Exception {
        Products screen = open();
        assertEquals("View Products", ((TextView) screen.findViewById(R.id.title_head_txt)).getText().toString());
        Spinner categories = screen.findViewById(R.id.category_spinner);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) labels.add(categories.getItemAtPosition(i).toString());
        // The counts add up: 3 + 3 + 2 + 41 = 49 in "All".
        assertEquals(List.of("All (49)", "Beverages (3)", "Snacks (3)", "Personal Care (2)", "Stationery (41)"), labels);
        // Only the first 40 of the 49 products are loaded at first.
        assertEquals(40, rows(screen).size());
        // Position 2 is Snacks; position 0 is All.
        categories.setSelection(2);
        settle(screen);
        assertEquals(List.of("Salted Chips 50g", "Family Pack Cookies", "Roasted Peanuts 1kg"), names(screen));
        // The chosen category is stored as its full label, including the count.
        assertEquals("Snacks (3)", AppHelper.contextHelper.getString("last_category"));
    }

    @Test
    public void searchRefreshAndLoadMore() throws Exception {
        Products screen = open();
        screen.findViewById(R.id.search_toggle_img).performClick();
        TextView search = screen.findViewById(R.id.search_edt);
        screen.findViewById(R.id.search_img).performClick();
        assertEquals("type something to search", search.getError().toString());
        search.setText("soap");
        screen.findViewById(R.id.search_img).performClick();
        settle(screen);
        assertEquals(List.of("Herbal Soap 100g"), names(screen));

        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        settle(screen);
        // A refresh clears the search text and goes back to the first page of the whole catalogue.
        assertEquals("", search.getText().toString());
        assertEquals(40, rows(screen).size());

        // The end of a full page offers the next one, which is appended.
        View more = screen.findViewById(R.id.load_more_fab);
        ((RecyclerView) screen.findViewById(R.id.products_recycler)).smoothScrollToPosition(39);
        // A smooth scroll needs idle time to reach position 39 before the button can appear.
        Harness.idleFor(3000);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        settle(screen);
        // The second page adds the remaining 9 products, so 40 + 9 = 49.
        assertEquals(49, rows(screen).size());
        // Opened again, the list starts from the first page, not from the page loaded last.
        Products again = Robolectric.buildActivity(Products.class).setup().get();
        settle(again);
        assertEquals(40, rows(again).size());

        // Another category starts again from its first page.
        ((Spinner) screen.findViewById(R.id.category_spinner)).setSelection(2);
        settle(screen);
        assertEquals(List.of("Salted Chips 50g", "Family Pack Cookies", "Roasted Peanuts 1kg"), names(screen));
    }

    @Test
    public void rowShowsTheProductAndShares() throws Exception {
        Products screen = open();
        String row = Harness.texts(row(screen, "Mango Drink 200ml"));
        // The row shows the price, the MRP, the unit, the unit conversion, the note and the number
        // of schemes (2).
        for (String text : new String[]{"Mango Drink 200ml", "₹480/-", "Mrp: 600/-", "Box", "1 Box = 24 Pcs", "Keep cool", "Schemes (2)"}) {
            assertTrue(text + " in " + row, row.contains(text));
        }
        screen.findViewById(R.id.share_img).performClick();
        assertEquals("Sharing..", Harness.lastToast());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected link is built with the same Encrypt calls on the purchase code and company
        // id, not with fixed encrypted strings.
        assertEquals("https://catalog.example/OTScustomer/brochure?b=" + AppSyncEncryptDecrypt.Encrypt("PC-SUNRISE-2024")
                + "&c=" + AppSyncEncryptDecrypt.Encrypt("1"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void productImageOpensInADialog() throws Exception {
        Products screen = open();
        // No seeded product has a photo: a tap on one without does nothing, so one is given a photo here.
        ProductsResponseItem soap = rows(screen).get(names(screen).indexOf("Herbal Soap 100g"));
        // The latest dialog is kept so the test can show that a tap on a product without a photo
        // opens none.
        Dialog before = ShadowDialog.getLatestDialog();
        row(screen, "Herbal Soap 100g").findViewById(R.id.productImage).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // imgUrl is private, so it is set by reflection on the same object the adapter binds; the
        // next tap then sees a photo.
        Field img = ProductsResponseItem.class.getDeclaredField("imgUrl");
        img.setAccessible(true);
        img.set(soap, Harness.uploadedPicture());
        row(screen, "Herbal Soap 100g").findViewById(R.id.productImage).performClick();
        assertNotEquals(before, ShadowDialog.getLatestDialog());
        Harness.pictureShows(ShadowDialog.getLatestDialog());
    }

    @Test
    public void schemesDialogListsTheSchemesAndPicksOne() throws Exception {
        Harness.signIn();
        // Picking mode is set before the screen is built and switched off again at the end of the
        // test.
        Products.Companion.setProductsMode(true);
        Products screen = Robolectric.buildActivity(Products.class).setup().get();
        settle(screen);
        row(screen, "Mango Drink 200ml").findViewById(R.id.schemesButton).performClick();
        RecyclerView schemes = AppSyncCustomDialog.view2.findViewById(R.id.schemesList);
        // The scheme list fills asynchronously in the dialog; 2 matches the "Schemes (2)" shown on
        // this row.
        Harness.waitFor(() -> schemes.getAdapter().getItemCount() == 2);
        Harness.idleFor(100);
        View first = schemes.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the scheme title, then the quantity to buy and the free quantity.
        assertEquals("Buy 10 Box get 1 Box free\n10\n1\n", Harness.texts(first));
        // Opening the schemes already made this product the default one, before any scheme is
        // chosen.
        assertEquals("Mango Drink 200ml", Products.Companion.getDefaultProduct().getProductName());
        first.findViewById(R.id.itemLayout).performClick();
        assertEquals("Buy 10 Box get 1 Box free", Products.Companion.getDefaultFilter().getSchemeTitle());
        assertTrue(Products.Companion.isSearchActive());
        // Picking a scheme sets the filter and both flags, and closes the screen.
        assertTrue(Products.Companion.isLoadingFlag());
        assertTrue(screen.isFinishing());
        Products.Companion.setProductsMode(false);
    }

    @Test
    public void productsModePicksTheProductAndCloses() throws Exception {
        Harness.signIn();
        Products.Companion.setProductsMode(true);
        Products screen = Robolectric.buildActivity(Products.class).setup().get();
        settle(screen);
        // In picking mode the title reads "Products" and not "View Products".
        assertEquals("Products", ((TextView) screen.findViewById(R.id.title_head_txt)).getText().toString());
        // The loading flag is false until a product is picked, so the check after the tap shows
        // that the tap set it.
        assertFalse(Products.Companion.isLoadingFlag());
        row(screen, "Roasted Peanuts 1kg").findViewById(R.id.itemLayout).performClick();
        assertEquals("Roasted Peanuts 1kg", Products.Companion.getDefaultProduct().getProductName());
        assertTrue(Products.Companion.isLoadingFlag());
        assertTrue(screen.isFinishing());
        Products.Companion.setProductsMode(false);
    }
}
