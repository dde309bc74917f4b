/*
 * Shows an offline screen that leaves for SplashScreen as soon as a connection is detected,
 * whether on creation, on the retry button, or when back is pressed. checkConnection does the
 * navigation itself and returns the connection state. Retry passes true so a popup appears while
 * offline; the other calls pass false. While offline, back opens a close-app dialog offering
 * dismiss, exit, or restart from SplashScreen.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncInternet;
import com.teamup.app_sync.AppSyncToast;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

public final class NoInternet extends AppCompatActivity {
  // Looks up a view by id once and keeps it for later calls.
  @Nullable
  public View findCachedView(int id) {
    Map<Integer, View> viewCache = this.viewCache;
    View view = viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      // Null results are not stored, so a missing id is looked up again on the next call.
      if (view != null) {
        viewCache.put(id, view);
      } else {
        view = null;
      }
    }

    return view;
  }

  @NotNull
  public final Context getAppContext() {
    return this.appContext;
  }

  private final void setupRetryListener() {
      findCachedView(ViewIds.retry_btn).setOnClickListener((it)->
        {
          checkConnection(true);
        });
  }

  private final void showNoInternetDialog() {
    // When online, checkConnection(false) has already cleared the task and opened SplashScreen, so
    // no dialog is shown.
    if(!checkConnection(false)){
      AppSyncCustomDialog.showDialog(getAppContext(), R.layout.dialog_close_app, R.color.BlackTransparent,true);
      // Reads the inflated dialog view from the static view2 field right after showDialog, so the
      // handlers bind to the dialog just shown.
      View dialogView = AppSyncCustomDialog.view2;
      //close dialog
      dialogView.findViewById(ViewIds.close_img).setOnClickListener((it) -> {
        AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext());
      });
      dialogView.findViewById(ViewIds.dismiss_txt).setOnClickListener((it) -> {
        AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext());
      });
      //exit app
      dialogView.findViewById(ViewIds.exit_txt).setOnClickListener(
        (it) -> {
          AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext());
          finishAffinity();
          AppHelper.overrideFadeTransition(getAppContext());
        }
      );
      //restart app
      dialogView.findViewById(ViewIds.restart_txt).setOnClickListener(
        (it) -> {
          AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext());
          // Restart clears every activity in the task before relaunching SplashScreen.
          finishAffinity();
          AppHelper.INSTANCE.navigateTo(getAppContext(), SplashScreen.class);
        }
      );
    }
  }

  private final boolean checkConnection(boolean showToast) {
    if (AppSyncInternet.isConnectionAvailable(getAppContext())) {
      finishAffinity();
      AppHelper.INSTANCE.navigateTo(getAppContext(), SplashScreen.class);
      AppHelper.overrideFadeTransition(getAppContext());
    } else if (showToast) {
      AppSyncToast.showPopup(
        getAppContext(),
        "No internet connection",
        "Please check your internet connection and try again",
        AppSyncToast.ERROR_DANGER,
        AppSyncToast.SHORT
      );
    }
    // Queries connectivity a second time for the return value instead of reusing the first result.
    return AppSyncInternet.isConnectionAvailable(getAppContext());
  }

  public final void setAppContext(@NotNull Context appContext) {
    this.appContext = appContext;
  }

  @Override
  public void onBackPressed() {
      showNoInternetDialog();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_no_internet);
    this.setAppContext(this);
    // Leaves at once if connected; the retry listener is wired afterwards in either case.
    this.checkConnection(false);
    this.setupRetryListener();
  }

  @NotNull
  public Map<Integer, View> viewCache = new LinkedHashMap<>();
  public Context appContext;
}
