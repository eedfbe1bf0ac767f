/*
 * Shows the player's saved game statistics and a top-score list inside a scrollable panel. It also
 * has buttons to go back, to open the screen registered as "MAIN_PLAY_SERVICES", and to nudge the
 * scroll. initLayout must run before onShow, because onShow writes into topScoresList and the
 * value labels that initScoreList creates. Each onShow reloads game scores through SaveManager,
 * rebuilds the top-score rows, fills the statistics labels, makes the panel visible through state
 * 0 and showScores, and reloads scoresInfo. Each onHide saves the global scores.
 */
package com.brinevel.screens;

import com.game.se.GameScoresInfoS;
import com.game.se.GlobalScoresInfoS;
import com.game.se.SaveManager;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.timing.FrameTimer;
import com.brinevel.R;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class ResultsMenu extends GLScreen {

	public ToggleButton		background;

	public ToggleButton		scrollUpButton;
	public ToggleButton		scrollDownButton;

	public ScrollPanel		scoresList;
	public ScrollPanel		topScoresList;

	public LabeledControl	maxLevelLabel;
	public LabeledControl	maxComboLabel;
	public LabeledControl	maxPointsLabel;
	public LabeledControl	spentTimeLabel;
	public LabeledControl	sumPointsLabel;
	public LabeledControl	gamesPlayedLabel;
	public LabeledControl	destroyedBlocksLabel;

	public ToggleButton		backButton;
	public ToggleButton		playServicesButton;

	/**
	 * Selects what showScores makes visible. Only 0 is handled, and onShow sets it to 0 just
	 * before calling showScores.
	 */
	public int				state;
	public final int		defaultState	= 1;

	/**
	 * Fetched from SaveManager in each constructor. onShow calls its loadList on every show, and
	 * onHide saves global scores through SaveManager.
	 */
	public GlobalScoresInfoS scoresInfo;
	/**
	 * Static, so shared by every instance; onShow clears both flags and onHide clears
	 * scoresPending.
	 */
	public static boolean	scoreSaved;
	public static boolean	scoresPending;
	
	public String pendingAction;

	public ResultsMenu() {
		super();
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
		// Read once per instance; onShow reloads its list on each show.
		scoresInfo = SaveManager.getGlobalScores();
		pendingAction = null;
	}

	/**
	 * Same setup as the no-argument constructor, with the name and ID handed on to GLScreen.
	 */
	public ResultsMenu(String i_name, int i_ID) {
		super(i_name, i_ID);
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
		scoresInfo = SaveManager.getGlobalScores();
		pendingAction = null;
	}

	/**
	 * showScores calls this first, so every call starts from a hidden list. scoresList must
	 * already exist, which means initLayout has run.
	 */
	public void hideScores() {
		scoresList.setVisible(false);
	}

	@Override
	public void update(long i_deltaTime) {
		super.update(i_deltaTime);		
	}

	@Override
	public void onControlClick(GLControl i_control) {
		// The checks are separate ifs rather than else-ifs, so one click is compared against every
		// button. Because the buttons are distinct objects, at most one branch matches.
		if (backButton == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playClickSound();
			}
			onBack();
		}
		if (playServicesButton == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playClickSound();
			}
			
			// The menu manager and the named screen may each be missing. In either case the click
			// only plays its sound.
			MenuManager menuManager = AppFrame.getInstance().getMenuManager();
			if(menuManager == null){
				return;
			}
			GLScreen playServicsMenu = menuManager.findScreen("MAIN_PLAY_SERVICES");
			if(playServicsMenu != null){
				menuManager.showScreen(playServicsMenu);
			}
		}
		if (i_control == scrollUpButton) {
			if (MainScreen.app != null) {
				MainScreen.app.playToggleSound();
			}
			// Both scroll buttons use the same 0.8 factor. Up calls decelerateScroll and down
			// calls accelerateScroll on the outer panel, not on topScoresList.
			scoresList.decelerateScroll(0.8f);
		}
		if (i_control == scrollDownButton) {
			if (MainScreen.app != null) {
				MainScreen.app.playToggleSound();
			}
			scoresList.accelerateScroll(0.8f);
		}		
	}

	@Override
	public void onControlTouch(GLControl i_control, InputEvent i_touchEvent) {

	}

	@Override
	public void onControlStateChanged(GLControl i_control, boolean i_isSelected) {

	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);		
		if(pendingAction != null){
				
			pendingAction = null;
		}
	}

	@Override
	public void onControlPressed(GLControl i_control) {
		MenuManager menuManager = AppFrame.getInstance().getMenuManager();
		if(menuManager == null ){
			return;		
		}		
	}
	
	public void showScores() {
		hideScores();
		// Only state 0 makes the list visible. Any other value, including defaultState 1, leaves
		// it hidden after hideScores.
		switch (state) {
		case 0:
			scoresList.setVisible(true);
			break;

		default:
			break;
		}
	}
	
	public void initLayout(GL10 gl) {
		// Every x position is shifted by Display.offsetX. addOffset adds 90 more, but only to the
		// two scroll buttons and the play-services button. With offsetX 0, for example, the up
		// button lands at x 215 and the down button at x 225.
		int addOffset = 90;
		int x = (int) Display.offsetX;
		
		scrollUpButton = new ToggleButton();
		scrollUpButton.setOffText("btn_scroll_up_yellow", 2.0f);
		scrollUpButton.setOnText("btn_scroll_up_yellow_on", 2.0f);
		scrollUpButton.setPosition(x + 125 + addOffset, 10);

		scrollDownButton = new ToggleButton();
		scrollDownButton.setOffText("btn_scroll_down_yellow", 2.0f);
		scrollDownButton.setOnText("btn_scroll_down_yellow_on", 2.0f);
		scrollDownButton.setPosition(x + 135 + addOffset, 873);


		background = new ToggleButton();
		background.setOffText("bg_results", 2.0f);
		background.setOnText("bg_results", 2.0f);
		background.setPosition(x + 26, 99);

		backButton = new ToggleButton();
		backButton.setOffText("btn_back", 2.0f);
		backButton.setOnText("btn_back_on", 2.0f);
		backButton.setPosition(x + 15, 890);

		playServicesButton = new ToggleButton();
		playServicesButton.setOffText("btn_results_play_service", 2.0f);
		playServicesButton.setOnText("btn_results_play_service_on", 2.0f);
		playServicesButton.setPosition(x + 323 + addOffset, 890);
		
		// The score panel does not exist yet at this point. initScoreList builds it, and it is
		// added after the buttons and background.
		addControl(scrollUpButton);
		addControl(scrollDownButton);
		addControl(background);
		addControl(playServicesButton);
		addControl(backButton);

		initScoreList(x + 90, 160, 477, 661);
		addControl(scoresList);

	}

	public void initScoreList(int i_x, int i_y, int i_width, int i_height) {

		// Any exception is printed and swallowed. Label fields not reached stay null, yet onShow
		// uses all of them.
		try {
			// Children are added in this order: a title, the nested topScoresList, then seven
			// pairs, each a tinted caption followed by its value label. onShow fills only the
			// value labels and the nested list.
			scoresList = new ScrollPanel();
			scoresList.setBounds(i_x, i_y, i_width, i_height);
			scoresList.setSpacing(10);
			scoresList.setVisible(true);

			LabeledControl topScoresLabel = new LabeledControl();
			topScoresLabel.setMinWidth(0);
			CachedRegion topScores = TextureCache.getRegion(0);
			// Each caption takes its region from TextureCache and sets the same RGB color on it
			// before using it as the font. The value labels skip setColor.
			topScores.setColor(0.9529f, 0.6588f, 0.0313f);
			topScoresLabel.setFont(topScores);
			topScoresLabel.setLabelValue(1);
			topScoresLabel.setText(AppFrame.getString(R.string.str_result_top_scores));
			scoresList.addChild(topScoresLabel);

			topScoresList = new ScrollPanel();
			// Starts with the outer panel's bounds. onShow calls fitToContent once it has added
			// the rows.
			topScoresList.setBounds(i_x, i_y, i_width, i_height);
			topScoresList.setSpacing(10);
			// Emptied here, and again on every onShow, which rebuilds the rows from scratch.
			topScoresList.releaseAll();
			scoresList.addChild(topScoresList);

			LabeledControl maxLevelLabel_disp = new LabeledControl();
			maxLevelLabel_disp.setMinWidth(0);
			CachedRegion maxLevelValue = TextureCache.getRegion(0);
			maxLevelValue.setColor(0.9529f, 0.6588f, 0.0313f);
			maxLevelLabel_disp.setFont(maxLevelValue);
			maxLevelLabel_disp.setLabelValue(1);
			maxLevelLabel_disp.setText(AppFrame.getString(R.string.str_result_max_level));
			scoresList.addChild(maxLevelLabel_disp);

			maxLevelLabel = new LabeledControl();
			maxLevelLabel.setMinWidth(0);
			maxLevelLabel.setFont(TextureCache.getRegion(0));
			maxLevelLabel.setLabelValue(1);
			// Value labels start empty and are filled by onShow.
			maxLevelLabel.setText("");
			scoresList.addChild(maxLevelLabel);

			LabeledControl maxComboLabel_disp = new LabeledControl();
			maxComboLabel_disp.setMinWidth(0);
			CachedRegion maxComboValue = TextureCache.getRegion(0);
			maxComboValue.setColor(0.9529f, 0.6588f, 0.0313f);
			maxComboLabel_disp.setFont(maxComboValue);
			maxComboLabel_disp.setLabelValue(1);
			maxComboLabel_disp.setText(AppFrame.getString(R.string.str_result_max_combo));
			scoresList.addChild(maxComboLabel_disp);

			maxComboLabel = new LabeledControl();
			maxComboLabel.setMinWidth(0);
			maxComboLabel.setFont(TextureCache.getRegion(0));
			maxComboLabel.setLabelValue(1);
			maxComboLabel.setText("");
			scoresList.addChild(maxComboLabel);

			LabeledControl maxPointsLabel_disp = new LabeledControl();
			maxPointsLabel_disp.setMinWidth(0);
			CachedRegion maxPointsValue = TextureCache.getRegion(0);
			maxPointsValue.setColor(0.9529f, 0.6588f, 0.0313f);
			maxPointsLabel_disp.setFont(maxPointsValue);
			maxPointsLabel_disp.setLabelValue(1);
			maxPointsLabel_disp.setText(AppFrame.getString(R.string.str_result_max_points_in_move));
			scoresList.addChild(maxPointsLabel_disp);

			maxPointsLabel = new LabeledControl();
			maxPointsLabel.setMinWidth(0);
			maxPointsLabel.setFont(TextureCache.getRegion(0));
			maxPointsLabel.setLabelValue(1);
			maxPointsLabel.setText("");
			scoresList.addChild(maxPointsLabel);

			LabeledControl spentTimeLabel_disp = new LabeledControl();
			spentTimeLabel_disp.setMinWidth(0);
			CachedRegion spentTimeValue = TextureCache.getRegion(0);
			spentTimeValue.setColor(0.9529f, 0.6588f, 0.0313f);
			spentTimeLabel_disp.setFont(spentTimeValue);
			spentTimeLabel_disp.setLabelValue(1);
			spentTimeLabel_disp.setText(AppFrame.getString(R.string.str_result_spent_time));
			scoresList.addChild(spentTimeLabel_disp);

			spentTimeLabel = new LabeledControl();
			spentTimeLabel.setMinWidth(0);
			spentTimeLabel.setFont(TextureCache.getRegion(0));
			spentTimeLabel.setLabelValue(1);
			spentTimeLabel.setText("");
			scoresList.addChild(spentTimeLabel);

			LabeledControl sumPointsLabel_disp = new LabeledControl();
			sumPointsLabel_disp.setMinWidth(0);
			CachedRegion sumPointsValue = TextureCache.getRegion(0);
			sumPointsValue.setColor(0.9529f, 0.6588f, 0.0313f);
			sumPointsLabel_disp.setFont(sumPointsValue);
			sumPointsLabel_disp.setLabelValue(1);
			sumPointsLabel_disp.setText(AppFrame.getString(R.string.str_result_sum_of_points));
			scoresList.addChild(sumPointsLabel_disp);

			sumPointsLabel = new LabeledControl();
			sumPointsLabel.setMinWidth(0);
			sumPointsLabel.setFont(TextureCache.getRegion(0));
			sumPointsLabel.setLabelValue(1);
			sumPointsLabel.setText("");
			scoresList.addChild(sumPointsLabel);

			LabeledControl gamesPlayedLabel_disp = new LabeledControl();
			gamesPlayedLabel_disp.setMinWidth(0);
			CachedRegion gamesPlayedValue = TextureCache.getRegion(0);
			gamesPlayedValue.setColor(0.9529f, 0.6588f, 0.0313f);
			gamesPlayedLabel_disp.setFont(gamesPlayedValue);
			gamesPlayedLabel_disp.setLabelValue(1);
			gamesPlayedLabel_disp.setText(AppFrame.getString(R.string.str_result_played_games));
			scoresList.addChild(gamesPlayedLabel_disp);

			gamesPlayedLabel = new LabeledControl();
			gamesPlayedLabel.setMinWidth(0);
			gamesPlayedLabel.setFont(TextureCache.getRegion(0));
			gamesPlayedLabel.setLabelValue(1);
			gamesPlayedLabel.setText("");
			scoresList.addChild(gamesPlayedLabel);

			LabeledControl destroyedBlocksLabel_disp = new LabeledControl();
			destroyedBlocksLabel_disp.setMinWidth(0);
			CachedRegion destroyedBlocksValue = TextureCache.getRegion(0);
			destroyedBlocksValue.setColor(0.9529f, 0.6588f, 0.0313f);
			destroyedBlocksLabel_disp.setFont(destroyedBlocksValue);
			destroyedBlocksLabel_disp.setLabelValue(1);
			destroyedBlocksLabel_disp.setText(AppFrame.getString(R.string.str_result_max_destroyed_blocks));
			scoresList.addChild(destroyedBlocksLabel_disp);

			destroyedBlocksLabel = new LabeledControl();
			destroyedBlocksLabel.setMinWidth(0);
			destroyedBlocksLabel.setFont(TextureCache.getRegion(0));
			destroyedBlocksLabel.setLabelValue(1);
			destroyedBlocksLabel.setText("");
			scoresList.addChild(destroyedBlocksLabel);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBack() {
		// Returns to the previous screen through the menu manager, and does nothing if there is no
		// manager. The back button click routes here.
		MenuManager menuManager = AppFrame.getInstance().getMenuManager();
		if (menuManager != null) {
			menuManager.goBack();
		}

	}

	@Override
	public void onShow() {
		state = 0;
		// Reloaded on every show, then read back through getGameScores, so the labels reflect
		// whatever was last stored.
		SaveManager.loadGameScores();
		GameScoresInfoS info = SaveManager.getGameScores();

		// The previous rows are dropped first. Without this, each show would append another copy
		// of the list.
		topScoresList.releaseAll();

		for (int i = 0; i < info.topScores.size(); i++) {
			// Each element is cast to Integer and unboxed, so topScores must hold non-null
			// Integers.
			int score = (Integer) info.topScores.get(i);

			// If the region cannot be loaded, the exception is printed and the row is skipped
			// rather than aborting the show. If every load fails, the list stays empty and the
			// fallback below tries once more.
			CachedRegion textSurface = null;
			try {
				textSurface = TextureCache.getRegion(0);
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			if (textSurface != null) {
				LabeledControl scoreLabel = new LabeledControl();
				scoreLabel.setMinWidth(0);
				scoreLabel.setFont(textSurface);
				scoreLabel.setLabelValue(1);
				scoreLabel.setText("" + score);
				// row height follows the font
				scoreLabel.height = (int) textSurface.getLineHeight();

				topScoresList.addChild(scoreLabel);
			}
		}

		// no scores recorded yet: show a single "0" row
		if (topScoresList.children.size() == 0) {
			CachedRegion textSurface = null;
			try {
				textSurface = TextureCache.getRegion(0);
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			if (textSurface != null) {
				LabeledControl scoreLabel = new LabeledControl();
				scoreLabel.setMinWidth(0);
				scoreLabel.setFont(textSurface);
				scoreLabel.setLabelValue(1);
				scoreLabel.setText("0");
				scoreLabel.height = (int) textSurface.getLineHeight();

				topScoresList.addChild(scoreLabel);
			}
		}
		// Runs after all rows, including a possible fallback "0" row, have been added.
		topScoresList.fitToContent();

		// Numbers become text by string concatenation. spendTime is formatted by
		// FrameTimer.formatTime with true as its second argument.
		maxLevelLabel.setText("" + info.maxLevel);
		maxComboLabel.setText("" + info.maxCombo);
		maxPointsLabel.setText("" + info.maxPointsInOneMove);
		spentTimeLabel.setText("" + FrameTimer.formatTime(info.spendTime, true));
		sumPointsLabel.setText("" + info.sumOfPoints);
		gamesPlayedLabel.setText("" + info.gamesPlayed);
		destroyedBlocksLabel.setText("" + info.maxDestroyedBlocks);

		// state was set to 0 at the top of onShow, so this makes scoresList visible.
		showScores();

		// Both static flags are reset on every show, after the labels are filled. Then scoresInfo
		// reloads its list.
		scoresPending = false;
		scoreSaved = false;
		scoresInfo.loadList();
	}

	@Override
	public void onHide() {
		// Global scores are saved on every hide, whether or not anything changed while the screen
		// was open.
		SaveManager.saveGlobalScores();
		scoresPending = false;
	}

	@Override
	public void release() {
		super.release();
	}

}
