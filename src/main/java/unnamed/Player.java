package unnamed;

public class Player {
  public int an; // 世界坐标 x，左移 8 位
  public int aX; // 世界坐标 y，左移 8 位
}
