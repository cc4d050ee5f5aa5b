/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.sellalia.fragment;

class Placeholder {
}
