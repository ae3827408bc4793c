/*
 * Holds an immutable, serializable pair of arbitrary objects with value equality. equals compares
 * both elements with null-safe checks. hashCode computes 31 times the first element's hash plus
 * the second's, with null counting as 0. toString renders the pair as (first, second).
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair implements Serializable {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pair)) {
         return false;
      } else {
         Pair pair = (Pair)other;
         // Both elements must match through the null-safe Intrinsics.areEqual.
         if (!Intrinsics.areEqual(this.first, pair.first)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.second, pair.second);
         }
      }
   }

   public final int hashCode() {
      Object value = this.first;
      int secondHash = 0;
      int firstHash;
      if (value == null) {
         firstHash = 0;
      } else {
         firstHash = value.hashCode();
      }

      // For example, a first hash of 2 and a second hash of 5 give 2*31+5 = 67. Large hashes wrap
      // around silently in int arithmetic.
      int result = firstHash * 31;
      value = this.second;
      if (value != null) {
         secondHash = value.hashCode();
      }

      return result + secondHash;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("(");
      // StringBuilder.append writes a null element as the text null, so a pair of two nulls prints
      // (null, null).
      builder.append(this.first);
      builder.append(", ");
      builder.append(this.second);
      builder.append(")");
      return builder.toString();
   }
}
