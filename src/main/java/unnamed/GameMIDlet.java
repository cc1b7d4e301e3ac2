/*
 * startApp can run again after a pause. The null check keeps one canvas and one game thread, while
 * setCurrent shows the canvas again each time.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 入口：创建游戏画布（全屏），设为当前画面并启动游戏线程
public class GameMIDlet extends MIDlet {
  private GameCanvas game;

  protected void startApp() {
    if (game == null) {
      game = new GameCanvas();
      game.setFullScreenMode(true);
      new Thread(game).start();
    }
    Display.getDisplay(this).setCurrent(game);
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}
