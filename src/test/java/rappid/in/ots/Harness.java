package rappid.in.ots;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ApiClientPrimary;
import app.core.ApiClientSecondary;
import app.core.AppHelper;
import app.repository.CategoriesRepository;
import app.repository.FileUploader;
import app.repository.ProductListRepo;
import app.repository.RoutesLoader;

import appsync.ai.kotlintemplate.Activities.SplashScreen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the host does for the app under Robolectric: the stub server as a child process, the
 * app's settings pointed at it, the main looper run while replies come in, and each started
 * activity followed.
 */
public final class Harness {
    /**
     * Null until the stub server has reported its port. It doubles as the once-per-JVM guard in
     * startServer.
     */
    private static String base;
    private static final List<Activity> screens = new ArrayList<>();

    private Harness() {
    }

    /** Starts the stub server once per JVM and points the app at it. */
    public static synchronized void startServer() throws Exception {
        // Set only after the server has reported a port, so a start that threw is tried again on
        // the next call.
        if (base != null) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // A separate JVM on the test's own class path. The server's first output line tells which
        // port it took.
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "stubserver.StubServer", "0", "target/stub-server.p12", "stubs/server/data.json")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the server writes its first line. Gives null if the process closes its
        // output first.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Anything but "PORT <n>" leaves base null and the child running until JVM exit.
        if (line == null || !line.startsWith("PORT ")) throw new IllegalStateException("stub server: " + line);
        // The child process ends when the test JVM does, not when a test does.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        base = "https://localhost:" + line.substring(5).trim() + "/";
        // The API base gets "OTS/" appended; images are served from the bare root.
        System.setProperty("ots.baseUrl", base + "OTS/");
        System.setProperty("ots.imageBaseUrl", base);
        // As on a device, Retrofit then hands its callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Stores what a successful sign-in stores, for the seeded salesman. */
    public static void signIn() {
        freshProcess();
        // AppHelper's store is first made from SplashScreen's context.
        SplashScreen.appContext = RuntimeEnvironment.getApplication();
        AppHelper.setContextHelper(RuntimeEnvironment.getApplication());
        AppHelper.contextHelper.putBoolean("login", true);
        AppHelper.contextHelper.putString("userid", "11");
        AppHelper.contextHelper.putString("purchase_code", "PC-SUNRISE-2024");
        AppHelper.contextHelper.putString("company_id", "1");
        AppHelper.contextHelper.putString("location_enabled", "0");
        AppHelper.contextHelper.putString("route_id", "1");
        AppHelper.contextHelper.putString("route", "Market Road");
        AppHelper.contextHelper.putString("app_name", "Sunrise Distributors");
        // The "All" entries the list screens' spinners restore. The host's spinner hands a stored
        // name missing from the list (position -1) straight to the listener; a device selects the
        // first entry instead.
        AppHelper.contextHelper.putString("last_select_tag_name", "All");
        // An empty tag id goes with the "All" name.
        AppHelper.contextHelper.putString("last_select_tag_id", "");
        try {
            // The first entry of the categories reply is the "All" row. With the seeded data its
            // label is stored as "All (49)".
            JsonObject all = post("categories", "company_id", "1", "purchase_code", "PC-SUNRISE-2024")
                    .getAsJsonArray("categories_app_response").get(0).getAsJsonObject();
            AppHelper.contextHelper.putString("last_category",
                    all.get("category_name").getAsString() + " (" + all.get("total_products").getAsString() + ")");
        } catch (Exception e) {
            // Rethrown unchecked so signIn and its callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a new process of the app starts from, though tests share one: the screens of earlier
     * tests end (their observers of the app's shared LiveData go with them) and the lists the
     * screens keep as caches are empty. Activities created from here on are tracked.
     */
    private static void freshProcess() {
        // Copied so the tracked list is empty before the old screens are torn down.
        List<Activity> earlier = new ArrayList<>(screens);
        screens.clear();
        for (Activity screen : earlier) {
            // Moving a lifecycle to DESTROYED removes the LiveData observers bound to it. The cast
            // holds only where the lifecycle is a LifecycleRegistry.
            if (screen instanceof LifecycleOwner) {
                ((LifecycleRegistry) ((LifecycleOwner) screen).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            }
        }
        // Every activity created after this call is recorded, so the next freshProcess can end it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                screens.add(activity);
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        // No request is in flight in a new process: every repository's busy flag is down.
        try {
            // Finds the compiled app.repository directory beside ProductListRepo. This needs the
            // classes to be files in a directory, since File accepts only file: URIs.
            File repositories = new File(ProductListRepo.class.getResource("ProductListRepo.class").toURI()).getParentFile();
            for (String file : repositories.list()) {
                if (!file.endsWith(".class")) continue;
                // "ProductListRepo.class" becomes "app.repository.ProductListRepo". Every static
                // boolean of every class there is reset, whatever its name.
                for (Field flag : Class.forName("app.repository." + file.replace(".class", "")).getDeclaredFields()) {
                    if (Modifier.isStatic(flag.getModifiers()) && flag.getType() == boolean.class) {
                        flag.setAccessible(true);
                        // The target is null because the field is static.
                        flag.setBoolean(null, false);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Cleared after the flags, so screens built next start from empty lists.
        ProductListRepo.instance.getProductsLiveData().setValue(null);
        CategoriesRepository.instance.getResult().setValue(null);
        RoutesLoader.instance.getResponseLiveData().setValue(null);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline. The condition is still checked once more after the deadline passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idled first, so replies already posted to the main looper are handled before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Gives the network threads time to deliver.
            Thread.sleep(20);
        }
    }

    /** Waits until no request of the app is in flight and every reply has been handled. */
    public static void settle() throws InterruptedException {
        // Before any sign-in in this JVM, nothing has been sent, so there is nothing to wait for.
        if (SplashScreen.appContext == null) return;
        // The cast holds only while the Retrofit client is built on an OkHttpClient.
        Dispatcher primary = ((OkHttpClient) ApiClientPrimary.getClient().callFactory()).dispatcher();
        Dispatcher secondary = ((OkHttpClient) ApiClientSecondary.getClient().callFactory()).dispatcher();
        // Both clients count; a reply from either may still be on its way.
        waitFor(() -> primary.runningCallsCount() + secondary.runningCallsCount() == 0);
        // Runs the callbacks the last reply posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a list screen has its spinner's entries and has stopped refreshing. */
    public static void listLoaded(Activity screen, int refreshId, int spinnerId) throws InterruptedException {
        SwipeRefreshLayout refresh = screen.findViewById(refreshId);
        Spinner spinner = screen.findViewById(spinnerId);
        // Entries in the spinner show that the first load arrived.
        waitFor(() -> !refresh.isRefreshing() && spinner.getCount() > 0);
        // Lets delayed work on the looper run. It may start another refresh, which the next wait
        // covers.
        idleFor(300);
        waitFor(() -> !refresh.isRefreshing());
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates, starts and resumes the next activity the given one started. */
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        return Harness.<T>open(from).get();
    }

    /** Like follow, but keeps the controller so the screen can be paused and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Activity from) throws ClassNotFoundException {
        // Activities started from the application context are recorded on the application, not on
        // the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        // Only an intent that names its component can be followed.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts and resumes the screen and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text on the screen, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** A real PNG uploaded through the app's FileUploader; returns the URL the server serves it at. */
    public static String uploadedPicture() throws Exception {
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        // A 40×30 image, all black.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // A bare activity serves only as the context FileUploader is given.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return uploadedUrl(() -> FileUploader.instance.uploadFile(host, png));
    }

    /** Runs what starts an upload and returns the URL the server answers. */
    public static String uploadedUrl(Runnable start) throws InterruptedException {
        return uploadAnswer(start).get("url").getAsString();
    }

    /** Runs what starts an upload and returns the server's answer; FileUploader clears its reply at once, so it is observed. */
    public static JsonObject uploadAnswer(Runnable start) throws InterruptedException {
        AtomicReference<JsonObject> answered = new AtomicReference<>();
        // The nulls FileUploader sets after each reply are ignored.
        Observer<JsonObject> reply = answer -> {
            if (answer != null) answered.set(answer);
        };
        // Observed before start runs, so a reply that comes at once is not missed.
        FileUploader.instance.getResponseLiveData().observeForever(reply);
        try {
            start.run();
            waitFor(() -> answered.get() != null);
        } finally {
            // Removed on timeout too, so it cannot catch a later test's reply.
            FileUploader.instance.getResponseLiveData().removeObserver(reply);
        }
        return answered.get();
    }

    /** Waits until the picture dialog's image has its picture. */
    public static void pictureShows(Dialog dialog) throws InterruptedException {
        assertTrue(dialog.isShowing());
        // The image has to be the first child of the dialog's content.
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
    }

    /** Asks the stub server directly, as the app would, and returns its JSON reply. */
    public static JsonObject post(String endpoint, String... namesAndValues) throws Exception {
        // Every request carries key and zone first. Only the values are URL-encoded, not the
        // names.
        StringBuilder form = new StringBuilder("key=k&zone=z");
        // Names and values alternate. An odd count fails on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append('&').append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(base + "OTS/apis/" + endpoint).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing a body turns the request into a POST.
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader reply = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            // The reply has to be a JSON object; an array fails here.
            return new JsonParser().parse(reply).getAsJsonObject();
        }
    }
}
