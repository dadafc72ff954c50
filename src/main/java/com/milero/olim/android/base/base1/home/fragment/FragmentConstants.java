/*
 * An empty final class that declares no fields, methods or constants.
 */
package com.milero.olim.android.base.base1.home.fragment;

public final class FragmentConstants {
}
