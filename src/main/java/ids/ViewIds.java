/*
 * Holds R.id values as static final ints on a class nothing can instantiate, so the listed Java
 * and Kotlin files take them from one import. Every field except priceInput and variantTitleInput
 * carries the R.id entry of its own name; those two point at the add-item sheet's ids under other
 * names.
 */
package ids;

import rappid.in.ots.R;

/**
 * View ids looked up by AddNewExpense.java, ExpenseManagement.kt, LockerPasscode.java,
 * NoInternet.java, ProductAdapter.java, Products.kt, SchemeAdapter.java, SplashScreen.java and
 * VariantAdapter.java.
 */
public final class ViewIds {
    public static final int access_img = R.id.access_img;
    public static final int add_expense_fab = R.id.add_expense_fab;
    public static final int amount_edt = R.id.amount_edt;
    public static final int app_name_txt = R.id.app_name_txt;
    public static final int backspace_img = R.id.backspace_img;
    public static final int category_spinner = R.id.category_spinner;
    public static final int clear_search_img = R.id.clear_search_img;
    /**
     * close_img, go_back_img, title_head_txt and submit_btn are also fields of views.ViewIds with
     * the same values, so a change to one of these layout ids reaches both classes.
     */
    public static final int close_img = R.id.close_img;
    public static final int closeButton = R.id.closeButton;
    public static final int description_edt = R.id.description_edt;
    /**
     * dismiss_txt, exit_txt and restart_txt hold the same values as cancel_btn, close_app and
     * restart in app.ui.ViewIds.
     */
    public static final int dismiss_txt = R.id.dismiss_txt;
    public static final int eight_txt = R.id.eight_txt;
    public static final int exit_txt = R.id.exit_txt;
    public static final int expense_img = R.id.expense_img;
    public static final int expense_recycler = R.id.expense_recycler;
    public static final int expense_type_spinner = R.id.expense_type_spinner;
    public static final int five_txt = R.id.five_txt;
    public static final int four_txt = R.id.four_txt;
    public static final int go_back_img = R.id.go_back_img;
    /**
     * Same value as p0.ViewIds.itemLayout.
     */
    public static final int itemLayout = R.id.itemLayout;
    public static final int load_more_fab = R.id.load_more_fab;
    /**
     * loading_progress and progress_bar are separate ids, and neither is the progressBar id of
     * p0.ViewIds and ui.ViewIds.
     */
    public static final int loading_progress = R.id.loading_progress;
    public static final int mrpText = R.id.mrpText;
    public static final int nine_txt = R.id.nine_txt;
    public static final int one_txt = R.id.one_txt;
    public static final int passcode_edt = R.id.passcode_edt;
    // VariantAdapter puts a tapped variant's price into the price field of AddNewOrder's add-item
    // sheet (bottom_enter_quantity).
    public static final int priceInput = R.id.at_price_edt;
    /**
     * priceInput just above holds the same value as views.ViewIds.at_price_edt.
     */
    public static final int priceText = R.id.priceText;
    public static final int productImage = R.id.productImage;
    public static final int productNameText = R.id.productNameText;
    public static final int productQuantityText = R.id.productQuantityText;
    public static final int products_recycler = R.id.products_recycler;
    public static final int progress_bar = R.id.progress_bar;
    public static final int remarkText = R.id.remarkText;
    public static final int restart_txt = R.id.restart_txt;
    public static final int retry_btn = R.id.retry_btn;
    public static final int schemeQuantityText = R.id.schemeQuantityText;
    public static final int schemesButton = R.id.schemesButton;
    public static final int schemesList = R.id.schemesList;
    public static final int schemeTitleText = R.id.schemeTitleText;
    public static final int search_edt = R.id.search_edt;
    public static final int search_img = R.id.search_img;
    public static final int search_layout = R.id.search_layout;
    public static final int search_toggle_img = R.id.search_toggle_img;
    public static final int seven_txt = R.id.seven_txt;
    public static final int share_img = R.id.share_img;
    public static final int six_txt = R.id.six_txt;
    public static final int status_spinner = R.id.status_spinner;
    public static final int stockText = R.id.stockText;
    public static final int submit_btn = R.id.submit_btn;
    /**
     * swipe_refresh and swipe_refresh_layout are two distinct ids, so each screen must use the one
     * its layout declares.
     */
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int three_txt = R.id.three_txt;
    public static final int title_head_txt = R.id.title_head_txt;
    public static final int total_txt = R.id.total_txt;
    public static final int two_txt = R.id.two_txt;
    public static final int unitConversionText = R.id.unitConversionText;
    public static final int variantCard = R.id.variantCard;
    public static final int variantPriceText = R.id.variantPriceText;
    // VariantAdapter puts a tapped variant's title into the remark field of the same sheet, which is
    // sent to the cart with the item.
    public static final int variantTitleInput = R.id.item_remark_edt;
    /**
     * This id is separate from variantTitleInput above, whose value equals
     * views.ViewIds.item_remark_edt.
     */
    public static final int variantTitleText = R.id.variantTitleText;
    public static final int zero_txt = R.id.zero_txt;

    /**
     * The only constructor is private, so the class serves only as a holder of constants.
     */
    private ViewIds() {
    }
}
