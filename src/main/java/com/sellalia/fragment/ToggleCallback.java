/*
 * Declares a public one-method callback interface that takes a single boolean favorite flag.
 */
package com.sellalia.fragment;

public interface ToggleCallback {
  void onToggle(boolean favorite);
}
