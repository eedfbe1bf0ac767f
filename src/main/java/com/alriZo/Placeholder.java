/*
 * An empty final class in the com.alriZo package, with no members or behavior.
 */
package com.alriZo;

public final class Placeholder {
}
