package unnamed;

// 按键：上 1，下 2，左 4，右 8，确定 16，右软键 8192
public class Keys {
  static int held;    // 按住的键
  static int pressed; // 上一帧以来按下的键
  static int frame;   // 本帧的按键

  public static boolean justPressed(int key) {
    return (frame & key) != 0;
  }

  static synchronized void press(int key) {
    held |= key;
    pressed |= key;
  }

  static synchronized void release(int key) {
    held &= ~key;
  }

  // 每帧开始时取走上一帧以来的按键
  static synchronized void next() {
    frame = pressed;
    pressed = 0;
  }
}
