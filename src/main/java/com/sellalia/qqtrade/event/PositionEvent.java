/*
 * Carries a position with an int type; PositionQuery.loadPositions posts one with type 0 on
 * EventBus.
 */
package com.sellalia.qqtrade.event;

import com.sellalia.bean.PositionInfo;

public class PositionEvent {
    public int type;
    public PositionInfo position;

    public PositionEvent(int type, PositionInfo position) {
        this.type = type;
        this.position = position;
    }
}
