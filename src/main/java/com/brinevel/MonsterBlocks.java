/*
 * onCreate sets up the display, the ad banner and the saved scores, then registers this activity
 * with the PlayGamesManager singleton for connection, invitation and room events. After that it
 * posts client setup to the UI thread. Sign-in and sign-out also run as Runnables posted to the
 * current activity's UI thread, and onResume signs in again when the saved play-service data
 * records a signed-in user. Connection events are sent on to listeners added through
 * addStateListener. The ScoreUpdater thread is recreated in each onStart, stopped in onStop,
 * paused in onPause and resumed when the window regains focus.
 */
package com.brinevel;

import android.content.Intent;
import android.os.Bundle;

import com.admob.AdManager;
import com.admob.BannerAd;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.appframe.display.DisplayConfig;
import com.alriZo.play_games.InvitationListener;
import com.alriZo.play_games.PlayGamesManager;
import com.alriZo.play_games.client.ConnectionCallbacks;
import com.alriZo.play_games.room.NetRoomCallbacks;
import com.alriZo.play_games.room.NetRoomStatusCallbacks;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.brinevel.fade.LogoScreen;
import com.brinevel.game.sprite.SpriteCache;
import com.brinevel.score.ScoreUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Main activity: it wires Play Games sign-in, room and invitation callbacks, ads, and the thread
 * in scoreUpdater to the activity lifecycle.
 */
public class MonsterBlocks extends FrameMainActivity implements ConnectionCallbacks, InvitationListener, NetRoomCallbacks {
    /**
     * Raw list that onConnected and onDisconnected cast back to ConnectionCallbacks. Duplicates
     * are allowed, and removeStateListener drops only the first matching entry.
     */
    private ArrayList listeners;
    public ScoreUpdater scoreUpdater;
    /**
     * Static, so it is shared across instances. It is assigned in onCreate and set back to null in
     * onDestroy.
     */
    public static AdManager adManager;
    public PlayGamesManager gamesHelper;

    public MonsterBlocks() {
        super();
        listeners = new ArrayList();
    }

    /**
     * Any exception is swallowed, so the caller gets no sign that a submission failed.
     */
    public static void submitScore(String id, long score) {
        try {
            Games.Leaderboards.a(PlayGamesManager.getApiClient(), id, score);
        } catch (Exception ex) {
        }
    }

    /**
     * As with submitScore, any failure is swallowed without notice.
     */
    public static void unlockAchievement(String id) {
        try {
            Games.Achievements.a(PlayGamesManager.getApiClient(), id);
        } catch (Exception ex) {
        }
    }

    /**
     * Uses request code 10000, while achievements use 10001 and the waiting room uses 10002.
     * Results reach onActivityResult, which passes them to the games client. A null current
     * activity throws, and the catch swallows that too.
     */
    public static void showLeaderboards() {
        try {
            Intent i = Games.Leaderboards.getAllLeaderboardsIntent(PlayGamesManager.getApiClient());
            AppFrame.getInstance().getCurrentActivity().startActivityForResult(i, 10000);
        } catch (Exception ex) {
        }
    }

    public static void showAchievements() {
        try {
            Intent i = Games.Achievements.getAchievementsIntent(PlayGamesManager.getApiClient());
            AppFrame.getInstance().getCurrentActivity().startActivityForResult(i, 10001);
        } catch (Exception ex) {
        }
    }

    /**
     * Runs ReleaseGamesTask, which calls gamesHelper.initClient, on the current activity's UI
     * thread. It must run after gamesHelper is assigned, which is why onCreate calls it last.
     */
    private void releaseGamesOnUi() {
        ReleaseGamesTask r = new ReleaseGamesTask(this);
        AppFrame.getInstance().getCurrentActivity().runOnUiThread(r);
    }

    /**
     * A Java Thread can be started only once, so every start creates a new ScoreUpdater.
     */
    private void startScoreUpdater() {
        scoreUpdater = new ScoreUpdater();
        scoreUpdater.start();
    }

    /**
     * interrupt() wakes the thread if it is sleeping or waiting after halt(). Setting the field to
     * null makes onPause and onWindowFocusChanged skip it until the next onStart.
     */
    private void stopScoreUpdater() {
        if (scoreUpdater != null) {
            scoreUpdater.halt();
            scoreUpdater.interrupt();
            scoreUpdater = null;
        }
    }

    /**
     * Room errors, departures, status changes and invitation events are accepted here but ignored.
     */
    @Override
    public void onRoomError(int code, Room room) {
    }

    @Override
    public void onLeftRoom(int status, String roomId) {
    }

    public void addStateListener(ConnectionCallbacks listener) {
        listeners.add(listener);
    }

    @Override
    public void onRoomStatusChanged(NetRoomStatusCallbacks status, Room room,
                                    List participants) {
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
    }

    public void removeStateListener(ConnectionCallbacks listener) {
        listeners.remove(listener);
    }

    /**
     * The sprite cache is invalidated after the frame releases its resources and again after it
     * restores them.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        SpriteCache.invalidateAll();
    }

    @Override
    public void restoreResources() {
        super.restoreResources();
        SpriteCache.invalidateAll();
    }

    /**
     * Public access to the protected isSignedIn.
     */
    public boolean checkSignedIn() {
        return isSignedIn();
    }

    /**
     * Casts the current activity to MonsterBlocks, so another current activity throws
     * ClassCastException and a missing one throws NullPointerException. The posted task itself
     * calls signIn on this instance.
     */
    public void signInOnUi() {
        MonsterBlocks activity = ((MonsterBlocks) AppFrame.getInstance().getCurrentActivity());

        SignInTask sInTask = new SignInTask(this);
        activity.runOnUiThread(sInTask);
    }

    /**
     * Calls the listeners in the order they were added; the size is read again on each pass.
     */
    @Override
    public void onConnected() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ConnectionCallbacks) listeners.get(i)).onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ConnectionCallbacks) listeners.get(i)).onDisconnected();
        }
    }

    public void signOutOnUi() {
        MonsterBlocks activity = ((MonsterBlocks) AppFrame.getInstance().getCurrentActivity());

        SignOutTask sOutTask = new SignOutTask(this);
        activity.runOnUiThread(sOutTask);
    }

    /**
     * gamesHelper is assigned in onCreate, so these wrappers throw NullPointerException if called
     * before it.
     */
    protected boolean isSignedIn() {
        return gamesHelper.isSignedIn();
    }

    protected void signIn() {
        gamesHelper.signIn();
    }

    protected void signOut() {
        gamesHelper.signOut();
    }

    /**
     * Every result goes to the games client after the frame's own handling, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        gamesHelper.getGamesClient().onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayConfig.setMode(1);
        DisplayConfig.setScreenSize(617, 1024);
        AppFrame.getInstance().setScreen(new LogoScreen());
        adManager = AdManager.getInstance();
        adManager.setMarginLeft(0);
        BannerAd banner = new BannerAd();
        // A banner that fails to create is released instead of added, and ads start disabled
        // either way.
        if (banner.createBanner(adManager, this))
            adManager.addAd(banner);
        else
            banner.release(this);
        adManager.setEnabled(false);

        // Saved scores are loaded before Play Games is set up.
        SaveManager.loadPlayScores();
        // create the helper object and set up necessary parameters.
        gamesHelper = PlayGamesManager.getInstance();

        // All three callbacks are registered before releaseGamesOnUi posts initClient.
        gamesHelper.setConnectionCallbacks(this);
        gamesHelper.setInvitationListener(this);
        gamesHelper.setRoomListener(this);

        releaseGamesOnUi();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared before the frame's own teardown.
        adManager = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Errors from pausing the updater are ignored.
        if (scoreUpdater != null) {
            try {
                scoreUpdater.pause();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saved play-service state is reloaded on every resume. When it records mUserSigned,
        // sign-in is posted again, so sign-in follows the saved flag.
        SaveManager.loadPlayService();
        if (SaveManager.getPlayService().mUserSigned == true)
            signInOnUi();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Any previous updater is halted before the new one starts, so the field never refers to
        // more than one thread.
        stopScoreUpdater();
        startScoreUpdater();
    }

    @Override
    protected void onStop() {
        // The updater is stopped before the frame's own onStop runs.
        stopScoreUpdater();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This happens only when focus is gained and an updater exists: updates resume and
        // achievements unlock, and any exception is ignored.
        if (hasFocus && scoreUpdater != null) {
            try {
                scoreUpdater.resumeUpdates();
                scoreUpdater.unlockAchievements();
            } catch (Exception ex) {
            }
        }
    }
}
