package com.sellalia.view;

/**
 * The arrow panels beside a horizontal scroller (top = the left arrow, bottom = the right arrow).
 * HScrollViewQQBD reports its edge states, which show or hide the panels.
 */
public interface PanelVisibilityListener {
    void hideTopPanel();

    void showTopPanel();

    void hideBottomPanel();

    void showBottomPanel();

    default void onScrollToStart() {
        hideTopPanel();
    }

    default void onScrollToEnd() {
        hideBottomPanel();
    }

    default void onLeaveEnd() {
        showBottomPanel();
    }

    default void onScrollMiddle() {
        showTopPanel();
    }
}
