/*
 * Mirrors panel visibility onto the fragment's arrows: the top panel controls leftArrow and the
 * bottom panel controls rightArrow. Hidden arrows use GONE, so they take no layout space.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.view.PanelVisibilityListener;

class QQBDPanelListener implements PanelVisibilityListener
{
    final QQBDFragment fragment;

    QQBDPanelListener( QQBDFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void hideTopPanel()
    {
        fragment.leftArrow.setVisibility( View.GONE );
    }

    @Override
    public void showTopPanel()
    {
        fragment.leftArrow.setVisibility( View.VISIBLE );
    }

    @Override
    public void hideBottomPanel()
    {
        fragment.rightArrow.setVisibility( View.GONE );
    }

    @Override
    public void showBottomPanel()
    {
        fragment.rightArrow.setVisibility( View.VISIBLE );
    }
}
