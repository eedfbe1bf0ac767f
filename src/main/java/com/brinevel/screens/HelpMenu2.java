package com.brinevel.screens;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.GLScreen;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLMenu;
import com.brinevel.R;
import com.brinevel.assets.AlignedLabel;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen help menu with a background, a back button, two scroll buttons and a scroll panel of
 * help text and pictures. Controls are built in createControls, and onEnter shows the panel.
 */
public class HelpMenu2 extends GLMenu {
	public final int layoutMode = 1;

	public int state;

	public ToggleButton background;
	public ToggleButton backButton;

	public ToggleButton scrollUpButton;
	public ToggleButton scrollDownButton;

	public ScrollPanel helpPanel;

	public HelpMenu2() {
		// Both constructors size the menu to the full screen from GLScreen.metrics, so the metrics
		// must be ready before a HelpMenu2 is constructed.
		setBounds(0, 0, GLScreen.metrics.getWidth(), GLScreen.metrics.getHeight());
	}

	public HelpMenu2(String title, int layout) {
		super(title, layout);
		setBounds(0, 0, GLScreen.metrics.getWidth(), GLScreen.metrics.getHeight());
	}

	/**
	 * Precondition: createControls has already run. helpPanel is only assigned in createHelpPanel,
	 * so calling this earlier throws a NullPointerException.
	 */
	public void hidePanel() {
		helpPanel.setVisible(false);
	}

	@Override
	public void update(long delta) {
		super.update(delta);
	}

	@Override
	public void onControlClick(GLControl control) {
		// These are separate ifs, not an else chain. Each button field holds its own new object,
		// so one click matches at most one branch.
		if (backButton == control) {
			// The sound is skipped when MainScreen.app is null, but the menu still closes. The
			// scroll branches below keep the same rule: no sound, but the scroll still happens.
			if( MainScreen.app != null )
				MainScreen.app.playBackSound();
			close();
		}

		if (control == scrollUpButton) {
			if( MainScreen.app != null )
				MainScreen.app.playScrollSound();
			// Up and down both scroll by .8f. Change them together to keep the two directions
			// matched.
			helpPanel.scrollUp(.8f);
		}

		if (control == scrollDownButton) {
			if( MainScreen.app != null )
				MainScreen.app.playScrollSound();
			helpPanel.scrollDown(.8f);
		}
	}

	@Override
	public void onControlEvent(GLControl control, InputEvent call) {

	}

	@Override
	public void onControlStateChanged(GLControl button, boolean value) {

	}

	@Override
	public void render(GL10 gl) {
		super.render(gl);
	}

	@Override
	public void onControlPressed(GLControl control) {
		MenuManager sm = AppFrame.getInstance().getMenuManager();

		if (sm == null) {
		}
	}

	public void show() {
		// Hiding first means any state other than 0 leaves the panel hidden; only state 0 shows it
		// again. This needs createControls to have run, because helpPanel stays null until then.
		hidePanel();

		switch (state) {
		case 0:
			helpPanel.setVisible(true);
			break;
		}
	}

	public void createControls(GL10 gl) {
		// The horizontal offset from the screen metrics is truncated to int and added to every x
		// below, so the whole layout shifts sideways together. No y value takes an offset.
		int dx = (int) GLScreen.metrics.offsetX;

		background = new ToggleButton();
		background.setNormalImage("bg_help", 2.f);
		background.setPressedImage("bg_help", 2.f);
		background.setPosition(dx + 26, 99);

		scrollUpButton = new ToggleButton();
		scrollUpButton.setNormalImage("btn_scroll_up", 2.f);
		scrollUpButton.setPressedImage("btn_scroll_up_on", 2.f);
		scrollUpButton.setPosition(dx + 215, 10);

		scrollDownButton = new ToggleButton();
		scrollDownButton.setNormalImage("btn_scroll_down", 2.f);
		scrollDownButton.setPressedImage("btn_scroll_down_on", 2.f);
		scrollDownButton.setPosition(dx + 225, 873);

		backButton = new ToggleButton();
		backButton.setNormalImage("btn_back", 2.f);
		backButton.setPressedImage("btn_back_on", 2.f);
		backButton.setPosition(dx + 15, 890);

		// The scroll buttons are added before the background, and the back button and panel after
		// it. Keep this sequence when adding controls so the menu holds them in the same order.
		addControl(scrollUpButton);
		addControl(scrollDownButton);

		addControl(background);
		addControl(backButton);

		// The panel spans y 168 to 823 (168 + 655) and x dx+61 to dx+539 (61 + 478). That keeps it
		// between the scroll-up button at y 10 and the scroll-down button at y 873, with the back
		// button lower at y 890. Moving one of these means checking the others.
		createHelpPanel(dx + 61, 168, 478, 655);

		// Adding this after createHelpPanel matters: before that call the field has no panel. The
		// try block cannot leave it null.
		addControl(helpPanel);
	}

	// Builds the scrollable help text: tinted headings, plain body text and centered pictures.
	public void createHelpPanel(int x, int y, int width, int height) {
		// helpPanel is created and set up before the try block, so the field is never null after
		// this method returns, even when building an item throws. In that case the panel holds
		// only the items added before the failure.
		helpPanel = new ScrollPanel();
		helpPanel.setBounds(x, y, width, height);
		// The panel gets 20 as its item spacing. The layout of every text and picture below
		// depends on it.
		helpPanel.setSpacing(20);
		// Visible at creation. show() then hides it and makes it visible again only for state 0
		// when the menu is entered.
		helpPanel.setVisible(true);

		try {
			LabeledControl label1 = new LabeledControl();
			// Every text item in the list uses size 30 and alignment 1. If one changes, change the
			// rest to keep the list uniform.
			label1.setTextSize(30);
			// Heading labels fetch a region and set a tint on it. Body labels call
			// TextureCache.get(0) and set no colour. Only two tints are used in the whole list:
			// the triple starting 0.4314 and the triple starting 0.9529. Keep each triple
			// identical across labels so headings of the same kind match.
			CachedRegion region1 = TextureCache.get(0);
			region1.setColor(0.4314f, 0.8275f, 0.8900f);
			label1.setRegion(region1);
			label1.setAlignment(1);
			label1.setText(AppFrame.getString(R.string.str_help_1_title));
			helpPanel.addItem(label1);

			LabeledControl label2 = new LabeledControl();
			label2.setTextSize(30);
			label2.setRegion(TextureCache.get(0));
			label2.setAlignment(1);
			label2.setText(AppFrame.getString(R.string.str_help_1_1));
			helpPanel.addItem(label2);

			LabeledControl label3 = new LabeledControl();
			label3.setTextSize(30);
			CachedRegion region2 = TextureCache.get(0);
			region2.setColor(0.4314f, 0.8275f, 0.8900f);
			label3.setRegion(region2);
			label3.setAlignment(1);
			label3.setText(AppFrame.getString(R.string.str_help_2_title));
			helpPanel.addItem(label3);

			LabeledControl label4 = new LabeledControl();
			label4.setTextSize(30);
			CachedRegion region3 = TextureCache.get(0);
			region3.setColor(0.9529f, 0.6588f, 0.0313f);
			label4.setRegion(region3);
			label4.setAlignment(1);
			label4.setText(AppFrame.getString(R.string.str_help_2_1));
			helpPanel.addItem(label4);

			LabeledControl label5 = new LabeledControl();
			label5.setTextSize(30);
			label5.setRegion(TextureCache.get(0));
			label5.setAlignment(1);
			label5.setText(AppFrame.getString(R.string.str_help_2_2));
			helpPanel.addItem(label5);

			// Pictures are interleaved with the text labels. The order of addItem calls is the
			// order the panel receives its items, so each picture stays next to the text added
			// around it.
			AlignedLabel hlabel0 = new AlignedLabel();
			hlabel0.setImage("01_destroy_blocks", 2.0f, 2.0f);
			hlabel0.setAlignment(1);
			helpPanel.addItem(hlabel0);

			LabeledControl label6 = new LabeledControl();
			label6.setTextSize(30);
			CachedRegion region4 = TextureCache.get(0);
			region4.setColor(0.9529f, 0.6588f, 0.0313f);
			label6.setRegion(region4);
			label6.setAlignment(1);
			label6.setText(AppFrame.getString(R.string.str_help_3_title));
			helpPanel.addItem(label6);

			LabeledControl label7 = new LabeledControl();
			label7.setTextSize(30);
			label7.setRegion(TextureCache.get(0));
			label7.setAlignment(1);
			label7.setText(AppFrame.getString(R.string.str_help_3_1));
			helpPanel.addItem(label7);

			AlignedLabel hlabel1 = new AlignedLabel();
			hlabel1.setImage("02_move_blocks", 2.0f, 2.0f);
			hlabel1.setAlignment(1);
			helpPanel.addItem(hlabel1);

			LabeledControl label8 = new LabeledControl();
			label8.setTextSize(30);
			label8.setRegion(TextureCache.get(0));
			label8.setAlignment(1);
			label8.setText(AppFrame.getString(R.string.str_help_3_2));
			helpPanel.addItem(label8);

			AlignedLabel hlabel2 = new AlignedLabel();
			hlabel2.setImage("03_change_order", 2.0f, 2.0f);
			hlabel2.setAlignment(1);
			helpPanel.addItem(hlabel2);

			LabeledControl label9 = new LabeledControl();
			label9.setTextSize(30);
			label9.setRegion(TextureCache.get(0));
			label9.setAlignment(1);
			label9.setText(AppFrame.getString(R.string.str_help_3_3));
			helpPanel.addItem(label9);

			AlignedLabel hlabel3 = new AlignedLabel();
			hlabel3.setImage("01_slide_up", 2.0f, 2.0f);
			hlabel3.setAlignment(1);
			helpPanel.addItem(hlabel3);

			LabeledControl label10 = new LabeledControl();
			label10.setTextSize(30);
			label10.setRegion(TextureCache.get(0));
			label10.setAlignment(1);
			label10.setText(AppFrame.getString(R.string.str_help_3_4));
			helpPanel.addItem(label10);

			AlignedLabel hlabel4 = new AlignedLabel();
			hlabel4.setImage("04_swipe", 2.0f, 2.0f);
			hlabel4.setAlignment(1);
			helpPanel.addItem(hlabel4);

			LabeledControl label11 = new LabeledControl();
			label11.setTextSize(30);
			CachedRegion region5 = TextureCache.get(0);
			region5.setColor(0.9529f, 0.6588f, 0.0313f);
			label11.setRegion(region5);
			label11.setAlignment(1);
			label11.setText(AppFrame.getString(R.string.str_help_4_title));
			helpPanel.addItem(label11);

			LabeledControl label12 = new LabeledControl();
			label12.setTextSize(30);
			label12.setRegion(TextureCache.get(0));
			label12.setAlignment(1);
			label12.setText(AppFrame.getString(R.string.str_help_4_1));
			helpPanel.addItem(label12);

			AlignedLabel hlabel5 = new AlignedLabel();
			hlabel5.setImage("05_combo", 2.0f, 2.0f);
			hlabel5.setAlignment(1);
			helpPanel.addItem(hlabel5);

			LabeledControl label13 = new LabeledControl();
			label13.setTextSize(30);
			CachedRegion region6 = TextureCache.get(0);
			region6.setColor(0.9529f, 0.6588f, 0.0313f);
			label13.setRegion(region6);
			label13.setAlignment(1);
			label13.setText(AppFrame.getString(R.string.str_help_5_title));
			helpPanel.addItem(label13);

			LabeledControl label14 = new LabeledControl();
			label14.setTextSize(30);
			label14.setRegion(TextureCache.get(0));
			label14.setAlignment(1);
			label14.setText(AppFrame.getString(R.string.str_help_5_1));
			helpPanel.addItem(label14);

			LabeledControl label15 = new LabeledControl();
			label15.setTextSize(30);
			label15.setRegion(TextureCache.get(0));
			label15.setAlignment(1);
			label15.setText(AppFrame.getString(R.string.str_help_5_2));
			helpPanel.addItem(label15);

			LabeledControl label16 = new LabeledControl();
			label16.setTextSize(30);
			label16.setRegion(TextureCache.get(0));
			label16.setAlignment(1);
			label16.setText(AppFrame.getString(R.string.str_help_5_3));
			helpPanel.addItem(label16);

			LabeledControl label17 = new LabeledControl();
			label17.setTextSize(30);
			label17.setRegion(TextureCache.get(0));
			label17.setAlignment(1);
			label17.setText(AppFrame.getString(R.string.str_help_5_4));
			helpPanel.addItem(label17);

			LabeledControl label18 = new LabeledControl();
			label18.setTextSize(30);
			label18.setRegion(TextureCache.get(0));
			label18.setAlignment(1);
			label18.setText(AppFrame.getString(R.string.str_help_5_5));
			helpPanel.addItem(label18);

			LabeledControl label19 = new LabeledControl();
			label19.setTextSize(30);
			label19.setRegion(TextureCache.get(0));
			label19.setAlignment(1);
			label19.setText(AppFrame.getString(R.string.str_help_5_6));
			helpPanel.addItem(label19);

			LabeledControl label20 = new LabeledControl();
			label20.setTextSize(30);
			label20.setRegion(TextureCache.get(0));
			label20.setAlignment(1);
			label20.setText(AppFrame.getString(R.string.str_help_5_7));
			helpPanel.addItem(label20);

			LabeledControl label21 = new LabeledControl();
			label21.setTextSize(30);
			label21.setRegion(TextureCache.get(0));
			label21.setAlignment(1);
			label21.setText(AppFrame.getString(R.string.str_help_5_8));
			helpPanel.addItem(label21);

			LabeledControl label22 = new LabeledControl();
			label22.setTextSize(30);
			CachedRegion region7 = TextureCache.get(0);
			region7.setColor(0.4314f, 0.8275f, 0.8900f);
			label22.setRegion(region7);
			label22.setAlignment(1);
			label22.setText(AppFrame.getString(R.string.str_help_5_9_title));
			helpPanel.addItem(label22);

			LabeledControl label23 = new LabeledControl();
			label23.setTextSize(30);
			label23.setRegion(TextureCache.get(0));
			label23.setAlignment(1);
			label23.setText(AppFrame.getString(R.string.str_help_5_9_1));
			helpPanel.addItem(label23);

			AlignedLabel hlabel6 = new AlignedLabel();
			// This picture is scaled 1.0 on both axes, while every other picture in the list uses
			// 2.0.
			hlabel6.setImage("btn_armory", 1.0f, 1.0f);
			hlabel6.setAlignment(1);
			helpPanel.addItem(hlabel6);

			LabeledControl label24 = new LabeledControl();
			label24.setTextSize(30);
			label24.setRegion(TextureCache.get(0));
			label24.setAlignment(1);
			label24.setText(AppFrame.getString(R.string.str_help_5_9_2));
			helpPanel.addItem(label24);

			LabeledControl label25 = new LabeledControl();
			label25.setTextSize(30);
			CachedRegion region8 = TextureCache.get(0);
			region8.setColor(0.4314f, 0.8275f, 0.8900f);
			label25.setRegion(region8);
			label25.setAlignment(1);
			label25.setText(AppFrame.getString(R.string.str_help_5_10_title));
			helpPanel.addItem(label25);

			LabeledControl label26 = new LabeledControl();
			label26.setTextSize(30);
			label26.setRegion(TextureCache.get(0));
			label26.setAlignment(1);
			label26.setText(AppFrame.getString(R.string.str_help_5_10_1));
			helpPanel.addItem(label26);

			AlignedLabel hlabel7 = new AlignedLabel();
			hlabel7.setImage("06_inventory", 2.0f, 2.0f);
			hlabel7.setAlignment(1);
			helpPanel.addItem(hlabel7);

			LabeledControl label27 = new LabeledControl();
			label27.setTextSize(30);
			label27.setRegion(TextureCache.get(0));
			label27.setAlignment(1);
			label27.setText(AppFrame.getString(R.string.str_help_5_10_2));
			helpPanel.addItem(label27);

			LabeledControl label28 = new LabeledControl();
			label28.setTextSize(30);
			CachedRegion region9 = TextureCache.get(0);
			region9.setColor(0.4314f, 0.8275f, 0.8900f);
			label28.setRegion(region9);
			label28.setAlignment(1);
			label28.setText(AppFrame.getString(R.string.str_help_5_11_title));
			helpPanel.addItem(label28);

			LabeledControl label29 = new LabeledControl();
			label29.setTextSize(30);
			label29.setRegion(TextureCache.get(0));
			label29.setAlignment(1);
			label29.setText(AppFrame.getString(R.string.str_help_5_11_1));
			helpPanel.addItem(label29);

			LabeledControl label30 = new LabeledControl();
			label30.setTextSize(30);
			CachedRegion region10 = TextureCache.get(0);
			region10.setColor(0.4314f, 0.8275f, 0.8900f);
			label30.setRegion(region10);
			label30.setAlignment(1);
			label30.setText(AppFrame.getString(R.string.str_help_6_title));
			helpPanel.addItem(label30);

			LabeledControl label31 = new LabeledControl();
			label31.setTextSize(30);
			CachedRegion region11 = TextureCache.get(0);
			region11.setColor(0.9529f, 0.6588f, 0.0313f);
			label31.setRegion(region11);
			label31.setAlignment(1);
			label31.setText(AppFrame.getString(R.string.str_help_6_1));
			helpPanel.addItem(label31);

			AlignedLabel hlabel8 = new AlignedLabel();
			hlabel8.setImage("06_skull", 2.0f, 2.0f);
			hlabel8.setAlignment(1);
			helpPanel.addItem(hlabel8);

			LabeledControl label32 = new LabeledControl();
			label32.setTextSize(30);
			label32.setRegion(TextureCache.get(0));
			label32.setAlignment(1);
			label32.setText(AppFrame.getString(R.string.str_help_6_2));
			helpPanel.addItem(label32);

			LabeledControl label33 = new LabeledControl();
			label33.setTextSize(30);
			CachedRegion region12 = TextureCache.get(0);
			region12.setColor(0.9529f, 0.6588f, 0.0313f);
			label33.setRegion(region12);
			label33.setAlignment(1);
			label33.setText(AppFrame.getString(R.string.str_help_6_3));
			helpPanel.addItem(label33);

			AlignedLabel hlabel9 = new AlignedLabel();
			hlabel9.setImage("07_zombie", 2.0f, 2.0f);
			hlabel9.setAlignment(1);
			helpPanel.addItem(hlabel9);

			LabeledControl label34 = new LabeledControl();
			label34.setTextSize(30);
			label34.setRegion(TextureCache.get(0));
			label34.setAlignment(1);
			label34.setText(AppFrame.getString(R.string.str_help_6_4));
			helpPanel.addItem(label34);

			AlignedLabel hlabel10 = new AlignedLabel();
			hlabel10.setImage("08_zombie_works", 2.0f, 2.0f);
			hlabel10.setAlignment(1);
			helpPanel.addItem(hlabel10);

			LabeledControl label35 = new LabeledControl();
			label35.setTextSize(30);
			CachedRegion region13 = TextureCache.get(0);
			region13.setColor(0.9529f, 0.6588f, 0.0313f);
			label35.setRegion(region13);
			label35.setAlignment(1);
			label35.setText(AppFrame.getString(R.string.str_help_6_5));
			helpPanel.addItem(label35);

			AlignedLabel hlabel11 = new AlignedLabel();
			hlabel11.setImage("09_bomb", 2.0f, 2.0f);
			hlabel11.setAlignment(1);
			helpPanel.addItem(hlabel11);

			LabeledControl label36 = new LabeledControl();
			label36.setTextSize(30);
			label36.setRegion(TextureCache.get(0));
			label36.setAlignment(1);
			label36.setText(AppFrame.getString(R.string.str_help_6_6));
			helpPanel.addItem(label36);

			AlignedLabel hlabel12 = new AlignedLabel();
			hlabel12.setImage("10_bomb_works", 2.0f, 2.0f);
			hlabel12.setAlignment(1);
			helpPanel.addItem(hlabel12);

			LabeledControl label37 = new LabeledControl();
			label37.setTextSize(30);
			CachedRegion region14 = TextureCache.get(0);
			region14.setColor(0.9529f, 0.6588f, 0.0313f);
			label37.setRegion(region14);
			label37.setAlignment(1);
			label37.setText(AppFrame.getString(R.string.str_help_6_7));
			helpPanel.addItem(label37);

			AlignedLabel hlabel13 = new AlignedLabel();
			hlabel13.setImage("11_flame", 2.0f, 2.0f);
			hlabel13.setAlignment(1);
			helpPanel.addItem(hlabel13);

			LabeledControl label38 = new LabeledControl();
			label38.setTextSize(30);
			label38.setRegion(TextureCache.get(0));
			label38.setAlignment(1);
			label38.setText(AppFrame.getString(R.string.str_help_6_8));
			helpPanel.addItem(label38);

			AlignedLabel hlabel14 = new AlignedLabel();
			hlabel14.setImage("12_flame_works", 2.0f, 2.0f);
			hlabel14.setAlignment(1);
			helpPanel.addItem(hlabel14);

			LabeledControl label39 = new LabeledControl();
			label39.setTextSize(30);
			CachedRegion region15 = TextureCache.get(0);
			region15.setColor(0.9529f, 0.6588f, 0.0313f);
			label39.setRegion(region15);
			label39.setAlignment(1);
			label39.setText(AppFrame.getString(R.string.str_help_6_9));
			helpPanel.addItem(label39);

			AlignedLabel hlabel15 = new AlignedLabel();
			hlabel15.setImage("13_virus", 2.0f, 2.0f);
			hlabel15.setAlignment(1);
			helpPanel.addItem(hlabel15);

			LabeledControl label40 = new LabeledControl();
			label40.setTextSize(30);
			label40.setRegion(TextureCache.get(0));
			label40.setAlignment(1);
			label40.setText(AppFrame.getString(R.string.str_help_6_10));
			helpPanel.addItem(label40);

			AlignedLabel hlabel16 = new AlignedLabel();
			hlabel16.setImage("14_virus_works", 2.0f, 2.0f);
			hlabel16.setAlignment(1);
			helpPanel.addItem(hlabel16);

			LabeledControl label41 = new LabeledControl();
			label41.setTextSize(30);
			CachedRegion region16 = TextureCache.get(0);
			region16.setColor(0.9529f, 0.6588f, 0.0313f);
			label41.setRegion(region16);
			label41.setAlignment(1);
			label41.setText(AppFrame.getString(R.string.str_help_6_11));
			helpPanel.addItem(label41);

			AlignedLabel hlabel17 = new AlignedLabel();
			hlabel17.setImage("15_gasman", 2.0f, 2.0f);
			hlabel17.setAlignment(1);
			helpPanel.addItem(hlabel17);

			LabeledControl label42 = new LabeledControl();
			label42.setTextSize(30);
			label42.setRegion(TextureCache.get(0));
			label42.setAlignment(1);
			label42.setText(AppFrame.getString(R.string.str_help_6_12));
			helpPanel.addItem(label42);

			AlignedLabel hlabel18 = new AlignedLabel();
			hlabel18.setImage("16_gasman_works", 2.0f, 2.0f);
			hlabel18.setAlignment(1);
			helpPanel.addItem(hlabel18);

			LabeledControl label43 = new LabeledControl();
			label43.setTextSize(30);
			CachedRegion region17 = TextureCache.get(0);
			region17.setColor(0.9529f, 0.6588f, 0.0313f);
			label43.setRegion(region17);
			label43.setAlignment(1);
			label43.setText(AppFrame.getString(R.string.str_help_6_13));
			helpPanel.addItem(label43);

			AlignedLabel hlabel19 = new AlignedLabel();
			hlabel19.setImage("17_ghost", 2.0f, 2.0f);
			hlabel19.setAlignment(1);
			helpPanel.addItem(hlabel19);

			LabeledControl label44 = new LabeledControl();
			label44.setTextSize(30);
			label44.setRegion(TextureCache.get(0));
			label44.setAlignment(1);
			label44.setText(AppFrame.getString(R.string.str_help_6_14));
			helpPanel.addItem(label44);

			AlignedLabel hlabel20 = new AlignedLabel();
			hlabel20.setImage("17_ghost_works", 2.0f, 2.0f);
			hlabel20.setAlignment(1);
			helpPanel.addItem(hlabel20);

			LabeledControl label45 = new LabeledControl();
			label45.setTextSize(30);
			CachedRegion region18 = TextureCache.get(0);
			region18.setColor(0.9529f, 0.6588f, 0.0313f);
			label45.setRegion(region18);
			label45.setAlignment(1);
			label45.setText(AppFrame.getString(R.string.str_help_6_15));
			helpPanel.addItem(label45);

			AlignedLabel hlabel21 = new AlignedLabel();
			hlabel21.setImage("18_megabomb", 2.0f, 2.0f);
			hlabel21.setAlignment(1);
			helpPanel.addItem(hlabel21);

			LabeledControl label46 = new LabeledControl();
			label46.setTextSize(30);
			label46.setRegion(TextureCache.get(0));
			label46.setAlignment(1);
			label46.setText(AppFrame.getString(R.string.str_help_6_16));
			helpPanel.addItem(label46);

			AlignedLabel hlabel22 = new AlignedLabel();
			hlabel22.setImage("18_megabomb_works", 2.0f, 2.0f);
			hlabel22.setAlignment(1);
			helpPanel.addItem(hlabel22);

			LabeledControl label47 = new LabeledControl();
			label47.setTextSize(30);
			CachedRegion region19 = TextureCache.get(0);
			region19.setColor(0.9529f, 0.6588f, 0.0313f);
			label47.setRegion(region19);
			label47.setAlignment(1);
			label47.setText(AppFrame.getString(R.string.str_help_6_17));
			helpPanel.addItem(label47);

			AlignedLabel hlabel23 = new AlignedLabel();
			hlabel23.setImage("19_cloner", 2.0f, 2.0f);
			hlabel23.setAlignment(1);
			helpPanel.addItem(hlabel23);

			LabeledControl label48 = new LabeledControl();
			label48.setTextSize(30);
			label48.setRegion(TextureCache.get(0));
			label48.setAlignment(1);
			label48.setText(AppFrame.getString(R.string.str_help_6_18));
			helpPanel.addItem(label48);

			AlignedLabel hlabel24 = new AlignedLabel();
			hlabel24.setImage("19_cloner_works", 2.0f, 2.0f);
			hlabel24.setAlignment(1);
			helpPanel.addItem(hlabel24);

			LabeledControl label49 = new LabeledControl();
			label49.setTextSize(30);
			CachedRegion region20 = TextureCache.get(0);
			region20.setColor(0.9529f, 0.6588f, 0.0313f);
			label49.setRegion(region20);
			label49.setAlignment(1);
			label49.setText(AppFrame.getString(R.string.str_help_6_19));
			helpPanel.addItem(label49);

			AlignedLabel hlabel25 = new AlignedLabel();
			hlabel25.setImage("20_boba", 2.0f, 2.0f);
			hlabel25.setAlignment(1);
			helpPanel.addItem(hlabel25);

			LabeledControl label50 = new LabeledControl();
			label50.setTextSize(30);
			label50.setRegion(TextureCache.get(0));
			label50.setAlignment(1);
			label50.setText(AppFrame.getString(R.string.str_help_6_20));
			helpPanel.addItem(label50);

			AlignedLabel hlabel26 = new AlignedLabel();
			hlabel26.setImage("20_boba_works", 2.0f, 2.0f);
			hlabel26.setAlignment(1);
			helpPanel.addItem(hlabel26);

			LabeledControl label51 = new LabeledControl();
			label51.setTextSize(30);
			CachedRegion region21 = TextureCache.get(0);
			region21.setColor(0.9529f, 0.6588f, 0.0313f);
			label51.setRegion(region21);
			label51.setAlignment(1);
			label51.setText(AppFrame.getString(R.string.str_help_6_21));
			helpPanel.addItem(label51);

			AlignedLabel hlabel27 = new AlignedLabel();
			hlabel27.setImage("21_transformer", 2.0f, 2.0f);
			hlabel27.setAlignment(1);
			helpPanel.addItem(hlabel27);

			LabeledControl label52 = new LabeledControl();
			label52.setTextSize(30);
			label52.setRegion(TextureCache.get(0));
			label52.setAlignment(1);
			label52.setText(AppFrame.getString(R.string.str_help_6_22));
			helpPanel.addItem(label52);

			AlignedLabel hlabel28 = new AlignedLabel();
			hlabel28.setImage("21_transformer_works", 2.0f, 2.0f);
			hlabel28.setAlignment(1);
			helpPanel.addItem(hlabel28);

			LabeledControl label53 = new LabeledControl();
			label53.setTextSize(30);
			CachedRegion region22 = TextureCache.get(0);
			region22.setColor(0.4314f, 0.8275f, 0.8900f);
			label53.setRegion(region22);
			label53.setAlignment(1);
			label53.setText(AppFrame.getString(R.string.str_help_7_title));
			helpPanel.addItem(label53);

		} catch (Exception ex) {
			// The exception is printed and swallowed. A failing string or image lookup ends the
			// list at that item, but menu construction carries on and the panel is still added by
			// createControls.
			ex.printStackTrace();
		}
	}

	@Override
	public void close() {

		// Without a menu manager this does nothing, and the menu stays on screen.
		MenuManager sm = AppFrame.getInstance().getMenuManager();
		if (sm != null) {
			sm.popMenu();
		}
	}

	@Override
	public void onEnter() {
		// The state is reset on every entry, so the panel is shown each time the menu opens,
		// whatever state was left from an earlier visit.
		state = 0;
		show();
	}

	@Override
	public void onExit() {

	}

	@Override
	public void release() {
		super.release();
	}
}
