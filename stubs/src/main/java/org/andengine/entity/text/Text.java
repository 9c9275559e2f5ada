package org.andengine.entity.text;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * Stand-in for AndEngine's Text: lines of text in a font, '\n' starting a new line. Its size
 * follows the text: as wide as the widest line (the wrap width when wrapping) and one line
 * height per line. It holds at most as many visible characters as it was made for.
 */
public class Text extends RectangularShape {

	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;
	private final List<String> mLines = new ArrayList<String>();
	private AutoWrap mAutoWrap = AutoWrap.NONE;
	private float mAutoWrapWidth;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		int characters = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (!Character.isWhitespace(pText.charAt(i))) {
				characters++;
			}
		}
		if (characters > mCharactersMaximum) {
			throw new IllegalStateException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
		}
		mText = pText;
		updateLines();
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
		mAutoWrap = pAutoWrap;
		updateLines();
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		mAutoWrapWidth = pAutoWrapWidth;
		updateLines();
	}

	/** Where each line would sit within the text's width; nothing is drawn, so it is not kept. */
	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
	}

	private void updateLines() {
		mLines.clear();
		float width = 0;
		for (final String line : mText.toString().split("\n", -1)) {
			if (mAutoWrap == AutoWrap.WORDS) {
				wrapWords(line);
			} else {
				mLines.add(line);
			}
		}
		for (final String line : mLines) {
			width = Math.max(width, mFont.measureText(line));
		}
		setSize(mAutoWrap == AutoWrap.NONE ? width : mAutoWrapWidth, mLines.size() * mFont.getLineHeight());
	}

	/** Fills each line with as many words as fit the wrap width; a longer word gets its own line. */
	private void wrapWords(final String pLine) {
		String current = null;
		for (final String word : pLine.split(" ")) {
			final String candidate = current == null ? word : current + " " + word;
			if (current != null && mFont.measureText(candidate) > mAutoWrapWidth) {
				mLines.add(current);
				current = word;
			} else {
				current = candidate;
			}
		}
		mLines.add(current);
	}
}
