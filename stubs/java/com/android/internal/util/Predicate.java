// Stand-in for the platform's hidden com.android.internal.util.Predicate (removed after API 23), which the served
// Fresco 0.9.0 still calls (its memory caches take one); same shape as the old platform interface.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
