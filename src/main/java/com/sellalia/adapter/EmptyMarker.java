/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.sellalia.adapter;

class EmptyMarker {
    EmptyMarker() {
    }
}
