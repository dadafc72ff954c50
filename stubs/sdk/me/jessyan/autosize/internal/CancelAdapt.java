package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's marker: an activity or fragment that implements it is left at the
 * system density instead of being scaled to the design width. The stand-in scales nothing, so the
 * marker carries no members.
 */
public interface CancelAdapt {
}
