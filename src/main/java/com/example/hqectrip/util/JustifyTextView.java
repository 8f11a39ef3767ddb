/*
 * Replaces TextView's own text drawing. It keeps the layout's line breaks and baselines, but draws
 * each character itself with equal extra gaps between them, so full lines reach the right padding.
 */
package com.example.hqectrip.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that spreads the characters of each full line across its width; the last line of
 * a paragraph stays as it is.
 */
public class JustifyTextView extends TextView {
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < layout.getLineCount(); i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			// A line ending in a newline closes its paragraph, so it is treated like the last line
			// and is not stretched.
			boolean last = i == layout.getLineCount() - 1 || line.endsWith("\n");
			line = line.replace("\n", "");
			// Spreads the leftover width over the gaps between characters. A 10-character line
			// measuring 280 px in a 300 px width gets 20/9, about 2.2 px, after each character.
			// Lines under two characters get 0, which also avoids dividing by zero.
			float gap = last || line.length() < 2 ? 0 : (width - paint.measureText(line)) / (line.length() - 1);
			float x = getPaddingLeft();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			for (int c = 0; c < line.length(); c++) {
				String ch = String.valueOf(line.charAt(c));
				canvas.drawText(ch, x, y, paint);
				x += paint.measureText(ch) + gap;
			}
		}
	}
}
