/*
 * Copies R.id values into static final ints of the same names, on a class with only a private
 * constructor, so the listed callers share one set of constants. Several entries recur in
 * ids.ViewIds with equal values: close_img, go_back_img, title_head_txt and submit_btn under the
 * same names, and at_price_edt and item_remark_edt as priceInput and variantTitleInput.
 */
package views;

import rappid.in.ots.R;

/**
 * View ids looked up by AddNewCustomer.kt, AddNewOrder.java, ItemSelectedListener.java, QuantityTextWatcher.java.
 */
public final class ViewIds {
    public static final int add_product_btn = R.id.add_product_btn;
    public static final int address_edt = R.id.address_edt;
    public static final int amount_received_edt = R.id.amount_received_edt;
    /**
     * ids.ViewIds.priceInput holds this same value, so in a given layout both constants find the
     * same view.
     */
    public static final int at_price_edt = R.id.at_price_edt;
    public static final int balance_amount_txt = R.id.balance_amount_txt;
    public static final int close_img = R.id.close_img;
    public static final int create_order_btn = R.id.create_order_btn;
    public static final int customer_img = R.id.customer_img;
    public static final int customer_layout = R.id.customer_layout;
    public static final int customer_mobile_txt = R.id.customer_mobile_txt;
    public static final int customer_name_txt = R.id.customer_name_txt;
    public static final int go_back_img = R.id.go_back_img;
    public static final int in_words_txt = R.id.in_words_txt;
    /**
     * Also reached as ids.ViewIds.variantTitleInput, so a change to this id affects both classes.
     */
    public static final int item_remark_edt = R.id.item_remark_edt;
    public static final int location_txt = R.id.location_txt;
    public static final int mobile_edt = R.id.mobile_edt;
    public static final int name_edt = R.id.name_edt;
    public static final int order_actions_layout = R.id.order_actions_layout;
    public static final int order_id_txt = R.id.order_id_txt;
    public static final int order_items_layout = R.id.order_items_layout;
    public static final int order_items_recycler = R.id.order_items_recycler;
    public static final int payment_received_check = R.id.payment_received_check;
    /**
     * price_edt is a different id from at_price_edt; only at_price_edt is mapped in ids.ViewIds.
     */
    public static final int price_edt = R.id.price_edt;
    public static final int price_label_txt = R.id.price_label_txt;
    public static final int print_btn = R.id.print_btn;
    public static final int product_name_txt = R.id.product_name_txt;
    public static final int product_price_txt = R.id.product_price_txt;
    public static final int quantity_edt = R.id.quantity_edt;
    public static final int remark_edt = R.id.remark_edt;
    public static final int save_order_btn = R.id.save_order_btn;
    public static final int save_visit_btn = R.id.save_visit_btn;
    public static final int select_customer_btn = R.id.select_customer_btn;
    public static final int submit_btn = R.id.submit_btn;
    public static final int submit_payment_btn = R.id.submit_payment_btn;
    public static final int tags_layout = R.id.tags_layout;
    public static final int tags_spinner = R.id.tags_spinner;
    public static final int title_head_txt = R.id.title_head_txt;
    public static final int total_amount_txt = R.id.total_amount_txt;
    public static final int total_quantity_txt = R.id.total_quantity_txt;
    /**
     * unit_conversion_txt, p0.ViewIds.unitConversionTxt and ids.ViewIds.unitConversionText are
     * three separate ids.
     */
    public static final int unit_conversion_txt = R.id.unit_conversion_txt;
    public static final int unit_spinner = R.id.unit_spinner;
    public static final int update_remark_edt = R.id.update_remark_edt;
    public static final int variants_recycler = R.id.variants_recycler;
    public static final int visit_progress = R.id.visit_progress;
    public static final int visit_remark_edt = R.id.visit_remark_edt;

    private ViewIds() {
    }
}
