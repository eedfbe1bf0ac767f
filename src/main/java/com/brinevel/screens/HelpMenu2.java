/*
 * Builds and runs a full-screen help menu on the GL menu framework. createControls places a
 * background, a back button and two scroll buttons at fixed coordinates shifted by
 * Display.offsetX. It then calls createHelpPanel, which fills a ScrollPanel with text labels and
 * pictures. Clicks come back through onControlClick, which compares the clicked control by
 * reference with the stored fields and plays a sound through MainScreen.app when one exists. It
 * then either calls onBack, which goes back through the MenuManager, or calls one of the panel's
 * scroll methods. onShow resets state to 0 and calls show, which hides the panel and shows it
 * again; helpPanel is only assigned during createControls, so show, hidePanel and the scroll
 * clicks depend on createControls having run first.
 */
package com.brinevel.screens;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.R;
import com.brinevel.assets.AlignedLabel;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen help menu with a background, a back button, two scroll buttons and a scroll panel of
 * help text and pictures. Controls are built in createControls, and onShow shows the panel.
 */
public class HelpMenu2 extends GLScreen {
	public final int layoutMode = 1;

	/**
	 * Picks what show() reveals. onShow sets it to 0, and show() handles only case 0, so any other
	 * value leaves the help panel hidden after show() runs.
	 */
	public int state;

	/**
	 * Added as a control but never matched in onControlClick, so clicking it triggers nothing on
	 * this screen.
	 */
	public ToggleButton background;
	public ToggleButton backButton;

	/**
	 * Matched by reference in onControlClick; each click calls one scroll method on helpPanel.
	 */
	public ToggleButton scrollUpButton;
	public ToggleButton scrollDownButton;

	/**
	 * Stays null until createHelpPanel runs from createControls; hidePanel, show and the scroll
	 * clicks dereference it without a check, so none of them may run before createControls.
	 */
	public ScrollPanel helpPanel;

	public HelpMenu2() {
		// Both constructors size the menu to the full screen from Display, so the metrics
		// must be ready before a HelpMenu2 is constructed.
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	/**
	 * Passes title and layout to GLScreen, then applies the same full-screen bounds as the
	 * no-argument constructor, so the bounds set here are the ones that remain after construction.
	 */
	public HelpMenu2(String title, int layout) {
		super(title, layout);
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	/**
	 * Only hides the panel; show() calls it first and then makes the panel visible again for the
	 * current state.
	 */
	public void hidePanel() {
		helpPanel.setVisible(false);
	}

	@Override
	public void update(long delta) {
		super.update(delta);
	}

	/**
	 * The three checks are separate ifs, not else-if, but the buttons are distinct objects, so at
	 * most one branch runs per click. A sound plays only when MainScreen.app is non-null, but the
	 * action runs either way, so the menu still responds when there is no app instance.
	 */
	@Override
	public void onControlClick(GLControl control) {
		if (backButton == control) {
			if( MainScreen.app != null )
				MainScreen.app.playClickSound();
			// The click sound is requested before onBack, so it is started before the menu manager
			// is asked to leave this screen.
			onBack();
		}

		if (control == scrollUpButton) {
			if( MainScreen.app != null )
				MainScreen.app.playSelectSound();
			// Scroll up passes 0.8 to decelerateScroll and scroll down passes the same 0.8 to
			// accelerateScroll; the direction comes from which ScrollPanel method is called, not
			// from the sign of the argument. Each tap makes exactly one call, so three taps apply
			// it three times.
			helpPanel.decelerateScroll(.8f);
		}

		if (control == scrollDownButton) {
			if( MainScreen.app != null )
				MainScreen.app.playSelectSound();
			helpPanel.accelerateScroll(.8f);
		}
	}

	/**
	 * Touches and toggle state changes from the controls are ignored; all behaviour on this screen
	 * comes from onControlClick.
	 */
	@Override
	public void onControlTouch(GLControl control, InputEvent event) {

	}

	@Override
	public void onControlStateChanged(GLControl button, boolean value) {

	}

	/**
	 * Adds nothing to GLScreen's drawing; no extra GL calls are made here.
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	@Override
	public void onControlPressed(GLControl control) {
		MenuManager sm = AppFrame.getInstance().getMenuManager();

		if (sm == null) {
		}
	}

	/**
	 * Hides the panel first and then shows it again only for a state the switch handles, so an
	 * unknown state ends with the panel hidden rather than left as it was.
	 */
	public void show() {
		hidePanel();

		switch (state) {
		case 0:
			helpPanel.setVisible(true);
			break;
		}
	}

	/**
	 * Builds every control of the screen; the gl argument is not used here. Each call creates new
	 * controls and adds them again, and the shown code removes none of the earlier ones.
	 */
	public void createControls(GL10 gl) {
		// Display.offsetX is cast to int, which drops any fraction toward zero. Every x position
		// below, including the panel's, is shifted by dx, so the layout moves as one block. For
		// example, with offsetX 12.7, dx is 12 and the background lands at (38, 99).
		int dx = (int) Display.offsetX;

		// Both the on and the off state use the same bg_help texture, so pressing it shows no
		// change between states.
		background = new ToggleButton();
		background.setOffText("bg_help", 2.f);
		background.setOnText("bg_help", 2.f);
		background.setPosition(dx + 26, 99);

		scrollUpButton = new ToggleButton();
		scrollUpButton.setOffText("btn_scroll_up", 2.f);
		scrollUpButton.setOnText("btn_scroll_up_on", 2.f);
		// Fixed coordinates: scroll up sits near the top at y 10, and scroll down at y 873, below
		// the panel, whose bottom edge is 168 + 655 = 823.
		scrollUpButton.setPosition(dx + 215, 10);

		scrollDownButton = new ToggleButton();
		scrollDownButton.setOffText("btn_scroll_down", 2.f);
		scrollDownButton.setOnText("btn_scroll_down_on", 2.f);
		scrollDownButton.setPosition(dx + 225, 873);

		backButton = new ToggleButton();
		backButton.setOffText("btn_back", 2.f);
		backButton.setOnText("btn_back_on", 2.f);
		// The back button sits at y 890, below the scroll-down button, at x 15 plus dx.
		backButton.setPosition(dx + 15, 890);

		// Controls reach the screen in this order: the two scroll buttons, then the background and
		// back button, then the panel. The panel can only be added after createHelpPanel, because
		// helpPanel is non-null only once that call has run.
		addControl(scrollUpButton);
		addControl(scrollDownButton);

		addControl(background);
		addControl(backButton);

		// Panel rectangle: x from dx + 61 to dx + 539 (61 + 478) and y from 168 to 823 (168 +
		// 655), right of and below the background's position at dx + 26, 99.
		createHelpPanel(dx + 61, 168, 478, 655);

		addControl(helpPanel);
	}

	// Builds the scrollable help text: tinted headings, plain body text and centered pictures.
	public void createHelpPanel(int x, int y, int width, int height) {
		// A fresh panel replaces any earlier one each time this runs. It is assigned before the
		// try, so even if building the content throws, createControls still gets a non-null panel
		// to add.
		helpPanel = new ScrollPanel();
		helpPanel.setBounds(x, y, width, height);
		// No child below gets a position; each is only given a height and handed to the panel with
		// addChild.
		helpPanel.setSpacing(20);
		helpPanel.setVisible(true);

		// All content is built inside one try. If any call throws, the children added so far stay
		// in the panel and the rest are skipped.
		try {
			LabeledControl label1 = new LabeledControl();
			label1.setHeight(30);
			// Heading labels fetch a region and set a tint on it. Body labels call
			// TextureCache.getRegion(0) and set no colour. Only two tints are used in the whole list:
			// the triple starting 0.4314 and the triple starting 0.9529. Keep each triple
			// identical across labels so headings of the same kind match.
			CachedRegion region1 = TextureCache.getRegion(0);
			region1.setColor(0.4314f, 0.8275f, 0.8900f);
			label1.setFont(region1);
			// Every label in this list uses height 30 and label value 1; a new entry needs both to
			// match the rest.
			label1.setLabelValue(1);
			label1.setText(AppFrame.getString(R.string.str_help_1_title));
			helpPanel.addChild(label1);

			LabeledControl label2 = new LabeledControl();
			label2.setHeight(30);
			label2.setFont(TextureCache.getRegion(0));
			label2.setLabelValue(1);
			label2.setText(AppFrame.getString(R.string.str_help_1_1));
			helpPanel.addChild(label2);

			LabeledControl label3 = new LabeledControl();
			label3.setHeight(30);
			CachedRegion region2 = TextureCache.getRegion(0);
			region2.setColor(0.4314f, 0.8275f, 0.8900f);
			label3.setFont(region2);
			label3.setLabelValue(1);
			label3.setText(AppFrame.getString(R.string.str_help_2_title));
			helpPanel.addChild(label3);

			// The string keys show how the two tints are split. The first goes on
			// str_help_1_title, str_help_2_title, the str_help_5_9, 5_10 and 5_11 titles,
			// str_help_6_title and str_help_7_title. The second goes on str_help_2_1, the
			// str_help_3, 4 and 5 titles, and the odd entries str_help_6_1 to str_help_6_21.
			LabeledControl label4 = new LabeledControl();
			label4.setHeight(30);
			CachedRegion region3 = TextureCache.getRegion(0);
			region3.setColor(0.9529f, 0.6588f, 0.0313f);
			label4.setFont(region3);
			label4.setLabelValue(1);
			label4.setText(AppFrame.getString(R.string.str_help_2_1));
			helpPanel.addChild(label4);

			LabeledControl label5 = new LabeledControl();
			label5.setHeight(30);
			label5.setFont(TextureCache.getRegion(0));
			label5.setLabelValue(1);
			label5.setText(AppFrame.getString(R.string.str_help_2_2));
			helpPanel.addChild(label5);

			// Pictures are interleaved with the text labels. The order of addChild calls is the
			// order the panel receives its items, so each picture stays next to the text added
			// around it.
			AlignedLabel hlabel0 = new AlignedLabel();
			hlabel0.setText("01_destroy_blocks", 2.0f, 2.0f);
			// Every picture in the list uses alignment 1.
			hlabel0.setAlignment(1);
			helpPanel.addChild(hlabel0);

			LabeledControl label6 = new LabeledControl();
			label6.setHeight(30);
			CachedRegion region4 = TextureCache.getRegion(0);
			region4.setColor(0.9529f, 0.6588f, 0.0313f);
			label6.setFont(region4);
			label6.setLabelValue(1);
			label6.setText(AppFrame.getString(R.string.str_help_3_title));
			helpPanel.addChild(label6);

			LabeledControl label7 = new LabeledControl();
			label7.setHeight(30);
			label7.setFont(TextureCache.getRegion(0));
			label7.setLabelValue(1);
			label7.setText(AppFrame.getString(R.string.str_help_3_1));
			helpPanel.addChild(label7);

			AlignedLabel hlabel1 = new AlignedLabel();
			hlabel1.setText("02_move_blocks", 2.0f, 2.0f);
			hlabel1.setAlignment(1);
			helpPanel.addChild(hlabel1);

			LabeledControl label8 = new LabeledControl();
			label8.setHeight(30);
			label8.setFont(TextureCache.getRegion(0));
			label8.setLabelValue(1);
			label8.setText(AppFrame.getString(R.string.str_help_3_2));
			helpPanel.addChild(label8);

			AlignedLabel hlabel2 = new AlignedLabel();
			hlabel2.setText("03_change_order", 2.0f, 2.0f);
			hlabel2.setAlignment(1);
			helpPanel.addChild(hlabel2);

			LabeledControl label9 = new LabeledControl();
			label9.setHeight(30);
			label9.setFont(TextureCache.getRegion(0));
			label9.setLabelValue(1);
			label9.setText(AppFrame.getString(R.string.str_help_3_3));
			helpPanel.addChild(label9);

			AlignedLabel hlabel3 = new AlignedLabel();
			hlabel3.setText("01_slide_up", 2.0f, 2.0f);
			hlabel3.setAlignment(1);
			helpPanel.addChild(hlabel3);

			LabeledControl label10 = new LabeledControl();
			label10.setHeight(30);
			label10.setFont(TextureCache.getRegion(0));
			label10.setLabelValue(1);
			label10.setText(AppFrame.getString(R.string.str_help_3_4));
			helpPanel.addChild(label10);

			AlignedLabel hlabel4 = new AlignedLabel();
			hlabel4.setText("04_swipe", 2.0f, 2.0f);
			hlabel4.setAlignment(1);
			helpPanel.addChild(hlabel4);

			LabeledControl label11 = new LabeledControl();
			label11.setHeight(30);
			CachedRegion region5 = TextureCache.getRegion(0);
			region5.setColor(0.9529f, 0.6588f, 0.0313f);
			label11.setFont(region5);
			label11.setLabelValue(1);
			label11.setText(AppFrame.getString(R.string.str_help_4_title));
			helpPanel.addChild(label11);

			LabeledControl label12 = new LabeledControl();
			label12.setHeight(30);
			label12.setFont(TextureCache.getRegion(0));
			label12.setLabelValue(1);
			label12.setText(AppFrame.getString(R.string.str_help_4_1));
			helpPanel.addChild(label12);

			AlignedLabel hlabel5 = new AlignedLabel();
			hlabel5.setText("05_combo", 2.0f, 2.0f);
			hlabel5.setAlignment(1);
			helpPanel.addChild(hlabel5);

			LabeledControl label13 = new LabeledControl();
			label13.setHeight(30);
			CachedRegion region6 = TextureCache.getRegion(0);
			region6.setColor(0.9529f, 0.6588f, 0.0313f);
			label13.setFont(region6);
			label13.setLabelValue(1);
			label13.setText(AppFrame.getString(R.string.str_help_5_title));
			helpPanel.addChild(label13);

			LabeledControl label14 = new LabeledControl();
			label14.setHeight(30);
			label14.setFont(TextureCache.getRegion(0));
			label14.setLabelValue(1);
			label14.setText(AppFrame.getString(R.string.str_help_5_1));
			helpPanel.addChild(label14);

			LabeledControl label15 = new LabeledControl();
			label15.setHeight(30);
			label15.setFont(TextureCache.getRegion(0));
			label15.setLabelValue(1);
			label15.setText(AppFrame.getString(R.string.str_help_5_2));
			helpPanel.addChild(label15);

			LabeledControl label16 = new LabeledControl();
			label16.setHeight(30);
			label16.setFont(TextureCache.getRegion(0));
			label16.setLabelValue(1);
			label16.setText(AppFrame.getString(R.string.str_help_5_3));
			helpPanel.addChild(label16);

			LabeledControl label17 = new LabeledControl();
			label17.setHeight(30);
			label17.setFont(TextureCache.getRegion(0));
			label17.setLabelValue(1);
			label17.setText(AppFrame.getString(R.string.str_help_5_4));
			helpPanel.addChild(label17);

			LabeledControl label18 = new LabeledControl();
			label18.setHeight(30);
			label18.setFont(TextureCache.getRegion(0));
			label18.setLabelValue(1);
			label18.setText(AppFrame.getString(R.string.str_help_5_5));
			helpPanel.addChild(label18);

			LabeledControl label19 = new LabeledControl();
			label19.setHeight(30);
			label19.setFont(TextureCache.getRegion(0));
			label19.setLabelValue(1);
			label19.setText(AppFrame.getString(R.string.str_help_5_6));
			helpPanel.addChild(label19);

			LabeledControl label20 = new LabeledControl();
			label20.setHeight(30);
			label20.setFont(TextureCache.getRegion(0));
			label20.setLabelValue(1);
			label20.setText(AppFrame.getString(R.string.str_help_5_7));
			helpPanel.addChild(label20);

			LabeledControl label21 = new LabeledControl();
			label21.setHeight(30);
			label21.setFont(TextureCache.getRegion(0));
			label21.setLabelValue(1);
			label21.setText(AppFrame.getString(R.string.str_help_5_8));
			helpPanel.addChild(label21);

			LabeledControl label22 = new LabeledControl();
			label22.setHeight(30);
			CachedRegion region7 = TextureCache.getRegion(0);
			region7.setColor(0.4314f, 0.8275f, 0.8900f);
			label22.setFont(region7);
			label22.setLabelValue(1);
			label22.setText(AppFrame.getString(R.string.str_help_5_9_title));
			helpPanel.addChild(label22);

			LabeledControl label23 = new LabeledControl();
			label23.setHeight(30);
			label23.setFont(TextureCache.getRegion(0));
			label23.setLabelValue(1);
			label23.setText(AppFrame.getString(R.string.str_help_5_9_1));
			helpPanel.addChild(label23);

			AlignedLabel hlabel6 = new AlignedLabel();
			// btn_armory is the only picture given 1.0f for both floats instead of 2.0f, and the
			// only one whose name has no number prefix.
			hlabel6.setText("btn_armory", 1.0f, 1.0f);
			hlabel6.setAlignment(1);
			helpPanel.addChild(hlabel6);

			LabeledControl label24 = new LabeledControl();
			label24.setHeight(30);
			label24.setFont(TextureCache.getRegion(0));
			label24.setLabelValue(1);
			label24.setText(AppFrame.getString(R.string.str_help_5_9_2));
			helpPanel.addChild(label24);

			LabeledControl label25 = new LabeledControl();
			label25.setHeight(30);
			CachedRegion region8 = TextureCache.getRegion(0);
			region8.setColor(0.4314f, 0.8275f, 0.8900f);
			label25.setFont(region8);
			label25.setLabelValue(1);
			label25.setText(AppFrame.getString(R.string.str_help_5_10_title));
			helpPanel.addChild(label25);

			LabeledControl label26 = new LabeledControl();
			label26.setHeight(30);
			label26.setFont(TextureCache.getRegion(0));
			label26.setLabelValue(1);
			label26.setText(AppFrame.getString(R.string.str_help_5_10_1));
			helpPanel.addChild(label26);

			AlignedLabel hlabel7 = new AlignedLabel();
			hlabel7.setText("06_inventory", 2.0f, 2.0f);
			hlabel7.setAlignment(1);
			helpPanel.addChild(hlabel7);

			LabeledControl label27 = new LabeledControl();
			label27.setHeight(30);
			label27.setFont(TextureCache.getRegion(0));
			label27.setLabelValue(1);
			label27.setText(AppFrame.getString(R.string.str_help_5_10_2));
			helpPanel.addChild(label27);

			LabeledControl label28 = new LabeledControl();
			label28.setHeight(30);
			CachedRegion region9 = TextureCache.getRegion(0);
			region9.setColor(0.4314f, 0.8275f, 0.8900f);
			label28.setFont(region9);
			label28.setLabelValue(1);
			label28.setText(AppFrame.getString(R.string.str_help_5_11_title));
			helpPanel.addChild(label28);

			LabeledControl label29 = new LabeledControl();
			label29.setHeight(30);
			label29.setFont(TextureCache.getRegion(0));
			label29.setLabelValue(1);
			label29.setText(AppFrame.getString(R.string.str_help_5_11_1));
			helpPanel.addChild(label29);

			LabeledControl label30 = new LabeledControl();
			label30.setHeight(30);
			CachedRegion region10 = TextureCache.getRegion(0);
			region10.setColor(0.4314f, 0.8275f, 0.8900f);
			label30.setFont(region10);
			label30.setLabelValue(1);
			label30.setText(AppFrame.getString(R.string.str_help_6_title));
			helpPanel.addChild(label30);

			// In section 6, each odd entry (str_help_6_1, 6_3, up to 6_21) gets the second tint
			// and is followed by a picture. From str_help_6_4 on, each even entry is plain text
			// followed by a picture whose name ends in _works; str_help_6_2 has no picture after
			// it.
			LabeledControl label31 = new LabeledControl();
			label31.setHeight(30);
			CachedRegion region11 = TextureCache.getRegion(0);
			region11.setColor(0.9529f, 0.6588f, 0.0313f);
			label31.setFont(region11);
			label31.setLabelValue(1);
			label31.setText(AppFrame.getString(R.string.str_help_6_1));
			helpPanel.addChild(label31);

			AlignedLabel hlabel8 = new AlignedLabel();
			hlabel8.setText("06_skull", 2.0f, 2.0f);
			hlabel8.setAlignment(1);
			helpPanel.addChild(hlabel8);

			LabeledControl label32 = new LabeledControl();
			label32.setHeight(30);
			label32.setFont(TextureCache.getRegion(0));
			label32.setLabelValue(1);
			label32.setText(AppFrame.getString(R.string.str_help_6_2));
			helpPanel.addChild(label32);

			LabeledControl label33 = new LabeledControl();
			label33.setHeight(30);
			CachedRegion region12 = TextureCache.getRegion(0);
			region12.setColor(0.9529f, 0.6588f, 0.0313f);
			label33.setFont(region12);
			label33.setLabelValue(1);
			label33.setText(AppFrame.getString(R.string.str_help_6_3));
			helpPanel.addChild(label33);

			AlignedLabel hlabel9 = new AlignedLabel();
			hlabel9.setText("07_zombie", 2.0f, 2.0f);
			hlabel9.setAlignment(1);
			helpPanel.addChild(hlabel9);

			LabeledControl label34 = new LabeledControl();
			label34.setHeight(30);
			label34.setFont(TextureCache.getRegion(0));
			label34.setLabelValue(1);
			label34.setText(AppFrame.getString(R.string.str_help_6_4));
			helpPanel.addChild(label34);

			AlignedLabel hlabel10 = new AlignedLabel();
			hlabel10.setText("08_zombie_works", 2.0f, 2.0f);
			hlabel10.setAlignment(1);
			helpPanel.addChild(hlabel10);

			LabeledControl label35 = new LabeledControl();
			label35.setHeight(30);
			CachedRegion region13 = TextureCache.getRegion(0);
			region13.setColor(0.9529f, 0.6588f, 0.0313f);
			label35.setFont(region13);
			label35.setLabelValue(1);
			label35.setText(AppFrame.getString(R.string.str_help_6_5));
			helpPanel.addChild(label35);

			AlignedLabel hlabel11 = new AlignedLabel();
			hlabel11.setText("09_bomb", 2.0f, 2.0f);
			hlabel11.setAlignment(1);
			helpPanel.addChild(hlabel11);

			LabeledControl label36 = new LabeledControl();
			label36.setHeight(30);
			label36.setFont(TextureCache.getRegion(0));
			label36.setLabelValue(1);
			label36.setText(AppFrame.getString(R.string.str_help_6_6));
			helpPanel.addChild(label36);

			AlignedLabel hlabel12 = new AlignedLabel();
			hlabel12.setText("10_bomb_works", 2.0f, 2.0f);
			hlabel12.setAlignment(1);
			helpPanel.addChild(hlabel12);

			LabeledControl label37 = new LabeledControl();
			label37.setHeight(30);
			CachedRegion region14 = TextureCache.getRegion(0);
			region14.setColor(0.9529f, 0.6588f, 0.0313f);
			label37.setFont(region14);
			label37.setLabelValue(1);
			label37.setText(AppFrame.getString(R.string.str_help_6_7));
			helpPanel.addChild(label37);

			AlignedLabel hlabel13 = new AlignedLabel();
			hlabel13.setText("11_flame", 2.0f, 2.0f);
			hlabel13.setAlignment(1);
			helpPanel.addChild(hlabel13);

			LabeledControl label38 = new LabeledControl();
			label38.setHeight(30);
			label38.setFont(TextureCache.getRegion(0));
			label38.setLabelValue(1);
			label38.setText(AppFrame.getString(R.string.str_help_6_8));
			helpPanel.addChild(label38);

			AlignedLabel hlabel14 = new AlignedLabel();
			hlabel14.setText("12_flame_works", 2.0f, 2.0f);
			hlabel14.setAlignment(1);
			helpPanel.addChild(hlabel14);

			LabeledControl label39 = new LabeledControl();
			label39.setHeight(30);
			CachedRegion region15 = TextureCache.getRegion(0);
			region15.setColor(0.9529f, 0.6588f, 0.0313f);
			label39.setFont(region15);
			label39.setLabelValue(1);
			label39.setText(AppFrame.getString(R.string.str_help_6_9));
			helpPanel.addChild(label39);

			AlignedLabel hlabel15 = new AlignedLabel();
			hlabel15.setText("13_virus", 2.0f, 2.0f);
			hlabel15.setAlignment(1);
			helpPanel.addChild(hlabel15);

			LabeledControl label40 = new LabeledControl();
			label40.setHeight(30);
			label40.setFont(TextureCache.getRegion(0));
			label40.setLabelValue(1);
			label40.setText(AppFrame.getString(R.string.str_help_6_10));
			helpPanel.addChild(label40);

			AlignedLabel hlabel16 = new AlignedLabel();
			hlabel16.setText("14_virus_works", 2.0f, 2.0f);
			hlabel16.setAlignment(1);
			helpPanel.addChild(hlabel16);

			LabeledControl label41 = new LabeledControl();
			label41.setHeight(30);
			CachedRegion region16 = TextureCache.getRegion(0);
			region16.setColor(0.9529f, 0.6588f, 0.0313f);
			label41.setFont(region16);
			label41.setLabelValue(1);
			label41.setText(AppFrame.getString(R.string.str_help_6_11));
			helpPanel.addChild(label41);

			AlignedLabel hlabel17 = new AlignedLabel();
			hlabel17.setText("15_gasman", 2.0f, 2.0f);
			hlabel17.setAlignment(1);
			helpPanel.addChild(hlabel17);

			LabeledControl label42 = new LabeledControl();
			label42.setHeight(30);
			label42.setFont(TextureCache.getRegion(0));
			label42.setLabelValue(1);
			label42.setText(AppFrame.getString(R.string.str_help_6_12));
			helpPanel.addChild(label42);

			AlignedLabel hlabel18 = new AlignedLabel();
			hlabel18.setText("16_gasman_works", 2.0f, 2.0f);
			hlabel18.setAlignment(1);
			helpPanel.addChild(hlabel18);

			LabeledControl label43 = new LabeledControl();
			label43.setHeight(30);
			CachedRegion region17 = TextureCache.getRegion(0);
			region17.setColor(0.9529f, 0.6588f, 0.0313f);
			label43.setFont(region17);
			label43.setLabelValue(1);
			label43.setText(AppFrame.getString(R.string.str_help_6_13));
			helpPanel.addChild(label43);

			AlignedLabel hlabel19 = new AlignedLabel();
			hlabel19.setText("17_ghost", 2.0f, 2.0f);
			hlabel19.setAlignment(1);
			helpPanel.addChild(hlabel19);

			LabeledControl label44 = new LabeledControl();
			label44.setHeight(30);
			label44.setFont(TextureCache.getRegion(0));
			label44.setLabelValue(1);
			label44.setText(AppFrame.getString(R.string.str_help_6_14));
			helpPanel.addChild(label44);

			AlignedLabel hlabel20 = new AlignedLabel();
			hlabel20.setText("17_ghost_works", 2.0f, 2.0f);
			hlabel20.setAlignment(1);
			helpPanel.addChild(hlabel20);

			LabeledControl label45 = new LabeledControl();
			label45.setHeight(30);
			CachedRegion region18 = TextureCache.getRegion(0);
			region18.setColor(0.9529f, 0.6588f, 0.0313f);
			label45.setFont(region18);
			label45.setLabelValue(1);
			label45.setText(AppFrame.getString(R.string.str_help_6_15));
			helpPanel.addChild(label45);

			AlignedLabel hlabel21 = new AlignedLabel();
			hlabel21.setText("18_megabomb", 2.0f, 2.0f);
			hlabel21.setAlignment(1);
			helpPanel.addChild(hlabel21);

			LabeledControl label46 = new LabeledControl();
			label46.setHeight(30);
			label46.setFont(TextureCache.getRegion(0));
			label46.setLabelValue(1);
			label46.setText(AppFrame.getString(R.string.str_help_6_16));
			helpPanel.addChild(label46);

			AlignedLabel hlabel22 = new AlignedLabel();
			hlabel22.setText("18_megabomb_works", 2.0f, 2.0f);
			hlabel22.setAlignment(1);
			helpPanel.addChild(hlabel22);

			LabeledControl label47 = new LabeledControl();
			label47.setHeight(30);
			CachedRegion region19 = TextureCache.getRegion(0);
			region19.setColor(0.9529f, 0.6588f, 0.0313f);
			label47.setFont(region19);
			label47.setLabelValue(1);
			label47.setText(AppFrame.getString(R.string.str_help_6_17));
			helpPanel.addChild(label47);

			AlignedLabel hlabel23 = new AlignedLabel();
			hlabel23.setText("19_cloner", 2.0f, 2.0f);
			hlabel23.setAlignment(1);
			helpPanel.addChild(hlabel23);

			LabeledControl label48 = new LabeledControl();
			label48.setHeight(30);
			label48.setFont(TextureCache.getRegion(0));
			label48.setLabelValue(1);
			label48.setText(AppFrame.getString(R.string.str_help_6_18));
			helpPanel.addChild(label48);

			AlignedLabel hlabel24 = new AlignedLabel();
			hlabel24.setText("19_cloner_works", 2.0f, 2.0f);
			hlabel24.setAlignment(1);
			helpPanel.addChild(hlabel24);

			LabeledControl label49 = new LabeledControl();
			label49.setHeight(30);
			CachedRegion region20 = TextureCache.getRegion(0);
			region20.setColor(0.9529f, 0.6588f, 0.0313f);
			label49.setFont(region20);
			label49.setLabelValue(1);
			label49.setText(AppFrame.getString(R.string.str_help_6_19));
			helpPanel.addChild(label49);

			AlignedLabel hlabel25 = new AlignedLabel();
			hlabel25.setText("20_boba", 2.0f, 2.0f);
			hlabel25.setAlignment(1);
			helpPanel.addChild(hlabel25);

			LabeledControl label50 = new LabeledControl();
			label50.setHeight(30);
			label50.setFont(TextureCache.getRegion(0));
			label50.setLabelValue(1);
			label50.setText(AppFrame.getString(R.string.str_help_6_20));
			helpPanel.addChild(label50);

			AlignedLabel hlabel26 = new AlignedLabel();
			hlabel26.setText("20_boba_works", 2.0f, 2.0f);
			hlabel26.setAlignment(1);
			helpPanel.addChild(hlabel26);

			LabeledControl label51 = new LabeledControl();
			label51.setHeight(30);
			CachedRegion region21 = TextureCache.getRegion(0);
			region21.setColor(0.9529f, 0.6588f, 0.0313f);
			label51.setFont(region21);
			label51.setLabelValue(1);
			label51.setText(AppFrame.getString(R.string.str_help_6_21));
			helpPanel.addChild(label51);

			AlignedLabel hlabel27 = new AlignedLabel();
			hlabel27.setText("21_transformer", 2.0f, 2.0f);
			hlabel27.setAlignment(1);
			helpPanel.addChild(hlabel27);

			LabeledControl label52 = new LabeledControl();
			label52.setHeight(30);
			label52.setFont(TextureCache.getRegion(0));
			label52.setLabelValue(1);
			label52.setText(AppFrame.getString(R.string.str_help_6_22));
			helpPanel.addChild(label52);

			AlignedLabel hlabel28 = new AlignedLabel();
			hlabel28.setText("21_transformer_works", 2.0f, 2.0f);
			hlabel28.setAlignment(1);
			helpPanel.addChild(hlabel28);

			// Closing heading with the first tint; nothing is added to the panel after it.
			LabeledControl label53 = new LabeledControl();
			label53.setHeight(30);
			CachedRegion region22 = TextureCache.getRegion(0);
			region22.setColor(0.4314f, 0.8275f, 0.8900f);
			label53.setFont(region22);
			label53.setLabelValue(1);
			label53.setText(AppFrame.getString(R.string.str_help_7_title));
			helpPanel.addChild(label53);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Calls goBack on the MenuManager; if there is no manager, the call does nothing and the
	 * screen stays shown.
	 */
	@Override
	public void onBack() {

		MenuManager sm = AppFrame.getInstance().getMenuManager();
		if (sm != null) {
			sm.goBack();
		}
	}

	/**
	 * Resetting state before show() means each time the screen opens, the help panel ends up
	 * visible, whatever state was left from before.
	 */
	@Override
	public void onShow() {
		state = 0;
		show();
	}

	/**
	 * Nothing is hidden or released when the screen hides; the panel keeps its visibility until
	 * the next show().
	 */
	@Override
	public void onHide() {

	}

	/**
	 * No cleanup is added beyond GLScreen's; the fields still reference their controls after
	 * release.
	 */
	@Override
	public void release() {
		super.release();
	}
}
