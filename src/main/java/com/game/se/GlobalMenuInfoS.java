/*
 * Saved menu options: sound and music switches and volumes, vibration, brightness, texture and
 * light filtering, the accelerometer flag and whether to continue from a save. The audio,
 * brightness and vibration setters store the value and push it at once to SoundManager, AppFrame
 * or Vibration, skipping a service that is not available. The filtering and accelerometer setters
 * only store. bindOptions applies all stored audio, brightness and vibration settings in one call.
 */
package com.game.se;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.sound.SoundManager;
import com.zenneTia.media.Vibration;
import com.zenneTia.s_s.GSState;

public class GlobalMenuInfoS extends GSState
{
    private static final long serialVersionUID       = -2443000459036585671L;

    /**
     * Difficulty codes are instance fields, so reaching them needs an object, unlike the static
     * game mode codes below.
     */
    public final int          GAME_DIFFICULTY_EASY   = 0;
    public final int          GAME_DIFFICULTY_MEDIUM = 1;
    public final int          GAME_DIFFICULTY_HARD   = 2;

    public static final int   GAME_MODE_STORY        = 0;
    public static final int   GAME_MODE_TIME_BATTLE  = 1;
    public static final int   GAME_MODE_FREE_PLAY    = 2;
    public static final int   GAME_MODE_SURVIVAL     = 3;

    /**
     * Volumes are stored as steps 0..10 and divided by 10 for SoundManager; musicVolume 5 becomes
     * 0.5f. The setters do not clamp, so callers must stay within SOUNDS_MAX_VOLUME and
     * MUSIC_MAX_VOLUME.
     */
    private boolean           soundEnable            = true;
    private int               soundVolume            = 10;
    private boolean           musicEnable            = true;
    private int               musicVolume            = 5;
    private boolean           accelerometerAvalible  = true;
    private boolean           vibrationEnable        = false;
    public boolean            continueGameFromSave   = false;
    public int                lastLevelID;

    /**
     * The _MAX constants equal the highest valid mode; setTextureFiltering and setLightFiltering
     * store any value given.
     */
    public static final int   TEXTURE_NO_FILTERING   = 0;
    public static final int   TEXTURE_FILTERING      = 1;
    public static final int   TEXTURE_FILTERING_MAX  = 1;


    private int               textureFiltering       = TEXTURE_NO_FILTERING;
    private int               lightFiltering         = LIGHT_FILTERING_NO_FILTERING;
    /**
     * Passed unchanged to AppFrame.setBrightness; starts at 9 and is set to 9 again in the
     * constructor.
     */
    private int               brightness_0_to_9      = 9;

    public static final int LIGHT_FILTERING_NO_FILTERING = 0;
    public static final int LIGHT_FILTERING_FILTERING = 1;
    public static final int LIGHT_FILTERING_MAX = 1;

    public static final int SOUNDS_MAX_VOLUME = 10;
    public static final int MUSIC_MAX_VOLUME = 10;
    public static final int BRIGHTNESS_MAX = 10;
    
    public GlobalMenuInfoS()
    {
        super();

        filename = "s3drev_gmi.sav";

        brightness_0_to_9 = 9;
    }

    /**
     * Audio settings are applied only when SoundManager has an instance, and music starts playing
     * if enabled. Brightness is always pushed to AppFrame, and vibration only when AppFrame
     * returns a Vibration object.
     */
    public void bindOptions()
    {
        SoundManager audio = SoundManager.getInstance();
        
        if (audio != null)
        {
            audio.setSoundEnabled(soundEnable);
            audio.setMusicEnabled(musicEnable);
            audio.setMusicVolume(musicVolume / 10f);
            audio.setSoundVolume(soundVolume / 10f);
            
            if (musicEnable)
            {
                audio.playMusic();
            }
        }

        AppFrame.getInstance().setBrightness(brightness_0_to_9);
        
        Vibration vibro = AppFrame.getVibration();
        
        if (vibro != null)
        {
            vibro.setEnabled(vibrationEnable);
        }
    }

    public int getBrightness_0_to_9()
    {
        return brightness_0_to_9;
    }

   

    public boolean getContinueGameFromSave()
    {
        return continueGameFromSave;
    }

    public int getLightFiltering()
    {
        return lightFiltering;
    }

    public int getMusicVolume()
    {
        return musicVolume;
    }

    public int getSoundVolume()
    {
        return soundVolume;
    }

    public int getTextureFiltering()
    {
        return textureFiltering;
    }

    /**
     * Returns the stored flag only; nothing here checks the device.
     */
    public boolean isAccelerometerAvalible()
    {
        return accelerometerAvalible;
    }

    public boolean isMusicEnable()
    {
        return musicEnable;
    }

    public boolean isSoundEnable()
    {
        return soundEnable;
    }

    public boolean isVibrationEnable()
    {
        return vibrationEnable;
    }

    public void setAccelerometerAvalible(boolean accelerometerAvalible)
    {
        this.accelerometerAvalible = accelerometerAvalible;
    }

    /**
     * Stores the value and applies it at once, with no clamping to BRIGHTNESS_MAX.
     */
    public void setBrightness(int brightness_0_to_9)
    {
        this.brightness_0_to_9 = brightness_0_to_9;
        AppFrame.getInstance().setBrightness(this.brightness_0_to_9);
    }

 
    public void setContinueGameFromSave(boolean continueGameFromSave)
    {
        this.continueGameFromSave = continueGameFromSave;
    }

    public void setLightFiltering(int lightFiltering)
    {
        this.lightFiltering = lightFiltering;
    }

    /**
     * SoundManager is updated before the field; turning music on also calls playMusic, while
     * turning it off only calls setMusicEnabled(false).
     */
    public void setMusicEnable(boolean musicEnable)
    {
        SoundManager audio = SoundManager.getInstance();
        
        if (audio != null)
        {
            audio.setMusicEnabled(musicEnable);

            if (musicEnable)
            {
                audio.playMusic();
            }
        }

        this.musicEnable = musicEnable;
    }

    /**
     * The value is stored even with no SoundManager, so a later bindOptions still applies it.
     */
    public void setMusicVolume(int musicVolume)
    {
        this.musicVolume = musicVolume;

        SoundManager audio = SoundManager.getInstance();
        
        if (audio != null)
        {
            audio.setMusicVolume(this.musicVolume / 10f);
        }
    }

    /**
     * Without a SoundManager, only the stored flag changes.
     */
    public void setSoundEnable(boolean soundEnable)
    {
        SoundManager audio = SoundManager.getInstance();
        
        if (audio != null)
        {
            audio.setSoundEnabled(soundEnable);
        }

        this.soundEnable = soundEnable;
    }

    public void setSoundVolume(int soundVolume)
    {
        this.soundVolume = soundVolume;
        
        SoundManager audio = SoundManager.getInstance();
        
        if (audio != null)
        {
            audio.setSoundVolume(this.soundVolume / 10f);
        }
    }

    public void setTextureFiltering(int textureFiltering)
    {
        this.textureFiltering = textureFiltering;
    }

    /**
     * Stored before the Vibration lookup, so bindOptions can apply it later when no Vibration
     * exists yet.
     */
    public void setVibrationEnable(boolean vibrationEnable)
    {

        this.vibrationEnable = vibrationEnable;
        
        Vibration vibro = AppFrame.getVibration();

        if (vibro != null)
        {
            vibro.setEnabled(vibrationEnable);
        }
    }
}
