package com.android.base;

/**
 * Marker for interfaces whose implementations are loaded by class name (stat, share and voice
 * utils), so their names must be kept as they are.
 */
public interface INoObscure {
}
