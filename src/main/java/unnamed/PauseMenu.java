/*
 * Up and down move the pause-menu cursor within the item list. Fire then either resumes walking or
 * opens the map with mapFromMenu set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 暂停菜单（状态 20）
public class PauseMenu {
  public static boolean mapFromMenu; // 从菜单打开地图时置位，关闭地图后回到菜单
  static int item;                   // 光标所在项
  static final String[] items = {"继续", "地图"};

  public static void select(int i) {
    item = i;
  }

  static void handleInput() {
    if (Keys.justPressed(1) && item > 0)
      item--;
    if (Keys.justPressed(2) && item < items.length - 1)
      item++;
    if (Keys.justPressed(16)) {
      if (item == 0) {
        GameCanvas.setState(4);
      } else {
        mapFromMenu = true;
        GameCanvas.setState(5);
      }
    }
  }

  static void paint(Graphics g) {
    GameCanvas.paintScene(g);
    // Integer.MIN_VALUE is 0x80000000, half-transparent black, so the scene painted just before
    // shows through the panel.
    Panel.draw(g, 48, 70, 80, 60, Integer.MIN_VALUE, 0xFFFFFF);
    for (int i = 0; i < items.length; i++) {
      g.setColor(i == item ? 0xFFFF00 : 0xFFFFFF);
      g.drawString((i == item ? "> " : "") + items[i], 88, 78 + i * 22, Graphics.TOP | Graphics.HCENTER);
    }
  }
}
