/*
 * Two shared static tallies, rooms and secrets, each raised by one per call.
 */
package unnamed;

// 探索统计
public class ExploreStats {
  public static int rooms;   // 已探索的房间数
  public static int secrets; // 找到的密室数

  public static void roomFound() {
    rooms++;
  }

  public static void secretFound() {
    secrets++;
  }
}
