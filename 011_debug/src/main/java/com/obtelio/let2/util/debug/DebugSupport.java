/*
 * Gives subclasses a debug channel: printDebug stamps a message with the local date and time and
 * an optional identifier. It then fires the message as a DbgMsg property change to registered
 * listeners, prints it to standard output, or both, as setDebugOutput chose. All listeners live in
 * one PropertyChangeSupport whose source is this object. debugForwardEventHandler, added to
 * another provider, re-fires that provider's events here, and debugConsoleEventHandler prints any
 * String payload. Until setDebugOutput turns a channel on, printDebug outputs nothing.
 */
package com.obtelio.let2.util.debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;

public abstract class DebugSupport implements IDebugSupport {
    private PropertyChangeSupport debugChangeSupport = new PropertyChangeSupport(this);

    /*======================================================
     * Support for Debug Provider
     * - Adding / Removing Listeners
     * - Firing'/ Forwarding Debug Events
     *======================================================
     */
    @Override
    public void addDebugListener(PropertyChangeListener listener) {
        debugChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removeDebugListener(PropertyChangeListener listener) {
        debugChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void addDebugListener(String propertyName, PropertyChangeListener listener) {
        debugChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removeDebugListener(String propertyName, PropertyChangeListener listener) {
        debugChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    protected void fireDebugEvent(String debugMsgContent) {
        // Passing null as the old value means PropertyChangeSupport never drops the event as
        // unchanged, so repeated identical messages are each delivered.
        debugChangeSupport.firePropertyChange(PROP_DEBUGMSG, null, debugMsgContent);
    }

    /**
     * Adding this listener to another provider chains the two: each event it receives is re-fired
     * here as the same event object, with its original source, name and values, and reaches this
     * object's listeners.
     */
    protected PropertyChangeListener debugForwardEventHandler = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            forwardDebugEvent(evt);
        }
    };

    private void forwardDebugEvent(PropertyChangeEvent evt) {
        debugChangeSupport.firePropertyChange(evt);
    }

    /**
     * Assigned once in the static initializer below; it keeps no state, so one instance can be
     * added to any number of providers.
     */
    public static PropertyChangeListener debugConsoleEventHandler;

    /*======================================================
     * Debug Output
     * - Settings where to output
     * - Output for the actual device
     * - Output only Console regamrless of the settings
     *======================================================
     */
    static {
        debugConsoleEventHandler = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Events whose new value is not a String, including null, are ignored.
                if (evt.getNewValue() instanceof String) {
                    System.out.println((String) evt.getNewValue());
                }
            }
        };
    }

    private static final String POST_TIME = " / ";
    private static final String POST_IDENTIFIER = " >>> ";

    private boolean isDebug = false;
    private boolean isDebugEvent = false;
    private boolean isDebugConsole = false;
    private String sDebugIdentifier = null;

    /**
     * Each call replaces all three settings, and isDebug is true when at least one channel is on.
     * The notice then goes through printDebug, so it appears only on the channels just enabled and
     * is dropped when both are off.
     */
    protected void setDebugOutput(boolean isDebugEvent, boolean isDebugConsole, String debugIdentifier) {
        this.isDebugEvent = isDebugEvent;
        this.isDebugConsole = isDebugConsole;
        this.sDebugIdentifier = debugIdentifier;

        if (this.isDebugEvent || this.isDebugConsole) {
            this.isDebug = true;
        } else {
            this.isDebug = false;
        }

        printDebug("Debug Output Activated");
    }

    /**
     * Builds "dd.MM.yyyy HH:mm:ss / identifier >>> content" and leaves out the identifier part
     * when it is null or empty; listeners and console receive the same string.
     */
    protected void printDebug(String debugMsgContent) {
        if (isDebug) {
            String debugMsg = getDateString() + POST_TIME;

            if (this.sDebugIdentifier != null && !this.sDebugIdentifier.isEmpty()) {
                debugMsg += sDebugIdentifier + POST_IDENTIFIER;
            }

            debugMsg += debugMsgContent;

            if (this.isDebugEvent) {
                fireDebugEvent(debugMsg);
            }

            if (this.isDebugConsole) {
                System.out.println(debugMsg);
            }
            debugMsg = null;
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDebugEvent() {
        return isDebugEvent;
    }

    public boolean isDebugConsole() {
        return isDebugConsole;
    }

    /**
     * Prints to standard output whatever any instance's settings are, in the same layout as
     * printDebug, with the identifier passed in.
     */
    public static void printDebugConsole(String debugIdentifier, String debugMsgContent) {
        String debugMsg = DebugSupport.getDateString() + POST_TIME;

        if (debugIdentifier != null && !debugIdentifier.isEmpty()) {
            debugMsg += debugIdentifier + POST_IDENTIFIER;
        }

        debugMsg += debugMsgContent;

        System.out.println(debugMsg);
        debugMsg = null;

    }

    /**
     * Formats the current time in the default time zone as dd.MM.yyyy HH:mm:ss, padding every
     * field except the year to two digits.
     */
    private static String getDateString() {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        String date = "";

        int value = calendar.get(Calendar.DAY_OF_MONTH);
        if (value <= 9)
            date += "0" + value;
        else
            date += value;
        date += ".";

        // Calendar months start at 0, so add 1: a MONTH of 2 becomes 3 and is written as 03.
        value = calendar.get(Calendar.MONTH) + 1;
        if (value <= 9)
            date += "0" + value;
        else
            date += value;
        date += ".";

        date += calendar.get(Calendar.YEAR) + " ";

        value = calendar.get(Calendar.HOUR_OF_DAY);
        if (value <= 9)
            date += "0" + value;
        else
            date += value;
        date += ":";

        value = calendar.get(Calendar.MINUTE);
        if (value <= 9)
            date += "0" + value;
        else
            date += value;
        date += ":";

        value = calendar.get(Calendar.SECOND);
        if (value <= 9)
            date += "0" + value;
        else
            date += value;

        now = null;
        return date;
    }
}
