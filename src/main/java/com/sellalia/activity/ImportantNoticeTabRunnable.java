/*
 * Carries a tab index through the delayed post and, when run, asks the owning listener's activity
 * to show that tab.
 */
package com.sellalia.activity;

class ImportantNoticeTabRunnable implements Runnable {
    final int position;
    final ImportantNoticeTabListener owner;

    ImportantNoticeTabRunnable(ImportantNoticeTabListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.activity.selectTab(position);
    }
}
