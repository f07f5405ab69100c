package com.solsadex.game;

/**
 * Counts player actions and keeps a running score, where each action shifts it: build +10, upgrade
 * +5, kill +4, repair −2, lost −7, sold −20. For example, 2 builds and 3 kills give 32.
 */
public class GameStats {

	private int repaired = 0;
	private int sold = 0;
	private int upgraded = 0;
	private int build = 0;

	private int lost = 0;
	private int killed = 0;

	private long time = 0;
	
	private int score = 0;

	/**
	 * Set at construction and never reset, so updateTime always measures from creation.
	 */
	private long startTime;

	public GameStats() {
		startTime = System.currentTimeMillis();
	}

	public int getRepaired() {
		return repaired;
	}

	public int getUpgraded() {
		return upgraded;
	}

	public int getSold() {
		return sold;
	}

	public int getBuild() {
		return build;
	}

	public void increaseRepaired() {
		decreaseScore(2);
		repaired++;
	}

	public void increaseSold() {
		decreaseScore(20);
		sold++;
	}

	public void increaseUpgraded() {
		increaseScore(5);
		upgraded++;
	}

	public void increaseBuild() {
		increaseScore(10);
		build++;
	}

	public void increaseLost() {
		decreaseScore(7);
		lost++;
	}

	public int getLost() {
		return lost;
	}

	public void increaseKilled() {
		increaseScore(4);
		killed++;
	}

	public int getKilled() {
		return killed;
	}

	public long getTime() {
		return time;
	}

	public void increaseScore(int score) {
		this.score = this.score + score;
	}
	
	public int getScore(){
		return score;
	}
	
	public void decreaseScore(int score){
		this.score = this.score - score;
	}
	
	/**
	 * Overwrites every counter and the score for restoring a save; startTime is left as it was.
	 */
	public void updateAll(int build, int killed, int lost, int repaired, int score, int sold, int upgraded, long time){
		this.build = build;
		this.killed = killed;
		this.lost = lost;
		this.repaired = repaired;
		this.score = score;
		this.sold = sold;
		this.upgraded = upgraded;
		this.time = time;
	}

	public void updateTime() {
		// Adds the milliseconds elapsed since this object was created to the accumulated time.
		time = time + (System.currentTimeMillis() - startTime);
	}
}
