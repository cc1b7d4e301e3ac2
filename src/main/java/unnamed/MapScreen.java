/*
 * Keeps per-level exploration maps and draws them as a full-screen map overlay. loadLevel copies a
 * level's cell flags from levelTable into levelCells once. It also sets the shared rows, cols and
 * currentLevel, which discoverCell, revealAll and paint index with y * cols + x, so it must run
 * before them. discoverCell clears bit 8 and sets bit 1 on a cell. paint colours each cell by the
 * first matching flag bit, draws its walls and door gaps from bits 64 to 8192, then adds an
 * animated marker at the player's tile and a legend. handleInput leaves the map for another game
 * state on either of two keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MapScreen {
  /**
   * Slots are filled lazily by loadLevel and then reused, so flags changed by discoverCell survive
   * when a level is loaded again. Only indexes that also exist in levelTable (0 to 13) can be
   * filled.
   */
  public static int[][] levelCells = new int[20][]; // 用于存放每个关卡的地图数据
  private static int rows; // 当前关卡的行数
  private static int cols; // 当前关卡的列数
  /**
   * Selects which levelCells array discoverCell and paint read and write.
   */
  private static int currentLevel = 0;  // 记录当前关卡

// 每项前两个数为行数和列数，其后为各格子的标志位
public static int[][] levelTable = {
    {1, 3, 520, 776, 264, },
    {4, 1, 136, 200, 200, 72, },
    {2, 9, 8216, 12300, 4616, 8456, 4616, 8456, 4120, 0, 0, 8216, 4616, 776, 8456, 4120, 0, 0, 0, 0, },
    {3, 17, 0, 0, 0, 522, 8456, 4232, 0, 522, 8456, 4616, 8456, 4616, 8456, 12424, 4616, 8456, 4120, 8216, 4616, 8456, 4616, 8456, 12360, 4744, 392, 0, 0, 0, 648, 8584, 4168, 0, 0, 0, 0, 0, 0, 0, 0, 0, 584, 8520, 4616, 776, 8456, 4680, 8520, 4108, 0, 0, 0, },
    {3, 17, 0, 0, 0, 0, 0, 8328, 4616, 4616, 4616, 8456, 4616, 8456, 12424, 4616, 8456, 4616, 266, 8216, 4616, 8456, 4616, 8456, 12488, 4616, 264, 0, 8328, 4616, 8456, 12360, 4108, 0, 0, 0, 0, 0, 0, 522, 8456, 12360, 4104, 0, 0, 8264, 4616, 8456, 4616, 8456, 4648, 8488, 4120, },
    {3, 17, 0, 680, 424, 8328, 4616, 776, 8456, 4616, 776, 776, 8456, 4616, 776, 8456, 4744, 8584, 4106, 8216, 4712, 8552, 12360, 4108, 648, 8584, 4616, 8456, 4616, 8456, 4744, 392, 0, 584, 8520, 4232, 8216, 4616, 8456, 4616, 8456, 4680, 8520, 4616, 8456, 4616, 266, 584, 8520, 4616, 776, 8456, 4168, },
    {4, 16, 0, 0, 0, 0, 0, 8328, 4616, 8456, 4616, 266, 520, 8456, 12424, 4616, 264, 0, 8328, 4616, 8456, 4616, 8456, 12488, 4616, 8456, 4744, 8584, 4616, 8456, 12360, 4616, 8456, 280, 8264, 4744, 392, 520, 8456, 4168, 648, 392, 584, 328, 648, 8584, 4616, 8456, 4120, 0, 8202, 4680, 8520, 4616, 776, 8456, 4680, 8520, 4616, 8456, 4680, 8520, 4108, 0, 0, 0, },
    {4, 17, 0, 0, 0, 648, 8584, 4616, 8456, 4232, 0, 0, 520, 8456, 4616, 8456, 4744, 8584, 4120, 0, 0, 0, 584, 8520, 4744, 392, 8264, 4616, 8456, 4744, 8584, 4616, 264, 584, 8520, 4232, 8216, 4648, 8488, 4616, 8456, 4680, 8520, 4108, 0, 8328, 4680, 328, 0, 0, 648, 8584, 4168, 0, 0, 0, 0, 522, 8456, 4616, 776, 8456, 12360, 4616, 8456, 4616, 8456, 4680, 8520, 4106, },
    {4, 17, 648, 8584, 4616, 776, 8456, 4616, 776, 8456, 4744, 8584, 4616, 776, 8456, 4616, 776, 8456, 4120, 584, 8520, 4232, 0, 0, 0, 0, 0, 584, 8520, 4616, 8456, 4616, 8456, 4106, 0, 0, 648, 8584, 12360, 4616, 776, 8456, 4106, 8204, 4744, 8584, 4616, 8456, 4616, 8458, 680, 424, 0, 584, 8520, 4616, 776, 8456, 4616, 776, 8456, 4680, 8520, 4616, 8456, 4616, 8456, 4712, 8552, 4120, },
    {4, 17, 522, 8456, 4616, 8456, 12424, 4616, 776, 8456, 4616, 266, 0, 0, 0, 0, 0, 0, 0, 522, 8456, 4616, 8456, 12360, 4232, 8328, 4616, 776, 8456, 4616, 776, 8456, 4744, 392, 0, 0, 8216, 4616, 8456, 4616, 8456, 12360, 4168, 0, 8204, 4744, 8584, 4744, 392, 584, 8520, 4744, 392, 8216, 4616, 8456, 4616, 776, 8456, 4616, 776, 8456, 4680, 328, 584, 8520, 4616, 8456, 4680, 328, },
    {4, 17, 648, 8584, 4616, 776, 8456, 4616, 776, 8456, 4744, 8584, 4616, 776, 8456, 4616, 8456, 4106, 0, 584, 8520, 4232, 0, 0, 0, 0, 8204, 4680, 8520, 4616, 8456, 4616, 8456, 4648, 8488, 4120, 648, 8584, 12360, 4616, 8456, 4106, 520, 8456, 4744, 8584, 4616, 8456, 4616, 8456, 4744, 392, 0, 584, 8520, 4616, 776, 8456, 4616, 776, 8456, 4680, 328, 522, 8456, 4616, 8456, 4680, 8520, 4120, },
    {4, 16, 0, 0, 0, 0, 0, 8328, 4616, 8456, 4616, 266, 0, 8204, 4232, 680, 424, 0, 8328, 4616, 8456, 4616, 8456, 12360, 4616, 8456, 4744, 8584, 4616, 8456, 12360, 4712, 8552, 4120, 8264, 4744, 392, 0, 0, 0, 648, 392, 584, 328, 648, 8584, 4616, 8456, 4106, 0, 8202, 4680, 8520, 4616, 776, 8456, 4680, 8520, 4616, 8456, 4680, 8520, 4616, 776, 8456, 4120, },
    {2, 14, 520, 8456, 4616, 776, 8456, 4616, 8456, 4616, 776, 8456, 4616, 8456, 4744, 392, 0, 0, 0, 0, 520, 8456, 4616, 8456, 4616, 8456, 4616, 8456, 4680, 328, },
    {1, 3, 520, 776, 264, },
};


  public static int originX = 50;
  public static int originY = 30;
  public static int wallThickness = 4;
  /**
   * Carries the marker animation across paint calls; drawPulse draws with it and then advances it.
   */
  private static int pulseRadius = 2;

  public static void loadLevel(int level) {
    
    // A cached level keeps its current flags; only the dimensions and current level are refreshed,
    // and the table is not copied again.
    if (levelCells[level] != null) {
      rows = MapScreen.levelTable[level][0];
      cols = MapScreen.levelTable[level][1];
      currentLevel = level;
        return;
    }
 // 设置当前关卡
    currentLevel=level;
    rows = MapScreen.levelTable[level][0];
    cols = MapScreen.levelTable[level][1];
    // The array is sized rows * cols and the loop copies everything after the two header values,
    // so for level 0 (1 row, 3 columns) entries 2 to 4 fill cells 0 to 2.
    levelCells[level] = new int[rows * cols];
    for (int i = 2; i < MapScreen.levelTable[level].length; i++)
      levelCells[level][i - 2] = MapScreen.levelTable[level][i];
  }

  /**
   * x must lie in 0 to cols-1 and y in 0 to rows-1 of the level set by loadLevel, since the cell
   * is found at y * cols + x.
   */
  public static void discoverCell(int x, int y) {
    // Bit 8 is tested first, so a cell is converted and triggers ExploreStats.roomFound/secretFound
    // at most once, and only while GameCanvas.level is 2 to 11.
    if ((levelCells[currentLevel][y * cols + x] & 8) != 0) {
      // 将未探索 (8) 转为已探索 (1)
      levelCells[currentLevel][y * cols + x] &= ~8;
      // Once bit 8 is gone, paint shows bit 1 as explored unless a colour bit checked earlier is
      // also set.
      levelCells[currentLevel][y * cols + x] |= 1;
      // GameCanvas.level is read here rather than currentLevel, so counting follows that value,
      // not which map is loaded.
      if (GameCanvas.level >= 2 && GameCanvas.level <= 11) { 
          ExploreStats.roomFound();
          // 如果这个格子是密室
          if ((levelCells[currentLevel][y * cols + x] & 2) != 0) { 
              ExploreStats.secretFound();
          }
      }   
    }
}


  /**
   * Runs discoverCell on every cell of the current level, so each still-unexplored cell is counted
   * through ExploreStats the same way as when visited one by one.
   */
  public static void revealAll() {
         for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    discoverCell(x, y);
                }
            }

    }

  public static void handleInput() {
        // Either key code leaves the map; with no press nothing changes and the map stays open.
        if (Keys.justPressed(8192) || Keys.justPressed(16)) {
            // PauseMenu.mapFromMenu is cleared after use, so only the first press while it is set takes
            // this branch. Later presses call GameCanvas.setState(4).
            if (PauseMenu.mapFromMenu) {
                GameCanvas.setState(20);
                PauseMenu.select(0);

                PauseMenu.mapFromMenu = false;
            } else {
                GameCanvas.setState(4);
            }
        }
    }

  // 绘制残影圆形闪烁扩散效果
  private static void drawPulse(Graphics g) {
    // 根据 GameCanvas.player 的位置，换算为地图格坐标
    int tileX = (GameCanvas.player.x >> 8) / 240;
    // The position is shifted right 8 bits before the divide. For example, x = 500<<8 gives
    // 500/240 = tile column 2, or screenX = originX+14.
    int tileY = (GameCanvas.player.y >> 8)  / 320;
    
    // 根据格坐标计算屏幕坐标
    int screenX = originX + tileX * 7;  // 7 是每个格子的尺寸
    // Tiles are 240 world units wide and 320 high but each is shown as 7 pixels, matching the cell
    // spacing in paint.
    int screenY = originY + tileY * 7;
  
    // 偏移到格子中心
    screenX -= 1;
    // The net offset is +2, which puts the marker near the middle of the 8-pixel cell fill that
    // starts at px - 1.
    screenX +=3;
    screenY -= 1;
    screenY +=3;
    // drawArc takes a bounding box, so shifting by the radius and using width 2 * radius centres
    // the circle on screenX, screenY; at radius 2 the box is 4 by 4.
    int centerX = screenX - pulseRadius;  // 居中处理
    int centerY = screenY - pulseRadius;  // 居中处理
  
    // 颜色：白色，类似残影效果
    g.setColor(0x00FFFFFF);
    g.drawArc(centerX, centerY, pulseRadius * 2, pulseRadius * 2, 0, 360);  // 绘制圆形扩散
  
    // 随着时间递增扩散半径
    pulseRadius++;
    // Drawn radii run 2 to 11: after drawing at 11 the value reaches 12 and is reset, giving a
    // ten-frame cycle.
    if (pulseRadius >= 12) {  // 设置最大扩散半径
      pulseRadius = 2;  // 重置半径
    }
  }
  
  // 绘制地图和残影
  public static void paint(Graphics g) { GameCanvas.paintScene(g);
    // 裁剪和绘制地图场景
    g.setClip(0, 0, 176, 208);
    // The clip is reset to the whole 176 by 208 screen so the fill and panel are not limited by
    // any clip left from paintScene.
    AlphaFill.fill(g, 0, 0, 176, 208, Integer.MIN_VALUE);
    
    // 绘制地图框
    Panel.draw(g, 15, originY - 20, 146, 208 - (originY - 20) - 30, Integer.MIN_VALUE, 0);
    
    // 根据列数动态计算 originX
    originX = (176 - (cols * 7 + 2)) / 2 + 2; // 水平居中：格子间距 7，地图宽 cols*7+2，左墙在 originX-2

    // 绘制地图框内容
    for (int y = 0; y < rows; y++) {
        for (int x = 0; x < cols; x++) {
            // originX has just been recomputed from cols. For 17 columns the grid is 121 pixels
            // wide and originX = (176 - 121) / 2 + 2 = 29; for 3 columns it is 78. drawPulse runs
            // later and uses the same value.
            int px = originX + x * 7;
            int py = originY + y * 7;
            // Cells are 7 pixels apart, while walls extend 2 pixels outside the cell. The bottom
            // wall of one cell therefore lands on the same pixels (py + 5 to py + 6) as the top
            // wall of the cell below, and the same holds for right and left walls.
            int cell = levelCells[currentLevel][y * cols + x]; // 使用 currentLevel 获取当前关卡地图数据

            // 根据地格的属性设置颜色
            if ((cell & 8) != 0) {
                // The checks run in this order, so bit 8 hides every other flag and bit 1 gives
                // purple only when no other colour bit is set; a cell with none of these bits gets
                // neither fill nor walls.
                g.setColor(0x808080);  // 未探索：灰色
            } else if ((cell & 4) != 0) {
                g.setColor(0xFF0000);  // 存档点：红色
            } else if ((cell & 2) != 0) {
                g.setColor(0x00FFFF);  // 密室：青色
            } else if ((cell & 0x10) != 0) {
                g.setColor(0xFFFF00);  // 传送点：黄色
            } else if ((cell & 0x20) != 0) {
                g.setColor(0xFF00FF);  // 头目：品红
            } else if ((cell & 1) != 0) {
                g.setColor(0x8000FF);  // 已探索：紫色
            } else {
                continue;  // 不绘制未知区域
            }

            // 绘制地块
            g.fillRect(px - 1, py - 1, 8, 8);  // 格子底色

            // 绘制四面墙（白色线段）
            g.setColor(0xFFFFFF);  // 墙体颜色为白色

            // 上墙
            if ((cell & 64) == 0) {
                // Bit 64 suppresses the top wall and bit 1024 splits it into two wallThickness
                // segments. With wallThickness 4 they cover px - 2 to px + 1 and px + 3 to px + 6,
                // leaving a one-pixel gap at px + 2; a larger value closes it.
                if ((cell & 1024) != 0) {  // 门属性
                    g.fillRect(px - 2, py - 2, wallThickness, 2);  // 有门：只绘制两端的墙段
                    g.fillRect(px + 6 - wallThickness + 1, py - 2, wallThickness, 2);  // 上墙右段
                } else {
                    g.fillRect(px - 2, py - 2, 9, 2);  // 常规上墙
                }
            }

            // 下墙
            if ((cell & 128) == 0) {
                // Bits 128 and 2048 do the same for the bottom wall at py + 5.
                if ((cell & 2048) != 0) {  // 门属性
                    g.fillRect(px - 2, py + 6 - 1, wallThickness, 2);  // 有门：只绘制两端的墙段
                    g.fillRect(px + 6 - wallThickness + 1, py + 6 - 1, wallThickness, 2);  // 下墙右段
                } else {
                    g.fillRect(px - 2, py + 6 - 1, 9, 2);  // 常规下墙
                }
            }

            // 左墙
            if ((cell & 256) == 0) {
                // Bits 256 and 4096 control the left wall, split into top and bottom segments.
                if ((cell & 4096) != 0) {  // 门属性
                    g.fillRect(px - 2, py - 2, 2, wallThickness);  // 有门：只绘制两端的墙段
                    g.fillRect(px - 2, py + 6 - wallThickness + 1, 2, wallThickness);  // 左墙下段
                } else {
                    g.fillRect(px - 2, py - 2, 2, 9);  // 常规左墙
                }
            }

            // 右墙
            if ((cell & 512) == 0) {
                // Bits 512 and 8192 control the right wall at px + 5.
                if ((cell & 8192) != 0) {  // 门属性
                    g.fillRect(px + 6 - 1, py - 2, 2, wallThickness);  // 有门：只绘制两端的墙段
                    g.fillRect(px + 6 - 1, py + 6 - wallThickness + 1, 2, wallThickness);  // 右墙下段
                } else {
                    g.fillRect(px + 6 - 1, py - 2, 2, 9);  // 常规右墙
                }
            }

        }
    }

    // Drawn after the grid so the marker sits on top of the cell fills.
    drawPulse(g);
    
    // 绘制区域颜色说明
    g.setColor(0x00FFFF);
    // Legend swatches reuse the cell colours above at fixed positions; MIDP treats anchor 0 as
    // top-left.
    g.fillRect(30, 148, 16, 16);
    g.setColor(0xFFFFFF);
    g.drawString("密室", 50, 148, 0);
    g.setColor(0xFF00FF);
    g.fillRect(98, 148, 16, 16);
    g.setColor(0xFFFFFF);
    g.drawString("头目", 118, 148, 0);
    g.setColor(0xFF0000);
    g.fillRect(30, 118, 16, 16);
    g.setColor(0xFFFFFF);
    g.drawString("存档点", 50, 118, 0);
    g.setColor(0xFFFF00);
    g.fillRect(98, 118, 16, 16);
    g.setColor(0xFFFFFF);
    g.drawString("传送点", 118, 118, 0);
    g.setColor(0x808080);
    g.fillRect(30, 88, 16, 16);
    g.setColor(0xFFFFFF);
    g.drawString("未探索", 50, 88, 0);
    g.setColor(0x8000FF);
    g.fillRect(98, 88, 16, 16);
    g.setColor(0xFFFFFF);
    // The white set for this label is still active for the back label drawn after it at the
    // bottom-right corner.
    g.drawString("已探索", 118, 88, 0);
    
    // 右下角返回提示
    g.drawString("返回", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
}

}
