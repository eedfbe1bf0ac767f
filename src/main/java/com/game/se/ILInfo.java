/*
 * Tracks a fixed inventory of ten MonEntry slots, where monId 0 marks a free slot, plus a list of
 * monIds set aside as throw items, and saves them under "iinfo.sav". removeMon and
 * addMonToThrowItems move one unit out of a slot into that list, and throwItemsBackToInventory
 * returns them all. Both collections are transient and rebuilt lazily by createMonList, which the
 * slot methods call first, so they survive free() and deserialization.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ILInfo extends GSState{
	private static final long serialVersionUID = -1219058559837876815L;

	public transient MonEntry []mIL;
	public transient ArrayList mInvThrowItems;

	public ILInfo(){
		filename = "iinfo.sav";
		createMonList();
	}

	/**
	 * The class constructor does not run during deserialization, so createMonList is needed here
	 * to rebuild both transient fields. After the default fields the stream holds a throw-item
	 * count and that many ints, then one monId/count/boughtCount triple per slot, ten in all,
	 * mirroring writeObject.
	 */
	private void readObject(ObjectInputStream ois)  throws IOException, ClassNotFoundException {
		ois.defaultReadObject();

		createMonList();

		int count = ois.readInt();
		
		mInvThrowItems.clear();
		for(int i = 0; i < count; i++){
			mInvThrowItems.add(ois.readInt());	
		}

		count = mIL.length;

		for(int i = 0; i < count; i++){
			mIL[i].monId = ois.readInt();
			mIL[i].count = ois.readInt();
			mIL[i].boughtCount = ois.readInt();
		}		
	}

	private void writeObject(ObjectOutputStream oos)  throws IOException {
		oos.defaultWriteObject();

		int count = 0;

		// Recreates empty structures if free() nulled them, so a freed object still saves as an
		// empty inventory.
		createMonList();

		count = mInvThrowItems.size();
		oos.writeInt(count);
		for(int i = 0; i < count; i++){
			oos.writeInt((Integer)mInvThrowItems.get(i));
		}

		count = mIL.length;

		for(int i = 0; i < count; i++){
			oos.writeInt(mIL[i].monId);
			oos.writeInt(mIL[i].count);
			oos.writeInt(mIL[i].boughtCount);
		}
	}	

	/**
	 * Raises the count of a slot already holding monId, otherwise claims the first free slot. If
	 * all ten slots are taken, the id is not stored. Unlike buyMon, it leaves boughtCount alone.
	 */
	private void addMon(int monId){
		createMonList();

		for(int i = 0; i < mIL.length; i++){
			MonEntry mon = mIL[i];
			if(mon.monId == monId){
				mon.count++;
				return;
			}
		}
		for(int i = 0; i < mIL.length; i++){
			MonEntry mon = mIL[i];		
			if(mon.monId == 0){
				mon.monId = monId;
				mon.count = 1;
				return;
			}
		}
	}	

	public void addMonToThrowItems(int monId){
		if(removeMon(monId)){
			mInvThrowItems.add(monId);
		}
	}

	public void buyMon(int monId){
		createMonList();

		for(int i = 0; i < mIL.length; i++){
			MonEntry mon = mIL[i];
			if(mon.monId == monId){
				mon.count++;
				mon.boughtCount++;
				return;
			}
		}
		for(int i = 0; i < mIL.length; i++){
			MonEntry mon = mIL[i];		
			if(mon.monId == 0){
				mon.monId = monId;
				mon.count = 1;
				mon.boughtCount++;
				return;
			}
		}
	}

	public void createMonList(){
		if(mInvThrowItems == null){
			mInvThrowItems = new ArrayList(10);
		}
		if(mIL == null){
			mIL = new MonEntry[10];
		}
		for(int i = 0; i < mIL.length; i++){
			if(mIL[i] == null){
				mIL[i] = new MonEntry();
			}
		}
	}

	public void free(){
		mIL = null;
		mInvThrowItems = null;
	}

	/**
	 * Returns true whenever a slot holds monId, even if its count was already 0. Taking the last
	 * unit (count 1 to 0) also resets monId to 0, which frees the slot.
	 */
	public boolean removeMon(int monId){
		MonEntry mon;

		createMonList();

		for(int i = 0; i < mIL.length; i++){
			mon = mIL[i];
			if(mon.monId == monId){
				if(mon.count > 0){
					mon.count--;				
					if(mon.count <= 0){
						mon.count = 0;
						mon.monId = 0;
					}					
				}
				return true;				
			}
		}
		return false;	
	}

	/**
	 * Makes boughtCount equal the held count in every slot.
	 */
	public void resetBuyCountToInitialPos(){
		MonEntry mon;

		createMonList();

		for(int i = 0; i < mIL.length; i++){
			mon = mIL[i];			
			mon.boughtCount = mon.count;
		}
	}

	/**
	 * Each id goes back through addMon, so returned items are not counted as purchases.
	 */
	public void throwItemsBackToInventory(){
		if(!mInvThrowItems.isEmpty()){
			for(int i = 0; i <  mInvThrowItems.size(); i++){
				addMon((Integer)mInvThrowItems.get(i));
			}
			mInvThrowItems.clear();
		}
	}
}
