/*
 * Runs the game on a Canvas whose own thread ticks, then repaints, every 50 ms. Key events set
 * bits in Keys. Each tick collects those bits and acts by state: in walking state 4 it moves the
 * player and marks rooms, and otherwise it passes input to the map (5) or the pause menu (20).
 * paint draws the screen that matches the state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// 游戏画布：约每秒 20 帧，按状态处理输入并重绘
public class GameCanvas extends Canvas implements Runnable {
  public static int level;      // 当前关卡，MapScreen.levelTable 的下标
  public static Player player;  // 玩家
  static int state;             // 4 游戏，5 地图，20 暂停菜单

  public GameCanvas() {
    // 新游戏：第 0 关，玩家在 (0,0) 房间中央
    level = 0;
    MapScreen.loadLevel(level);
    player = new Player();
    player.x = 120 << 8;
    player.y = 160 << 8;
    setState(4);
  }

  public static void setState(int s) {
    state = s;
  }

  // 游戏画面：美术资源缺失，清屏后按玩家在房间里的位置画一个小方块
  public static void paintScene(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, 176, 208);
    g.setColor(0xFFFFFF);
    // Only the position inside the current 240×320 room is shown, scaled to the 176×208 screen: x
    // 120 maps to 120*176/240 = 88, so the square is drawn from 84.
    g.fillRect((player.x >> 8) % 240 * 176 / 240 - 4, (player.y >> 8) % 320 * 208 / 320 - 4, 8, 8);
  }

  static void tick() {
    Keys.next();
    if (state == 4) {
      // OR-ing held with frame lets a key that was tapped and released between ticks still move
      // the player one 16-pixel step.
      int keys = Keys.held | Keys.frame;
      int x = (player.x >> 8) + ((keys & 8) != 0 ? 16 : 0) - ((keys & 4) != 0 ? 16 : 0);
      int y = (player.y >> 8) + ((keys & 2) != 0 ? 16 : 0) - ((keys & 1) != 0 ? 16 : 0);
      // Clamped to the level size from levelTable, [1] columns and [0] rows: with two columns, x
      // can go up to 479.
      x = Math.max(0, Math.min(x, MapScreen.levelTable[level][1] * 240 - 1));
      y = Math.max(0, Math.min(y, MapScreen.levelTable[level][0] * 320 - 1));
      player.x = x << 8;
      player.y = y << 8;
      // Marks the room under the player on every tick. Fire is checked before the 8192 bit, so
      // pressing both opens the map.
      MapScreen.discoverCell(x / 240, y / 320);
      if (Keys.justPressed(16)) {
        setState(5);
      } else if (Keys.justPressed(8192)) {
        setState(20);
        PauseMenu.select(0);
      }
    } else if (state == 5) {
      MapScreen.handleInput();
    } else if (state == 20) {
      PauseMenu.handleInput();
    }
  }

  public void run() {
    while (true) {
      tick();
      repaint();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  protected void paint(Graphics g) {
    if (state == 5)
      MapScreen.paint(g);
    else if (state == 20)
      PauseMenu.paint(g);
    else
      paintScene(g);
  }

  /**
   * Unmapped keys give 0, which leaves Keys unchanged.
   */
  private int bit(int keyCode) {
    if (keyCode == -7)
      return 8192;
    switch (getGameAction(keyCode)) {
      case UP: return 1;
      case DOWN: return 2;
      case LEFT: return 4;
      case RIGHT: return 8;
      case FIRE: return 16;
    }
    return 0;
  }

  protected void keyPressed(int keyCode) {
    Keys.press(bit(keyCode));
  }

  protected void keyReleased(int keyCode) {
    Keys.release(bit(keyCode));
  }
}
