/*
 * An empty final class with no fields, constructors or methods.
 */
package com.milero.olim.android.base.base2.home.fragment;

public final class HomeFragmentUtils {
}
