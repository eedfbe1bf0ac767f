/*
 * Saved high-score totals plus a ranked list of at most five scores. The list is transient and is
 * written as a count followed by each int; readObject rebuilds it as Integer objects in the same
 * order. addScore keeps the list sorted highest first.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

import java.io.IOException;
import java.util.ArrayList;

public class GameScoresInfoS extends GSState
{

    private static final long serialVersionUID          = -8348273418421964191L;

    public int                maxLevel;
    public int                sumOfPoints;
    public int                gamesPlayed;
    public int                maxCombo;
    public int                maxPointsInOneMove;
    public int                spendTime;
    public int                maxDestroyedBlocks;

    public transient ArrayList     topScores;
    private static final int  MAX_RANK_VALUES_SIZE = 5;

    public int                currentCnt;
    public int                nextCnt;

    public GameScoresInfoS()
    {
        super();

        filename = "mblock_gsis.sav";

        topScores = new ArrayList(MAX_RANK_VALUES_SIZE);
    }

    private void readObject(java.io.ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        int topScoresCnt = in.readInt();

        topScores = new ArrayList(MAX_RANK_VALUES_SIZE);

        for (int i = 0; i < topScoresCnt; i++)
        {
            // Values are boxed back to Integer, the type that writeObject and the sorting code
            // cast to.
            topScores.add(new Integer(in.readInt()));
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();

        out.writeInt(topScores.size());

        for (int i = 0; i < topScores.size(); i++)
        {
            out.writeInt(((Integer) topScores.get(i)).intValue());
        }
    }

    /**
     * Scores of 0 or below are ignored. Adding 250 to [500, 300, 200, 100, 50] appends it, the
     * bubble sort gives [500, 300, 250, 200, 100, 50], and the trim drops 50.
     */
    public void addScore(int score)
    {
        if (score > 0)
        {
            topScores.add(score);

            if (topScores.size() > 1)
            {

                // One pass per element is enough to put the whole list in descending order.
                for (int i = 0; i < topScores.size(); i++)
                {

                    for (int x = 0; x < topScores.size() - 1; x++)
                    {

                        int tmp1 = ((Integer) topScores.get(x)).intValue();
                        int tmp2 = ((Integer) topScores.get(x + 1)).intValue();

                        if (tmp1 < tmp2)
                        {
                            topScores.set(x, tmp2);
                            topScores.set(x + 1, tmp1);
                        }
                    }
                }
            }

            while (topScores.size() > MAX_RANK_VALUES_SIZE)
            {
                topScores.remove(topScores.size() - 1);
            }
        }
    }

    /**
     * Scans the whole list rather than reading index 0, and returns 0 when the list is empty.
     */
    public int getTopScore()
    {
        int max = 0;

        for (int i = 0; i < topScores.size(); i++)
        {
            int val = ((Integer) topScores.get(i)).intValue();

            if (val > max)
            {
                max = val;
            }
        }

        return max;
    }

}
