/*
 * Holds shared state for position lists: field ids per column, position rows and linked horizontal
 * scrollers. It declares no methods, so subclasses implement everything, including scroll syncing.
 */
package com.sellalia.fragment;

import com.sellalia.bean.PositionInfo;
import com.sellalia.view.HScrollListener;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePrositionFragment extends BaseFragment implements HScrollListener {

    protected List<Integer> columnIds = new ArrayList<Integer>();

    protected List<PositionInfo> rows = new ArrayList<PositionInfo>();

    protected List<LinkageHScrollView> scrollViews =  new ArrayList<LinkageHScrollView>();

}
