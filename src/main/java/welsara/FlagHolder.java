/*
 * Holds one shared static flag that clearFlag resets to false.
 */
package welsara;

final class FlagHolder {
  public static boolean flag;

  public static final strictfp void clearFlag() {
    if (flag) {
      flag = false;
    }

  }

  public FlagHolder() {
  }
}
