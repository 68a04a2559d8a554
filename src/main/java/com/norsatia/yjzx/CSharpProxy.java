/*
 * One-method bridge: cbtype names the callback and json carries its payload.
 */
package com.norsatia.yjzx;

/**
 * Implemented by the game in C# and handed in through MainActivity.SetProxy; every callback reaches
 * the game through it.
 */
public interface CSharpProxy {

    void Proxy(String cbtype, String json);
}
