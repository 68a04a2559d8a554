/*
 * Hands callers the current MainActivity by delegating to ToolActivity.GetActivity.
 */
package com.norsatia.yjzx;

public class CommonHelper {

    public static MainActivity GetMainActivity() {
        return ToolActivity.GetActivity();
    }
}
