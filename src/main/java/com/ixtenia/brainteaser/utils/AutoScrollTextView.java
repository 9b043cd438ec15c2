package com.ixtenia.brainteaser.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Banner whose single line of text runs from the right edge to the left, over and over.
 */
public class AutoScrollTextView extends TextView {

	private Paint paint;
	private String text = "";
	private float textLength = 0f;
	private float viewWidth = 0f;
	private float step = 0f;
	private float y = 0f;
	private boolean scrolling = false;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measures the current text and the screen width; call it after setText.
	 */
	@SuppressWarnings("deprecation")
	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText().toString();
		textLength = paint.measureText(text);
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		step = textLength;
		y = getTextSize() + getPaddingTop();
	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.drawText(text, viewWidth + textLength - step, y, paint);
		if (scrolling) {
			// One pass runs from the text's start at the right edge to its end at the left.
			step += 1;
			if (step > viewWidth + textLength * 2) {
				step = textLength;
			}
			invalidate();
		}
	}
}
