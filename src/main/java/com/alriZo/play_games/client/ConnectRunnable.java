package com.alriZo.play_games.client;

class ConnectRunnable implements Runnable {

    /**
     * The game client.
     */
    final GamesClientWrapper client;

    /**
     * Constructor.
     * @param client The game client.
     */
    ConnectRunnable(GamesClientWrapper client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Only clears the client's connecting flag and does not start a connection.
        client.setConnecting(false);
    }
}
