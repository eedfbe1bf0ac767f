/*
 * Runnable that calls the activity's protected signIn when posted to a thread.
 */
package com.brinevel;

class SignInTask implements Runnable
{
	final MonsterBlocks	activity;

	SignInTask(MonsterBlocks blocks)
	{
		activity = blocks;
	}

	public void run()
	{
		activity.signIn();
	}
}
