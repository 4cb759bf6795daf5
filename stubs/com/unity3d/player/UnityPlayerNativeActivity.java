// Stand-in for Unity's UnityPlayerNativeActivity (the engine is not rebuilt): the game's activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's activity, which starts the player.
 */
public class UnityPlayerNativeActivity extends Activity {
}
