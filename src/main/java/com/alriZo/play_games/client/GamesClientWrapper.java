/*
 * Keeps four flags across the games connection: connecting blocks a second signIn until the
 * attempt ends, signInRequested decides whether a failure gets a resolution and a suspension a
 * reconnect, signInAttempts limits resolutions, and expectingResolution covers the time the
 * resolution screen is up. A sign-in goes from signIn to connect, then to onConnected or
 * onConnectionFailed, and the latter may loop through the resolution screen and onActivityResult
 * back to connect. Every attempt ends through endAttempt and then exactly one callback. Set the
 * callbacks before signIn, because with none set, results are not reported.
 */
package com.alriZo.play_games.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helper around the games service's GoogleApiClient: signIn connects it, a failed attempt
 * the user asked for is offered its resolution (the service's sign-in screen, whose result comes
 * back through onActivityResult), and the outcome goes to the ConnectionCallbacks. As
 * GameServicesMenu reads them, onConnected() reports a sign-in that failed and onDisconnected() a
 * change of the signed-in state (a sign-in that worked, or a sign-out); the receiver asks
 * isSignedIn() for the state. A pause drops the connection without a report, so the saved choice
 * to be signed in stays and the activity signs in again on resume.
 */
public class GamesClientWrapper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /** connectionMode flag: build the games client. */
    public static final int CLIENT_GAMES = 1;

    /** Request code of the sign-in resolution screen. */
    public static final int RC_RESOLVE = 9001;

    /** A resolution is offered for this many attempts in a row, then failures are only reported. */
    public static final int MAX_SIGN_IN_ATTEMPTS = 3;

    /**
     * The resolution screen is started from this activity and endAttempt posts to it. onDestroy
     * clears it only for the same activity; after that, attempts end directly and no resolution is
     * offered.
     */
    private Activity activity;
    private GoogleApiClient apiClient;
    private ConnectionCallbacks callbacks;

    private boolean signInRequested;
    /**
     * Counts signIn calls since the last successful connection; onConnected sets it back to 0.
     */
    private int signInAttempts;
    /**
     * True from signIn until the attempt ends, so repeated signIn calls do nothing and only one
     * connect is outstanding.
     */
    private boolean connecting;
    /**
     * Set while the resolution screen is up, so the pause it causes does not disconnect and
     * onActivityResult takes only the first copy of its result.
     */
    private boolean expectingResolution;

    public GamesClientWrapper(Activity activity, int connectionMode) {
        this.activity = activity;
        // The mode is a bit mask; without the CLIENT_GAMES bit apiClient stays null and every
        // sign-in fails at once.
        if ((connectionMode & CLIENT_GAMES) != 0) {
            apiClient = new GoogleApiClient(activity, this, this);
        }
    }

    /**
     * Whether the player wants to be signed in (signIn sets it, signOut clears it). Only while it
     * is set is a failed attempt offered its resolution and a dropped connection made again.
     */
    public void setSignInRequested(boolean requested) {
        signInRequested = requested;
    }

    public void setSignInAttempts(int attempts) {
        signInAttempts = attempts;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient != null && apiClient.isConnected();
    }

    /**
     * Starts a sign-in the user asked for. Does nothing while an attempt is under way or when
     * already signed in; without a games client it fails at once.
     */
    public void signIn() {
        if (connecting || isSignedIn()) {
            return;
        }
        signInRequested = true;
        // Counted before connecting, so the first attempt is 1 when onConnectionFailed checks it:
        // attempts 1, 2 and 3 are offered a resolution, the 4th only fails.
        signInAttempts++;
        connecting = true;
        if (apiClient == null) {
            signInFailed();
        } else {
            apiClient.connect();
        }
    }

    /** Disconnects and reports the change of state; a later resume does not sign in again. */
    public void signOut() {
        signInRequested = false;
        // Not signed in: the wish is still cleared, but there is no disconnect and no report.
        if (!isSignedIn()) {
            return;
        }
        apiClient.disconnect();
        if (callbacks != null) {
            callbacks.onDisconnected();
        }
    }

    /** Drops the connection, unless the pause comes from the resolution screen being shown. */
    public void onPause() {
        if (expectingResolution || apiClient == null) {
            return;
        }
        apiClient.disconnect();
        // Cleared directly because the attempt was dropped, so a signIn on resume is not blocked.
        connecting = false;
    }

    public void onDestroy(Activity activity) {
        // Does the same disconnect as a pause before the activity reference is dropped.
        onPause();
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * Takes the result of the resolution screen: OK connects again, anything else fails the
     * attempt. Other results, and one already taken (each result can arrive twice, from the
     * activity and from the lifecycle listeners), are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_RESOLVE || !expectingResolution) {
            return;
        }
        // Cleared first, so the second copy of the same result returns early.
        expectingResolution = false;
        if (resultCode == Activity.RESULT_OK) {
            // connecting is still true from signIn, so this connect continues the same attempt.
            apiClient.connect();
        } else {
            signInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A success restores the full resolution budget for later attempts.
        signInAttempts = 0;
        endAttempt();
        if (callbacks != null) {
            callbacks.onDisconnected();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Without a wanted sign-in the connection stays down until signIn.
        if (signInRequested) {
            apiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolution needs all four: a wanted sign-in, a resolvable error, attempts left, and an
        // activity to start it from.
        if (signInRequested && result.hasResolution() && signInAttempts <= MAX_SIGN_IN_ATTEMPTS && activity != null) {
            try {
                // Set before starting, because showing the screen pauses the activity and onPause
                // must already see the flag.
                expectingResolution = true;
                result.startResolutionForResult(activity, RC_RESOLVE);
                return;
            } catch (IntentSender.SendIntentException e) {
                // The screen could not be shown, so the attempt falls through to a failure report.
                expectingResolution = false;
            }
        }
        signInFailed();
    }

    private void signInFailed() {
        endAttempt();
        if (callbacks != null) {
            callbacks.onConnected();
        }
    }

    /** Clears the connecting flag on the UI thread, where signIn reads it. */
    private void endAttempt() {
        if (activity != null) {
            activity.runOnUiThread(new ConnectRunnable(this));
        } else {
            connecting = false;
        }
    }
}
