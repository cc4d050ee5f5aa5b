/*
 * A plain event: an integer type plus an untyped payload that listeners cast according to the
 * type.
 */
package com.sellalia.app;

/**
 * EventBus 消息：type 3 的 data 为 "DisconnectQQSucceed"/"DisconnectGPSucceed" 等文字。
 */
public class EventMessage {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
