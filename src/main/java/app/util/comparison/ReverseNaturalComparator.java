package app.util.comparison;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton comparator for descending order, made by swapping the operands of compareTo.
 */
final class ReverseNaturalComparator implements Comparator {
   @NotNull
   public static final ReverseNaturalComparator INSTANCE = new ReverseNaturalComparator();

   private ReverseNaturalComparator() {
   }

   public int compare(@NotNull Comparable<Object> a, @NotNull Comparable<Object> b) {
      // Swapping a and b reverses the order without negating the result, so a compareTo returning
      // Integer.MIN_VALUE cannot overflow.
      return b.compareTo(a);
   }

   @Override
   public int compare(Object a, Object b) {
      return compare((Comparable) a, (Comparable) b);
   }

   @Override
   @NotNull
   public final Comparator<Comparable<Object>> reversed() {
      // Reversing twice gives back the shared natural-order instance.
      return (Comparator)NaturalComparator.INSTANCE;
   }
}
