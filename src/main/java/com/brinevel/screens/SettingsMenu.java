/*
 * Settings screen for sound, music and vibration. Each setting pairs a DualToggle with an
 * OptionSelector, and the click handler keeps them in agreement. Turning a toggle off shows index
 * 0 ("Off"), and turning it on restores the stored level. Moving a selector to 0 or above 0 flips
 * the toggle and the stored enable flag to match. The values live in the GlobalMenuInfoS from
 * SaveManager: onShow loads them and copies them into the controls, clicks change them in memory,
 * and onHide saves them. initLayout must run before onShow or any click, and it places each toggle
 * before the label and selector that are positioned from it.
 */
package com.brinevel.screens;

import com.game.se.GlobalMenuInfoS;
import com.game.se.SaveManager;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.R;
import com.brinevel.assets.DualToggle;
import com.brinevel.assets.IconLabel;
import com.brinevel.assets.OptionSelector;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class SettingsMenu extends GLScreen {

	public ToggleButton			helpBackground;
	public ToggleButton			helpBackButton;
	/**
	 * Null until initLayout and again after release. draw checks for null before drawing it.
	 */
	public GLImage			settingsPanel;

	public DualToggle			soundToggle;
	public DualToggle			musicToggle;
	public DualToggle			vibrationToggle;

	public IconLabel			soundVolumeLabel;
	public IconLabel			musicVolumeLabel;
	public IconLabel			vibrationLabel;

	public OptionSelector		soundSlider;
	public OptionSelector		musicSlider;
	public OptionSelector		vibrationSlider;

	public SettingsMenu() {
		super();
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	public SettingsMenu(String i_name, int i_ID) {
		super(i_name, i_ID);
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	@Override
	public void update(long i_deltaTime) {
		super.update(i_deltaTime);
	}

	@Override
	public void onControlClick(GLControl i_control) {
		if (helpBackButton == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playClickSound();
			}
			onBack();
		}

		// Fetched on every click, even for the back button. Changes are made to this in-memory
		// object and written only when onHide saves.
		GlobalMenuInfoS settings = SaveManager.getGlobalMenu();
		if (soundToggle == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playToggleSound();
			}
			// sound toggled
			settings.setSoundEnable(soundToggle.isChecked());
			// Turning sound on restores the stored volume index into the slider. Turning it off
			// shows index 0 without changing the stored volume, so the previous level returns on
			// the next toggle-on.
			if (soundToggle.isChecked()) {
				soundSlider.setSelectedIndex(settings.getSoundVolume());
			}
			else {
				soundSlider.setSelectedIndex(0);
			}
		}

		if (musicToggle == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playToggleSound();
			}
			settings.setMusicEnable(musicToggle.isChecked());
			if (musicToggle.isChecked()) {
				musicSlider.setSelectedIndex(settings.getMusicVolume());
			}
			else {
				musicSlider.setSelectedIndex(0);
			}
		}

		if (vibrationToggle == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playToggleSound();
			}
			settings.setVibrationEnable(vibrationToggle.isChecked());
			if (vibrationToggle.isChecked()) {
				// Vibration was just enabled in this branch, so the expression yields 1, the "On"
				// option.
				vibrationSlider.setSelectedIndex(settings.isVibrationEnable()?1:0);
			}
			else {
				vibrationSlider.setSelectedIndex(0);
			}
		}

		if (soundSlider == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playClickSound();
			}
			// The index is stored even when it is 0. For example, moving from index 5 to 0 stores
			// 0 and turns the toggle and flag off, so a later toggle-on restores index 0 rather
			// than 5.
			settings.setSoundVolume(soundSlider.getSelectedIndex());
			boolean enableToggle = soundSlider.getSelectedIndex() > 0 ? true : false;
			// The toggle and flag change only when they disagree with the slider. For example,
			// picking index 3 while sound is disabled turns both on.
			if (settings.isSoundEnable() != enableToggle) {
				soundToggle.setChecked(enableToggle);
				settings.setSoundEnable(enableToggle);
			}
		}

		if (musicSlider == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playClickSound();
			}
			settings.setMusicVolume(musicSlider.getSelectedIndex());
			boolean enableToggle = musicSlider.getSelectedIndex() > 0 ? true : false;
			if (settings.isMusicEnable() != enableToggle) {
				musicToggle.setChecked(enableToggle);
				settings.setMusicEnable(enableToggle);
			}
		}

		if (vibrationSlider == i_control) {
			if (MainScreen.app != null) {
				MainScreen.app.playClickSound();
			}
			// Unlike sound and music, vibration has no stored level. The slider's index only sets
			// the enable flag, where index 1 means on.
			boolean enableToggle = vibrationSlider.getSelectedIndex() > 0 ? true : false;
			if (settings.isVibrationEnable() != enableToggle) {
				vibrationToggle.setChecked(enableToggle);
				settings.setVibrationEnable(enableToggle);
			}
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
		// Drawn after the base draw, and so after the screen's controls.
		if (settingsPanel != null) {
			settingsPanel.draw(gl);
		}
	}

	@Override
	public void onControlPressed(GLControl i_control) {
		MenuManager menuManager = AppFrame.getInstance().getMenuManager();
		if (menuManager == null) {
			return;
		}
	}

	/**
	 * Throws if a font region cannot be loaded. Controls added before the failure stay on the
	 * screen.
	 */
	public void initLayout(GL10 gl) throws IOException, IllegalAccessException {
		int addOffset = 90;
		// Positions are shifted by Display.offsetX. The toggles get a further 90 from addOffset,
		// so with offsetX 0 they sit at x 137.
		int x = (int) Display.offsetX;
		helpBackground = new ToggleButton();
		helpBackground.setOffText("bg_help", 2.0f);
		helpBackground.setOnText("bg_help", 2.0f);
		helpBackground.setPosition(x + 26, 99);



		helpBackButton = new ToggleButton();
		helpBackButton.setOffText("btn_back", 2.0f);
		helpBackButton.setOnText("btn_back_on", 2.0f);
		helpBackButton.setPosition(x + 15, 890);

		addControl(helpBackground);
		addControl(helpBackButton);

		// Not added as a control. It is drawn in draw and released in release.
		settingsPanel = new GLImage();
		settingsPanel.load("settings", null);
		settingsPanel.prepare();
		settingsPanel.setScale(2.0f, 2.0f);
		settingsPanel.setPosition(x + 90, 131);

		soundToggle = new DualToggle();
		soundToggle.setOffLabels("icon_settings_sound_off", "icon_settings_sound_off_pr", 2.0f);
		soundToggle.setOnLabels("icon_settings_sound", "icon_settings_sound_pr", 2.0f);
		soundToggle.setPosition(x + 47 + addOffset, 339);

		musicToggle = new DualToggle();
		musicToggle.setOffLabels("icon_settings_music_off", "icon_settings_music_off_pr", 2.0f);
		musicToggle.setOnLabels("icon_settings_music", "icon_settings_music_pr", 2.0f);
		musicToggle.setPosition(x + 47 + addOffset, 494);

		vibrationToggle = new DualToggle();
		vibrationToggle.setOffLabels("icon_settings_vibra_off", "icon_settings_vibra_off_pr", 2.0f);
		vibrationToggle.setOnLabels("icon_settings_vibra", "icon_settings_vibra_pr", 2.0f);
		vibrationToggle.setPosition(x + 47 + addOffset, 668);

		addControl(soundToggle);
		addControl(musicToggle);
		addControl(vibrationToggle);

		// create labels for sound, music and vibration
		soundVolumeLabel = new IconLabel();
		soundVolumeLabel.setFont(TextureCache.getRegion(0));
		soundVolumeLabel.setText(AppFrame.getString(R.string.str_setting_sound_vol));
		soundVolumeLabel.updateSize();

		// Each label sits 30 pixels right of its toggle and is centred on it vertically, using
		// integer division. With a toggle at y 339 that is 100 high and a label 40 high, y = 339 +
		// 50 - 20 = 369. updateSize runs first so that getHeight reflects the text.
		soundVolumeLabel.setBounds(soundToggle.x + soundToggle.width + 30, soundToggle.y + (soundToggle.height / 2) - (soundVolumeLabel.getHeight() / 2), 320, soundVolumeLabel.getHeight());
		soundVolumeLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
		addControl(soundVolumeLabel);

		musicVolumeLabel = new IconLabel();
		musicVolumeLabel.setFont(TextureCache.getRegion(0));
		musicVolumeLabel.setText(AppFrame.getString(R.string.str_setting_music_vol));

		musicVolumeLabel.updateSize();
		musicVolumeLabel.setBounds(musicToggle.x + musicToggle.width + 30, musicToggle.y + (musicToggle.height / 2) - (musicVolumeLabel.getHeight() / 2), 320, musicVolumeLabel.getHeight());
		musicVolumeLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
		addControl(musicVolumeLabel);

		vibrationLabel = new IconLabel();
		vibrationLabel.setFont(TextureCache.getRegion(0));
		vibrationLabel.setText(AppFrame.getString(R.string.str_setting_vibrations));
		vibrationLabel.updateSize();
		vibrationLabel.setBounds(vibrationToggle.x + vibrationToggle.width + 30, vibrationToggle.y + (vibrationToggle.height / 2) - (vibrationLabel.getHeight() / 2), 320, vibrationLabel.getHeight());
		vibrationLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
		addControl(vibrationLabel);

		soundSlider = new OptionSelector();
		soundSlider.setFont(TextureCache.getRegion(0));
		// A slider index is the stored volume value itself, so index 0 is "Off" and index 10 is
		// "100". The click handler passes the same index to setSoundVolume.
		String[] soundLevels = {"Off", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"};
		soundSlider.setOptions(soundLevels);
		// Each slider starts at its label's x, 20 pixels below the bottom of its toggle, and is
		// 208 wide. Its height comes from the selector.
		soundSlider.setBounds(soundVolumeLabel.x, soundToggle.y + soundToggle.height + 20, 208, soundSlider.getHeight());
		addControl(soundSlider);

		musicSlider = new OptionSelector();
		musicSlider.setFont(TextureCache.getRegion(0));
		String[] musicLevels = {"Off", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"};
		musicSlider.setOptions(musicLevels);
		musicSlider.setBounds(musicVolumeLabel.x, musicToggle.y + musicToggle.height + 20, 208, musicSlider.getHeight());
		addControl(musicSlider);

		vibrationSlider = new OptionSelector();
		vibrationSlider.setFont(TextureCache.getRegion(0));
		String[] options = {"Off", "On"};
		vibrationSlider.setOptions(options);
		vibrationSlider.setBounds(vibrationLabel.x, vibrationToggle.y + vibrationToggle.height + 20, 208, vibrationSlider.getHeight());

		addControl(vibrationSlider);
	}

	@Override
	public void onBack() {
		MenuManager menuManager = AppFrame.getInstance().getMenuManager();
		if (menuManager != null) {
			menuManager.goBack();
		}

	}

	@Override
	public void onShow() {
		// Reloads from storage, then sets each toggle first and derives its slider from it, using
		// the same rules as the click handler. A disabled setting therefore shows "Off" whatever
		// volume is stored.
		SaveManager.loadGlobalMenu();
		GlobalMenuInfoS settings = SaveManager.getGlobalMenu();
		soundToggle.setChecked(settings.isSoundEnable());
		if (soundToggle.isChecked()) {
			soundSlider.setSelectedIndex(settings.getSoundVolume());
		}
		else {
			soundSlider.setSelectedIndex(0);
		}

		musicToggle.setChecked(settings.isMusicEnable());
		if (musicToggle.isChecked()) {
			musicSlider.setSelectedIndex(settings.getMusicVolume());
		}
		else {
			musicSlider.setSelectedIndex(0);
		}

		vibrationToggle.setChecked(settings.isVibrationEnable());
		if (vibrationToggle.isChecked()) {
			vibrationSlider.setSelectedIndex(settings.isVibrationEnable()?1:0);
		}
		else {
			vibrationSlider.setSelectedIndex(0);
		}
	}

	@Override
	public void onHide() {
		// Writes what the click handler changed. Nothing is saved while the screen stays open.
		SaveManager.saveGlobalMenu();
	}

	@Override
	public void release() {
		// The base release runs first, then the panel, which was never added as a control.
		super.release();

		if (settingsPanel != null) {
			settingsPanel.release();
			// Nulled so a second release does not release the panel again.
			settingsPanel = null;
		}
	}
}
