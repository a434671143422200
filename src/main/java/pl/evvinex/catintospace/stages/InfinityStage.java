/*
 * Contract for endless stages: unlock and reward-taken flags per star number, a high score, a
 * leaderboard id and a description for each star.
 */
package pl.evvinex.catintospace.stages;

/**
 * Interface for infinity stages
 */
public interface InfinityStage {

    void unlockStar(int star);

    boolean isStar(int star);

    void setRewardTaken(int star, boolean isTaken);

    boolean isRewardTaken(int star);

    void setHighscore(int score);

    int getHighscore();

    String getLeaderboardsID();

    String getStarDescription(int star);

}
