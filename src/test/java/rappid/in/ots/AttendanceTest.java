/*
 * Drives the location, picture-picking and attendance flows through Robolectric against the stub
 * server that AppTest starts. A shadow Geocoder answers every lookup with the single address
 * PLACE, so each test can check that a stored or shown address equals it. The helpers fixLocation
 * and pickPicture play the host's part. They take the FetchLocation or ImageSelection screen that
 * an action opened, feed it a GPS reading or a gallery answer, and wait for it to finish. The test
 * then pauses and resumes the opener so it picks up the result.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.AddNewCustomer;
import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.FetchLocation;
import appsync.ai.kotlintemplate.Activities.FetchLocation2;
import appsync.ai.kotlintemplate.Activities.ImageSelection;
import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Modules.LocationUpdateService;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** Device location (FetchLocation, LocationUpdateService), picture picking and attendance. */
@Config(shadows = AttendanceTest.DeviceGeocoder.class)
public class AttendanceTest extends AppTest {
    /**
     * The shadow geocoder returns this for any coordinates, so asserting on it shows that the
     * address came from a lookup of the simulated GPS reading.
     */
    static final String PLACE = "14 Mill Lane, Pune";

    /** The device's geocoder: every fix is at PLACE. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, PLACE);
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs before each test. It grants fine location up front so screens start updates without a
     * permission prompt; the FetchLocation2 test denies it again itself.
     */
    @Before
    public void signIn() {
        Harness.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Does the host's part for a FetchLocation the given screen opened: runs it and its service to a fix. */
    private static void fixLocation(Activity opener) throws Exception {
        FetchLocation fetch = Harness.follow(opener);
        // FetchLocation is expected to have started LocationUpdateService. The test takes that
        // intent and checks its class, because Robolectric does not run a started service on its
        // own, so the service is built below from the same intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), service.getComponent().getClassName());
        // create() and then startCommand with flags 0 and start id 1 runs the lifecycle the system
        // would run for a started service.
        Robolectric.buildService(LocationUpdateService.class, service).create().startCommand(0, 1);
        // The GPS reading is simulated on the location manager held in FetchLocation2's companion.
        // The helper then waits until the fetch screen is finishing, which shows that the reading
        // reached it and was handled.
        shadowOf(FetchLocation2.Companion.getLocationManager()).simulateLocation(gpsFix());
        Harness.waitFor(fetch::isFinishing);
    }

    /**
     * A GPS-provider reading at 18.52, 73.85. The exact coordinates only matter as input to the
     * shadow geocoder, which turns them into PLACE.
     */
    private static Location gpsFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        return fix;
    }

    /** Picks a picture in the ImageSelection the given screen opened, as the gallery would answer. */
    private static void pickPicture(Activity opener, byte[] picture) throws Exception {
        ImageSelection picker = Harness.follow(opener);
        // The gallery button makes the picker start an activity for result. The request is taken
        // back so it can be answered with the same intent, which the picker needs in order to
        // match the result.
        picker.findViewById(R.id.gallery_btn).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        // nanoTime makes each content uri unique, so each call registers its bytes under its own
        // uri rather than one used by an earlier pick.
        Uri picked = Uri.parse("content://media/external/images/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(picture));
        // Answers with RESULT_OK and the uri as data, as a gallery does. The picker must finish
        // right away on that answer, which the next line checks.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void checkInIsStoredWithTheAddressAndItsPhoto() throws Exception {
        // setup() runs create, start and resume and makes the dashboard visible, so its buttons
        // can be clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((Button) main.get().findViewById(R.id.check_in_btn)).performClick();
        // The check-in button opens FetchLocation from the dashboard. Pausing and resuming
        // afterwards lets MainActivity react to the location that the service stored.
        fixLocation(main.get());
        main.pause().resume();
        TextView attendance = main.get().findViewById(R.id.attendance_txt);
        // The toast and the attendance text are waited on separately, because the text only
        // changes after the server answers.
        Harness.waitFor(() -> "Attendance marked".equals(Harness.lastToast()));
        Harness.waitFor(() -> attendance.getText().toString().startsWith("in "));
        // Only the first line of the attendance text is checked. It must begin with "in " and end
        // with a space followed by PLACE.
        String entry = attendance.getText().toString().split("\n")[0];
        assertTrue(entry, entry.endsWith(" " + PLACE));

        // The photo is attached to the same check-in. After the pick and a resume, the first line
        // must end with PLACE plus " (photo)".
        main.get().findViewById(R.id.attendance_photo_btn).performClick();
        pickPicture(main.get(), new byte[] {1, 2, 3});
        main.pause().resume();
        Harness.waitFor(() -> "Attendance photo saved".equals(Harness.lastToast()));
        Harness.waitFor(() -> attendance.getText().toString().split("\n")[0].endsWith(PLACE + " (photo)"));
    }

    @Test
    public void fetchLocation2AsksForThePermissionThenStoresTheAddressAndStops() throws Exception {
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Starting with the permission denied shows that the screen registers no listener until a
        // grant comes back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(fine);
        ActivityController<FetchLocation2> screen = Robolectric.buildActivity(FetchLocation2.class).setup();
        ShadowLocationManager gps = shadowOf(FetchLocation2.Companion.getLocationManager());
        assertFalse(gps.getLocationUpdateListeners().contains(screen.get()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        // The grant is first set on the shadow so a re-check succeeds, then the result is
        // delivered by hand with request code 2. The screen must register itself as a listener
        // only after this result arrives.
        screen.get().onRequestPermissionsResult(2, fine, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(gps.getLocationUpdateListeners().contains(screen.get()));
        // The place has no postal code or locality, as is common.
        gps.simulateLocation(gpsFix());
        // After the reading the screen finishes, leaves PLACE as the address in its companion, and
        // unregisters. The postal code is "" because the geocoder's address has none.
        Harness.waitFor(screen.get()::isFinishing);
        assertEquals(PLACE, FetchLocation2.Companion.getAddress());
        assertEquals("", FetchLocation2.Companion.getPostalCode());
        assertFalse(gps.getLocationUpdateListeners().contains(screen.get()));

        // Left before a fix: its updates stop.
        ActivityController<FetchLocation2> left = Robolectric.buildActivity(FetchLocation2.class).setup();
        // With the permission now granted, a fresh screen registers as soon as setup() has run.
        assertTrue(gps.getLocationUpdateListeners().contains(left.get()));
        // Destroying the screen before any reading arrives must still remove it from the
        // listeners, so no updates reach a destroyed activity.
        left.pause().stop().destroy();
        assertFalse(gps.getLocationUpdateListeners().contains(left.get()));
    }

    @Test
    public void pickedPictureIsUploadedForTheCustomerForm() throws Exception {
        // Edit mode is a static companion flag that persists across tests, so it is cleared first
        // to get an empty add form.
        AddNewCustomer.Companion.setEditMode(false);
        ActivityController<AddNewCustomer> form = Robolectric.buildActivity(AddNewCustomer.class).setup();
        form.get().findViewById(R.id.customer_img).performClick();
        pickPicture(form.get(), new byte[] {1, 2, 3});
        // The upload is expected to run when the form resumes after the pick. Its url is kept to
        // compare later with what the server stored for the customer.
        String uploaded = Harness.uploadedUrl(() -> form.pause().resume());
        // An empty picture is refused with no url; the form keeps the one uploaded.
        form.get().findViewById(R.id.customer_img).performClick();
        pickPicture(form.get(), new byte[0]);
        // The empty picture's upload answer has no url. The form must keep the first url rather
        // than clear it.
        assertFalse(Harness.uploadAnswer(() -> form.pause().resume()).has("url"));
        // nanoTime makes the name unique, so the search below matches only this customer and
        // element 0 is the one just saved.
        String name = "Photo Stores " + System.nanoTime();
        ((EditText) form.get().findViewById(R.id.name_edt)).setText(name);
        form.get().findViewById(R.id.submit_btn).performClick();
        Harness.waitFor(() -> form.get().isFinishing());

        // Reads the customer back through the server's own list call, filtered by route 1 and the
        // unique name. Its img_url must equal the first upload.
        JsonObject stored = Harness.post("get_customers_of_route", "purchase_code", "PC-SUNRISE-2024",
                "company_id", "1", "route_id", "1", "page", "0", "search", name, "tag_id", "");
        assertEquals(uploaded, stored.getAsJsonArray("customers_data").get(0).getAsJsonObject().get("img_url").getAsString());
    }

    @Test
    public void customerLocationUpdateChangesTheRow() throws Exception {
        // Clears the static select mode, which another test may have set, so a tap on the row's
        // address button updates the location instead of picking the customer.
        Customers.Companion.setCustomerSaved(false);
        ActivityController<Customers> customers = Robolectric.buildActivity(Customers.class).setup();
        RecyclerView rows = customers.get().findViewById(R.id.rlRecy);
        Harness.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // A RecyclerView has no child views until it is measured and laid out, so a fixed size is
        // given before getChildAt(0) is read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        // The first row's selectAddress button opens FetchLocation, which fixLocation then runs to
        // a GPS reading.
        rows.getChildAt(0).findViewById(R.id.selectAddress).performClick();
        fixLocation(customers.get());
        customers.pause().resume();
        Harness.waitFor(() -> "Location updated".equals(Harness.lastToast()));
        // The list is laid out again so the first row rebinds with the updated address before its
        // text is read.
        rows.layout(0, 0, 1080, 5000);
        assertEquals(PLACE, ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
    }
}
