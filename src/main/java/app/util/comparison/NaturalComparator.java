package app.util.comparison;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton comparator using each value's own compareTo; nulls are not handled here.
 */
final class NaturalComparator implements Comparator {
   @NotNull
   public static final NaturalComparator INSTANCE = new NaturalComparator();

   private NaturalComparator() {
   }

   public int compare(@NotNull Comparable<Object> a, @NotNull Comparable<Object> b) {
      return a.compareTo(b);
   }

   @Override
   public int compare(Object a, Object b) {
      // Throws ClassCastException if either argument is not Comparable.
      return compare((Comparable) a, (Comparable) b);
   }

   @Override
   @NotNull
   public final Comparator<Comparable<Object>> reversed() {
      // Returns the shared reverse instance instead of making a new wrapper each time.
      return (Comparator)ReverseNaturalComparator.INSTANCE;
   }
}
