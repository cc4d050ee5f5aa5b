/*
 * Applies custom keypad input to the stock code field, which holds at most six digits, and starts
 * loading a quote once six digits are entered. "##" deletes the last digit, or cuts a longer text
 * to six. "**" clears the field and shows an empty quote. Any other key is appended while there
 * are fewer than six digits, and the keyboard's own text is synced afterwards.
 */
package com.sellalia.fragment;

import com.sellalia.view.NumberKeyListener;

class SubjectKeypadListener implements NumberKeyListener {
   final SubjectFragment  fragment;
  SubjectKeypadListener(SubjectFragment  subjectFragment){
     fragment = subjectFragment;
  }
  @Override
  public void onKey(String num) {
    if (num.equals("##")) {
      String str = fragment.codeEdit.getText().toString();
      if (str.length() <= 6 && str.length() > 0) {
        if (str.length() > 0) {
          str = str.substring(0, str.length() - 1);
          fragment.codeEdit.setText("" + str);
        }
      } else if (str.length() > 6) {
        str = str.substring(0, 6);
        fragment.codeEdit.setText("" + str);
      }
    } else if (num.equals("**")) {
      fragment.codeEdit.setText("");
      fragment. showEmptyQuote();
    } else {
      if (fragment.codeEdit.getText().toString().length() < 6) {
        fragment.codeEdit.getText().append(num);
        if (fragment.codeEdit.getText().toString().length() == 6) {
          fragment.needRefresh = true;
          // The first three digits choose the market: 000, 200 or 300 give 2, and anything else
          // gives 1. So 300750 loads with market 2 and 600000 with market 1.
          if ( fragment.codeEdit.getText().toString().substring(0, 3).contains("000")
              || fragment.codeEdit.getText().toString().substring(0, 3).contains("200")
              || fragment.codeEdit.getText().toString().substring(0, 3).contains("300")) {
            fragment.market = 2;
          } else {
            fragment.market = 1;
          }
          fragment.isRefreshing = false;
          fragment.loadStockData(fragment.codeEdit.getText().toString(), fragment.market);
        }
      }
    }
    fragment. keyboard.setInputText("" + fragment.codeEdit.getText().toString());
  }
}
