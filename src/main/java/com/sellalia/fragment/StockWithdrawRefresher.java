/*
 * A Runnable that asks the withdraw fragment to query assets again each time it runs.
 */
package com.sellalia.fragment;

class StockWithdrawRefresher implements Runnable {
 final  StockWithdrawFragment fragment;

  public StockWithdrawRefresher(StockWithdrawFragment  stockWithdrawFragment){
   fragment = stockWithdrawFragment;
  }

  @Override
  public void run() {
    fragment.queryAssets();
  }
};
