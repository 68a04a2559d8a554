package com.qiyao.webviewsdklib.common;

/**
 * Stand-in for the WebView SDK's pay result; its text is what the game gets.
 */
public class PayResult {

    private final String result;

    public PayResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return result;
    }
}
