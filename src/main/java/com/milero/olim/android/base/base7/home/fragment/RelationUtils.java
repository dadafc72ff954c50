/*
 * Declares RelationUtils, a final class with no members.
 */
package com.milero.olim.android.base.base7.home.fragment;

public final class RelationUtils {
}
