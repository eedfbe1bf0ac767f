/*
 * Runnable that calls initClient on the activity's games helper when it runs.
 */
package com.brinevel;

class ReleaseGamesTask implements Runnable
{
	final MonsterBlocks	activity;

	ReleaseGamesTask(MonsterBlocks blocks)
	{
		activity = blocks;
	}

	public void run()
	{
		activity.gamesHelper.initClient();
	}
}
