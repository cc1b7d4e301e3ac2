/*
 * Fills a rectangle with one translucent ARGB colour by handing drawRGB a single row of w copies,
 * blended by alpha.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AlphaFill {
  // 用 ARGB 颜色（含透明度）填充矩形；scanlength 0 让每行重复同一行像素
  public static void fill(Graphics g, int x, int y, int w, int h, int argb) {
    int[] row = new int[w];
    for (int i = 0; i < w; i++)
      row[i] = argb;
    g.drawRGB(row, 0, 0, x, y, w, h, true);
  }
}
