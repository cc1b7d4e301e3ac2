package unnamed;

import javax.microedition.lcdui.Graphics;

public class ap {
  // 边框：af.a 填充，再用 border 颜色描边
  public static void a(Graphics g, int x, int y, int w, int h, int argb, int border) {
    af.a(g, x, y, w, h, argb);
    g.setColor(border);
    g.drawRect(x, y, w - 1, h - 1);
  }
}
