package unnamed;

// 探索统计
public class ak {
  public static int rooms;   // 已探索的房间数
  public static int secrets; // 找到的密室数

  public static void b() {
    rooms++;
  }

  public static void a() {
    secrets++;
  }
}
