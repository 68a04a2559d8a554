package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity: the engine is not rebuilt here, so this is a
 * plain Activity that MainActivity extends.
 */
public class UnityPlayerActivity extends Activity {
}
