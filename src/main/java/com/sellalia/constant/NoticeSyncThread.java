/*
 * Background poller for a NoticeManager: every 200 ms while owner.running is true, it saves held
 * contracts and queued announcements whose pending flags are set, clearing the queued list after
 * saving. When the loop ends, because running was cleared or the thread was interrupted, it posts
 * message 1000 if a stop was requested and a handler exists, then clears both pending flags.
 */
package com.sellalia.constant;

import com.sellalia.utils.Logger;

class NoticeSyncThread extends Thread {
    final NoticeManager owner;

    NoticeSyncThread(NoticeManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        while (owner.running) {
            // Requires a non-empty list, so an empty held-contract list is never saved and its
            // flag stays set.
            if (owner.contractsPending && owner.heldContracts != null && owner.heldContracts.size() > 0) {
                Logger.log("保存36接口数据");
                owner.saveHeldContracts(owner.heldContracts);
            }
            if (owner.noticesPending && owner.importantNotices != null && owner.importantNotices.size() > 0) {
                Logger.log("重要通告接口数据");
                owner.saveImportantNotices(owner.importantNotices);
                owner.importantNotices.clear();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (owner.stopRequested && owner.handler != null) {
            owner.handler.sendEmptyMessage(1000);
        }
        owner.noticesPending = false;
        owner.contractsPending = false;
    }
}
