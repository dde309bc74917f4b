package androidx.transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a View and a Map of named values captured for it by a {@link Transition}.
 */
public class TransitionValues {

    /**
     * 观察到变化的View
     * The View with the values being saved.
     */
    public View view;

    /**
     * 存储变化属性的集合。
     * The Map containing the values that the Transition cares about.
     */
    public final Map<String, Object> values = new HashMap<>();

    /**
     * The Transitions that this transitionValues instance has been targeted for.
     */
    final ArrayList<Transition> mTargetedTransitions = new ArrayList<>();

    /**
     * Deprecated default constructor.
     */
    @Deprecated public TransitionValues() {
    }

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            // Views match only when they are the same instance. The maps are compared by their
            // entries, so two captures of one view with equal values count as equal.
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Requires view to be non-null. Mixes the view's hash with the map's hash so equal
        // instances produce equal hashes, as equals requires.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Output is the hex hash code, then the view, then each key and value of the map on its
        // own line.
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
