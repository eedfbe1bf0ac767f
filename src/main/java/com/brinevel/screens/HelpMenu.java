package com.brinevel.screens;

import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.menu.base.GLControl;
import com.brinevel.R;
import com.brinevel.assets.AlignedLabel;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.game.GameController;

import javax.microedition.khronos.opengles.GL10;

// menü da ajuda
public class HelpMenu extends GLScreen {
	
	/**
	 * The same constant for every instance.
	 */
	public final int kind = 1;
	/**
	 * Selects which parts show() makes visible. Only 0 has any effect.
	 */
	public int state;
	
	// controles e elementos do menú
	public ScrollPanel helpList;
	
	public ToggleButton btnScrollUp;
	public ToggleButton btnScrollDown;
	public ToggleButton bgHelp;
	public ToggleButton btnBack;  

	/**
	 * name and menuState go to GLScreen unchanged.
	 */
	public HelpMenu(String name, int menuState) {
		super(name, menuState);
		
		// Covers the full display resolution. Both constructors set the same rectangle.
		this.setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	/**
	 * The implicit call goes to the no-argument GLScreen constructor, so no name or menu state is
	 * passed up.
	 */
	public HelpMenu() {
		this.setBounds(0,  0, Display.getWidth(), Display.getHeight());
	}

	// métodos utilizados no ciclo de execução do menu
	
	@Override
	public void onShow() { 
		// Resets to the first view on every open, whatever state the last visit left. show() then
		// touches helpList, so buildLayout must have run before the menu opens, or this throws a
		// NullPointerException.
		state = 0;
		show(); 
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void update(long gameTime) {
		
		// All per-frame work comes from GLScreen; this menu adds none.
		super.update(gameTime);
	}

	/**
	 * The three checks are separate ifs, not else-if. Controls are compared by reference and are
	 * distinct objects, so one click matches at most one branch.
	 */
	@Override
	public void onControlClick(GLControl control) {
		
		// quando clicharmos no botão de voltar..
		if (btnBack == control) {
			
			// The controller may not exist yet. The null check skips only the notification, so the
			// menu still works without it.
			if (GameController.instance != null)
				GameController.instance.onBackPressed();
			
			// Closing happens whether or not a controller was notified.
			this.onBack();
		}
		
		// quando clicarmos no botao para cima
		if (control == btnScrollUp) {
			// notificamos o clique
			if (GameController.instance != null)
				GameController.instance.onButtonPressed();
			
			// rolamos a lista para cima
			helpList.decelerateScroll(0.8f);
		}
		
		// quando clicarmos no botao para baixo
		if (control == btnScrollDown) {
			// notificamos o clique
			if (GameController.instance != null)
				GameController.instance.onButtonPressed();
			
			// rolamos a lista para baixo
			helpList.accelerateScroll(0.8f);
		}
	}

	/**
	 * Inside this method, state is the parameter and hides the field of the same name.
	 */
	@Override
	public void onControlStateChanged(GLControl control, boolean state) {}


	@Override
	public void onControlTouch(GLControl control, InputEvent event) {}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	
	@Override
	public void onControlPressed(GLControl control) {
		if (AppFrame.getInstance().getMenuManager() == null) {
		}
	}
	
	// fecha o menu atual através do gerenciador de menus
	@Override
	public void onBack() {
		// goBack closes whichever menu is on top, which is this one only while nothing is
		// opened over it. With no manager, nothing is closed.
		MenuManager manager = AppFrame.getInstance().getMenuManager();
		if (manager != null) {
			manager.goBack();
		}
	}
	
	// mostra os componentes visíveis conforme o estado do menu
	public void show() {
		// hide() runs first so only the parts picked by the switch end up visible. A state with no
		// case leaves the list hidden.
		this.hide();
		// Only state 0 has a case, and onShow always sets state to 0, so opening the menu always
		// shows the list.
		switch (state) {
		case 0:
			helpList.setVisible(true);
			break;
		}
	}
	
	// esconde os componentes do menu
	public void hide() {
		// Only the list is hidden. The buttons and background keep their visibility.
		helpList.setVisible(false);
	}
	
	// construe o layout do menu
	public void buildLayout(GL10 gl) {
		
		// The cast truncates offsetX toward zero, and every x below adds it, so the whole layout
		// shifts as one block. For offsetX 12.7, sideScroll is 12 and the background sits at x 38.
		int sideScroll = (int) Display.offsetX;
		
		// ###############################################################################################
		// componentes não interativos (fundos)
		bgHelp = new ToggleButton();
		// The normal and pressed images are the same, so pressing the background shows no change.
		bgHelp.setOffText("bg_help", 2.0f);
		bgHelp.setOnText("bg_help", 2.0f);
		bgHelp.setPosition(sideScroll + 26, 99);
		
		// elementos interativos do menu
		btnScrollUp = new ToggleButton();
		btnScrollUp.setOffText("btn_scroll_up", 2.0f);
		btnScrollUp.setOnText("btn_scroll_up_on", 2.0f);
		btnScrollUp.setPosition(sideScroll + 215, 10);
		
		btnScrollDown = new ToggleButton();
		btnScrollDown.setOffText("btn_scroll_down", 2.0f);
		btnScrollDown.setOnText("btn_scroll_down_on", 2.0f);
		btnScrollDown.setPosition(sideScroll + 225, 873);
		
		btnBack = new ToggleButton();
		btnBack.setOffText("btn_back", 2.0f);
		btnBack.setOnText("btn_back_on", 2.0f);
		btnBack.setPosition(sideScroll + 5, 885);
		
		// adicionamos os controles de jogo
		addControl(btnScrollUp);
		addControl(btnScrollDown);
		// The background is a child like the buttons, so its clicks also reach onClick, where no
		// branch matches it.
		addControl(bgHelp);
		addControl(btnBack);
		// ###############################################################################################
		
		// lista scrollavel com o texto de ajuda
		buildHelpText(sideScroll + 41, 168, 498, 655);
		// Must come after buildHelpText, which assigns helpList. Calling addChild first would add
		// null on the first build, or the previous panel on a rebuild.
		addControl(helpList);
	}
	
	// monta a lista de ajuda com os textos e as imagens
	public void buildHelpText(int x, int y, int width, int height) {
		// The panel is created before the try block. If a lookup below throws, helpList is still
		// non-null, so show() and hide() keep working. The list then holds only the items added
		// before the failure.
		helpList = new ScrollPanel();
		helpList.setBounds(x, y, width, height);
		helpList.setSpacing(20);
		// The panel is visible from creation. onShow still runs hide() then show(), which leaves
		// it visible in state 0.
		helpList.setVisible(true);
		
		// Any exception, such as a missing string or region, stops the build at that item. Later
		// items are skipped and the menu still opens.
		try {

			// criamos um help base
			LabeledControl help = new LabeledControl();
			// Every text item in the list gets the same height of 30.
			help.setHeight(30);
			// Region 0 is fetched again for every item instead of reusing one variable. Each
			// setColor call below is made on the region returned for that item only.
			CachedRegion cntBGItem = TextureCache.getRegion(0);
			// The tint is given as RGB floats in 0..1. 0.4314, 0.8275, 0.8900 are about 110, 211,
			// 227 out of 255. The other tint used here, 0.9529, 0.6588, 0.0313, is about 243, 168,
			// 8. Items that skip setColor keep whatever colour getRegion(0) returns.
			cntBGItem.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			// Items are handed to the list in the order of these addChild calls. Each section opens
			// with a tinted title row, followed by text and image items.
			help.setText(AppFrame.getString(R.string.str_help_1_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem2 = TextureCache.getRegion(0);
			help.setFont(cntBGItem2);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_1_1));
			helpList.addChild(help);
			
			/////////////////////////////////////////////////
			// 2 BLOCOS
			/////////////////////////////////////////////////
		
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem3 = TextureCache.getRegion(0);
			cntBGItem3.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem3);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_2_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem4 = TextureCache.getRegion(0);
			cntBGItem4.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem4);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_2_1));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem5 = TextureCache.getRegion(0);
			help.setFont(cntBGItem5);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_2_2));
			helpList.addChild(help);
			
			// imagem de ajuda
			AlignedLabel image = new AlignedLabel();
			image.setText("01_destroy_blocks", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			/////////////////////////////////////////////////
			// 3 MECANICAS
			/////////////////////////////////////////////////
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem22 = TextureCache.getRegion(0);
			cntBGItem22.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem22);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_3_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem23 = TextureCache.getRegion(0);
			help.setFont(cntBGItem23);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_3_1));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("02_move_blocks", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);	
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem24 = TextureCache.getRegion(0);
			help.setFont(cntBGItem24);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_3_2));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("03_change_order", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);	
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem25 = TextureCache.getRegion(0);
			help.setFont(cntBGItem25);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_3_3));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("01_slide_up", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);	
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem26 = TextureCache.getRegion(0);
			help.setFont(cntBGItem26);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_3_4));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("04_swipe", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);	
			
			/////////////////////////////////////////////////////////////
			// 4 COMBOS
			/////////////////////////////////////////////////////////////
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem3566 = TextureCache.getRegion(0);
			cntBGItem3566.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem3566);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_4_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem6 = TextureCache.getRegion(0);
			help.setFont(cntBGItem6);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_4_1));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("05_combo", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			/////////////////////////////////////////////////////////////
			// 5 ITENS
			/////////////////////////////////////////////////////////////
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem7 = TextureCache.getRegion(0);
			cntBGItem7.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem7);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem8 = TextureCache.getRegion(0);
			help.setFont(cntBGItem8);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_1));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem9 = TextureCache.getRegion(0);
			help.setFont(cntBGItem9);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_2));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem10 = TextureCache.getRegion(0);
			help.setFont(cntBGItem10);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_3));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem11 = TextureCache.getRegion(0);
			help.setFont(cntBGItem11);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_4));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem12 = TextureCache.getRegion(0);
			help.setFont(cntBGItem12);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_5));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem13 = TextureCache.getRegion(0);
			help.setFont(cntBGItem13);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_6));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem14 = TextureCache.getRegion(0);
			help.setFont(cntBGItem14);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_7));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem15 = TextureCache.getRegion(0);
			help.setFont(cntBGItem15);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_8));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem16 = TextureCache.getRegion(0);
			cntBGItem16.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem16);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_9_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem17 = TextureCache.getRegion(0);
			help.setFont(cntBGItem17);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_9_1));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			// This image uses 1.0, 1.0 where every other help image uses 2.0, 2.0.
			image.setText("btn_armory", 1.0f, 1.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem18 = TextureCache.getRegion(0);
			help.setFont(cntBGItem18);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_9_2));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem19 = TextureCache.getRegion(0);
			cntBGItem19.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem19);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_10_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem20 = TextureCache.getRegion(0);
			help.setFont(cntBGItem20);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_10_1));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("06_inventory", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem21 = TextureCache.getRegion(0);
			help.setFont(cntBGItem21);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_10_2));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem52 = TextureCache.getRegion(0);
			cntBGItem52.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem52);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_11_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem53 = TextureCache.getRegion(0);
			help.setFont(cntBGItem53);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_5_11_1));
			helpList.addChild(help);
			
			//////////////////////////////////////////////////////////
			// 6 MONSTROS
			//////////////////////////////////////////////////////////
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem27 = TextureCache.getRegion(0);
			cntBGItem27.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem27);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_title));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem28 = TextureCache.getRegion(0);
			cntBGItem28.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem28);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_1));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("06_skull", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem29 = TextureCache.getRegion(0);
			help.setFont(cntBGItem29);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_2));
			helpList.addChild(help);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem30 = TextureCache.getRegion(0);
			cntBGItem30.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem30);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_3));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("07_zombie", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem31 = TextureCache.getRegion(0);
			help.setFont(cntBGItem31);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_4));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("08_zombie_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem32 = TextureCache.getRegion(0);
			cntBGItem32.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem32);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_5));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("09_bomb", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem33 = TextureCache.getRegion(0);
			help.setFont(cntBGItem33);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_6));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("10_bomb_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem34 = TextureCache.getRegion(0);
			cntBGItem34.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem34);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_7));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("11_flame", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem35 = TextureCache.getRegion(0);
			help.setFont(cntBGItem35);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_8));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("12_flame_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem36 = TextureCache.getRegion(0);
			cntBGItem36.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem36);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_9));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("13_virus", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem37 = TextureCache.getRegion(0);
			help.setFont(cntBGItem37);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_10));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("14_virus_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem38 = TextureCache.getRegion(0);
			cntBGItem38.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem38);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_11));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("15_gasman", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem39 = TextureCache.getRegion(0);
			help.setFont(cntBGItem39);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_12));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("16_gasman_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem40 = TextureCache.getRegion(0);
			cntBGItem40.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem40);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_13));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("17_ghost", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem41 = TextureCache.getRegion(0);
			help.setFont(cntBGItem41);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_14));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("17_ghost_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem42 = TextureCache.getRegion(0);
			cntBGItem42.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem42);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_15));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("18_megabomb", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem43 = TextureCache.getRegion(0);
			help.setFont(cntBGItem43);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_16));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("18_megabomb_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem44 = TextureCache.getRegion(0);
			cntBGItem44.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem44);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_17));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("19_cloner", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem45 = TextureCache.getRegion(0);
			help.setFont(cntBGItem45);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_18));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("19_cloner_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem46 = TextureCache.getRegion(0);
			cntBGItem46.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem46);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_19));
			helpList.addChild(help);
		
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("20_boba", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem47 = TextureCache.getRegion(0);
			help.setFont(cntBGItem47);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_20));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("20_boba_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem48 = TextureCache.getRegion(0);
			cntBGItem48.setColor(0.9529f,0.6588f,0.0313f);
			help.setFont(cntBGItem48);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_21));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("21_transformer", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem49 = TextureCache.getRegion(0);
			help.setFont(cntBGItem49);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_6_22));
			helpList.addChild(help);
			
			// imagem de ajuda
			image = new AlignedLabel();
			image.setText("21_transformer_works", 2.0f, 2.0f);
			image.setAlignment(1);
			helpList.addChild(image);
			
			////////////////////////////////////////////////
			
			// criamos um help base
			help = new LabeledControl();
			help.setHeight(30);
			CachedRegion cntBGItem50 = TextureCache.getRegion(0);
			cntBGItem50.setColor(0.4314f,0.8275f,0.8900f);
			help.setFont(cntBGItem50);
			
			// adicionamos o titulo do item a lista
			help.setLabelValue(1);
			help.setText(AppFrame.getString(R.string.str_help_7_title));
			helpList.addChild(help);
			
		} catch(Exception e) {
			// Only the stack trace is printed. The caller gets no sign that the list came out
			// short.
			e.printStackTrace();
		}
	}
}
