/*
 * Checks how MapScreen draws stage 12 by painting into a Graphics subclass that logs calls as
 * text, then reading back each room's colour and walls. Other tests check room counting and that
 * explored rooms survive loadLevel. Stage data and counters are static, so counts are compared
 * with values saved at the start.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;

public class MapScreenTest {
  // 记录绘制调用的 Graphics
  static class Recorder extends Graphics {
    final List<String> calls = new ArrayList<>();
    int color;

    public void setColor(int c) {
      color = c;
    }

    public void fillRect(int x, int y, int w, int h) {
      // Logs the colour in hex together with the rectangle, so cell can match both.
      calls.add(Integer.toHexString(color) + ":" + x + " " + y + " " + w + " " + h);
    }

    public void drawArc(int x, int y, int w, int h, int start, int angle) {
      calls.add("arc:" + (x + w / 2) + " " + (y + h / 2) + " " + w / 2);
    }

    public void drawString(String s, int x, int y, int anchor) {
      calls.add(s + ":" + x + " " + y + " " + anchor);
    }

    // 格子 (x,y) 的底色和其后的白色墙段；第 12 关 originX 为 40
    String cell(int x, int y) {
      // Cells are 7 pixels apart with an 8×8 fill, so cell (1,0) matches the suffix ":46 29 8 8".
      String fill = ":" + (39 + x * 7) + " " + (29 + y * 7) + " 8 8";
      for (int i = 0; i < calls.size(); i++) {
        if (calls.get(i).endsWith(fill)) {
          String s = calls.get(i).split(":")[0];
          // Collects the white rectangles straight after the fill, which are the room's wall
          // segments; substring(7) drops "ffffff:". An empty result means the room was not drawn.
          for (int j = i + 1; j < calls.size() && calls.get(j).startsWith("ffffff:"); j++)
            s += "," + calls.get(j).substring(7);
          return s;
        }
      }
      return "";
    }
  }

  static Recorder paintStage12(int... cells) {
    // Given cells fill the front of a fresh 28-entry array, and the rest stay 0.
    MapScreen.levelCells[12] = new int[28];
    System.arraycopy(cells, 0, MapScreen.levelCells[12], 0, cells.length);
    MapScreen.loadLevel(12);
    GameCanvas.player = new Player();
    // Puts the player in room column 2, row 1.
    GameCanvas.player.x = (2 * 240 + 10) << 8;
    GameCanvas.player.y = (320 + 5) << 8;
    Recorder g = new Recorder();
    MapScreen.paint(g);
    return g;
  }

  @Test
  public void mapColoursRoomsByFlagAndDrawsTheLegend() {
    // Neighbouring cells share a bit, so each colour also shows which bit decides when two are
    // set. A cell of 0 draws nothing.
    Recorder g = paintStage12(8 | 4, 4 | 2, 2 | 16, 16 | 32, 32 | 1, 1, 0);
    assertTrue(g.cell(0, 0).startsWith("808080,"));
    assertTrue(g.cell(1, 0).startsWith("ff0000,"));
    assertTrue(g.cell(2, 0).startsWith("ffff,"));
    assertTrue(g.cell(3, 0).startsWith("ffff00,"));
    assertTrue(g.cell(4, 0).startsWith("ff00ff,"));
    assertTrue(g.cell(5, 0).startsWith("8000ff,"));
    assertEquals("", g.cell(6, 0));
    assertTrue(g.calls.contains("未探索:50 88 0"));
    // Anchor 40 is BOTTOM|RIGHT, pinning the label to the screen's bottom-right corner; anchor 0
    // counts as TOP|LEFT.
    assertTrue(g.calls.contains("返回:176 208 40"));
  }

  @Test
  public void wallBitsLeaveOutAWallAndDoorBitsSplitIt() {
    Recorder g = paintStage12(1, 1 | 64, 1 | 128, 1 | 256, 1 | 512, 1 | 1024 | 2048 | 4096 | 8192);
    // Bit 1 alone gives all four walls, sized 9×2 or 2×9. Bits 64, 128, 256 and 512 each leave
    // out, in turn, the top, bottom, left and right wall.
    assertEquals("8000ff,38 28 9 2,38 35 9 2,38 28 2 9,45 28 2 9", g.cell(0, 0));
    assertEquals("8000ff,45 35 9 2,45 28 2 9,52 28 2 9", g.cell(1, 0));
    assertEquals("8000ff,52 28 9 2,52 28 2 9,59 28 2 9", g.cell(2, 0));
    assertEquals("8000ff,59 28 9 2,59 35 9 2,66 28 2 9", g.cell(3, 0));
    assertEquals("8000ff,66 28 9 2,66 35 9 2,66 28 2 9", g.cell(4, 0));
    // With the four door bits, each 9-pixel wall becomes two 4-pixel pieces with a one-pixel gap:
    // 73–76 and 78–81.
    assertEquals("8000ff,73 28 4 2,78 28 4 2,73 35 4 2,78 35 4 2,73 28 2 4,73 33 2 4,80 28 2 4,80 33 2 4",
        g.cell(5, 0));
  }

  @Test
  public void mapIsCentredOnTheScreen() {
    // 14 列：左墙从 38 起，右墙止于 138，两边各留 38
    Recorder g = paintStage12(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
    assertTrue(g.cell(0, 0).contains(",38 28 2 9"));
    assertTrue(g.cell(13, 0).endsWith(",136 28 2 9"));
  }

  @Test
  public void pulseGrowsAtThePlayersRoomAndWraps() {
    int radius = 0;
    // loadLevel runs before each paint, yet the radius keeps growing by one and returns to 2 after
    // 11. The first value is left unchecked because earlier paints moved it.
    for (int i = 0; i < 11; i++) {
      String arc = paintStage12(1).calls.stream().filter(c -> c.startsWith("arc:")).findFirst().get();
      assertTrue(arc.startsWith("arc:56 39 "));
      int r = Integer.parseInt(arc.substring(10));
      if (i > 0)
        assertEquals(radius == 11 ? 2 : radius + 1, r);
      radius = r;
    }
  }

  @Test
  public void roomsAreCountedOnceAndOnlyInStagesTwoToEleven() {
    int rooms = ExploreStats.rooms;
    GameCanvas.level = 1;
    MapScreen.loadLevel(1);
    MapScreen.discoverCell(0, 0);
    GameCanvas.level = 13;
    MapScreen.loadLevel(13);
    MapScreen.discoverCell(0, 0);
    // Stage 13 still marks the room explored, but neither stage 1 nor stage 13 adds to the count.
    assertEquals(1, MapScreen.levelCells[13][0] & 9);
    assertEquals(rooms, ExploreStats.rooms);

    GameCanvas.level = 3;
    MapScreen.loadLevel(3);
    int secrets = ExploreStats.secrets;
    MapScreen.discoverCell(3, 0); // 522：密室
    // A second visit to the same room adds nothing more.
    MapScreen.discoverCell(3, 0);
    MapScreen.discoverCell(4, 0);
    assertEquals(rooms + 2, ExploreStats.rooms);
    assertEquals(secrets + 1, ExploreStats.secrets);
  }

  @Test
  public void stagesKeepExploredRoomsAndTheTable() {
    int[] table = MapScreen.levelTable[5].clone();
    MapScreen.loadLevel(5);
    MapScreen.discoverCell(1, 0);
    MapScreen.loadLevel(6);
    MapScreen.loadLevel(5);
    assertEquals(1, MapScreen.levelCells[5][1] & 9);
    MapScreen.revealAll();
    for (int c : MapScreen.levelCells[5])
      assertTrue(c == 0 || (c & 9) == 1);
    assertArrayEquals(table, MapScreen.levelTable[5]);
  }
}
