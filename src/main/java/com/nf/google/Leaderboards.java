/*
 * Wraps the Play Games leaderboards client for one Activity. It loads the current player's score,
 * player-centred pages and top pages, shows leaderboard screens, submits scores, and keeps a map
 * from player key to icon URI. Each load or submit call first turns the time span and collection
 * strings into LeaderboardVariant constants. It then hands the asynchronous result to the static
 * LeaderboardCallBack with a success flag, the data or null, and the caller's missionId, so
 * callers match answers by that id. Screen and submit paths also send success or fail analytics
 * events, and the client is created on first use and then reused.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import util.Logger;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nf.google.data.LeaderboardCallBack;
import com.nf.google.data.PlayerUriData;
import com.nf.util.NFBundle;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import java.util.HashMap;

public class Leaderboards 
{
	
	private final Activity mActivity;
	/**
	 * Keyed by player id when filled from LoginGame; a key may map to null, which addPlayerUri
	 * replaces and getPayerIconUri treats as absent.
	 */
	HashMap<String, PlayerUriData> mPlayerUriDatas;
	public Leaderboards(Activity activity)
	{
		mActivity = activity;
		mPlayerUriDatas = new HashMap<>();
	}

	LeaderboardsClient mLeaderboardsClient;
	// Get the leaderboards client.  Lazy initialize.
	private LeaderboardsClient getLeaderboardsClient()
	{
		if (mLeaderboardsClient == null) {
			mLeaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
		}

		return mLeaderboardsClient;
	}

	/**
	 * Reuses an existing entry so its other PlayerUriData fields are kept and only the icon URI is
	 * overwritten; a missing key or a null value gets a fresh PlayerUriData first.
	 */
	public void addPlayerUri(String playerKey, Uri uri)
	{
		PlayerUriData data;
		if(mPlayerUriDatas.containsKey(playerKey))
		{
			data = mPlayerUriDatas.get(playerKey);
			if(data == null)
			{
				data = new PlayerUriData();
				// Map.replace exists only from API level 24 (N), so older devices remove and put
				// the key instead, which leaves the map in the same state.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					mPlayerUriDatas.replace(playerKey, data);
				}
				else
				{
					mPlayerUriDatas.remove(playerKey);
					mPlayerUriDatas.put(playerKey, data);
				}
			}
		}
		else
		{
			data = new PlayerUriData();
			mPlayerUriDatas.put(playerKey, data);
		}

		data.scoreHolderIconImageUri = uri;
	}

	/**
	 * Returns null both for an unknown key and for a key mapped to null, so callers cannot tell
	 * the two cases apart.
	 */
	public Uri getPayerIconUri(String playerId)
	{
		if(mPlayerUriDatas.containsKey(playerId))
		{
			PlayerUriData data = mPlayerUriDatas.get(playerId);
			if(data == null)
			{
				return null;
			}
			return data.scoreHolderIconImageUri;
		}
		return null;
	}

	/******************加载数据****************/
	public void loadCurrentPlayerScore(String leaderboardId, String TimeSpan, String collectionType, String missionId)
	{
		// The string conversions run before any request is sent, so an unknown span or collection
		// throws to the caller and no callback fires; expected inputs look like
		// "TimeSpan.TIME_SPAN_WEEKLY" and "CollectionType.COLLECTION_PUBLIC".
		getLeaderboardsClient().loadCurrentPlayerLeaderboardScore(leaderboardId, convertTimeSpan(TimeSpan), convertCollection(collectionType)).addOnSuccessListener(loadCurrentPlayerScoreSuccessHandler(missionId)).addOnFailureListener(
			e -> {
				Logger.error("nf_google_play_games_lib", "Could not fetch leaderboard player centered (retrieve failure)" + e);
				loadCurrentPlayerScoreFailHandler(missionId);
			});
	}

	/**
	 * Builds a listener that captures missionId, so each request's result is routed back with its
	 * own id even when several are in flight.
	 */
	@SuppressLint("VisibleForTests")
	private OnSuccessListener<AnnotatedData<LeaderboardScore>> loadCurrentPlayerScoreSuccessHandler(String missionId){
		return data -> {
			LeaderboardCallBack.loadCurrentPlayerScoreSuccessHandler(true, data, missionId);
		};
	}

	/**
	 * Failure goes through the same callback as success, with false and null data, so the receiver
	 * must check the flag before reading the data.
	 */
	private void loadCurrentPlayerScoreFailHandler(String missionId){
		LeaderboardCallBack.loadCurrentPlayerScoreSuccessHandler(false, null, missionId);
	}

	/**
	 * maxResults and forceReload are passed to the client unchanged; the result reaches
	 * LeaderboardCallBack only after the task completes.
	 */
	public void loadPlayerCenteredScores(String leaderboardId, String TimeSpan, String collectionType, int maxResults, boolean forceReload, String missionId) {
		getLeaderboardsClient().loadPlayerCenteredScores(leaderboardId, convertTimeSpan(TimeSpan), convertCollection(collectionType), maxResults, forceReload).addOnSuccessListener(loadPlayerCenteredScoresSuccessHandler(missionId)).addOnFailureListener(
				e -> {
					Logger.error("nf_google_play_games_lib", "Could not fetch leaderboard player centered (retrieve failure)" + e);
					loadPlayerCenteredScoresFailHandler(missionId);
				});
	}

	private OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadPlayerCenteredScoresSuccessHandler(String missionId){
		return data -> {
			LeaderboardCallBack.loadPlayerCenteredScoresCallBack(true, data, missionId);
		};
	}

	private void loadPlayerCenteredScoresFailHandler(String missionId){
		LeaderboardCallBack.loadPlayerCenteredScoresCallBack(false, null, missionId);
	}

	public void loadTopScores(String leaderboardId, String TimeSpan, String collectionType, int maxResults, boolean forceReload, String missionId) {
		getLeaderboardsClient().loadTopScores(leaderboardId, convertTimeSpan(TimeSpan), convertCollection(collectionType), maxResults, forceReload).addOnSuccessListener(loadTopScoresSuccessHandler(missionId)).addOnFailureListener(
				e -> {
					Logger.error("nf_google_play_games_lib", "Could not fetch leaderboard top scores (retrieve failure)" + e);
					loadTopScoresFailHandler(missionId);
				});
	}

	private OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadTopScoresSuccessHandler(String missionId){
		return data -> {
			LeaderboardCallBack.loadPlayerCenteredScoresCallBack(true, data, missionId);
		};
	}

	private void loadTopScoresFailHandler(String missionId){
		LeaderboardCallBack.loadPlayerCenteredScoresCallBack(false, null, missionId);
	}

	/**********************leaderboard***************************/
	public void showAllLeaderboards() {
		// The intent arrives asynchronously; startActivityForResult is wrapped in try so a launch
		// exception is logged instead of escaping the listener, and the external-activity flag is
		// set only after a launch that did not throw.
		getLeaderboardsClient().getAllLeaderboardsIntent().addOnSuccessListener(
				intent -> {
					try {
						mActivity.startActivityForResult(intent, 9005);
						ServiceLocator.getActivityController().setShowingExternalActivity(true);
					} catch (Exception ex) {
						Logger.error("nf_google_play_games_lib", ex);
					}
				}
		).addOnFailureListener(exception -> Logger.error("nf_google_play_games_lib", "showAllLeaderboards error" + exception));
	}

	/**
	 * Unlike showLeaderboards, this does not check sign-in first, and it records board_success or
	 * board_fail in analytics.
	 */
	public void showLeaderboard(String leaderboardId)
	{
		getLeaderboardsClient().getLeaderboardIntent(leaderboardId).addOnSuccessListener(
				intent -> {
					try {
						mActivity.startActivityForResult(intent, 9004);
						ServiceLocator.getActivityController().setShowingExternalActivity(true);

						NFBundle bundle = NFBundle.create("nf_name", "board_success");
						ServiceLocator.getAnalytics().sendEvent(AnalyticsChannel.FirebaseEvent, "nf_google_games_lib", bundle);
					} catch (Exception ex) {
						Logger.error("nf_google_play_games_lib", ex);
					}
				}
		).addOnFailureListener(
				exception -> {
					Logger.error("nf_google_play_games_lib", exception);

					NFBundle bundle = NFBundle.create("nf_name", "board_fail");
					ServiceLocator.getAnalytics().sendEvent(AnalyticsChannel.FirebaseEvent, "nf_google_games_lib", bundle);
				}
		);
	}

	public void showLeaderboards(String leaderboardId) {
		// Returns without doing anything when ensureSignedIn reports false or there is no Activity
		// to launch from.
		if (!NFGPGames.getInstance().ensureSignedIn() || mActivity == null) {
			return;
		}

		final int RC_UNUSED = 9004;
		getLeaderboardsClient().getLeaderboardIntent(leaderboardId).addOnSuccessListener(
				intent -> {
					mActivity.startActivityForResult(intent, RC_UNUSED);
					ServiceLocator.getActivityController().setShowingExternalActivity(true);
				}
		);
	}

	// Submit the leaderboard
	public void submitScore(String leaderboardId, long score, String missionId)
	{
		Logger.info("nf_google_play_games_lib", "Submitting leaderboard, id: " + leaderboardId + "; score: " + score);
		// submitScoreImmediate sends the score at once; the callback receives its
		// ScoreSubmissionData on success, or false with null on failure, and an analytics event
		// follows in both cases.
		getLeaderboardsClient().submitScoreImmediate(leaderboardId, score).addOnSuccessListener(
			data -> {
				LeaderboardCallBack.SubmitScoreImmediateCallBack(true, data, missionId);

				NFBundle bundle = NFBundle.create("nf_name", "submit_success");
				ServiceLocator.getAnalytics().sendEvent(AnalyticsChannel.FirebaseEvent, "nf_google_games_lib", bundle);
			}
		).addOnFailureListener(
			e -> {
				Logger.error("nf_google_play_games_lib", "Could not submit leaderboard=" + e);
				LeaderboardCallBack.SubmitScoreImmediateCallBack(false, null, missionId);

				NFBundle bundle = NFBundle.create("nf_name", "submit_fail");
				ServiceLocator.getAnalytics().sendEvent(AnalyticsChannel.FirebaseEvent, "nf_google_games_lib", bundle);
			}
		);
	}

	/**
	 * Matches only the three exact strings below; any other value throws, and a null string throws
	 * a NullPointerException from the string switch.
	 */
	@SuppressLint("VisibleForTests")
	private int convertTimeSpan(String timeSpanString) {
		switch (timeSpanString) {
			case "TimeSpan.TIME_SPAN_DAILY":
				return LeaderboardVariant.TIME_SPAN_DAILY;

			case "TimeSpan.TIME_SPAN_WEEKLY":
				return LeaderboardVariant.TIME_SPAN_WEEKLY;

			case "TimeSpan.TIME_SPAN_ALL_TIME":
				return LeaderboardVariant.TIME_SPAN_ALL_TIME;

			default:
				throw new RuntimeException("Unknown time span...");
		}
	}

	/**
	 * Uses equals on the constant, so a null argument reaches the last branch and throws the
	 * RuntimeException instead of a NullPointerException.
	 */
	@SuppressLint("VisibleForTests")
	private int convertCollection(String collectionTypeString) {
		if ("CollectionType.COLLECTION_PUBLIC".equals(collectionTypeString)) {
			return LeaderboardVariant.COLLECTION_PUBLIC;
		} else if ("CollectionType.COLLECTION_FRIENDS".equals(collectionTypeString)){
			return LeaderboardVariant.COLLECTION_FRIENDS;
		} else  {
			throw new RuntimeException("Unknown time span...");
		}
	}

}
