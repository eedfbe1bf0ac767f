/*
 * Writes a points object and an inventory object through StateStorage, each under its own filename
 * field, then reads them back and checks the fields the game set. When no file exists, exists
 * gives false and read gives null.
 */
package com.zenneTia.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.se.ILInfo;
import com.game.se.IPInfo;
import com.zenneTia.appframe.FrameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points and inventory saved to app-private files and read back. */
@RunWith(RobolectricTestRunner.class)
public class StateStorageTest {

	@Test
	public void savedStatesReadBackEqual() {
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		assertFalse(StateStorage.exists("pinfo.sav"));
		assertNull(StateStorage.read("pinfo.sav"));

		IPInfo points = new IPInfo();
		points.addPts(42);
		ILInfo inventory = new ILInfo();
		inventory.buyMon(7);
		inventory.buyMon(7);
		inventory.buyMon(3);
		inventory.addMonToThrowItems(3);
		StateStorage.write(points.filename, points);
		StateStorage.write(inventory.filename, inventory);

		assertTrue(StateStorage.exists("pinfo.sav"));
		IPInfo p = (IPInfo) StateStorage.read("pinfo.sav");
		assertEquals(42, p.pts);
		// The pNeedS flag and the filename come back with the points, so both are part of what is
		// saved.
		assertTrue(p.pNeedS);
		assertEquals("pinfo.sav", p.filename);
		ILInfo i = (ILInfo) StateStorage.read("iinfo.sav");
		assertEquals(7, i.mIL[0].monId);
		// The two buys of 7 stack in slot 0, giving a count and boughtCount of 2 each; the single
		// buy of 3 is counted in slot 1.
		assertEquals(2, i.mIL[0].count);
		assertEquals(2, i.mIL[0].boughtCount);
		assertEquals(0, i.mIL[1].monId);
		assertEquals(1, i.mIL[1].boughtCount);
		// The throw list set by addMonToThrowItems also survives the round trip.
		assertEquals(3, i.mInvThrowItems.get(0));
	}
}
