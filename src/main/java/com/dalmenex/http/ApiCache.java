/*
 * Declares an empty interface in this package, with no methods to implement.
 */
package com.dalmenex.http;

public interface ApiCache {
}
