package org.andengine.entity.text;

/**
 * Stand-in for AndEngine's AutoWrap: how a Text breaks lines that are wider than its wrap width.
 */
public enum AutoWrap {
	NONE,
	WORDS
}
