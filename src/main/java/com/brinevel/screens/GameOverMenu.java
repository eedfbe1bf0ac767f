/*
 * The work is split between a static path and the screen instance. finishGame records the game and
 * hands the score to draw through the static finalScore, and onBack restarts the controller and
 * closes the screen. initMenu places the images relative to the display offset, and release frees
 * them.
 */
package com.brinevel.screens;

import com.game.se.GameInfoS;
import com.game.se.GameScoresInfoS;
import com.game.se.SaveManager;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.assets.ToggleButton;
import com.brinevel.game.GameController;
import com.brinevel.game.animation.GameTimer;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game-over screen ("IN_GAME_GAME_OVER"): finishGame records the ended game once (top-5, lifetime
 * statistics, leaderboard queue, a fresh game in the save) and shows this screen with the final
 * score and a play-again button.
 */
public class GameOverMenu extends GLScreen
{
	/** Leaderboard the final score is queued for; the Play Games console id goes here. */
	public static final String LEADERBOARD_POINTS = "leaderboard_points";

	/** Final score of the last finished game, shown by this screen. */
	public static int finalScore;

	public GLImage background;
	public GLImage scoreIcon;
	public ToggleButton playAgainButton;
	public CachedRegion font;

	public GameOverMenu(String p_name, int p_screenID)
	{
		super(p_name, p_screenID);

		this.setBounds(0, 0, Display.getViewWidth(), Display.getViewHeight());
	}

	public void initMenu(GL10 p_clGL) throws IOException, IllegalAccessException
	{
		// Every position is the fixed layout coordinate plus these offsets, for example the score
		// icon at 211 + offsetX, 380 + offsetY.
		final int sWidth = (int)Display.offsetX;
		final int sHeight = (int)Display.offsetY;

		// A game scene starts a game (new or resumed) that has not been recorded yet.
		SaveManager.getGameInfo().gameHasBeenClosed = false;

		this.background = new GLImage();
		this.background.load("bg_ingame_full_2", null);
		this.background.setScale(2.0f, 2.0f);
		// Works out to (154 + offsetX, 100 + offsetY).
		this.background.setPosition(188+sWidth-34, 50+sHeight+50);

		this.scoreIcon = new GLImage();
		this.scoreIcon.load("icon_score", null);
		this.scoreIcon.setPosition(211+sWidth, 380+sHeight);

		this.font = TextureCache.getRegion(0);

		this.playAgainButton = new ToggleButton();
		// The same 84/42 = 2.0 value is given for the off and on images, so both states match.
		this.playAgainButton.setOffText("btn_play_again", 84f/42f);
		this.playAgainButton.setOnText("btn_play_again_on", 84f/42f);
		// x works out to 256 + offsetX; y is a fixed 584.
		this.playAgainButton.setPosition(300-44+sWidth, 634-50);
		this.addControl(this.playAgainButton);
	}

	/**
	 * Called on every update while the controller is in state 12: only the first call of a game
	 * does the work (GameInfoS.gameHasBeenClosed guards it until the next game is started or saved).
	 */
	public static void finishGame()
	{
		final GameInfoS gameInfo = SaveManager.getGameInfo();
		// Once set, later calls for the same game return here, so statistics and the leaderboard
		// entry are never added twice.
		if(gameInfo.gameHasBeenClosed)
			return;

		final GameTimer stats = GameController.gameStats;
		// Kept static so draw can show the score of the game that just ended.
		finalScore = stats.score;

		final GameScoresInfoS scores = SaveManager.getGameScores();
		scores.addScore(stats.score);
		scores.gamesPlayed++;
		scores.sumOfPoints += stats.score;
		scores.spendTime += (int)stats.totalTicks;
		// The max fields keep the best over all games: a stored maxLevel of 7 and a game ending at
		// level 5 leaves 7.
		scores.maxLevel = Math.max(scores.maxLevel, stats.level);
		scores.maxCombo = Math.max(scores.maxCombo, stats.maxCombo);
		scores.maxPointsInOneMove = Math.max(scores.maxPointsInOneMove, stats.maxMovePoints);
		scores.maxDestroyedBlocks = Math.max(scores.maxDestroyedBlocks, stats.blocksDestroyed);
		SaveManager.saveGameScores();

		// Queued in the PlayScores save, the list ScoreUpdater sends from, and saved at once.
		SaveManager.getPlayScores().addLeaderboard(LEADERBOARD_POINTS, stats.score);
		SaveManager.savePlayScores();

		// The ended game is not offered for resume, nor continued by a title tap; the flag stays
		// until the next game is started or saved.
		gameInfo.newGame();
		// Set after newGame, so the flag is in the state that gets saved whatever newGame resets.
		gameInfo.gameHasBeenClosed = true;
		SaveManager.saveGameInfo();
		SaveManager.getGlobalMenu().setContinueGameFromSave(false);
		SaveManager.saveGlobalMenu();

		final MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();
		// A missing manager or screen skips only the display; the game has already been recorded.
		if(clMenuManager != null)
		{
			GLScreen clScreen = clMenuManager.findScreen("IN_GAME_GAME_OVER");
			if(clScreen != null)
				clMenuManager.showScreen(clScreen);
		}
	}

	@Override
	public void onControlClick(GLControl p_clCaller)
	{
		// Play again takes the same path as back.
		if(this.playAgainButton == p_clCaller)
			this.onBack();
	}

	/**
	 * Back and play again both start a new game and return to play.
	 */
	@Override
	public void onBack()
	{
		if(GameController.effects != null)
			GameController.effects.playClickSound();

		// Restarted before the screen closes, so play resumes on a fresh game.
		GameController.getInstance().restart();

		final MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();
		if(clMenuManager != null)
			clMenuManager.closeScreen(this);
	}

	@Override
	public void draw(GL10 p_clGL)
	{
		if(this.background != null)
			this.background.draw(p_clGL);

		if(this.scoreIcon != null)
			this.scoreIcon.draw(p_clGL);

		if(this.font != null)
		{
			this.font.bind(p_clGL);
			// Centres the number: on a screen at x 0 that is 480 px wide, a number 60 px wide
			// starts at 0 + (480 - 60) / 2 = 210.
			final int x = this.x + (this.width - (int)this.font.getNumberWidth(finalScore)) / 2;
			this.font.drawNumber(p_clGL, x, 480 + (int)Display.offsetY, finalScore);
		}

		// Drawn after the background and score, so whatever the base screen draws lies on top.
		super.draw(p_clGL);
	}

	@Override
	public void release()
	{
		// Only the images this screen loaded are released; the font region comes from
		// TextureCache.
		super.release();

		if(this.background != null)
		{
			this.background.release();
			this.background = null;
		}

		if(this.scoreIcon != null)
		{
			this.scoreIcon.release();
			this.scoreIcon = null;
		}
	}
}
