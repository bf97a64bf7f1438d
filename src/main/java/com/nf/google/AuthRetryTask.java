package com.nf.google;

import java.util.TimerTask;

/**
 * Runs the sign-in check again, on the UI thread, when its back-off time is up.
 */
public class AuthRetryTask extends TimerTask {
    private final AuthStateChecker checker;

    public AuthRetryTask(AuthStateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        NFGPGames.getInstance().GetActivity().runOnUiThread(checker);
    }
}
