/*
 * Stand-in for Google sign-in (play-services-auth, an AAR): a silent sign-in succeeds for the
 * player signed in to Play Games, and fails (status 4, sign-in required) otherwise.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (PlayGames.signedIn) {
            return Task.forResult(new GoogleSignInAccount(PlayGames.PLAYER.getPlayerId()));
        }
        return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
    }
}
