/*
 * Runnable that calls the activity's protected signOut when posted to a thread.
 */
package com.brinevel;

class SignOutTask implements Runnable
{
	final MonsterBlocks	activity;

	SignOutTask(MonsterBlocks blocks)
	{
		activity = blocks;
	}

	public void run()
	{
		activity.signOut();
	}
}
