/*
 * Runs the inventory screen, where the player picks an entry from a paged list, reads its name and
 * description and tries to take it with saved points. buildControls creates every image and
 * control; onShow, showMonster and onControlClick use those fields, so it must run before they are
 * called. onShow reads the points total from SaveManager, refreshes the list and grid, and fills
 * the info panel for the selected id. onControlClick matches the clicked control against the
 * fields by identity: it plays a sound and then navigates, pages the list, updates the info panel
 * or attempts a purchase. The four background images are not added as controls, so draw and
 * release handle them directly.
 */
package com.brinevel.screens;

import com.game.se.IPInfo;
import com.game.se.SaveManager;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.menu.base.GLControl;
import com.brinevel.R;
import com.brinevel.assets.BlinkingText;
import com.brinevel.assets.InventoryBar;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.PowerUpPanel;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.assets.ValueLabel;
import com.brinevel.fade.MainScreen;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Inventory menu where monsters are bought with points
 * 
 */
public class InventoryMenu extends GLScreen {
    /**
     * Shows six items at a time and is refreshed after each successful purchase and in onShow;
     * clicking it only plays a sound, and only while it is being dragged.
     */
    public InventoryBar itemGrid;

    public LabeledControl nameText;
    public LabeledControl descriptionText;
    public ToggleButton nextButton;
    public ToggleButton prevButton;
    public GLImage inventoryBackground;
    public GLImage armoryBackground;
    public GLImage inventoryTitle;
    public GLImage selectedNameBackground;
    public BlinkingText scrollLeftIcon;
    public BlinkingText scrollRightIcon;
    public ValueLabel pointsLabel;
    /**
     * Built in buildControls; its selected id drives the info panel, and its affordability check
     * sets the take button's alpha.
     */
    public PowerUpPanel monsterList;
    public ToggleButton backButton;
    public ToggleButton takeButton;
    /**
     * Created by createInfoPanel and holds nameText above descriptionText.
     */
    public ScrollPanel infoPanel;

    /**
     * Inventory menu constructor
     */
    public InventoryMenu()
    {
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
    public InventoryMenu(String name, int layoutFile)
    {
	super(name, layoutFile);
	this.setBounds(
	    0, 
	    0, 
	    Display.getWidth(), 
	    Display.getHeight());        
    }

    /**
     * This is called if the menu should be updated.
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

	// Without a menu manager every click is ignored, including purchases and paging.
	MenuManager menuManager = AppFrame.getInstance().getMenuManager();

	if (menuManager != null) {

	    // The checks are separate ifs, and none of them returns, so every check runs; the controls
	    // are distinct objects created in buildControls, so a click matches at most one of them.
	    if (backButton == control) {
		if (MainScreen.app != null)
		    MainScreen.app.playClickSound();
		this.onBack();
   }

	    if (itemGrid == control) {

		// A drag only gives sound feedback; selection effects happen on a plain click.
		if (itemGrid.dragging) {
		    if (MainScreen.app != null)
			MainScreen.app.playSelectSound();

		}
            }

	    if (monsterList == control) {

		if (monsterList.dragging) 
		{
		    if (MainScreen.app != null)
			MainScreen.app.playSelectSound();


		}
		else {

		    if (MainScreen.app != null)
			MainScreen.app.playClickSound();

		    // A plain click shows the newly selected entry. It sets the take button's alpha to 255
		    // when the selection is affordable and to 100 otherwise; the take branch below does
		    // not look at alpha, so a dimmed button still handles clicks.
		    showMonster(monsterList.getSelectedId());
		    takeButton.setAlpha(monsterList
				    .isSelectedAffordable() ? 255
			: 100);
		}

    }

	    if (takeButton == control) {

		int selectedId = monsterList.getSelectedId();
		// buyUpgrade decides the purchase. On success, the grid and list are refreshed, the label
		// is reloaded from SaveManager's points, and affordability is checked again against that
		// new total. On failure, only the toggle sound plays and nothing on screen changes.
		if (monsterList.buyUpgrade(selectedId)) {
		    itemGrid.refreshItems();
		    monsterList.refreshEntries();
		    IPInfo blockIpInfo = SaveManager.getIpInfo();
		    pointsLabel.setValueText("" +blockIpInfo.pts);

		    takeButton.setAlpha(monsterList
				    .isSelectedAffordable() ? 255
			: 100);
			//possible to buy
			if (MainScreen.app != null)
			MainScreen.app.playSelectSound();

		}
		else
		{
                    //rejected
                    if (MainScreen.app != null)
			MainScreen.app.playToggleSound();

		}
	    }

	    if (prevButton == control) {
		if (MainScreen.app != null)
		    MainScreen.app.playClickSound();

		// Paging only moves the list; the info panel and the take button are not updated here.
		monsterList.pagePrevious();
	    }

	    if (nextButton == control) {
		if (MainScreen.app != null)
		    MainScreen.app.playClickSound();

		monsterList.pageNext();
	    }

	}

	}

    /**
     * This is called when someone touches this menu (Not the actual controls
     * in it)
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
	// draw background

	if (inventoryTitle != null)
	    inventoryTitle.draw(gl);

        // The title and the three backgrounds are drawn first, in this order, and super.draw then
        // draws the added controls over them.
        if (inventoryBackground != null)
            inventoryBackground.draw(gl);
        
        if (armoryBackground != null)
            armoryBackground.draw(gl);
        
        if (selectedNameBackground != null)
            selectedNameBackground.draw(gl);
        
        super.draw(gl);
    }

    /**
     * This is called when the menu gets focus.
     */
    @Override
    public void onControlPressed(GLControl control) {
        
	MenuManager menuManager = AppFrame.getInstance().getMenuManager();
        if (menuManager == null)
            return;
    }

    /**
     * Called to set the proper positions and sizes for all the buttons in the
     * game.
     */
    public void buildControls(GL10 gl) throws IOException,
            IllegalAccessException {

	// get target screen dimensions
	int left = (int) Display.offsetX;
	// Every x position below adds left, and most y positions add top.
	int top = (int) Display.offsetY;
		
		inventoryTitle = new GLImage();
		// Each image is loaded, prepared, scaled twofold and positioned, in that order.
		inventoryTitle.load("inventory_name", null);
		inventoryTitle.prepare();
		inventoryTitle.setScale(2f, 2f);
		inventoryTitle.setPosition(left + 286, top + 110);
        
        //inventory background
                inventoryBackground = new GLImage();
		inventoryBackground.load("inventory_main_bg_wider", null);
		inventoryBackground.prepare();
		inventoryBackground.setScale(2f, 2f);
		inventoryBackground.setPosition(left - 10, top + 132 - 120);
                
                //armory background
                armoryBackground = new GLImage();
                armoryBackground.load("armory_main_bg", null);
                armoryBackground.prepare();
                armoryBackground.setScale(2f, 2f);
                armoryBackground.setPosition(left + 28, top + 259 - 50);
                
                //name background
                selectedNameBackground = new GLImage();
                selectedNameBackground.load("armory_name_selected", null);
                selectedNameBackground.prepare();
                selectedNameBackground.setScale(2f, 2f);
                selectedNameBackground.setPosition(left + 363, top + 917 - 50);
                
		        //buttons
		        takeButton = new ToggleButton();
		        takeButton.setOffText("armory_btn_take", 2f);
		        takeButton.setOnText("armory_btn_take_on", 2f);
		        takeButton.setPosition(left + 225, top + 704 - 50);
		        addControl(takeButton);
		        
		        backButton = new ToggleButton();
		        backButton.setOffText("btn_back", 2f);
		        backButton.setOnText("btn_back_on", 2f);
		        backButton.setPosition(left + 25, top + 893);
		        addControl(backButton);

		itemGrid = new InventoryBar();
                itemGrid.setVisibleCount(6);
                itemGrid.setFont(TextureCache
                    .getRegion(0));
		itemGrid.setBounds(left + 40, top + 145 - 120, 542, 87);
		addControl(itemGrid);
		
		// add monster list with prices
                monsterList = new PowerUpPanel();
                // Three of the ten entries added below are visible at a time; prevButton and
                // nextButton page through them.
                monsterList.setVisibleCount(3);
                monsterList.setFont(TextureCache
                        .getRegion(0));
                monsterList.setBounds(left + 122, top + 313 - 50, 383, 124);
                // Each entry pairs an id known to monsterName and monsterDescription with a second
                // number. The entries are added in non-decreasing order of that number, so 500
                // appears twice, and selectIndex(0) picks the first entry, id 4.
                monsterList.addEntry(4, 125);
                monsterList.addEntry(3, 250);
                monsterList.addEntry(5, 300);
                monsterList.addEntry(1, 400);
                monsterList.addEntry(9, 450);
                monsterList.addEntry(6, 500);
                monsterList.addEntry(7, 500);
                monsterList.addEntry(2, 600);
                monsterList.addEntry(10, 2500);
                monsterList.addEntry(8, 3000);
                monsterList.selectIndex(0);
                addControl(monsterList);
        
                scrollLeftIcon = new BlinkingText();
                scrollLeftIcon.setBlinkPeriod(1500);
                scrollLeftIcon
                        .setText("inventory_scroll_left_icon", 2f);
                scrollLeftIcon.setPosition(left + 15, top + 180 - 120);
                addControl(scrollLeftIcon);

                scrollRightIcon = new BlinkingText();
                scrollRightIcon.setBlinkPeriod(1500);
                scrollRightIcon.setText("inventory_scroll_right_icon",
                        2f);
                scrollRightIcon.setPosition(left + 586, top + 180
                        - 120);
		
		addControl(scrollRightIcon);
		
		// The panel is built and stored in infoPanel before it is added as a control on the next
		// step.
		createInfoPanel(
			left + 51,
			427,
			513,
			209);

		addControl(infoPanel);
		
		pointsLabel = new ValueLabel();
		pointsLabel.setLabelFont(TextureCache.getRegion(0));
                pointsLabel.setLabelText("Your Points: ");
                // set label text color
                CachedRegion valueTextColor = TextureCache.getRegion(0);
                valueTextColor.setColor(0.9529f, 0.6588f, 0.0313f);
                pointsLabel.setValueFont(valueTextColor);
                // This value is only shown until onShow puts in the saved points.
                pointsLabel.setValueText("100");
                // The label's y of 795 is used as given, without top.
                pointsLabel.setBounds(left+56,
			795,
                                492, 38);
		addControl(pointsLabel);

		prevButton = new ToggleButton();
		prevButton.setOnText("btn_settings_left_pr", 2f);
		prevButton.setOffText("btn_settings_left", 2f);
		prevButton.enableRepeat();
		prevButton.setPosition(left + 70, top + 345 - 50);
		addControl(prevButton);

		nextButton = new ToggleButton();
		nextButton.setOnText("btn_settings_right_pr", 2f);
		nextButton.setOffText("btn_settings_right", 2f);
		nextButton.setPosition(left + 505, top + 345 - 50);
		nextButton.enableRepeat();
		addControl(nextButton);


    }
    
    /**
     * Builds infoPanel with the name line above the description line. Their starting texts last
     * only until showMonster replaces them, which onShow does each time the screen is shown.
     */
    public void createInfoPanel(int x, int y, int width, int height) {
	infoPanel = new ScrollPanel();
	infoPanel.setBounds(x, y, width, height);
	// set top offset
	infoPanel.setSpacing(20);
	infoPanel.setEnabled(true);

	// An exception while building the labels is printed and not rethrown, so buildControls goes on
	// to add the panel.
	try {

	    nameText = new LabeledControl();
	    nameText.setHeight(30);
	    CachedRegion color = TextureCache.getRegion(0);
	    color.setColor(0.9529f, 0.6588f, 0.0313f);
	    nameText.setFont(color);
	    nameText.setLabelValue(1);
	    nameText.setText("Gasman:");
	    infoPanel.addChild(nameText);
	    
	    descriptionText = new LabeledControl();
	    descriptionText.setHeight(30);
	    descriptionText.setFont(TextureCache.getRegion(0));
	    descriptionText.setLabelValue(0);
	    descriptionText.setText("works in the nearest environment");
	    infoPanel.addChild(descriptionText);
	    
	    

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onPointEvent(InputEvent event) {
	super.onPointEvent(event);
    }

    @Override
    public void onBack() {
	// Steps back through the menu manager; with no manager nothing happens.
	MenuManager menuManager = AppFrame.getInstance().getMenuManager();
	if (menuManager != null)
	    menuManager.goBack();
    }


    /**
     * This is called when the menu gets resumed;
     * refreshes the points, lists and the selected monster
     */
    @Override
    public void onShow()
    {
	// Affordability is read last, after the entries are refreshed, so the take button's alpha
	// matches the current state. Example: an affordable selection gives alpha 255, and one that is
	// not gives 100.
	showMonster(monsterList.getSelectedId());
	IPInfo blockIpInfo = SaveManager.getIpInfo();
	pointsLabel.setValueText("" +blockIpInfo.pts);
	monsterList.refreshEntries();
	itemGrid.refreshItems();
	takeButton.setAlpha(monsterList
		.isSelectedAffordable() ? 255
		    : 100);
    }
    
    /**
     * Maps ids 1 to 10 to fixed display names and returns null for any other id, for example 0 or
     * 11. The braces and semicolons inside the cases are empty statements with no effect.
     */
    public String monsterName(int blockId)
    {
        String name = null;
        
        switch (blockId) {
	case 4: {
	    name = "Gasman";
	};
	    break;
	
	case 5: {
	    name = "Flame";
	};
	    break;
	
	case 10: {
	    name = "Boba";
	};
	    break;
	
	case 3: {
	    name = "Bomb";
	};
	    break;
	
	case 2: {
	    name = "Virus";
	};
	    break;
	
	case 7: {
	    name = "Megabomb";
	};
	    break;
	
	case 1: {
	    name = "Zombie";
	};
	    break;
	
	case 6: {
	    name = "Ghost";
	};
	    break;
	
	case 8: {
	    name = "Transformer";
	};
	    break;
	
	case 9: {
	    name = "Cloner";
	};
	    break;

	default:
	    break;
	}
        
        return name;
    }
    
    /**
     * Uses the same ids as monsterName, but looks each description up as a string resource through
     * AppFrame.getString; any other id returns null.
     */
    public String monsterDescription(int blockId)
    {
        String name = null;
        
        switch (blockId) {
	case 4: {
	    name = AppFrame.getString(R.string.str_help_6_12);
	};
	    break;
	
	case 5: {
	    name = AppFrame.getString(R.string.str_help_6_8);
	};
	    break;
	
	case 10: {
	    name = AppFrame.getString(R.string.str_help_6_20);
	};
	    break;
	
	case 3: {
	    name = AppFrame.getString(R.string.str_help_6_6);
	};
	    break;
	
	case 2: {
	    name = AppFrame.getString(R.string.str_help_6_10);
	};
	    break;
	
	case 7: {
	    name = AppFrame.getString(R.string.str_help_6_16);
	};
	    break;
	
	case 1: {
	    name = AppFrame.getString(R.string.str_help_6_4);
	};
	    break;
	
	case 6: {
	    name = AppFrame.getString(R.string.str_help_6_14);
	};
	    break;
	
	case 8: {
	    name = AppFrame.getString(R.string.str_help_6_22);
	};
	    break;
	
	case 9: {
	    name = AppFrame.getString(R.string.str_help_6_18);
	};
	    break;

	default:
	    break;
	}
        
        return name;
    }

    /**
     * This is called when the menu gets stopped
     */
    @Override
    public void onHide()
    {

    }
    
    @Override
    public void release()
    {
	// The controls are released through super first. The images drawn by draw itself are then
	// released and nulled, so later draw calls skip them.
	super.release();

	if(inventoryBackground != null)
	{
	    inventoryBackground.release();
	    inventoryBackground = null;
	}
	
	if(armoryBackground != null)
	{
	    armoryBackground.release();
	    armoryBackground = null;
	}
	
	if(selectedNameBackground != null)
	{
	    selectedNameBackground.release();
	    selectedNameBackground = null;
	}
	
	if(inventoryTitle != null)
	{
	    inventoryTitle.release();
	    inventoryTitle = null;
	}
    }
    
    /**
     * Fills both info labels for one id; for an id outside 1 to 10, both setText calls receive
     * null.
     */
    public void showMonster(int monsterId) {
	// update labels
	nameText.setText(monsterName(monsterId));
	descriptionText.setText(monsterDescription(monsterId));

    }
    
}
