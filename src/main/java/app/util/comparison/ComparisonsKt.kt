/*
 * Compares nullable values with nulls sorted first, and exposes a shared natural-order comparator
 * cast to the requested type.
 */
@file:JvmName("ComparisonHelpers")

package app.util.comparison

import java.util.Comparator

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
  // Identical references, including two nulls, give 0.
  if (a === b) return 0
  if (a == null) return -1
  if (b == null) return 1

  @Suppress("UNCHECKED_CAST")
  return (a as Comparable<Any>).compareTo(b)
}

fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
  @Suppress("UNCHECKED_CAST")
  return NaturalComparator.INSTANCE as Comparator<T>
}
