/*
 * Measures elapsed milliseconds through one lazily created shared instance, with a fixed start
 * mark for the total and a moving mark for steps. Call restartTracking first; the print methods
 * reach the debug console only while IS_DEBUG is true.
 */
package com.obtelio.let2.util.time;

import com.obtelio.let2.util.debug.DebugSupport;

/**
 * Helper / Util class to track timings.
 */
public class TimeTracker {
  public static boolean IS_DEBUG = true;
  protected static final String DEBUG_IDENTIFIER = "Time Tracker";
  public static void debug(String msg) {
    if (IS_DEBUG) {
      DebugSupport.printDebugConsole(DEBUG_IDENTIFIER, msg);
    }
  }
  
  private static TimeTracker INSTANCE = null;

  private long totalTime = 0;

  private long stepTime = 0;

  public static TimeTracker getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new TimeTracker();
    }
    return INSTANCE;
  }

  public void restartTracking() {
    totalTime = System.currentTimeMillis();
    stepTime = totalTime;
  }

  /**
   * Before any restartTracking the mark is 0, so this returns the full epoch milliseconds.
   */
  public long trackTotalTime() {
    return System.currentTimeMillis() - totalTime;
  }

  /**
   * Each call moves the mark, so marks at 1000, 1250 and 1600 yield 250 then 350.
   */
  public long trackStepTime() {
    long curTime = System.currentTimeMillis();
    long time = curTime - stepTime;
    stepTime = curTime;
    return time;
  }

  public void printTotalTime() {
    printTotalTime(null);
  }

  /**
   * Reads the shared instance's marks, not this object's; a null trackPoint adds no suffix.
   */
  public void printTotalTime(String trackPoint) {
    debug("Total Time > " + TimeTracker.getInstance().trackTotalTime() + " ms"
        + ((trackPoint != null) ? (" (" + trackPoint + ")") : ""));
  }

  public void printStepTime() {
    printStepTime(null);
  }

  /**
   * Also advances the shared step mark.
   */
  public void printStepTime(String trackPoint) {
    debug("Step Time > " + TimeTracker.getInstance().trackStepTime() + " ms"
        + ((trackPoint != null) ? (" (" + trackPoint + ")") : ""));
  }

}
