/*
 * Tests WebviewActivity, which takes its title, url and location need from companion fields that
 * open sets before the activity is built. The tests call the WebView's clients directly through
 * ShadowWebView: progress, errors, url overrides and the file chooser. Requests and errors are
 * built as stand-alone objects. The JavaScript bridge is looked up under the name "Android" and
 * called as page scripts would call it. Picture choosing is answered on resume through
 * ImageSelection.state. PrintableWebView and Printing supply the printing path that the host
 * lacks.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.ImageSelection;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class WebviewActivityTest extends AppTest {
    /**
     * A path relative to AppHelper.baseUrl, used as the page for most tests.
     */
    private static final String ORDERS = "app/orders?purchase_code=PC-SUNRISE-2024&company_id=1&customer_id=2";

    @Before
    public void signIn() {
        Harness.signIn();
    }

    /** Sets what the opening screen sets, then opens the page. */
    private static ActivityController<WebviewActivity> open(String title, String url, boolean needsLocation) {
        // The activity reads these from the companion, so they must be set before setup().
        WebviewActivity.Companion.setTitle(title);
        WebviewActivity.Companion.setInitialUrl(url);
        WebviewActivity.Companion.setNeedsLocation(needsLocation);
        return Robolectric.buildActivity(WebviewActivity.class).setup();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    /**
     * Only the code and the description are given; the tests judge the handling of the error by
     * the reloads and the loaded url.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    /** A request the WebView makes for the url, for the page itself or for a part of it. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only getUrl and isForMainFrame carry data. Any other boolean method answers false,
        // because a null for a primitive return would throw; every other method answers null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebviewActivityTest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().equals("isForMainFrame") ? mainFrame : m.getReturnType() == boolean.class ? false : null);
    }

    @Test
    public void opensThePageWithTitleProgressBackAndReload() {
        WebviewActivity page = open("Customer Orders", AppHelper.baseUrl + ORDERS, false).get();
        WebView view = page.findViewById(R.id.webView);
        ShadowWebView web = web(page);
        assertEquals("Customer Orders", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals(AppHelper.baseUrl + ORDERS, web.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        ProgressBar progress = page.findViewById(R.id.progressBar);
        // Progress below 100 shows the bar at that value, and 100 hides it.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(R.id.reloadButton).performClick();
        assertEquals(1, web.getReloadInvocations());
        // With history, back goes back in the WebView and the page stays open.
        web.setCanGoBack(true);
        page.findViewById(R.id.backButton).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // A part of the page that fails leaves it; the page failing is retried twice, then blank.
        WebResourceRequest request = request(AppHelper.baseUrl + ORDERS, true);
        // A failed request that is not the main frame is ignored: the url stays the same and no
        // reload is made.
        web.getWebViewClient().onReceivedError(view, request(AppHelper.baseUrl + "logo.png", false), error());
        assertEquals(AppHelper.baseUrl + ORDERS, web.getLastLoadedUrl());
        web.getWebViewClient().onReceivedError(view, request, error());
        web.getWebViewClient().onReceivedError(view, request, error());
        // Each of the first two main-frame errors reloads: 1 reload from the button + 2 = 3.
        assertEquals(3, web.getReloadInvocations());
        web.getWebViewClient().onReceivedError(view, request, error());
        // The third error in a row gives up and loads a blank page.
        assertEquals("about:blank", web.getLastLoadedUrl());
        // Reload opens the given page again, which gets its two retries anew.
        page.findViewById(R.id.reloadButton).performClick();
        assertEquals(AppHelper.baseUrl + ORDERS, web.getLastLoadedUrl());
        web.getWebViewClient().onReceivedError(view, request, error());
        web.getWebViewClient().onReceivedError(view, request, error());
        // The button loads the initial url again rather than calling reload, so the count goes
        // from 3 to 5 only through the two new retries.
        assertEquals(5, web.getReloadInvocations());
        // After an error back leaves, even with a history.
        web.getWebViewClient().onReceivedError(view, request, error());
        page.findViewById(R.id.backButton).performClick();
        // The go-back count stays at 1: after an error, back finishes the page instead of going
        // back.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyUrlCloses() {
        WebviewActivity page = open("Customer Orders", "", false).get();
        // An empty url is refused with a toast and closes the page.
        assertEquals("Url was not ready", Harness.lastToast());
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(shadows = {PrintableWebView.class, Printing.class})
    public void bridgeCallsOpenTheirAppsPrintAndReturnTheLocation() {
        WebviewActivity page = open("Customer Orders", AppHelper.baseUrl + ORDERS, false).get();
        // The bridge is registered on the WebView under the name "Android".
        WebviewActivity.JsBridge bridge = (WebviewActivity.JsBridge) web(page).getJavascriptInterface("Android");
        bridge.call_to_function("call", "9876543210", "");
        // Intents are compared through toUri(0), which covers the action and the data.
        assertEquals(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:9876543210")).toUri(0),
                shadowOf(page).getNextStartedActivity().toUri(0));
        bridge.call_to_function("whatsapp", "919876543210", "");
        // Only the host is checked for WhatsApp, not the rest of the link.
        assertEquals("api.whatsapp.com", shadowOf(page).getNextStartedActivity().getData().getHost());
        bridge.call_to_function("mail", "ravi.kumar@example.com", "");
        assertEquals("mailto:ravi.kumar@example.com", shadowOf(page).getNextStartedActivity().getDataString());
        bridge.call_to_function("sms", "9876543210", "");
        assertEquals("smsto:9876543210", shadowOf(page).getNextStartedActivity().getDataString());
        // Only the backend's pages open where the bridge is; a page elsewhere goes to the browser.
        WebView view = page.findViewById(R.id.webView);
        // false keeps a backend url inside the WebView; true means the app handled it by starting
        // a browser intent.
        assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(view, request(AppHelper.baseUrl + "orders/view?ord_id=1", true)));
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, request("https://elsewhere.example/", true)));
        assertEquals("https://elsewhere.example/", shadowOf(page).getNextStartedActivity().getDataString());

        bridge.showToast("Printing receipt");
        assertEquals("Printing receipt", Harness.lastToast());
        Harness.idleFor(100);
        // The job name is five digits and " Document", on A5 paper, as the Printing shadow
        // recorded.
        assertTrue(Printing.job.matches("\\d{5} Document"));
        assertEquals(PrintAttributes.MediaSize.ISO_A5, Printing.attributes.getMediaSize());
        // The "completed" toast follows the completed state that the Printing shadow returns.
        assertEquals("completed", Harness.lastToast());

        bridge.location_for_android("12 Market Road, Pune", "18.52", "73.85");
        assertEquals("12 Market Road, Pune", Harness.lastToast());
        Harness.idleFor(100);
        // Sending a location closes the page after a short delay and leaves the address and
        // coordinates on the companion.
        assertTrue(page.isFinishing());
        assertTrue(WebviewActivity.Companion.getLocationReady());
        assertEquals("12 Market Road, Pune", WebviewActivity.Companion.getFullAddress());
        assertEquals("18.52", WebviewActivity.Companion.getLatitude());
        assertEquals("73.85", WebviewActivity.Companion.getLongitude());
        // Companion fields are static, so the flag is reset for later tests.
        WebviewActivity.Companion.setLocationReady(false);
    }

    @Test
    public void aChosenRouteIsStoredAndThePageCloses() {
        WebviewActivity page = open("Assigned Warehouse", AppHelper.baseUrl + "app/assigned_routes", true).get();
        WebviewActivity.JsBridge bridge = (WebviewActivity.JsBridge) web(page).getJavascriptInterface("Android");
        // The arguments after the function name are the route id and the route name.
        bridge.call_to_function("route_selected", "2", "Station Area");
        Harness.idleFor(100);
        assertTrue(page.isFinishing());
        assertEquals("2", AppHelper.contextHelper.getString("route_id"));
        assertEquals("Station Area", AppHelper.contextHelper.getString("route_name"));
        assertTrue(AppHelper.contextHelper.getBoolean("selected_from_assigned_routes"));
        assertTrue(Customers.Companion.getNeedsRefresh());
        assertEquals("2", Customers.Companion.getRouteId());
        // The static Customers fields are put back to their values before the test.
        Customers.Companion.setNeedsRefresh(false);
        Customers.Companion.setRouteId("1");
    }

    @Test
    public void theFileChooserTakesThePictureFromImageSelection() throws Exception {
        ActivityController<WebviewActivity> controller = open("Payment Collection", AppHelper.baseUrl + ORDERS, false);
        WebviewActivity page = controller.get();
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // A plain chooser for images, in single-file open mode and without capture.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // A chooser left open is answered with nothing when the page opens another.
        AtomicReference<Uri[]> abandoned = new AtomicReference<>(new Uri[0]);
        WebChromeClient chrome = web(page).getWebChromeClient();
        // The first callback starts with a non-null array, so null after the second call shows it
        // was answered with nothing.
        chrome.onShowFileChooser(page.findViewById(R.id.webView), abandoned::set, params);
        assertTrue(chrome.onShowFileChooser(page.findViewById(R.id.webView), chosen::set, params));
        assertNull(abandoned.get());
        // Two activities are started; only the second is checked.
        shadowOf(page).getNextStartedActivity();
        assertEquals(ImageSelection.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        File photo = File.createTempFile("payment", ".jpg");
        // These state fields are set as ImageSelection leaves them after a capture; on resume the
        // page hands back the file's Uri and clears imageReady.
        ImageSelection.state.setCapturedPath(photo.getAbsolutePath());
        ImageSelection.state.setImageReady(true);
        controller.pause().resume();
        assertEquals(Uri.fromFile(photo), chosen.get()[0]);
        assertFalse(ImageSelection.state.isImageReady());

        // Back from ImageSelection without a picture: the page's input is answered with nothing.
        AtomicReference<Uri[]> backedOut = new AtomicReference<>(new Uri[0]);
        chrome.onShowFileChooser(page.findViewById(R.id.webView), backedOut::set, params);
        // imageReady is already false, so this resume answers the waiting input with null.
        controller.pause().resume();
        assertNull(backedOut.get());
    }

    @Test
    public void deniedLocationLeadsToSettingsGrantedReloads() {
        WebviewActivity page = open("Location Fetch", AppHelper.baseUrl + "location", true).get();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        page.onRequestPermissionsResult(2, location, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission is required to access this feature", Harness.lastToast());
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // Earlier started activities are cleared so the next one read is the settings intent.
        shadowOf(page).clearNextStartedActivities();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle time lets the dialog's click handler run and start the settings screen.
        Harness.idleFor(10);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:rappid.in.ots", intent.getDataString());

        ((WebView) page.findViewById(R.id.webView)).loadUrl("about:blank");
        // The app's own permission state is granted too, so it agrees with the granted result
        // passed in.
        shadowOf(page.getApplication()).grantPermissions(location);
        page.onRequestPermissionsResult(2, location, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(AppHelper.baseUrl + "location", web(page).getLastLoadedUrl());
    }

    /** The host's WebView makes no print adapter; a device's does. */
    @Implements(WebView.class)
    public static class PrintableWebView extends ShadowWebView {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter() {
            return new PrintDocumentAdapter() {
                public void onLayout(PrintAttributes a, PrintAttributes b, CancellationSignal c, LayoutResultCallback d, Bundle e) {
                }

                public void onWrite(PageRange[] a, ParcelFileDescriptor b, CancellationSignal c, WriteResultCallback d) {
                }
            };
        }
    }

    /** The device's print service, which the host lacks: it keeps the job and finishes it. */
    @Implements(PrintManager.class)
    public static class Printing {
        /**
         * Static, so the test can read the name and attributes after the print call returns.
         */
        static String job;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = name;
            Printing.attributes = attributes;
            PrintJobInfo info = new PrintJobInfo();
            info.setState(PrintJobInfo.STATE_COMPLETED);
            return ReflectionHelpers.callConstructor(PrintJob.class,
                    ReflectionHelpers.ClassParameter.from(PrintJobInfo.class, info),
                    ReflectionHelpers.ClassParameter.from(PrintManager.class, null));
        }
    }
}
