/*
 * Network reply carrier: four final fields are set once in the constructor and read back through
 * getters, with the payload kept as an untyped Object.
 */
package com.sellalia.event;

/**
 * 网络应答：type 0 行情、1 交易；result 为消息 what（100 成功、102 错误），functionId 为功能号（arg1）。
 */
public class NetEvent {
    private final int type;
    private final int result;
    private final int functionId;
    private final Object data;

    public NetEvent(int type, int result, int functionId, Object data) {
        this.type = type;
        this.result = result;
        this.functionId = functionId;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public int getFunctionId() {
        return functionId;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the payload only when it is a String; any other payload, null included, gives an
     * empty string, so callers can show it without a null check.
     */
    public String getMessage() {
        return data instanceof String ? (String) data : "";
    }
}
