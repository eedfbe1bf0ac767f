/*
 * Holds one public integer type, which the constructor sets.
 */
package com.zenneTia.input;

/**
 * A message for the application, delivered to the current screen's onMessage.
 */
public class MessageEvent {

	/** message type */
	public int type;

	public MessageEvent(int type) {
		this.type = type;
	}
}
