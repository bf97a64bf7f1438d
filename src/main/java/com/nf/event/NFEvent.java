/*
 * Wraps a message type and its argument array, and the getters read the arguments by position. An
 * index past the end gives null instead of throwing.
 */
package com.nf.event;

/**
 * One message on the notification bus: its type and its arguments in the order they were sent.
 */
public class NFEvent {
    public String mType;
    private final Object[] args;

    public NFEvent(String type, Object[] args) {
        this.mType = type;
        // A null array becomes an empty one, so getCount gives 0 and every getter finds no
        // argument.
        this.args = args == null ? new Object[0] : args;
    }

    public int getCount() {
        return args.length;
    }

    public Object getObject(int index) {
        return index < args.length ? args[index] : null;
    }

    public Object getObject() {
        return getObject(0);
    }

    public String getString(int index) {
        Object value = getObject(index);
        return value == null ? null : String.valueOf(value);
    }

    public String getString() {
        return getString(0);
    }

    public long getLong(int index) {
        Object value = getObject(index);
        // A Number converts directly; anything else is parsed as text, so a missing argument
        // (which becomes "null") or non-numeric text throws NumberFormatException.
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }
}
