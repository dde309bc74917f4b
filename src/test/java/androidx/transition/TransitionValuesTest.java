/*
 * Checks the value equality of TransitionValues. Two captures of the same view with equal entries
 * in their values map are equal, share a hash code and print in the same form. Changing a value,
 * capturing a different view or comparing with another type all make them unequal.
 */
package androidx.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Under Robolectric only because a View needs Android's runtime. */
@RunWith(RobolectricTestRunner.class)
public class TransitionValuesTest {
    @Test
    public void capturesOfOneViewWithEqualValuesAreEqual() {
        View view = new View(RuntimeEnvironment.getApplication());
        TransitionValues first = new TransitionValues(view);
        TransitionValues second = new TransitionValues(view);
        first.values.put("android:fade:alpha", 0.5f);
        second.values.put("android:fade:alpha", 0.5f);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // The printed form starts with the class name, '@', the hash code in hex and a colon with
        // a newline, so equal captures also print the same header.
        assertTrue(first.toString().startsWith("TransitionValues@" + Integer.toHexString(first.hashCode()) + ":\n"));
        assertTrue(first.toString().endsWith("    values:    android:fade:alpha: 0.5\n"));

        second.values.put("android:fade:alpha", 1f);
        assertNotEquals(first, second);
        // Each View built here is a new instance, so equal maps alone are not enough: the captured
        // view takes part in equality.
        assertNotEquals(first, new TransitionValues(new View(RuntimeEnvironment.getApplication())));
        assertNotEquals(first, "android:fade:alpha");
    }
}
