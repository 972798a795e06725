/*
 * Declares the add and remove methods for debug listeners that DebugSupport implements, plus
 * shared flags and the property name that debug events carry.
 */
package com.obtelio.let2.util.debug;

import java.beans.PropertyChangeListener;

public interface IDebugSupport {

    /**
     * Fields in an interface are implicitly static and final, so these flags are compile-time
     * constants.
     */
    public static boolean DEBUG_DEVICES = true;
    public static boolean DEBUG_COM = true;
    public static boolean DEBUG_PRODUCT = true;

    public static boolean DEBUG_UTIL_NLS = true;
    public static boolean DEBUG_UTIL_SOUND = true;
    public static boolean DEBUG_UTIL_TIME_TRACKER = true;
    public static boolean DEBUG_UTIL_TIMEWATCH_event = false;
    public static boolean DEBUG_UTIL_TIMEWATCH_console = true;

    /**
     * Name under which DebugSupport fires debug messages and under which listeners can filter for
     * them.
     */
    public static final String PROP_DEBUGMSG = "DbgMsg";

    void addDebugListener(PropertyChangeListener listener);

    void removeDebugListener(PropertyChangeListener listener);

    void addDebugListener(String propertyName, PropertyChangeListener listener);

    void removeDebugListener(String propertyName, PropertyChangeListener listener);
}
