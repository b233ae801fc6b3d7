/*
 * Connection kinds: TYPE_UNKNOWN, TYPW_WIFI, and 2G through 4G mobile.
 */
package com.android.base.util;

public enum NetWorkType {
	TYPE_UNKNOWN, TYPW_WIFI, TYPE_2G, TYPE_3G, TYPE_4G;
}
