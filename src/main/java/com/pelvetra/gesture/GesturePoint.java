/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvetra.gesture;

public class GesturePoint {
}
