/*
 * Declares an empty final class with no members of its own.
 */
package com.milero.olim.android.home.fragment;

public final class HomeFragmentUtil {}
