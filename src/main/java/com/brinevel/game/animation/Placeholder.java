/*
 * Declares an empty package-private class with no members.
 */
package com.brinevel.game.animation;

class Placeholder {
	
}
