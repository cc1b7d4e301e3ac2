/*
 * Starts the real MIDlet in a headless emulator and drives it through the canvas key methods,
 * waiting for the game thread to reach each expected state. All tests share one game and its
 * static fields, so every test that leaves walking state or room 0 returns there before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// 在 MicroEmulator 里启动 MIDlet，通过画布的按键驱动游戏循环
public class GameTest {
  static GameCanvas game;

  @BeforeClass
  public static void start() throws InterruptedException {
    // The system class loader option lets the current screen be cast to GameCanvas and lets the
    // test read the static fields the game writes.
    Headless.main(new String[] {"--appclassloader", "system", "unnamed.GameMIDlet"});
    Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    waitFor(() -> display.getCurrent() != null);
    game = (GameCanvas) display.getCurrent();
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls up to 100 times at 20 ms, about two seconds, then fails through the assertion if the
    // condition is still false.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
      Thread.sleep(20);
    assertTrue(done.getAsBoolean());
  }

  static void tap(int keyCode, BooleanSupplier done) throws InterruptedException {
    // Releasing at once still works because Keys.press also records the key until the next tick
    // collects it.
    game.keyPressed(keyCode);
    game.keyReleased(keyCode);
    waitFor(done);
  }

  static void hold(int action, int room) throws InterruptedException {
    game.keyPressed(game.getKeyCode(action));
    // Only the room column is checked. At 16 pixels a tick, going from x 120 into room 1 at 240
    // takes eight ticks.
    waitFor(() -> (GameCanvas.player.x >> 8) / 240 == room);
    game.keyReleased(game.getKeyCode(action));
  }

  @Test
  public void startsAtStageZeroInRoomZero() {
    assertEquals(0, GameCanvas.level);
    assertEquals(4, GameCanvas.state);
    assertEquals(0, (GameCanvas.player.x >> 8) / 240);
    assertEquals(0, (GameCanvas.player.y >> 8) / 320);
  }

  @Test
  public void walkingRightExploresTheNextRoom() throws InterruptedException {
    // The 9 bits of the next room read 8 before it is entered and 1 afterwards.
    assertEquals(8, MapScreen.levelCells[0][1] & 9);
    hold(Canvas.RIGHT, 1);
    waitFor(() -> (MapScreen.levelCells[0][1] & 9) == 1);
    hold(Canvas.LEFT, 0);
  }

  @Test
  public void fireOrSoftKeyClosesTheMap() throws InterruptedException {
    int fire = game.getKeyCode(Canvas.FIRE);
    tap(fire, () -> GameCanvas.state == 5);
    tap(fire, () -> GameCanvas.state == 4);
    tap(fire, () -> GameCanvas.state == 5);
    tap(-7, () -> GameCanvas.state == 4);
  }

  @Test
  public void mapFromMenuReturnsToMenu() throws InterruptedException {
    int fire = game.getKeyCode(Canvas.FIRE);
    tap(-7, () -> GameCanvas.state == 20 && PauseMenu.item == 0);
    tap(fire, () -> GameCanvas.state == 4);
    tap(-7, () -> GameCanvas.state == 20);
    tap(game.getKeyCode(Canvas.DOWN), () -> PauseMenu.item == 1);
    tap(fire, () -> GameCanvas.state == 5 && PauseMenu.mapFromMenu);
    tap(fire, () -> GameCanvas.state == 20 && !PauseMenu.mapFromMenu);
    tap(fire, () -> GameCanvas.state == 4);
  }
}
