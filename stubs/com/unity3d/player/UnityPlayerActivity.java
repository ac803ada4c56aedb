package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's UnityPlayerActivity (the Unity engine is not part of this project): a plain Activity. */
public class UnityPlayerActivity extends Activity {
}
