/*
 * Gives device subclasses a reentrant, per-thread access lock with a first-come waiting queue and
 * a timeout. getAccess adds the calling thread's ID to a shared waiting list and polls every 10 ms
 * until no thread owns the device and the caller heads the list; it then takes ownership.
 * releaseAccess undoes one acquisition. Each successful getAccess needs a matching releaseAccess
 * from the same thread before a waiting thread can take over.
 */
package com.obtelio.let2.device.general;

import java.util.ArrayList;
import java.util.List;

public abstract class ALockablePropertyChangeDevice extends APropertyChangeDevice {
	
	/**
	 * Thread IDs from Thread.getId are positive, so -1 cannot clash with a real owner.
	 */
	private static long NO_OWNER = -1;
	private volatile long currentOwnerID = NO_OWNER;
	/**
	 * Counts nested acquisitions by the owner; ownership ends only when this drops to zero.
	 */
	private volatile int currentOwnerAccessCnt = 0; 
	private List<Long> waitingOwnerIDs = new ArrayList<Long>();
	
	protected boolean getAccess(long timeoutInMS){
		
		//Sign up request
		long newOwnerID = Thread.currentThread().getId();
		// A thread that already owns the lock only bumps the count, so two calls give 2 and need
		// two releases.
		if (newOwnerID == this.currentOwnerID){
			this.currentOwnerAccessCnt++;
			return true;
		}
		synchronized (waitingOwnerIDs) {
			this.waitingOwnerIDs.add(newOwnerID);
		}
			
		//Wait until the lock is free and this thread is first in the queue
		long waitingStartTime = System.currentTimeMillis();
		do {
			if (this.currentOwnerID == NO_OWNER) {
				int waitingOwnerIDsSize = 0;
				synchronized (waitingOwnerIDs) {
					waitingOwnerIDsSize = waitingOwnerIDs.size();
				}
				if (waitingOwnerIDsSize > 0) {
					long waitingOwnerID = NO_OWNER;
					synchronized (waitingOwnerIDs) {
						waitingOwnerID = this.waitingOwnerIDs.get(0);
					}
					synchronized (waitingOwnerIDs) {
						if (waitingOwnerID == newOwnerID && this.currentOwnerID == NO_OWNER ) {
							this.currentOwnerID = newOwnerID;
							this.currentOwnerAccessCnt++;
							// A long argument cannot widen to int, so it is boxed to Long and
							// removes the ID by value, not by index.
							this.waitingOwnerIDs.remove(newOwnerID);
							return true;
						}
					}
				}
			}
			
			try{Thread.sleep(10);}catch(Exception ex ){}
		}
		while (System.currentTimeMillis() - waitingStartTime < timeoutInMS);
		
		//Remove waiting request of the owner
		synchronized (waitingOwnerIDs) {
			// On timeout the request is withdrawn so it no longer blocks threads queued behind it.
			this.waitingOwnerIDs.remove(newOwnerID);
		}

		return false;
	}
	
	protected boolean releaseAccess(){
		
		long newOwnerID = Thread.currentThread().getId();
		synchronized (waitingOwnerIDs) {
			if (newOwnerID != this.currentOwnerID && this.currentOwnerID != NO_OWNER) {
				return false;
			}
			
			this.currentOwnerAccessCnt--;
			
			if ( this.currentOwnerAccessCnt <= 0 ) {
				this.currentOwnerAccessCnt = 0;
				this.currentOwnerID = NO_OWNER;
			}
			
			return true;
		}
	}
	
}
