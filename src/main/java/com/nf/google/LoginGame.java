/*
 * Holds the Play Games sign-in state for one Activity and drives login. The constructor
 * initialises the SDK, reads the auto-login flag from ChannelManager and posts an AuthStateChecker
 * to the UI thread. That checker reads and writes isLogin, isAutoLogin, mRetryAttempt and myTimer
 * on this object. Both that check and signIn call handleSuccess once authenticated, which fetches
 * the current player, sends login data to the NFGPGames listener, stores the icon URI and loads or
 * refreshes the player's snapshot. onResume compares the current player id with the stored one and
 * signs in again if they differ.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import util.ChannelManager;
import util.Logger;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nf.util.NFBundle;

import config.GameConfig;

import gamedata.PlayerLoginInfo;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import java.util.Timer;

public class LoginGame
{
	private final Activity mActivity;
	/**
	 * Package-private so AuthStateChecker can call isAuthenticated on it.
	 */
	final GamesSignInClient mGamesSignInClient;
	private PlayersClient mPlayersClient;
	public boolean isLogin;
	public boolean isAutoLogin;
	private String mPlayerId;
	/**
	 * AuthStateChecker reads this to choose between an immediate sign-in and a delayed retry, and
	 * increments it after scheduling a retry.
	 */
	int mRetryAttempt = 0;
	/**
	 * Guards signIn against overlapping attempts; cleared when the sign-in task completes or the
	 * posted call throws.
	 */
	private boolean mIsLogining;

	public LoginGame(Activity activity)
	{
		this.mActivity = activity;
		PlayGamesSdk.initialize(activity);

		mGamesSignInClient = PlayGames.getGamesSignInClient(activity);
		isAutoLogin = ChannelManager.getBoolean(GameConfig.autoLoginKey);
		mRetryAttempt = 0;
		// The timer must exist before the checker is posted, because a failed check can schedule a
		// retry on it, and runOnUiThread runs at once when already on the UI thread.
		myTimer = new Timer();
		activity.runOnUiThread(new AuthStateChecker(this));
	}

	public String GetPlayerId(){
		return mPlayerId;
	}

	/**
	 * The stored player id picks the snapshot step: with no stored id it is saved and the snapshot
	 * loaded; with a different id it is replaced and notifyPlayerSnapshotChanged is called; with
	 * the same id the snapshot is loaded again.
	 */
	@SuppressLint("VisibleForTests")
	final void handleSuccess() {
		NFBundle bundle = NFBundle.create("nf_name", "login_success");
		ServiceLocator.getAnalytics().sendEvent(AnalyticsChannel.FirebaseEvent, "nf_google_games_lib", bundle);

		mPlayersClient = PlayGames.getPlayersClient(mActivity);
		mPlayersClient.getCurrentPlayer().addOnCompleteListener(
				task -> {
					if (task.isSuccessful()) {
						Player player = task.getResult();
						if (player != null) {
							Logger.debug("nf_google_play_games_lib", "signIn Success");
							PlayerLoginInfo loginInfo = PlayerLoginInfo.obtain();
							// State 1 marks a signed-in player in the login data; signIn sends
							// state 2 when authentication fails.
							loginInfo.state = 1;
							loginInfo.displayName = player.getDisplayName();
							loginInfo.playerId = player.getPlayerId();
							LoginData(loginInfo.toString());
							loginInfo.ToRecycle();
							// The icon is stored under the player id, which getPlayerIconUri reads
							// back.
							NFGPGames.getInstance().addPlayerUri(player.getPlayerId(), player.getIconImageUri());

							if(TextUtils.isEmpty(mPlayerId)) {
								mPlayerId = player.getPlayerId();
								NFGPGames.getInstance().loadPlayerSnapshot(mPlayerId, false);
							}
							else if(!mPlayerId.equals(player.getPlayerId())){
								mPlayerId = player.getPlayerId();
								NFGPGames.getInstance().notifyPlayerSnapshotChanged(mPlayerId);
							}
							else{
								NFGPGames.getInstance().loadPlayerSnapshot(mPlayerId, false);
							}
						}
					} else
					{
						Logger.error("nf_google_play_games_lib", "get current player is error " + task.getException());
					}
				});
	}

//登出
	public void signOut() {

	}

	public void LoginData(String loginEvent){
		NFGPGames.getInstance().getGPGameListener().onLoginData(loginEvent);
	}

	public boolean isSignedIn() {
		return isLogin;
	}

	public void onResume(){

		// Does nothing until handleSuccess has created mPlayersClient, so a resume before the
		// first successful login makes no player query.
		if(mPlayersClient != null){
			if(isLogin)
			{
				mPlayersClient.getCurrentPlayer().addOnCompleteListener(
						new OnCompleteListener<Player>() {
							@Override
							public void onComplete(@NonNull Task<Player> task) {
								if (task.isSuccessful()) {
									// If the account changed while the app was in the background,
									// the login is dropped and sign-in starts again, as it is when
									// no player id was stored.
									if(!task.getResult().getPlayerId().equals(mPlayerId)){
										isLogin = false;
										signIn();
									}
								}
								else {
									Logger.error("nf_google_play_games_lib", "get current player is error " + task.getException());
								}
							}
						}
				);
			}
		}
	}


	public void signIn() {

		if(mIsLogining)
		{
			Logger.debug("nf_google_play_games_lib", "正在登陆中");
			return;
		}
		mIsLogining = true;
		// mIsLogining is set before posting, so a second signIn made before the posted call runs
		// is dropped.
		mActivity.runOnUiThread(
				new Runnable() {

					@Override
					public void run() {

						try
						{
							Logger.debug("nf_google_play_games_lib", ("signIn"));
							mGamesSignInClient.signIn().addOnCompleteListener(
								task -> {
									if (task.isSuccessful() && task.getResult().isAuthenticated()) {
										Logger.debug("nf_google_play_games_lib", ("isAuthenticated is true"));

                                        isLogin = true;
										handleSuccess();
									} else {
                                        Logger.debug("nf_google_play_games_lib", ("isAuthenticated is false"));

										// The failure report carries only state 2, with no display
										// name or player id.
										PlayerLoginInfo loginInfo = new PlayerLoginInfo();
										loginInfo.state = 2;

										LoginData(loginInfo.toString());
									}
									mIsLogining = false;
								});
						}
						catch (Exception ex)
						{
							mIsLogining = false;
							Logger.error("nf_google_play_games_lib", ex);
						}
					}
				}
		);
	}

	/**
	 * Returns true whenever not signed in, even when auto login is off and no sign-in starts;
	 * false means the player is already signed in.
	 */
	public boolean signInIfNotAlready()
	{
		if(!this.isSignedIn())
		{
			if(isAutoLogin)
				signIn();

			Logger.debug("nf_google_play_games_lib", ("signIn Not Already"));
			return true;
		}

		Logger.debug("nf_google_play_games_lib", ("signIn Already"));
		return false;
	}

	Timer myTimer;
}
