package app.util.comparison;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static entry points that pass straight on to ComparisonHelpers.
 */
public final class NaturalOrdering extends ComparisonsBase {
   public static int compare(@Nullable Comparable a, @Nullable Comparable b) {
      return ComparisonHelpers.compareNullable(a, b);
   }

   @NotNull
   public static Comparator naturalOrder() {
      return ComparisonHelpers.naturalOrder();
   }
}
