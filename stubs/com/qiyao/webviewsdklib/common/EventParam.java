package com.qiyao.webviewsdklib.common;

/**
 * Stand-in for the WebView SDK's EventBus message: a type code and its argument.
 */
public class EventParam {

    private final int type;
    private final Object args;

    public EventParam(int type, Object args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object getArgs() {
        return args;
    }
}
