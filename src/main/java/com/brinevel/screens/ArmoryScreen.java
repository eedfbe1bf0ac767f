/*
 * Runs an armory shop screen: the player picks an entry from a paged list, reads its name and
 * description, and takes it if it is affordable. Items can also be chosen from an inventory bar
 * for throwing. loadResources builds every image and control and must run before onShow,
 * onControlClick or draw use those fields. onShow then loads the points, list state and inventory
 * from SaveManager. onControlClick checks the clicked control against each field in turn; a
 * successful take refreshes the inventory, the list entries, the points label and the take
 * button's dimming together, so they stay in step with the save data.
 */
package com.brinevel.screens;

import com.game.se.IPInfo;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.R;
import com.brinevel.assets.BlinkingText;
import com.brinevel.assets.InventoryBar;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.PowerUpPanel;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.assets.ValueLabel;
import com.brinevel.game.GameController;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class ArmoryScreen extends GLScreen
{
	/**
	 * Plain images drawn behind the controls in draw and released in release; they are not added
	 * as controls.
	 */
	public GLImage inventoryBackground;
	public GLImage armoryBackground;
	public GLImage nameSelectedBackground;

	/**
	 * Left and right arrows that page the armory list back and forth.
	 */
	public ToggleButton settingsLeftButton;
	public ToggleButton settingsRightButton;
	public ToggleButton pauseButton;
	public ToggleButton takeButton;

	public BlinkingText scrollLeftButton;
	public BlinkingText scrollRightButton;

	public LabeledControl nameLabel;
	public LabeledControl descriptionLabel;

	/**
	 * Shows the current points; onShow and every successful take overwrite its text with
	 * ipInfo.pts.
	 */
	public ValueLabel pointsLabel;

	public InventoryBar inventoryList;
	public PowerUpPanel armoryList;
	public ScrollPanel infoPanel;

	public ArmoryScreen(String name, int id)
	{
		super(name, id);

		this.setBounds(0,0, Display.getWidth(), Display.getHeight());
	}

	public ArmoryScreen()
	{
		this.setBounds(0,0, Display.getWidth(), Display.getHeight());
	}

	@Override
	public void update(long eTime)
	{
		super.update(eTime);
	}

	@Override
	public void onControlClick(GLControl ctrl)
	{
		// Without a menu manager no click is handled at all, not even the paging buttons.
		MenuManager pi = AppFrame.getInstance().getMenuManager();
		if(pi == null) {
			return;
		}

		// Each branch compares against a distinct control, so only one of the separate ifs can
		// match a given click.
		if(pauseButton == ctrl) {
			if(GameController.effects != null) {
				GameController.effects.playPauseSound();
			}
			onBack();
		}

		if(inventoryList == ctrl) {
			// A drag over the bar only plays a sound; only a plain tap selects an item.
			if(inventoryList.dragging) {
				if(GameController.effects != null) {
					GameController.effects.playDragSound();
				}
			} else {
				if(GameController.effects != null) {
					GameController.effects.playSelectSound();
				}
				int selectedId = inventoryList.getSelectedId();
				// A value of -1 means nothing is selected, so nothing is saved, but the screen
				// still goes back.
				if(selectedId > -1) {
					SaveManager.getIlInfo().addMonToThrowItems(selectedId);
					SaveManager.saveIlInfo();
					inventoryList.refreshItems();
				}
				onBack();
			}
		}

		if(armoryList == ctrl) {
			if(armoryList.dragging) {
				if(GameController.effects != null) {
					GameController.effects.playDragSound();
				}
			} else {
				if(GameController.effects != null) {
					GameController.effects.playClickSound();
				}
				showMonsterInfo(armoryList.getSelectedId());
				// The button is dimmed to alpha 100 when the selection is not affordable, but it
				// stays clickable; buyUpgrade decides whether a take succeeds.
				takeButton.setAlpha(armoryList.isSelectedAffordable() ? 255 : 100);
			}
		}

		if(takeButton == ctrl) {
			int selectedId = armoryList.getSelectedId();

			// On success the points have dropped, so affordability is checked again; for example,
			// the same entry may now dim the button.
			if(armoryList.buyUpgrade(selectedId)){
				inventoryList.refreshItems();
				armoryList.refreshEntries();
				IPInfo ipInfo = SaveManager.getIpInfo();
				pointsLabel.setValueText(ipInfo.pts + "");
				takeButton.setAlpha(armoryList.isSelectedAffordable() ? 255 : 100);
				if(GameController.effects != null) {
					GameController.effects.playBuySound();
				}
			} else {
				if(GameController.effects != null) {
					GameController.effects.playErrorSound();
				}
			}
		}

		if(settingsLeftButton == ctrl) {
			if(GameController.effects != null) {
				GameController.effects.playClickSound();
			}
			armoryList.pagePrevious();
		}

		if(settingsRightButton == ctrl) {
			if(GameController.effects != null) {
				GameController.effects.playClickSound();
			}
			armoryList.pageNext();
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		// Drawn in this order, before super.draw, so that the controls overlay all three
		// backgrounds.
		if (inventoryBackground != null) {
			inventoryBackground.draw(gl);
		}

		if (armoryBackground != null) {
			armoryBackground.draw(gl);
		}

		if (nameSelectedBackground != null) {
			nameSelectedBackground.draw(gl);
		}

		super.draw(gl);
	}

	@Override
	public void onControlTouch(GLControl ctrl, InputEvent inputEvent)
	{
	}

	@Override
	public void onPointEvent(InputEvent inputEvent)
	{
		super.onPointEvent(inputEvent);
	}

	@Override
	public void onControlPressed(GLControl ctrl)
	{
		MenuManager pi = AppFrame.getInstance().getMenuManager();
		if(pi == null) {
			return;
		}

	}

	@Override
	public void onControlStateChanged(GLControl ctrl, boolean flag)
	{

	}

	public void loadResources(GL10 gl) throws IOException, IllegalAccessException {
		// Most positions below are offsets from the display origin, so the layout moves with
		// Display.offsetX and offsetY.
		int screenX = (int) Display.offsetX;
		int screenY = (int) Display.offsetY;

		inventoryBackground = new GLImage();
		inventoryBackground.load("inventory_main_bg_wider", null);
		inventoryBackground.prepare();
		inventoryBackground.setScale(2.0f, 2.0f);
		inventoryBackground.setPosition(screenX - 10, screenY + 132);

		armoryBackground = new GLImage();
		armoryBackground.load("armory_main_bg", null);
		armoryBackground.prepare();
		armoryBackground.setScale(2.0f, 2.0f);
		armoryBackground.setPosition(screenX + 28, screenY + 259);

		nameSelectedBackground = new GLImage();
		nameSelectedBackground.load("armory_name_selected", null);
		nameSelectedBackground.prepare();
		nameSelectedBackground.setScale(2.0f, 2.0f);
		nameSelectedBackground.setPosition(screenX + 363, screenY + 917);

		takeButton = new ToggleButton();
		takeButton.setOffText("armory_btn_take", 2.00f);
		takeButton.setOnText("armory_btn_take_on", 2.00f);
		takeButton.setPosition(screenX + 225, screenY + 704);
		addControl(takeButton);

		pauseButton = new ToggleButton();
		pauseButton.setOffText("btn_pause_resume", 1.58f);
		pauseButton.setOnText("btn_pause_resume_on", 1.58f);
		pauseButton.setPosition(screenX + 25, screenY + 925);
		addControl(pauseButton);

		inventoryList = new InventoryBar();
		inventoryList.setVisibleCount(6);
		CachedRegion region0 = TextureCache.getRegion(0);
		inventoryList.setFont(region0);
		inventoryList.setBounds(screenX + 40, screenY + 145, 542, 87);
		addControl(inventoryList);

		armoryList = new PowerUpPanel();
		armoryList.setVisibleCount(3);
		region0 = TextureCache.getRegion(0);
		armoryList.setFont(region0);
		armoryList.setBounds(screenX + 122, screenY + 313, 383, 124);
		// The first argument is the id that getMonsterName and getMonsterDescription switch on (4
		// gives Gasman). The second values rise from 125 to 3000 down the list, and the order of
		// the calls sets the list order.
		armoryList.addEntry(4, 125);//gasman
		armoryList.addEntry(3, 250);//bomb
		armoryList.addEntry(5, 300);//flame
		armoryList.addEntry(1, 400);//zombie
		armoryList.addEntry(9, 450);//cloner
		armoryList.addEntry(6, 500);//ghost
		armoryList.addEntry(7, 500);//megabomb
		armoryList.addEntry(2, 600);//virus
		armoryList.addEntry(10, 2500);//boba
		armoryList.addEntry(8, 3000);//transformer
		// Index 0 is the id 4 entry, which matches the "Gasman:" text that createInfoPanel sets at
		// first.
		armoryList.selectIndex(0);
		addControl(armoryList);

		scrollLeftButton = new BlinkingText();
		scrollLeftButton.setBlinkPeriod(1500);
		scrollLeftButton.setText("inventory_scroll_left_icon", 2.0f);
		scrollLeftButton.setPosition(screenX + 15, screenY + 180);
		addControl(scrollLeftButton);

		scrollRightButton = new BlinkingText();
		scrollRightButton.setBlinkPeriod(1500);
		scrollRightButton.setText("inventory_scroll_right_icon", 2.0f);
		scrollRightButton.setPosition(screenX + 586, screenY + 180);
		addControl(scrollRightButton);

		// The y of 477 here, and the y of 845 for pointsLabel, are not offset by screenY, so these
		// two do not move with the vertical offset.
		createInfoPanel(screenX + 51, 477, 513, 209);
		addControl(infoPanel);

		pointsLabel = new ValueLabel();
		CachedRegion font = TextureCache.getRegion(0);
		pointsLabel.setLabelFont(font);
		pointsLabel.setLabelText("Your Points: ");
		CachedRegion regionGold = TextureCache.getRegion(0);
		// The same gold colour is used for nameLabel in createInfoPanel.
		regionGold.setColor(0.9529f, 0.6588f, 0.0313f);
		pointsLabel.setValueFont(regionGold);
		pointsLabel.setValueText("100");

		pointsLabel.setBounds(screenX + 56, 845, 492, 38);
		addControl(pointsLabel);

		settingsLeftButton = new ToggleButton();
		settingsLeftButton.setOnText("btn_settings_left_pr", 2.00f);
		settingsLeftButton.setOffText("btn_settings_left", 2.00f);
		settingsLeftButton.updateBounds();
		settingsLeftButton.setPosition(screenX + 70, screenY + 345);
		addControl(settingsLeftButton);

		settingsRightButton = new ToggleButton();
		settingsRightButton.setOnText("btn_settings_right_pr", 2.00f);
		settingsRightButton.setOffText("btn_settings_right", 2.00f);
		settingsRightButton.setPosition(screenX + 505, screenY + 345);
		settingsRightButton.updateBounds();
		addControl(settingsRightButton);

	}

	/**
	 * Builds the scrolling panel that holds the name and description labels. An exception while
	 * building them is printed and swallowed, so loadResources carries on, and nameLabel or
	 * descriptionLabel may be left unset.
	 */
	public void createInfoPanel(int x, int y, int width, int height) {

		infoPanel = new ScrollPanel();
		infoPanel.setBounds(x, y, width, height);
		infoPanel.setSpacing(20);
		infoPanel.setEnabled(true);

		try {
			nameLabel = new LabeledControl();
			nameLabel.setHeight(30);
			CachedRegion pAtlasGold = TextureCache.getRegion(0);
			pAtlasGold.setColor(0.9529f, 0.6588f, 0.0313f);
			nameLabel.setFont(pAtlasGold);
			nameLabel.setLabelValue(1);
			nameLabel.setText("Gasman:");
			infoPanel.addChild(nameLabel);

			descriptionLabel = new LabeledControl();
			descriptionLabel.setHeight(30);
			CachedRegion pAtlas = TextureCache.getRegion(0);
			descriptionLabel.setFont(pAtlas);
			descriptionLabel.setLabelValue(0);
			descriptionLabel.setText("works in the nearest environment");
			infoPanel.addChild(descriptionLabel);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBack() {
		// Both the pause button and an inventory pick come here, returning to the previous screen
		// through the menu manager.
		MenuManager pi = AppFrame.getInstance().getMenuManager();
		if(pi != null) {
			pi.goBack();
		}
	}

	@Override
	public void onShow() {
		// Refreshes the text for whatever entry is currently selected, for example after a take on
		// an earlier visit.
		showMonsterInfo(armoryList.getSelectedId());
		IPInfo ipInfo = SaveManager.getIpInfo();
		// The points are saved before the flag is cleared, so a pending save is not dropped if
		// saveIpInfo throws.
		if(ipInfo.pNeedS) {
			SaveManager.saveIpInfo();
			ipInfo.pNeedS = false;
		}
		pointsLabel.setValueText(ipInfo.pts + "");
		armoryList.refreshEntries();
		inventoryList.refreshItems();
		takeButton.setAlpha(armoryList.isSelectedAffordable() ? 255 : 100);
	}

	@Override
	public void onHide() {}

	/**
	 * super.release runs first. The images are then nulled, so the null checks in draw skip them
	 * if draw is called afterwards.
	 */
	@Override
	public void release()
	{
		super.release();

		if (inventoryBackground != null) {
			inventoryBackground.release();
			inventoryBackground = null;
		}

		if (armoryBackground != null) {
			armoryBackground.release();
			armoryBackground = null;
		}

		if (nameSelectedBackground != null) {
			nameSelectedBackground.release();
			nameSelectedBackground = null;
		}
	}


	/**
	 * An id outside 1..10 gives null for both the name and the description, and the nulls are
	 * passed straight to setText.
	 */
	public void showMonsterInfo(int id) {
		String monName = getMonsterName(id);
		String monInfo = getMonsterDescription(id);

		nameLabel.setText(monName);
		descriptionLabel.setText(monInfo);
	}

	/**
	 * Maps ids 1..10 to fixed names; the default case returns null.
	 */
	public String getMonsterName(int id) {
		String name = null;
		switch(id) {
		case 1: name = "Zombie";
			break;
		case 2: name = "Virus";
			break;
		case 3: name = "Bomb";
			break;
		case 4: name = "Gasman";
			break;
		case 5: name = "Flame";
			break;
		case 6: name = "Ghost";
			break;
		case 7: name = "Megabomb";
			break;
		case 8: name = "Transformer";
			break;
		case 9: name = "Cloner";
			break;
		case 10: name = "Boba";
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Descriptions come from string resources whose numbering does not follow the ids; for
	 * example, id 1 uses str_help_6_4 and id 2 uses str_help_6_10.
	 */
	public String getMonsterDescription(int id) {
		String desc = null;

		switch(id) {
		case 1:
			desc = AppFrame.getString(R.string.str_help_6_4);
			break;
		case 2:
			desc = AppFrame.getString(R.string.str_help_6_10);
			break;
		case 3:
			desc = AppFrame.getString(R.string.str_help_6_6);
			break;
		case 4:
			desc = AppFrame.getString(R.string.str_help_6_12);
			break;
		case 5:
			desc = AppFrame.getString(R.string.str_help_6_8);
			break;
		case 6:
			desc = AppFrame.getString(R.string.str_help_6_14);
			break;
		case 7:
			desc = AppFrame.getString(R.string.str_help_6_16);
			break;
		case 8:
			desc = AppFrame.getString(R.string.str_help_6_22);
			break;
		case 9:
			desc = AppFrame.getString(R.string.str_help_6_18);
			break;
		case 10:
			desc = AppFrame.getString(R.string.str_help_6_20);
			break;
		default:
			break;
		}
		return desc;
	}
}
