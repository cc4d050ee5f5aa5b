/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sellalia.fragment;

class UnusedHolder {
}
