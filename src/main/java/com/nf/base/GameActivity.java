package com.nf.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hungryfish.go.io.game.R;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the game: the Unity player's view, with the ad containers over it and the splash layer
 * on top. The player follows the activity's lifecycle and focus.
 */
public class GameActivity extends BaseActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_game_activity);
        mUnityPlayer = new UnityPlayer(this);
        ((ViewGroup) findViewById(R.id.unity_container)).addView(mUnityPlayer);
        renderView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    public void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
