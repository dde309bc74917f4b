/*
 * Copies seven R.id values into static final ints of the same names, on a class with only a
 * private constructor; progressBar holds the same value as p0.ViewIds.progressBar.
 */
package ui;

import rappid.in.ots.R;

/**
 * View ids looked up by FetchLocation.kt, WebviewActivity.kt.
 */
public final class ViewIds {
    public static final int backButton = R.id.backButton;
    public static final int locationButton = R.id.locationButton;
    public static final int locationLayout = R.id.locationLayout;
    public static final int progressBar = R.id.progressBar;
    public static final int reloadButton = R.id.reloadButton;
    public static final int titleText = R.id.titleText;
    public static final int webView = R.id.webView;

    private ViewIds() {
    }
}
