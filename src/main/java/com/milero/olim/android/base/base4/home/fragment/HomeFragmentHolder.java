/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.milero.olim.android.base.base4.home.fragment;

public final class HomeFragmentHolder {

}
