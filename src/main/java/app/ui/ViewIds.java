package app.ui;

import rappid.in.ots.R;

/**
 * View ids looked up by AppHelper.kt.
 */
public final class ViewIds {
    // showCloseAppDialog inflates dialog_close_app, whose dismiss, exit and restart actions are
    // dismiss_txt, exit_txt and restart_txt (the ids NoInternet uses for the same dialog).
    public static final int cancel_btn = R.id.dismiss_txt;
    public static final int close_app = R.id.exit_txt;
    /**
     * close_img keeps its own name. The three ids around it are aliases.
     */
    public static final int close_img = R.id.close_img;
    public static final int restart = R.id.restart_txt;

    private ViewIds() {
    }
}
