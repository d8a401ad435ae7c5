/*
 * Mutable pair of an integer code and an arbitrary payload.
 */
package com.peldetra.modulebase.utils.eventbus;

public class EventMessage {
    public int what;
    public Object obj;
}
