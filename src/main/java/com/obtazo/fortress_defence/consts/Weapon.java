/*
 * Declares an empty class with no fields or methods.
 */
package com.obtazo.fortress_defence.consts;

public class Weapon {
}
