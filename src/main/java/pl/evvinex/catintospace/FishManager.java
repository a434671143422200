/*
 * Keeps a capped fish count that refills by one per 120 s interval, using fishesBonusTimestamp in
 * the global profile save as the time the next free fish arrives. Spending a fish at the cap
 * starts that timer, and the catch-up code adds one fish for each interval that has passed and
 * carries leftover time forward.
 */
package pl.evvinex.catintospace;

public class FishManager {
	private static final int
					MAX_FISHES = 5,
					FISHES_ADDED_BY_REWARD = 2;
	
	private static final long TIME_TO_ADD_FREE_FISH = 120000; // 120 second
	
	private SafeVariable fishCount;
	
	public FishManager(SafeVariable fishCount) {
		this.fishCount = fishCount;
	}
	
	public int getFishCount() {
		return fishCount.get();
	}
	
	/**
	 * The timer starts only when the count was at the cap; below it a refill is already scheduled
	 * and its deadline is kept. The count is clamped at zero.
	 */
	public void decrementFish() {
		if(!isUpdating())
			Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.setTime(System.currentTimeMillis() + TIME_TO_ADD_FREE_FISH);
		
		fishCount.add(-1);
		if(fishCount.get() <= 0) {
			fishCount.set(0);
		}
		Resources.instance().getMain().profileSave.save();
	}
	
	/**
	 * Adds one fish without saving; going past the cap clamps the count and moves the deadline one
	 * second into the past.
	 */
	public void timerEnded() {
		int value = fishCount.get();
		value += 1;
		
		if(value > MAX_FISHES) {
			Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.setTime(System.currentTimeMillis() - 1000);
			value = MAX_FISHES;
		}
		
		fishCount.set(value);
	}
	
	/**
	 * Example: 4 fish plus 2 gives 6, which is clamped to 5.
	 */
	public void fishesAddedByAdReward() {
		int value = fishCount.get();
		value += FISHES_ADDED_BY_REWARD;
		
		if(value > MAX_FISHES) {
			Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.setTime(System.currentTimeMillis() - 1000);
			value = MAX_FISHES;
		}
		
		fishCount.set(value);
		Resources.instance().getMain().profileSave.save();
	}
	
	public boolean isUpdating() {
		return getFishCount() < MAX_FISHES;
	}
	
	/**
	 * Whole seconds until the next fish; this is negative once the deadline has passed.
	 */
	public long getSecondsToGo() {
		final long current = System.currentTimeMillis();
		return (Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.getTime() - current) / 1000;
	}
	
	/**
	 * At or above the cap, the count is forced to exactly MAX_FISHES. Below it, one fish is added
	 * per elapsed interval. Example: 1 fish with the deadline 130 s ago gives 2, then 3, and
	 * leaves the deadline 110 s ahead, which is then stored.
	 */
	public void update() {
		if(!isUpdating()) {
			if(fishCount.get() != MAX_FISHES)
				fishCount.set(MAX_FISHES);
			return;
		}
		
		final long current = System.currentTimeMillis();
		long time = Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.getTime();
		
		if(current > time) {
			while(current > time && fishCount.get() < MAX_FISHES) {
				timerEnded();
				time += TIME_TO_ADD_FREE_FISH;
			}
			
			if(fishCount.get() < MAX_FISHES) {
				Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.setTime(time);
			}
			
			Resources.instance().getMain().profileSave.save();
		}
	}
	
	/**
	 * A deadline more than one interval ahead is pulled back to now plus 120 s, so no wait exceeds
	 * one interval.
	 */
	public void checkTimeout() {
		long time = Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.getTime();
		long current = System.currentTimeMillis();
		
		long timeToGo = time - current;
		
		if(timeToGo > TIME_TO_ADD_FREE_FISH + 1) {
			Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.setTime(current + TIME_TO_ADD_FREE_FISH);
		}
	}
	
	/**
	 * Does the same catch-up as update, after checkTimeout, but without first forcing the count to
	 * the cap.
	 */
	public void calculateOnStart() {
		checkTimeout();
		
		final long current = System.currentTimeMillis();
		long time = Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.getTime();
		
		System.out.println("$$$ cr " + current + " " + time);
		
		if(current > time) {
			while(current > time && fishCount.get() < MAX_FISHES) {
				timerEnded();
				time += TIME_TO_ADD_FREE_FISH;
			}
			
			if(fishCount.get() < MAX_FISHES) {
				Resources.instance().getMain().profileSave.timestamps.fishesBonusTimestamp.setTime(time);
			}
			
			Resources.instance().getMain().profileSave.save();
		}
	}
}
