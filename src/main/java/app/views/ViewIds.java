/*
 * Exposes the R.id values below as static final ints, each holding the R.id entry of the same
 * name, so a renamed layout id has to be renamed here too.
 */
package app.views;

import rappid.in.ots.R;

/**
 * View ids looked up by CustomerAdapter.java, ExpenseAdapter.java.
 */
public final class ViewIds {
    public static final int address = R.id.address;
    public static final int customerCallButton = R.id.customerCallButton;
    public static final int customerImage = R.id.customerImage;
    public static final int customerMobile = R.id.customerMobile;
    public static final int customerName = R.id.customerName;
    public static final int customerPayment = R.id.customerPayment;
    public static final int date = R.id.date;
    public static final int isRecentItem = R.id.isRecentItem;
    public static final int lastOrderDate = R.id.lastOrderDate;
    public static final int lastOrderDateRoot = R.id.lastOrderDateRoot;
    public static final int options = R.id.options;
    public static final int price = R.id.price;
    public static final int receipt = R.id.receipt;
    public static final int remark = R.id.remark;
    public static final int root = R.id.root;
    public static final int selectAddress = R.id.selectAddress;
    public static final int status = R.id.status;
    public static final int tag = R.id.tag;
    public static final int title = R.id.title;

    /**
     * The only constructor is private, so the class is used only through its static fields.
     */
    private ViewIds() {
    }
}
