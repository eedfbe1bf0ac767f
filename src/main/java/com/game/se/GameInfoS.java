/*
 * Saved state of the game in progress: score, level, timing and combo counters, plus the board's
 * map fields and the current and next falling items. The three item arrays are transient.
 * writeObject writes each one as a length followed by its elements, in the order mapFields,
 * nextFields, currentFields, and readObject reads them back in that same order after the default
 * fields. The constructor allocates 200 map fields and three items in each falling set, then
 * newGame fills them with fresh objects and resets the counters.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

import java.io.IOException;
import java.io.Serializable;

public class GameInfoS extends GSState
{

    private static final long         serialVersionUID        = -3946230421073856956L;

    public int                        currPoints;
    public int                        currentLevel;
    public int                        maxCombo;
    public int                        currDropNumber;
    public int                        blocksDestroyed;
    public int                        maxPointsInOneMove;
    public int                        specjalItemDropNumber;

    public long                       startGameSecOffset;
    public int                        currentLevelSecOffset;
    public boolean                    blocksLandscape;

    public int                        multiNumber;
    public int                        multiTimeLeftMS;
    public int                        maxMulti;

    public int                        currentCnt;
    public int                        nextCnt;

    public int                        gameState;

    public boolean                    scoreOpenFeintSubmitted;
    public boolean                    gameHasBeenClosed;
    
    public boolean                    fallingItemsDropped;
    
    public static class GameMapFieldInfo implements Serializable
    {

        private static final long serialVersionUID = -8791412155308653045L;

        public int                xInd;
        public int                yInd;
        public int                mSpriteType;
        public int                mCurrentAnimID;
        public boolean            mIsFalling;
        public boolean            mIsExploding;
        public boolean            mVisible;
    }

    /**
     * newGame fills exactly 200 entries, so this array must hold at least 200 slots when it runs.
     */
    public transient GameMapFieldInfo[] mapFields;

    public static class GameFalingItemInfo implements Serializable
    {

        private static final long serialVersionUID   = -3015275399389197938L;

        public int                spriteType         = 0;

        public int                currentAnimID;
        public int                y;
        public int                x;
        public int                mapFieldIndX;
        public int                mapFieldIndY;
        public boolean            cliped;
        public boolean            visible;
    }

    /**
     * Each holds three items when built by the constructor; their lengths drive the loops in
     * newGame.
     */
    public transient GameFalingItemInfo[] nextFields;
    public transient GameFalingItemInfo[] currentFields;

    /**
     * Array sizes come from the stream, so a restored object has the lengths that were saved
     * rather than the constructor's.
     */
    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // Default fields come first, matching writeObject, which writes them before the arrays.
        in.defaultReadObject();

        int tmpSize = in.readInt();
        mapFields = new GameMapFieldInfo[tmpSize];

        for (int i = 0; i < tmpSize; i++)
        {
            mapFields[i] = (GameMapFieldInfo) in.readObject();
        }

        tmpSize = in.readInt();
        nextFields = new GameFalingItemInfo[tmpSize];

        for (int i = 0; i < tmpSize; i++)
        {
            nextFields[i] = (GameFalingItemInfo) in.readObject();
        }

        tmpSize = in.readInt();
        currentFields = new GameFalingItemInfo[tmpSize];

        for (int i = 0; i < tmpSize; i++)
        {
            currentFields[i] = (GameFalingItemInfo) in.readObject();
        }
    }

    /**
     * Each length is written before its elements so readObject knows how many objects to read.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        out.writeInt(mapFields.length);

        for (int i = 0; i < mapFields.length; i++)
        {
            out.writeObject(mapFields[i]);
        }

        out.writeInt(nextFields.length);

        for (int i = 0; i < nextFields.length; i++)
        {
            out.writeObject(nextFields[i]);
        }

        out.writeInt(currentFields.length);

        for (int i = 0; i < currentFields.length; i++)
        {
            out.writeObject(currentFields[i]);
        }
    }

    /**
     * True once time has been spent in a level or the level is past 1: level 1 with offset 0 gives
     * false, and level 2 gives true. newGame sets both back to the false case.
     */
    public boolean isGamePlayed()
    {
        boolean gameIsPlayed = false;

        gameIsPlayed = currentLevelSecOffset > 0 || currentLevel > 1;

        return gameIsPlayed;
    }

    public GameInfoS()
    {
        super();

        filename = "mblock_gpis.sav";

        mapFields = new GameMapFieldInfo[200];

        nextFields = new GameFalingItemInfo[3];
        currentFields = new GameFalingItemInfo[3];

        // Called last because newGame fills the arrays allocated above.
        newGame();
    }

    public void newGame()
    {
        currPoints = 0;
        currentLevel = 1;
        maxCombo = 0;
        // maxMulti restarts at 1 while the other counters restart at 0.
        maxMulti = 1;
        currDropNumber = 0;
        blocksDestroyed = 0;
        maxPointsInOneMove = 0;
        specjalItemDropNumber = 0;
        currentLevelSecOffset = 0;
        startGameSecOffset = 0;
        blocksLandscape = false;
        multiNumber = 0;
        multiTimeLeftMS = 0;
        gameState = 0;
        
        scoreOpenFeintSubmitted = false;
        gameHasBeenClosed = false;

        // Every slot gets a new object, so no state from the previous game is shared.
        for (int i = 0; i < 200; i++)
        {
            mapFields[i] = new GameMapFieldInfo();
        }

        for (int i = 0; i < nextFields.length; i++)
        {
            nextFields[i] = new GameFalingItemInfo();
        }

        for (int i = 0; i < currentFields.length; i++)
        {
            currentFields[i] = new GameFalingItemInfo();
        }
    }
}
