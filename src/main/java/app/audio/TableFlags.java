/*
 * Global on/off switches shared through static fields, all false until set.
 */
package app.audio;

public class TableFlags {
   public static boolean showHints;
   public static boolean autoPlay;
   public static boolean soundOn;
   public static boolean debugMode;
}
