/*
 * Routes taps on the right menu by row position. Row 0 reports the favorite flag to the menu
 * listener and row 1 opens the button style screen for a result. Rows 2 to 5 open their screens
 * only after a trade login; otherwise they open the login screen tagged with a page number of
 * their own.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.activity.BankTransferActivity;
import com.sellalia.activity.EntrustBtnStyleActivity;
import com.sellalia.activity.ExerciseActivity;
import com.sellalia.activity.LockUnlockActivity;
import com.sellalia.activity.LoginForQQActivity;
import com.sellalia.activity.OptionsQueryManageActivity;

class MenuRightItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MenuRightFragment fragment;

  MenuRightItemClickListener(MenuRightFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions are hard-coded, so reordering the menu entries means changing these cases; taps
    // beyond row 5 are ignored.
    switch (position) {
      case 0:
        // menuListener is optional; with none set, tapping row 0 does nothing.
        if (this.fragment.menuListener != null) {
          this.fragment.menuListener.onToggle(this.fragment.favorite);
        }
        break;
      case 1:
        // Request code 1 lets the fragment's onActivityResult tell this screen's reply apart.
        this.fragment.startActivityForResult(
          new Intent(this.fragment.getActivity(), EntrustBtnStyleActivity.class), 1);
        break;
      case 2:
        if (!this.fragment.app.isTradeLogin) {
          Intent intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
          // Rows 2 to 5 pass from_which_page values 8, 5, 7 and 6, so each row's login request
          // carries a different value.
          intent.putExtra("from_which_page", 8);
          this.fragment.startActivity(intent);
        } else {
          this.fragment.startActivity(
            new Intent(this.fragment.getActivity(), ExerciseActivity.class));
        } 
        
        break;
      case 3:
        if (!this.fragment.app.isTradeLogin) {
          Intent intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
          intent.putExtra("from_which_page", 5);
          this.fragment.startActivity(intent);
        } else {
          this.fragment.startActivity(
            new Intent(this.fragment.getActivity(), LockUnlockActivity.class));
        } 
        
        break;
      case 4:
        if (!this.fragment.app.isTradeLogin) {
          Intent intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
          intent.putExtra("from_which_page", 7);
          this.fragment.startActivity(intent);
        } else {
          Intent intent = new Intent(this.fragment.getActivity(), OptionsQueryManageActivity.class);
          intent.putExtra("query_type", "opt_期权历史成交");
          this.fragment.startActivity(intent);
        } 
        
        break;
      case 5:
        if (!this.fragment.app.isTradeLogin) {
          Intent intent = new Intent(this.fragment.getActivity(), LoginForQQActivity.class);
          intent.putExtra("from_which_page", 6);
          this.fragment.startActivity(intent);
        } else {
          this.fragment.startActivity(
            new Intent(this.fragment.getActivity(), BankTransferActivity.class));
        } 
        
        break;
    } 
  }
}
