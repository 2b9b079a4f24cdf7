/*
 * Package-private class with no fields or methods, carrying no state.
 */
package com.kk.dict.view;

class EmptyHolder {
}
