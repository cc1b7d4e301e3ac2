/*
 * Fills a translucent box, then outlines it; w-1 and h-1 keep the outline within w×h.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Panel {
  // 边框：AlphaFill.fill 填充，再用 border 颜色描边
  public static void draw(Graphics g, int x, int y, int w, int h, int argb, int border) {
    AlphaFill.fill(g, x, y, w, h, argb);
    g.setColor(border);
    g.drawRect(x, y, w - 1, h - 1);
  }
}
