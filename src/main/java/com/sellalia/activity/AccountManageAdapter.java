/*
 * Adapts the activity's accountList to an ExpandableListView as flat rows. Every group has zero
 * children, so the child methods only return null, 0 or false. Rows read the list straight from
 * the activity on each call, so the adapter must be replaced or notified after accountList
 * changes.
 */
package com.sellalia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.anxin.qqb.R;

/** One group row per account (no children); the logged-in account is marked. */
class AccountManageAdapter extends BaseExpandableListAdapter {
	final AccountManageActivity activity;
	/**
	 * Compared with equals against each row's id to choose which row gets the logged-in marker.
	 */
	final String current;

	AccountManageAdapter(AccountManageActivity activity, String current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public int getGroupCount() {
		return activity.accountList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.accountList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so rows are matched only by index.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only its label text is set per position.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ql_item_listview_textview, parent, false);
		}
		String id = activity.accountList.get(groupPosition).accountId;
		((TextView) convertView.findViewById(R.id.tv_label)).setText(id.equals(current) ? id + "（当前登录）" : id);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
