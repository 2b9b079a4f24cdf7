/*
 * Declares a package-private class whose body is empty.
 */
package com.kk.dict.activity;

class EmptyCache {
}
