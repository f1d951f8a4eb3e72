/*
 * Plain public holder for a player's level, rank, score and two strings.
 */
package app.audio;

public class PlayerInfo {
   public int level;
   public int rank;
   public String title;
   public int score;
   public String subtitle;
}
