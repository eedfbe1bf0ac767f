/*
 * Lets the player change sound, music and vibration from the pause screen. Each setting has a
 * DualToggle and an OptionSelector, and onControlClick keeps the two in step while writing the
 * result into the shared GlobalMenuInfoS from SaveManager. onShow reloads the saved settings and
 * pushes them into the controls, and onHide writes them back with saveGlobalMenu. buildControls
 * must run before onShow or any click, because those methods use the controls it creates. A
 * separate button resumes the game by stepping back two screens.
 */
package com.brinevel.screens;

import com.game.se.GlobalMenuInfoS;
import com.game.se.SaveManager;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.menu.base.GLControl;
import com.brinevel.R;
import com.brinevel.assets.DualToggle;
import com.brinevel.assets.IconLabel;
import com.brinevel.assets.OptionSelector;
import com.brinevel.assets.ToggleButton;
import com.brinevel.game.GameController;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sound, music and vibration settings shown from the pause screen
 * 
 */
public class PauseSettingsMenu extends GLScreen {
	public ToggleButton backButton;
	public ToggleButton pauseResumeButton;
	/**
	 * When a toggle is turned on, its slider shows the stored level; when it is turned off, the
	 * slider shows Off.
	 */
	public DualToggle soundToggle;
	public DualToggle musicToggle;
	public DualToggle vibrationToggle;
	public IconLabel soundLabel;
	public IconLabel musicLabel;
	public IconLabel vibrationLabel;
	/**
	 * A slider's selected index is the stored value: 0 to 10 for sound and music, where index n is
	 * labelled n times 10, and 0 or 1 for vibration.
	 */
	public OptionSelector soundSlider;
	public OptionSelector musicSlider;
	public OptionSelector vibrationSlider;
	public GLImage background;
	public GLImage overlay;
	public GLImage settingsBackground;

	/**
	 * Creates the menu covering the whole screen
	 */
	public PauseSettingsMenu() {
		super();
		// Both constructors size the screen to the full display.
		this.setBounds(
				0,
				0,
				Display.getWidth(),
				Display.getHeight());

	}

	/**
	 * Constructor
	 */
	public PauseSettingsMenu(String name, int layoutFile) {
		super(name, layoutFile);
		this.setBounds(
				0,
				0,
				Display.getWidth(),
				Display.getHeight());
	}

	/**
	 * This is called if the menu should be 
	 * updated.
	 */
	@Override
	public void update(long msSinceLastUpdate) {

		super.update(msSinceLastUpdate);
	}

	/**
	 * This is called if a control tells the menu that something happened.
	 */
	@Override
	public void onControlClick(GLControl control) {

		MenuManager menuManager = AppFrame.getInstance().getMenuManager();

		// Returning here skips the settings changes below as well, not only the navigation.
		if (menuManager == null)
			return;


		if (backButton == control) {
			if (GameController.effects != null)
				GameController.effects.playTap();
			this.onBack();
		}

		// Two goBack calls leave two screens, where the back button leaves only one.
		if (pauseResumeButton == control) {
			if (GameController.effects != null)
				GameController.effects.playResume();
			//resume game
			
			menuManager.goBack();
			menuManager.goBack();

		}

		// All changes below go into this shared object; they are only saved by onHide.
		GlobalMenuInfoS gm =SaveManager.getGlobalMenu();

		if (soundToggle == control) {
			if (GameController.effects != null)
				GameController.effects.playToggle();
			// Turning sound off does not clear the stored volume, so turning it on again restores
			// the level. Example: with volume 6 stored, turning it off shows index 0 ("Off") and
			// turning it on shows index 6 ("60").
			gm.setSoundEnable(soundToggle.isChecked());

			if (soundToggle.isChecked())
				soundSlider.setSelectedIndex(gm.getSoundVolume());
			else
				soundSlider.setSelectedIndex(0);
		}

		if (musicToggle == control) {
			if (GameController.effects != null)
				GameController.effects.playToggle();
			// Music follows the same rule as sound: toggling it off keeps the stored music volume.
			gm.setMusicEnable(musicToggle.isChecked());

			if (musicToggle.isChecked())
				musicSlider.setSelectedIndex(gm.getMusicVolume());
			else
				musicSlider.setSelectedIndex(0);
		}

		if (vibrationToggle == control) {
			if (GameController.effects != null)
				GameController.effects.playToggle();
			gm.setVibrationEnable(vibrationToggle.isChecked());
			// isVibrationEnable was just set from the toggle, so a checked toggle always selects
			// index 1.
			if (vibrationToggle.isChecked())
				vibrationSlider.setSelectedIndex(gm.isVibrationEnable()?1:0);
			else
				vibrationSlider.setSelectedIndex(0);
		}

		if (soundSlider == control) {
			if (GameController.effects != null)
				GameController.effects.playTap();
			// The index is stored as the volume even when it is 0. The enable flag follows index >
			// 0, and the toggle and flag are changed only when they disagree. Example: moving from
			// 3 to 0 stores volume 0, unchecks the toggle and disables sound; turning the toggle
			// on later still shows index 0, because that is the stored volume.
			gm.setSoundVolume(soundSlider.getSelectedIndex());
			boolean soundEnable = soundSlider.getSelectedIndex() > 0;
			if (gm.isSoundEnable() != soundEnable) {
				soundToggle.setChecked(soundEnable);
				gm.setSoundEnable(soundEnable);
			}
		}

		if (musicSlider == control) {
			if (GameController.effects != null)
				GameController.effects.playTap();
			// Same rule as the sound slider, applied to the music volume and music flag.
			gm.setMusicVolume(musicSlider.getSelectedIndex());
			boolean musicEnable = musicSlider.getSelectedIndex() > 0;
			if (gm.isMusicEnable() != musicEnable) {
				musicToggle.setChecked(musicEnable);
				gm.setMusicEnable(musicEnable);
			}
		}

		if (vibrationSlider == control) {
			if (GameController.effects != null)
				GameController.effects.playTap();
			// Only index 1 ("On") enables vibration. The following lines bring the toggle and the
			// stored flag into line with the slider.
			boolean vibrationEnable = vibrationSlider.getSelectedIndex() > 0;
			// Unlike sound and music, no level is stored for vibration; the slider index only
			// decides the flag.
			if (gm.isVibrationEnable() != vibrationEnable) {
				vibrationToggle.setChecked(vibrationEnable);
				gm.setVibrationEnable(vibrationEnable);
			}
		}
	}

	/**
	 * This is called when someone touches this menu
	 * (Not the actual controls in it)
	 */
	@Override
	public void onControlTouch(GLControl control, InputEvent event) {
	}

	/**
	 * This is called when someone selects/deselects a control
	 */
	@Override
	public void onControlStateChanged(GLControl control, boolean selected) {

	}

	/**
	 * This is called when the menu should be drawn.
	 */
	@Override
	public void draw(GL10 gl) {

		//draw background
		if (background != null)
			background.draw(gl);

		if (settingsBackground != null)
			settingsBackground.draw(gl);

		super.draw(gl);

		// The overlay, when set, is drawn after the controls, so it covers them; the two
		// backgrounds lie below the controls.
		if(overlay != null)
			overlay.draw(gl);
	}

	/**
	 * This is called when the menu gets focus
	 */
	@Override
	public void onControlPressed(GLControl control) {

		MenuManager menuManager = AppFrame.getInstance().getMenuManager();
		if (menuManager == null)
			return;
	}

	/**
	 * Called to set the proper positions and sizes for all
	 * the buttons in the game.
	 */
	public void buildControls(GL10 gl) throws IOException,
	IllegalAccessException {

		int left = (int)Display.offsetX;
		int top = (int)Display.offsetY;
		
		// Each image is loaded, prepared, scaled twofold and positioned. These images are drawn by
		// draw and freed by release instead of being added as controls.
		settingsBackground = new GLImage();
		settingsBackground.load("settings_in_pause", null);
		settingsBackground.prepare();
		settingsBackground.setScale(2.0f, 2.0f);
		settingsBackground.setPosition(left + 199, top + 165);

		background = new GLImage();
		background.load("bg_ingame_full_2",
				null);

		background.prepare();

		background.setScale(2.0f, 2.0f);
		background.setPosition(left + 154, top + 100);

		backButton = new ToggleButton();
		backButton.setOffText(
				"btn_back",
				2.0f);
		backButton.setOnText(
				"btn_back_on",
				2.0f);
		backButton.setPosition(
				left + 239,
				774);
		addControl(backButton);
		
		pauseResumeButton = new ToggleButton();
		pauseResumeButton.setOffText(
				"btn_pause_resume",
				2.0f);
		pauseResumeButton.setOnText(
				"btn_pause_resume_on",
				2.0f);
		pauseResumeButton.setPosition(
				left + 5,
				top + 885);
		addControl(pauseResumeButton);

		// The toggles are placed before the labels, because each label's bounds read its toggle's
		// x, y, width and height.
		soundToggle = new DualToggle();
		soundToggle.setOffLabels("icon_settings_sound_off", "icon_settings_sound_off_pr", 2.0f);
		soundToggle.setOnLabels("icon_settings_sound", "icon_settings_sound_pr", 2.0f);
		soundToggle.setPosition(left + 234,329
				);

		musicToggle = new DualToggle();
		musicToggle.setOffLabels("icon_settings_music_off", "icon_settings_music_off_pr", 2.0f);
		musicToggle.setOnLabels("icon_settings_music", "icon_settings_music_pr", 2.0f);
		musicToggle.setPosition(left + 234, 472);

		vibrationToggle = new DualToggle();
		vibrationToggle.setOffLabels("icon_settings_vibra_off", "icon_settings_vibra_off_pr", 2.0f);
		vibrationToggle.setOnLabels("icon_settings_vibra", "icon_settings_vibra_pr", 2.0f);
		vibrationToggle.setPosition(left + 234, 615);

		addControl(soundToggle);
		addControl(musicToggle);
		addControl(vibrationToggle);

		soundLabel = new IconLabel();
		soundLabel.setFont(TextureCache.getRegion(0));
		soundLabel.setText(AppFrame.getString(R.string.str_setting_sound_vol ));
		// updateSize runs before getHeight so that the height fits the text. The label starts 25
		// to the right of its toggle and is centred on it vertically. Example: a toggle at y 329
		// with height 80 and a label of height 30 gives 329 + 40 - 15 = 354.
		soundLabel.updateSize();
		soundLabel.setBounds(
				soundToggle.x + soundToggle.width + 25,
				soundToggle.y + soundToggle.height / 2 - soundLabel.getHeight() / 2, 320,soundLabel.getHeight());

		soundLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
		addControl(soundLabel);

		musicLabel = new IconLabel();
		musicLabel.setFont(TextureCache.getRegion(0));
		musicLabel.setText(AppFrame.getString(R.string.str_setting_music_vol));
		musicLabel.updateSize();
		musicLabel.setBounds(
				musicToggle.x + musicToggle.width + 25,
				musicToggle.y + musicToggle
				.height / 2 - musicLabel.getHeight() / 2,320, musicLabel.getHeight());

		musicLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);

		addControl(musicLabel);

		vibrationLabel = new IconLabel();
		vibrationLabel.setFont(TextureCache.getRegion(0));
		vibrationLabel.setText(AppFrame.getString(R.string.str_setting_vibrations));
		vibrationLabel.updateSize();
		vibrationLabel.setBounds(
				vibrationToggle.x + vibrationToggle.width + 25,
				vibrationToggle.y + vibrationToggle
				.height / 2 - vibrationLabel.getHeight() / 2,320, vibrationLabel.getHeight());
		vibrationLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
		addControl(vibrationLabel);


		soundSlider = new OptionSelector();
		soundSlider.setFont(TextureCache.getRegion(0));
		soundSlider.setOptions(new String[] {
				"Off",
				"10",
				"20",
				"30",
				"40",
				"50",
				"60",
				"70",
				"80",
				"90",
				"100" });
		// Each slider sits 20 below its toggle, aligned with its label's x and 208 wide, and keeps
		// the height it reports after setOptions.
		soundSlider.setBounds(
				soundLabel.x, //left 
				soundToggle.y + soundToggle.height + 20,//top
				208,//width
				soundSlider.getHeight());		

		addControl(soundSlider);


		musicSlider = new OptionSelector();
		musicSlider.setFont(TextureCache.getRegion(0));
		musicSlider.setOptions(new String[] {
				"Off",
				"10",
				"20",
				"30",
				"40",
				"50",
				"60",
				"70",
				"80",
				"90",
				"100" });
		musicSlider.setBounds(
				musicLabel.x, ///left
				musicToggle.y + musicToggle.height + 20, //top
				208,//width
				musicSlider.getHeight());		
		addControl(musicSlider);
		
		vibrationSlider = new OptionSelector();
		vibrationSlider.setFont(TextureCache.getRegion(0));
		// Two options, so the index can only be 0 or 1, which matches the boolean flag.
		vibrationSlider.setOptions(new String[] {
				"Off",
				"On" });
		vibrationSlider.setBounds(
				vibrationLabel.x, ///left
				vibrationToggle.y + vibrationToggle.height + 20, //top
				208,//width
				vibrationSlider.getHeight());		
		addControl(vibrationSlider);
	}

	@Override
	public void onPointEvent(InputEvent event) {
		super.onPointEvent(event);
	}

	@Override
	public void onBack() {
		MenuManager menuManager = AppFrame.getInstance().getMenuManager();
		if(menuManager != null)
		    menuManager.goBack();
	}

	/**
	 * This is called when the menu gets resumed;
	 * reloads the saved settings into the controls
	 */
	@Override
	public void onShow() {
		// The settings are reloaded through SaveManager before they are read, so the controls show
		// what was loaded.
		SaveManager.loadGlobalMenu();
		GlobalMenuInfoS gm =SaveManager.getGlobalMenu();
		
		// Each toggle is set before its slider, because the slider's value depends on isChecked; a
		// disabled setting shows Off while its stored level is kept.
		soundToggle.setChecked(gm.isSoundEnable());
		
		
		if (soundToggle.isChecked())
			soundSlider.setSelectedIndex(gm.getSoundVolume());
		else
			soundSlider.setSelectedIndex(0);
		
		musicToggle.setChecked(gm.isMusicEnable());
		
		if (musicToggle.isChecked())
			musicSlider.setSelectedIndex(gm.getMusicVolume());
		else
			musicSlider.setSelectedIndex(0);
		
		vibrationToggle.setChecked(gm.isVibrationEnable());
		
		if (vibrationToggle.isChecked())
			vibrationSlider.setSelectedIndex(gm.isVibrationEnable()?1:0);
		else
			vibrationSlider.setSelectedIndex(0);
	}

	/**
	 * This is called when the menu gets stopped
	 */
	@Override
	public void onHide() {
		// Writes out every change made through the shared settings object while the menu was
		// shown.
		SaveManager.saveGlobalMenu();
	}

	@Override
	public void release() {
		// These images were never added with addControl, so they are released here. Clearing the
		// fields makes draw skip them.
		super.release();

		if(settingsBackground != null)
		{
			settingsBackground.release();
			settingsBackground = null;
		}
		
		if(background != null)
		{
			background.release();
			background = null;
		}
		
		if(overlay != null)
		{
			overlay.release();
			overlay = null;
		}
	}
}
