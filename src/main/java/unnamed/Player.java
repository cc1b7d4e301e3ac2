package unnamed;

public class Player {
  public int x; // 世界坐标 x，左移 8 位
  public int y; // 世界坐标 y，左移 8 位
}
