package com.zenneTia.menu.base;

/**
 * An event a menu hands to the screen that hosts it.
 */
public class BaseEvent {
}
