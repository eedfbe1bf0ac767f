/*
 * Builds a full-display credits page with three scaled images, a back button and two scrolling
 * panels of text labels. draw paints the images and then lets the base class draw on top. The two
 * create methods fill the panel fields that loadResources then adds, so each must run before its
 * addControl. A click on the back button plays a click sound when MainScreen.app is set, then
 * returns to the previous screen through the menu manager. release frees the images after the base
 * class.
 */
package com.brinevel.screens;

import com.zenneTia.anim.Animation;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.R;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

public class CreditsScreen extends GLScreen
{
	/**
	 * Both panels are assigned only by createCreditsPanel and createCodePanel, and stay null until
	 * loadResources calls them.
	 */
	public ScrollPanel					creditsPanel;
	public ScrollPanel					codePanel;
	public ToggleButton					backButton;
	public GLImage						creditsBgTop;
	public GLImage						creditsBgBottom;
	public GLImage						logoImage;

	
	public CreditsScreen()
	{
		super();	
		setBounds(0,0,Display.getWidth(),Display.getHeight());
	}

	public CreditsScreen(String pNodeName,int pNodeID)
	{
		super(pNodeName,pNodeID);
		setBounds(0,0,Display.getWidth(),Display.getHeight());
	}
	
	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		
	}
	
	@Override
	public void onBack() {
		// Without a menu manager the back request is dropped.
		MenuManager menu=AppFrame.getInstance().getMenuManager();
		if(menu!=null)
			menu.goBack();
	}
	
	@Override
	public void onControlTouch(GLControl pCtrl, InputEvent event) {
		
		MenuManager menu=AppFrame.getInstance().getMenuManager();
		if(menu==null)
			return;
	}
	
	@Override
	public void onControlClick(GLControl pCtrl) {
		
		// Only the back button reacts; a click from any other control has no effect.
		if(backButton==pCtrl)
		{
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			onBack();
		}
	}	
	

	@Override
	public void onControlAnimation(GLControl pCtrl,Animation pAnim) {
		
	}
	
	
	@Override
	public void draw(GL10 gl) {
		// The images are drawn before super.draw, so whatever the base class draws lands on top
		// of them.
		if(logoImage!=null)
			logoImage.draw(gl);
		if(creditsBgTop!=null)
			creditsBgTop.draw(gl);
		if(creditsBgBottom!=null)
			creditsBgBottom.draw(gl);
		super.draw(gl);
	}
	
	
	
	@Override
	public void update(long dt) {
		super.update(dt);
	}
	
	@Override
	public void onControlStateChanged(GLControl control, boolean checked) {
		
	}
	

	
	
	public void createCreditsPanel(int x,int y,int w,int h)
	{
		try
		{
			// The panel is placed at the given rectangle with scrolling reset to the top, and gets
			// three label rows in insertion order: the version line, then two credit strings from
			// resources. Any exception is printed and swallowed, so the method returns normally
			// with creditsPanel holding whatever was built before the failure, or its earlier
			// value if the panel constructor itself threw.
			creditsPanel=new ScrollPanel();
			creditsPanel.setBounds(x,y,w,h);
			creditsPanel.setScrollOffset(0);
			creditsPanel.setEnabled(true);
			
			LabeledControl lbl=new LabeledControl();
			// Only this first row's region gets a colour here; the next two rows fetch region 0
			// again and set none. Colour components are floats between 0 and 1.
			CachedRegion region=TextureCache.getRegion(0);
			region.setColor(0.4314f,0.8275f,0.8900f);
			lbl.setFont(region);
			lbl.setLabelValue(1);
			lbl.setText("Version "+AppFrame.getVersion());
			creditsPanel.addChild(lbl);
			
			lbl=new LabeledControl();
			lbl.setFont(TextureCache.getRegion(0));
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_t1));
			creditsPanel.addChild(lbl);
			
			lbl=new LabeledControl();
			lbl.setFont(TextureCache.getRegion(0));
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_t2));
			creditsPanel.addChild(lbl);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void createCodePanel(int x,int y,int w,int h)
	{
		try
		{
			// Eight rows are added: three groups, each a coloured heading followed by a line from
			// resources, with a 10-high spacer between groups. As in createCreditsPanel, an
			// exception is printed and the panel keeps the rows added so far.
			codePanel=new ScrollPanel();
			codePanel.setBounds(x,y,w,h);
			codePanel.setScrollOffset(0);
			codePanel.setEnabled(true);
			
			LabeledControl lbl=new LabeledControl();
			CachedRegion region=TextureCache.getRegion(0);
			region.setColor(0.9529f,0.6588f,0.0313f);
			lbl.setFont(region);
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_code));
			codePanel.addChild(lbl);
			
			lbl=new LabeledControl();
			lbl.setFont(TextureCache.getRegion(0));
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_code_author));
			codePanel.addChild(lbl);
			
			// empty spacer row
			lbl=new LabeledControl();
			lbl.height=10;
			codePanel.addChild(lbl);
			
			lbl=new LabeledControl();
			// Each heading fetches region 0 afresh and sets the same colour again before using it
			// as its font.
			region=TextureCache.getRegion(0);
			region.setColor(0.9529f,0.6588f,0.0313f);
			lbl.setFont(region);
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_gfx));
			codePanel.addChild(lbl);
			
			lbl=new LabeledControl();
			lbl.setFont(TextureCache.getRegion(0));
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_gfx_author));
			codePanel.addChild(lbl);
			
			// empty spacer row
			lbl=new LabeledControl();
			lbl.height=10;
			codePanel.addChild(lbl);
			
			lbl=new LabeledControl();
			region=TextureCache.getRegion(0);
			region.setColor(0.9529f,0.6588f,0.0313f);
			lbl.setFont(region);
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_sound));
			codePanel.addChild(lbl);
			
			lbl=new LabeledControl();
			lbl.setFont(TextureCache.getRegion(0));
			lbl.setLabelValue(1);
			lbl.setText(AppFrame.getString(R.string.str_credits_sound_author));
			codePanel.addChild(lbl);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	public void loadResources(GL10 gl)
	{
		// Every x is shifted by Display.offsetX, while y values are used as given, and every
		// image is drawn at scale 2. For example, an offsetX of 40 puts the logo at x 164.
		int offsetX=(int)Display.offsetX;
		logoImage=new GLImage();
		logoImage.load("thwack_logo",null);
		logoImage.prepare();
		logoImage.setScale(2.0f,2.0f);
		logoImage.setPosition(offsetX+124,37);
		
		creditsBgTop=new GLImage();
		creditsBgTop.load("bg_credits_01",null);
		creditsBgTop.prepare();
		creditsBgTop.setScale(2.0f,2.0f);
		creditsBgTop.setPosition(offsetX+62,190);
		
		
		creditsBgBottom=new GLImage();
		creditsBgBottom.load("bg_credits_02",null);
		creditsBgBottom.prepare();
		creditsBgBottom.setScale(2.0f,2.0f);
		creditsBgBottom.setPosition(offsetX+62,497);
		
		// The back button is added before either panel, and it is the control that onControlClick
		// compares against.
		backButton=new ToggleButton();
		backButton.setOffText("btn_back",2.0f);
		backButton.setOnText("btn_back_on",2.0f);
		backButton.setPosition(offsetX+15,890);
		addControl(backButton);
		
		// Both calls below assign the panel fields, so each call has to come before the addControl that
		// adds its panel.
		createCreditsPanel(offsetX+100,250,435,176);
		addControl(creditsPanel);

		// Worked bounds: the credits panel spans x offsetX+100 to offsetX+535 and y 250 to 426.
		// The code panel spans x offsetX+85 to offsetX+540 and y 559 to 856.
		createCodePanel(offsetX+85,559,455,297);
		addControl(codePanel);
	}


	@Override
	public void release() {
		
		// The base class is released first. The images are then released and nulled, so draw
		// skips them and a repeated call finds nothing left to free here.
		super.release();
		
	
		if(logoImage!=null)
		{
			logoImage.release();
			logoImage=null;
		}	
	
		if(creditsBgTop!=null)
		{
			creditsBgTop.release();
			creditsBgTop=null;
		}
		
		if(creditsBgBottom!=null)
		{
			creditsBgBottom.release();
			creditsBgBottom=null;
		}
	}
}
