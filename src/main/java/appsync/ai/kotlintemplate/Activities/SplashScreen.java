/*
 * Shows a splash screen with the stored app name, then after two seconds closes and routes by
 * connectivity and a saved login flag. Offline goes to NoInternet, logged in goes to MainActivity,
 * and anything else goes to GoogleSignin. The activity stores itself in a static appContext
 * through the Companion and registers with AppHelper.setContextHelper, and later steps read the
 * context back from there.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppHelper;

import app.repository.AppDetailsRepository;

import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncFullScreenView;
import com.teamup.app_sync.AppSyncInternet;
import com.teamup.app_sync.AppSyncTextUtils;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

public final class SplashScreen extends AppCompatActivity {
  /**
   * Set in onCreate and read by the Companion getter; holds the most recent SplashScreen instance.
   */
  public static Context appContext;
  @NotNull
  public static final Companion companion = new Companion();


  // Looks up a view by id once and keeps it for later calls.
  @Nullable
  public View findCachedView(int id) {
      View view = viewCache.get(id);
      // Only found views are cached; a null result is looked up again on the next call.
      if (view == null && (view = findViewById(id)) != null) {
          viewCache.put(id, view);
      }
      return view;
  }
  
  /**
   * Loads the app details and shows the stored app name, if any.
   */
  private final void showAppName() {
      AppDetailsRepository.INSTANCE.fetchAppDetails(companion.getAppContext());
      if (AppSyncTextUtils.check_empty_and_null(AppHelper.contextHelper.getString("app_name"))) {
          ((TextView) findCachedView(ViewIds.app_name_txt)).setText(String.valueOf(AppHelper.contextHelper.getString("app_name")));
      }
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      AppSyncFullScreenView.FullScreencall(this);
      AppSyncChangeNavigationColor.change(this);
    this.setContentView(R.layout.activity_splash_screen);
    companion.setAppContext(this);
    // Both context assignments must come before showAppName, which passes the Companion context to
    // fetchAppDetails and reads app_name through AppHelper.contextHelper.
    AppHelper.setContextHelper(this);
    this.showAppName();
    // After 2000 ms, check the connection and open the next screen.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(() -> navigateNext(this),2000L);
  }

  private static final void navigateNext(SplashScreen activity) {
    // Left within the delay (back pressed): no next screen opens.
    if (activity.isFinishing() || activity.isDestroyed()) return;
    // Finishes before choosing the next screen, so the splash leaves the stack in every branch,
    // including the offline one.
    activity.finish();
    // When offline, checkInternetAndRedirect has already opened NoInternet, so neither branch
    // below runs.
    if(activity.checkInternetAndRedirect(companion.getAppContext())){
      if (AppHelper.contextHelper.getBoolean("login")){
        // Login flag set: go to MainActivity.
        Intent intent = new Intent(companion.getAppContext(), MainActivity.class);
        activity.startActivity(intent);
      }else{
        // Otherwise go to GoogleSignin.
        Intent intent = new Intent(companion.getAppContext(), GoogleSignin.class);
        activity.startActivity(intent);
      }
    }
    // The fade transition is applied in both the online and offline outcomes.
    AppHelper.overrideFadeTransition(companion.getAppContext());
  }


  public final boolean checkInternetAndRedirect(@NotNull Context appContext) {
    if(!AppSyncInternet.isConnectionAvailable(appContext)){
      AppHelper.INSTANCE.navigateTo(appContext,NoInternet.class);
    }
    return AppSyncInternet.isConnectionAvailable(appContext);
  }

  @NotNull
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public final Context getAppContext() {
      return SplashScreen.appContext;
    }

    public final void setAppContext(@NotNull Context appContext) {
      SplashScreen.appContext = appContext;
    }

  }
}
