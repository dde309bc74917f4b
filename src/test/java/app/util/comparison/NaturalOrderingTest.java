/*
 * Checks the ordering rules of NaturalOrdering. Null sorts before any value and two nulls are
 * equal. Other values compare by their own natural order. The comparator it hands out sorts lists,
 * and reversing it twice gives back the same instance.
 */
package app.util.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class NaturalOrderingTest {
    @Test
    public void nullsComeFirstAndValuesCompareByThemselves() {
        assertEquals(0, NaturalOrdering.compare(null, null));
        assertTrue(NaturalOrdering.compare(null, "a") < 0);
        assertTrue(NaturalOrdering.compare("a", null) > 0);
        assertTrue(NaturalOrdering.compare("apple", "banana") < 0);
        assertEquals(0, NaturalOrdering.compare(7, 7));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void naturalOrderAndItsReverseSort() {
        Comparator<String> natural = NaturalOrdering.naturalOrder();
        // Arrays.asList gives a fixed-size list, but sort works in place on it, so the same list
        // is checked after each sort.
        List<String> names = Arrays.asList("Snacks", "Beverages", "Personal Care");
        names.sort(natural);
        assertEquals(Arrays.asList("Beverages", "Personal Care", "Snacks"), names);
        names.sort(natural.reversed());
        assertEquals(Arrays.asList("Snacks", "Personal Care", "Beverages"), names);
        // assertSame, not assertEquals: the double reverse must return the very comparator it
        // started from.
        assertSame(natural, natural.reversed().reversed());
    }
}
