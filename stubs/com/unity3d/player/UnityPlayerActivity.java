// Stand-in for the game engine's activity, which is not rebuilt here; it adds nothing to Activity.
package com.unity3d.player;

/**
 * Unlike the engine's class, this creates no player view.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
