/*
 * Drives the passcode lock screen under Robolectric. The passcode and the exit setting are set on
 * the companion before the activity is built. One test types digits, erases one and submits a
 * wrong code, then expects a toast, an empty field and a disabled submit button. It then submits
 * the right code and expects a progress bar, with the screen finishing only after a delay. The
 * other test starts with an empty passcode and expects a toast and an immediate close.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appsync.ai.kotlintemplate.Activities.LockerPasscode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockerPasscodeTest {
    @Test
    public void rightPasscodeUnlocksWrongOneIsCleared() {
        LockerPasscode.companion.setPasscode("2580");
        LockerPasscode.companion.setFinishAffinityOnExit(false);
        LockerPasscode lock = Robolectric.buildActivity(LockerPasscode.class).setup().get();
        EditText field = lock.findViewById(R.id.passcode_edt);
        View submit = lock.findViewById(R.id.submit_btn);
        assertFalse(lock.isFinishing());
        // Submit starts disabled because the field is empty.
        assertFalse(submit.isEnabled());

        lock.findViewById(R.id.one_txt).performClick();
        lock.findViewById(R.id.two_txt).performClick();
        lock.findViewById(R.id.three_txt).performClick();
        // The clicks 1, 2, 3 and then backspace leave "12", and a non-empty field enables submit.
        lock.findViewById(R.id.backspace_img).performClick();
        assertEquals("12", field.getText().toString());
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("Wrong passcode\nplease enter correct passcode to proceed",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A wrong code clears the field, so submit is disabled again until a new digit is typed.
        assertEquals("", field.getText().toString());
        assertFalse(submit.isEnabled());

        for (int key : new int[] {R.id.two_txt, R.id.five_txt, R.id.eight_txt, R.id.zero_txt}) {
            lock.findViewById(key).performClick();
        }
        submit.performClick();
        // The right code does not close the screen at once; it first shows the progress bar.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(lock.isFinishing());
        // Finishing only after 3000 ms of idle time shows that the unlock is delayed and not
        // immediate.
        Harness.idleFor(3000);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withoutAPasscodeItCloses() {
        LockerPasscode.companion.setPasscode("");
        LockerPasscode lock = Robolectric.buildActivity(LockerPasscode.class).setup().get();
        assertEquals("Passcode was not ready", Harness.lastToast());
        assertTrue(lock.isFinishing());
    }
}
