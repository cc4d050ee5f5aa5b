/*
 * NetEvent subtype built from message fields; it adds no state of its own.
 */
package com.sellalia.event;

/**
 * 连接线程转发的应答，NetEvent 的订阅者也会收到。
 */
public class MessageEvent extends NetEvent {
    public MessageEvent(int type, int what, int arg1, Object obj) {
        super(type, what, arg1, obj);
    }
}
