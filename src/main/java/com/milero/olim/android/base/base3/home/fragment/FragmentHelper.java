/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.milero.olim.android.base.base3.home.fragment;

public final class FragmentHelper {
}
