/*
 * Asks the Play Games sign-in client whether the player is already authenticated and applies the
 * answer to the shared LoginGame. On success it sets isLogin and runs handleSuccess. On failure
 * with auto login on, it either calls signIn at once or schedules an AuthRetryTask on the
 * LoginGame timer after an exponentially growing wait.
 */
package com.nf.google;

import util.Logger;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

public class AuthStateChecker implements Runnable {

    public final LoginGame loginGame;

    public AuthStateChecker(LoginGame loginGame) {
        this.loginGame = loginGame;
    }

    @Override
    public void run() {
        loginGame.mGamesSignInClient.isAuthenticated().addOnCompleteListener(
            task -> onAuthCheckComplete(task));
    }

    private void onAuthCheckComplete(Task task) {
        boolean succeed = task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated();
        if (succeed) {
            loginGame.isLogin = true;
            loginGame.handleSuccess();
        } else {
            loginGame.isLogin = false;
            if (loginGame.isAutoLogin)
            {
                // 登陆失败，第一次失败则直接登陆
                if (loginGame.mRetryAttempt == 0)
                {
                    Logger.debug("nf_google_play_games_lib", ("直接登陆"));
                    loginGame.signIn();
                } else {
                    // The wait doubles per attempt and is capped at 2^6 seconds by the min: an
                    // attempt count of 3 gives 2^3 = 8 s, or 8000 ms, and any count of 6 or more
                    // gives 64000 ms.
                    int attempts = Math.min(6, loginGame.mRetryAttempt);
                    long waitTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, (double) attempts));
                    Logger.debug("nf_google_play_games_lib", ("登陆间隔时间"), Logger.toText(waitTime));
                    loginGame.myTimer.schedule(new AuthRetryTask(this), waitTime);
                    ++loginGame.mRetryAttempt;
                }
            }
        }
    }
}
