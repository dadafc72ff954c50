/*
 * Declares an empty final class that has no fields or methods.
 */
package com.milero.olim.android.base.base6.home.fragment;

public final class HomeFragmentUtils {
}
