/*
 * Runs a passcode lock screen: taps on ten digit views append to a passcode field, and submit
 * compares the trimmed text with a static passcode that callers set through the Companion before
 * the screen opens. A text watcher enables the submit button only while
 * AppSyncTextUtils.check_empty accepts the input. A match shows a spinner and success image, then
 * closes after three seconds. A mismatch shows an error popup and clears the field.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

public final class LockerPasscode extends AppCompatActivity {
  /**
   * Exposes static setters for passcode and finishAffinityOnExit; because both are static, a value
   * set here applies to every instance until it is set again.
   */
  @NotNull
  public static final Companion companion = new Companion();
  @NotNull
  private String enteredText = "";
  @NotNull
  private static String passcode = "";
  /**
   * When true, closing ends every activity in the task through finishAffinity; when false, only
   * this one through finish. It defaults to true.
   */
  private static boolean finishAffinityOnExit = true;

  // Looks up a view by id once and keeps it for later calls.
  @Nullable
  public View findCachedView(int id) {
    Map<Integer, View> viewCache = this.viewCache;
    View view = viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      // A lookup that returns null is not stored, so a later call for the same id queries the
      // layout again.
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

  /**
   * Shows the spinner and success image at once, then posts the close to the main looper, so they
   * stay visible for 3000 ms before finishAfterSuccess runs.
   */
  private final void showSuccess() {
    ((ProgressBar) this.findCachedView(ViewIds.progress_bar)).setVisibility(View.VISIBLE);
    ((ImageView) this.findCachedView(ViewIds.access_img)).setImageResource(R.drawable.access_success_img);
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(() -> finishAfterSuccess(this), 3000L);
  }

  /**
   * Reads finishAffinityOnExit when the delay ends, not when success was shown, and applies the
   * fade transition after closing.
   */
  private static final void finishAfterSuccess(LockerPasscode activity) {
    if (finishAffinityOnExit) {
      activity.finishAffinity();
    } else {
      activity.finish();
    }
    AppHelper.overrideFadeTransition(activity.getAppContext());
  }

  private final void appendDigit(TextView view) {
    // The tapped view's own trimmed label is the appended digit, so tapping the view showing 7
    // while the field holds 12 sets the field to 127.
    String clickedDigit = StringsKt.trim(view.getText().toString()).toString();
    String updatedText = StringsKt.trim(((EditText) this.findCachedView(ViewIds.passcode_edt)).getText().toString()).toString();
    ((EditText) this.findCachedView(ViewIds.passcode_edt)).setText(updatedText + clickedDigit);
  }

  /**
   * Only onTextChanged acts, so every edit re-runs updateNextButton. That includes digit taps,
   * backspace and clearInput.
   */
  private final void addTextWatcher() {
    ((EditText) this.findCachedView(ViewIds.passcode_edt)).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) { }


      @Override
      public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        LockerPasscode.this.updateNextButton();
      }

      @Override
      public void afterTextChanged(@Nullable Editable s) { }
    });
  }

  private final void updateNextButton() {
    enteredText = StringsKt.trim(((EditText) this.findCachedView(ViewIds.passcode_edt)).getText().toString()).toString();
    // One check_empty result drives alpha, enabled and clickable together: true gives full opacity
    // and a working button, and false dims it to 0.3 and blocks clicks.
    boolean isEnabled = AppSyncTextUtils.check_empty(enteredText);
    ((Button) this.findCachedView(ViewIds.submit_btn)).setAlpha(isEnabled ? 1.0F : 0.3F);
    ((Button) this.findCachedView(ViewIds.submit_btn)).setEnabled(isEnabled);
    ((Button) this.findCachedView(ViewIds.submit_btn)).setClickable(isEnabled);
  }


  private final void submitPasscode() {
    // Re-reads the field instead of relying on the watcher's copy, so the comparison uses the text
    // present at the moment of the click.
    enteredText = StringsKt.trim(((EditText) this.findCachedView(ViewIds.passcode_edt)).getText().toString()).toString();
    boolean hasInput = AppSyncTextUtils.check_empty(enteredText);
    if (hasInput) {
      // This is an exact, case-sensitive string match of the trimmed input against the static
      // passcode.
      if (passcode.equals(enteredText)) {
        showSuccess();
      } else {
        AppSyncToast.showPopup(getAppContext(),
                "Wrong passcode",
                "please enter correct passcode to proceed",
                AppSyncToast.ERROR_DANGER,
                AppSyncToast.SHORT);
              // Clearing the field fires the text watcher, so the button state is recomputed for
              // the now empty text.
              clearInput();
      }
    }
  }

  private final void clearInput() {
    ((EditText) this.findCachedView(ViewIds.passcode_edt)).getText().clear();
  }

  private final void hideProgress() {
    ((ProgressBar) this.findCachedView(ViewIds.progress_bar))
      .setVisibility(View.GONE);
  }

  /**
   * Runs last in onCreate: if check_empty rejects the static passcode, the screen toasts and
   * closes at once, so Companion.setPasscode has to be called before this activity starts.
   */
  private final void checkPasscodeReady() {
    if (!AppSyncTextUtils.check_empty(passcode)) {
      AppSyncToast.showToast(getAppContext(), "Passcode was not ready");
      if (finishAffinityOnExit) {
        finishAffinity();
      } else {
        finish();
      }
      AppHelper.overrideFadeTransition(getAppContext());
    }
  }

  /**
   * Wires close, backspace, submit and the ten digit views. Close skips the fade transition that
   * the success and not-ready paths apply.
   */
  private final void setClickListeners() {
    ((ImageView) this.findCachedView(ViewIds.close_img))
      .setOnClickListener((it) -> {
        if (finishAffinityOnExit) {
          this.finishAffinity();
        } else {
          this.finish();
        }
      });
    ((ImageView) this.findCachedView(ViewIds.backspace_img))
      .setOnClickListener((it) -> {
        // Removes only the last character, and only when check_empty accepts the untrimmed field
        // text. delete edits the Editable in place and setText reassigns it, so 127 becomes 12.
        if (AppSyncTextUtils.check_empty(((EditText) this.findCachedView(ViewIds.passcode_edt)).getText().toString())) {
          ((EditText) this.findCachedView(ViewIds.passcode_edt)).setText(((EditText) this.findCachedView(ViewIds.passcode_edt)).getText().delete(((EditText) this.findCachedView(ViewIds.passcode_edt)).length() - 1, ((EditText) this.findCachedView(ViewIds.passcode_edt)).length()));
        }

      });
    ((Button) this.findCachedView(ViewIds.submit_btn))
      .setOnClickListener((it) -> {
        this.submitPasscode();
      });
    ((TextView) this.findCachedView(ViewIds.one_txt))
      .setOnClickListener((it) -> {
        // Each digit handler looks up its view again through the cache instead of using the
        // clicked view, then passes it to appendDigit.
        TextView one_txt = (TextView) this.findCachedView(ViewIds.one_txt);
        this.appendDigit(one_txt);
      });
    ((TextView) this.findCachedView(ViewIds.two_txt))
      .setOnClickListener((it) -> {
        TextView two_txt = (TextView) this.findCachedView(ViewIds.two_txt);
        this.appendDigit(two_txt);
      });
    ((TextView) this.findCachedView(ViewIds.three_txt))
      .setOnClickListener((it) -> {
        TextView three_txt = (TextView) this.findCachedView(ViewIds.three_txt);
        this.appendDigit(three_txt);
      });
    ((TextView) this.findCachedView(ViewIds.four_txt))
      .setOnClickListener((it) -> {
        TextView four_txt = (TextView) this.findCachedView(ViewIds.four_txt);
        this.appendDigit(four_txt);
      });
    ((TextView) this.findCachedView(ViewIds.five_txt))
      .setOnClickListener((it) -> {
        TextView five_txt = (TextView) this.findCachedView(ViewIds.five_txt);
        this.appendDigit(five_txt);
      });
    ((TextView) this.findCachedView(ViewIds.six_txt))
      .setOnClickListener((it) -> {
        TextView six_txt = (TextView) this.findCachedView(ViewIds.six_txt);
        this.appendDigit(six_txt);
      });
    ((TextView) this.findCachedView(ViewIds.seven_txt))
      .setOnClickListener((it) -> {
        TextView seven_txt = (TextView) this.findCachedView(ViewIds.seven_txt);
        this.appendDigit(seven_txt);
      });
    ((TextView) this.findCachedView(ViewIds.eight_txt))
      .setOnClickListener((it) -> {
        TextView eight_txt = (TextView) this.findCachedView(ViewIds.eight_txt);
        this.appendDigit(eight_txt);
      });
    ((TextView) this.findCachedView(ViewIds.nine_txt))
      .setOnClickListener((it) -> {
        TextView nine_txt = (TextView) this.findCachedView(ViewIds.nine_txt);
        this.appendDigit(nine_txt);
      });
    ((TextView) this.findCachedView(ViewIds.zero_txt))
      .setOnClickListener((it) -> {
        TextView zero_txt = (TextView) this.findCachedView(ViewIds.zero_txt);
        this.appendDigit(zero_txt);
      });
  }

  public final void setAppContext(@NotNull Context appContext) {
    this.appContext = appContext;
  }

  @Override
  public void onBackPressed() {
    // Back does not close the screen; it opens the shared close-app dialog instead.
    AppHelper.INSTANCE.showCloseAppDialog(this.getAppContext());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before any findCachedView call, and appContext before the listeners
    // and checks call getAppContext.
    this.setContentView(R.layout.activity_locker_passcode);
    this.setAppContext(this);
    this.setClickListeners();
    this.hideProgress();
    this.addTextWatcher();
    // Sets the initial button state, since the watcher only reacts to later edits.
    this.updateNextButton();
    this.checkPasscodeReady();
  }

  @NotNull
  public Map<Integer, View> viewCache = new LinkedHashMap<>();
  /**
   * Assigned to the activity itself in onCreate; getAppContext returns it for toasts, popups and
   * transitions.
   */
  public Context appContext;

  public static final class Companion {
    private Companion() {
    }

    public final void setPasscode(@NotNull String passcode) {
      LockerPasscode.passcode = passcode;
    }

    public final void setFinishAffinityOnExit(boolean finishAffinityOnExit) {
      LockerPasscode.finishAffinityOnExit = finishAffinityOnExit;
    }
  }
}
