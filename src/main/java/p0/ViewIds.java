/*
 * Copies nineteen R.id values into static final ints of the same names, on a class whose only
 * constructor is private, so a renamed layout id must be renamed here too.
 */
package p0;

import rappid.in.ots.R;

/**
 * View ids looked up by CartAdapter.java, OrderAdapter.java, PrinterAdapter.java.
 */
public final class ViewIds {
    public static final int addressTxt = R.id.addressTxt;
    public static final int custMobileTxt = R.id.custMobileTxt;
    public static final int custNameTxt = R.id.custNameTxt;
    public static final int inWordsTxt = R.id.inWordsTxt;
    /**
     * Same value as ids.ViewIds.itemLayout.
     */
    public static final int itemLayout = R.id.itemLayout;
    public static final int noItemsImg = R.id.noItemsImg;
    public static final int orderCodeTxt = R.id.orderCodeTxt;
    public static final int orderDateTxt = R.id.orderDateTxt;
    public static final int printerNameTxt = R.id.printerNameTxt;
    public static final int productNameTxt = R.id.productNameTxt;
    /**
     * Same value as ui.ViewIds.progressBar.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int qtyPriceTxt = R.id.qtyPriceTxt;
    public static final int remarkTxt = R.id.remarkTxt;
    public static final int statusTxt = R.id.statusTxt;
    public static final int stockRemarkTxt = R.id.stockRemarkTxt;
    public static final int totalAmountTxt = R.id.totalAmountTxt;
    public static final int totalItemsTxt = R.id.totalItemsTxt;
    public static final int totalPriceTxt = R.id.totalPriceTxt;
    public static final int unitConversionTxt = R.id.unitConversionTxt;

    private ViewIds() {
    }
}
