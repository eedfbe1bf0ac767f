/*
 * Full-screen menu for game-services sign-in. It registers with the current activity as a
 * connection listener when constructed and unregisters in release. createControls builds the
 * screen's buttons and two text panels. updateSignInState switches between the signed-in and
 * signed-out sets of controls and writes the signed-in flag to the saved play-service info.
 * onControlClick matches the clicked control by identity, and most actions first ask the activity
 * whether the user is signed in. onShow brings the layout in line with the real state, and onHide
 * saves the global scores.
 */
package com.brinevel.screens;

import com.game.se.PlayServiceInfo;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.menu.base.GLControl;
import com.alriZo.play_games.client.ConnectionCallbacks;
import com.brinevel.MonsterBlocks;
import com.brinevel.R;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

public class GameServicesMenu extends GLScreen implements
        ConnectionCallbacks{
    /**
     * Its on and off images are the same, so it acts only as a static picture.
     */
    public ToggleButton background;
    public ToggleButton signInButton;
    public ToggleButton signOutButton;
    public ToggleButton leaderboardsButton;
    public ToggleButton achievementsButton;
    public ToggleButton leaderboardsOffButton;
    public ToggleButton achievementsOffButton;
    public ToggleButton backButton;
    public ScrollPanel signInLabel;
    public ScrollPanel signedInLabel;

    public GameServicesMenu()
    {
        // The current activity must be non-null and of this activity type here; no null check is
        // made, unlike in onShow.
        setBounds(0, 0, Display.getWidth(), Display.getHeight());
        //register with the activity to be told when the sign-in state changes
        MonsterBlocks activity=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();
        activity.addStateListener(this);
    }

    public GameServicesMenu(String id,int menuId)
    {
        super(id,menuId);
        setBounds(0, 0, Display.getWidth(), Display.getHeight());
        //register with the activity to be told when the sign-in state changes
        MonsterBlocks activity=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();
        activity.addStateListener(this);
    }

    @Override
    public void update(long d) {
        super.update(d);
    }
    @Override
    public void onControlClick(GLControl control)
    {
        // There is no return after onBack; the other checks below simply fail to match this
        // control.
        if (this.backButton==control)
        {
            if(MainScreen.app!=null)
            {
                MainScreen.app.playClickSound();
            }

            onBack();
        }

        AppFrame frame=AppFrame.getInstance();
        if (this.signInButton == control){
            if(MainScreen.app!=null)
            {
                MainScreen.app.playClickSound();
            }
            MonsterBlocks m=(MonsterBlocks)frame.getCurrentActivity();
            if(m!=null)
            {
                // Sign-in is started only when the user is not signed in. The layout is not
                // changed here, unlike in sign-out, which updates it at once.
                if(!m.checkSignedIn())
                {
                    m.signInOnUi();
                }
            }

        }
        if (this.signOutButton==control)
        {
            if(MainScreen.app!=null)
            {
                MainScreen.app.playClickSound();
            }
            MonsterBlocks m=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();
            if(m!=null)
            {
                if(m.checkSignedIn())
                {
                    m.signOutOnUi();

                    // The signed-out layout is applied at once, without waiting for a callback.
                    this.updateSignInState(false);
                }
            }
        }
        if (this.leaderboardsButton==control)
        {
            if(MainScreen.app!=null)
            {
                MainScreen.app.playClickSound();
            }
            MonsterBlocks m=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();
            if(m!=null)
            {
                if(m.checkSignedIn())
                {
                    // Because of the sign-in check, this click does nothing while the user is
                    // signed out.
                    MonsterBlocks.showLeaderboards();
                }
            }
        }
        if (this.achievementsButton==control)
        {
            if(MainScreen.app!=null)
            {
                MainScreen.app.playClickSound();
            }
            MonsterBlocks m=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();
            if(m!=null)
            {
                if(m.checkSignedIn())
                {
                    MonsterBlocks.showAchievements();
                }
            }
        }
    }

    @Override
    public void onControlTouch(GLControl control, InputEvent mEvent) {

    }

    @Override
    public void onControlStateChanged(GLControl control, boolean state) {

    }

    @Override
    public void draw(GL10 gl) {
        super.draw(gl);
    }

    @Override
    public void onTap(GLControl control)
    {
        AppFrame frame=AppFrame.getInstance();

        if(frame.getMenuManager()==null)
        {

        }
    }

    public void createControls(GL10 gl) {
        // offsetX is added to every x so the whole layout shifts sideways as one block; the y
        // values are absolute.
        int centerX=(int)Display.offsetX;

        background=new ToggleButton();
        background.setOffText("bg_play_service", 2);
        background.setOnText("bg_play_service",2);
        background.setPosition(centerX+26,59);

        signInButton=new ToggleButton();
        signInButton.setOffText("btn_google_sign_in",2);
        signInButton.setOnText("btn_google_sign_in_on",2);
        signInButton.setPosition(centerX+94,150);
        // This must run before the addControl calls below, which add the panel field it sets.
        addSignInLabel(centerX+94,250,432,152);

        signOutButton=new ToggleButton();
        signOutButton.setOffText("btn_google_sign_out",2);
        signOutButton.setOnText("btn_google_sign_out_on",2);
        signOutButton.setPosition(centerX+442,904);
        addSignedInLabel(centerX+25,700,580,100);


        leaderboardsButton=new ToggleButton();
        leaderboardsButton.setOffText("btn_leaderboards", 2);
        leaderboardsButton.setOnText("btn_leaderboards_on", 2);
        leaderboardsButton.setPosition(centerX+58,502);

        achievementsButton=new ToggleButton();
        achievementsButton.setOffText("btn_achievements",2);
        achievementsButton.setOnText("btn_achievements_on",2);
        achievementsButton.setPosition(centerX+58,652);

        // The disabled buttons sit where the working ones sit when signed out. updateSignInState
        // shows only one of each pair.
        leaderboardsOffButton=new ToggleButton();
        leaderboardsOffButton.setOffText("btn_leaderboards_off", 2);
        leaderboardsOffButton.setOnText("btn_leaderboards_off", 2);
        leaderboardsOffButton.setPosition(centerX+58,502);

        achievementsOffButton=new ToggleButton();
        achievementsOffButton.setOffText("btn_achievements_off",2);
        achievementsOffButton.setOnText("btn_achievements_off",2);
        achievementsOffButton.setPosition(centerX+58,652);

        backButton=new ToggleButton();
        backButton.setOffText("btn_back",2);
        backButton.setOnText("btn_back_on",2);
        backButton.setPosition(centerX+15,890);

        addControl(this.background);
        addControl(this.signInButton);
        addControl(this.signOutButton);
        addControl(this.signInLabel);
        addControl(this.signedInLabel);
        addControl(this.leaderboardsButton);
        addControl(this.achievementsButton);
        addControl(this.leaderboardsOffButton);
        addControl(this.achievementsOffButton);
        addControl(this.backButton);
    }

    public void addSignInLabel(int x, int y, int w, int h)
    {

        // Any exception is printed and swallowed, so the panel may be left without its text, or
        // the field may keep its old value.
        try {
            signInLabel=new ScrollPanel();
            signInLabel.setBounds(x,y,w,h);
            signInLabel.setSpacing(0);
            signInLabel.setVisible(true);

            LabeledControl infoC=new LabeledControl();
            // Both panels use font region 0 and label draw mode 1.
            infoC.setFont(TextureCache.getRegion(0));
            infoC.setLabelValue(1);
            infoC.setText(AppFrame.getString(R.string.sign_in_explanation));
            signInLabel.addChild(infoC);

        } catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void onBack()
    {
        // The menu manager can be null, in which case back does nothing.
        AppFrame frame=AppFrame.getInstance();
        MenuManager m=frame.getMenuManager();
        if(m!=null)
        {
            m.goBack();
        }

    }

    public void addSignedInLabel(int x, int y, int w, int h)
    {

        try {
            signedInLabel=new ScrollPanel();
            signedInLabel.setBounds(x,y,w,h);
            signedInLabel.setSpacing(0);
            signedInLabel.setVisible(true);

            LabeledControl infoC=new LabeledControl();
            infoC.setFont(TextureCache.getRegion(0));
            infoC.setLabelValue(1);
            infoC.setText(AppFrame.getString(R.string.you_are_signed_in));
            signedInLabel.addChild(infoC);
        } catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void onShow() {
        // If there is no activity, the layout is not synced, but the play-service info is still
        // loaded.
        MonsterBlocks activity=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();

        if(activity!=null)
        {
            boolean signedInToGPlay=activity.checkSignedIn();

            this.updateSignInState(signedInToGPlay);
        }
        // The result of getPlayService is discarded here.
        SaveManager.loadPlayService();
        SaveManager.getPlayService();
    }

    @Override
    public void onHide() {

        SaveManager.saveGlobalScores();

    }

    /**
     * When signed in, the sign-in picture, button and text are hidden, the sign-out button and
     * signed-in text are shown, and the working buttons move up to y 310 and 460. When signed out,
     * the reverse applies and the working buttons move back to 502 and 652, so each set is in
     * place whenever it is shown.
     */
    public void updateSignInState(boolean sign)
    {
        int centerX=(int)Display.offsetX;

        // The info is reloaded before the flag is set, so the save below keeps the other fields
        // that were stored.
        SaveManager.loadPlayService();

        PlayServiceInfo psi=SaveManager.getPlayService();

        if(sign)
        {
            psi.mUserSigned=true;

            this.background.setVisible(false);
            this.signInButton.setVisible(false);
            this.signOutButton.setVisible(true);
            this.signInLabel.setVisible(false);
            this.signedInLabel.setVisible(true);
            this.leaderboardsButton.setVisible(true);
            this.achievementsButton.setVisible(true);
            this.leaderboardsOffButton.setVisible(false);
            this.achievementsOffButton.setVisible(false);


            this.leaderboardsButton.setPosition(centerX+58,310);
            this.achievementsButton.setPosition(centerX+58,460);
            this.leaderboardsButton.setPosition(centerX+58,310);
            this.achievementsButton.setPosition(centerX+58,460);

        }else{
            psi.mUserSigned=false;
            this.background.setVisible(true);
            this.signInButton.setVisible(true);
            this.signOutButton.setVisible(false);
            this.signInLabel.setVisible(true);
            this.signedInLabel.setVisible(false);
            this.leaderboardsButton.setVisible(false);
            this.achievementsButton.setVisible(false);
            this.leaderboardsOffButton.setVisible(true);
            this.achievementsOffButton.setVisible(true);


            this.leaderboardsOffButton.setPosition(centerX+58,502);
            this.achievementsOffButton.setPosition(centerX+58,652);
            this.leaderboardsButton.setPosition(centerX+58,502);
            this.achievementsButton.setPosition(centerX+58,652);

        }
        // The info is saved on every call, including calls from onShow.
        SaveManager.savePlayService();
    }

    @Override
    public void release() {
        MonsterBlocks activity=(MonsterBlocks)AppFrame.getInstance().getCurrentActivity();
        // This must pair with the registration in the constructor, or the activity keeps calling a
        // released screen.
        activity.removeStateListener(this);

        super.release();
    }

    @Override
    public void onConnected() {
        AppFrame frame=AppFrame.getInstance();
        frame.showMessage("ERROR: Failed to signin to Play Services", true);

        this.updateSignInState(false);
    }

    @Override
    public void onDisconnected() {
        AppFrame frame=AppFrame.getInstance();


        MonsterBlocks m=(MonsterBlocks)frame.getCurrentActivity();
        if(m!=null)
        {
            // The activity is asked for the real state rather than assuming the user is signed
            // out.
            boolean signedInToGPlay=m.checkSignedIn();

            this.updateSignInState(signedInToGPlay);
        }

    }
}
