/*
 * Declares an empty final class with no fields or methods.
 */
package com.milero.olim.android.base.base5.home.fragment;

public final class HomeFragmentStub {
}
