/*
 * Draws the tap-target prompt's background as a rounded rectangle that encloses the focal area and
 * the prompt text and always reaches the screen's right edge. prepare works out the full-scale
 * bounds from the focal and text bounds plus padding, and records the focal centre. update then
 * scales those bounds about that centre into mBounds and fades the paint. draw and contains both
 * read mBounds, so they reflect the last update. setColour must come before update, because update
 * scales the alpha it stored.
 */
package com.melmeren.getresponse.utils.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils;

public class RectangleFullWidthPromptBackground extends PromptBackground
{
	/**
	 * Paint object to draw with.
	 */
	private Paint mPaint = new Paint();
	
	/**
	 * X corner radius.
	 */
	private float mRx;
	
	/**
	 * Y corner radius.
	 */
	private float mRy;
	
	/**
	 * Bounds used to draw the background.
	 */
	private RectF mBounds;
	
	/**
	 * Bounds used to draw the background at full scale.
	 */
	private RectF mBaseBounds;
	
	/**
	 * Base background colour alpha.
	 */
	private int mBaseColourAlpha;
	
	/**
	 * Centre of the focal.
	 */
	private PointF mFocalCentre;
	
	public RectangleFullWidthPromptBackground()
	{
		mPaint.setAntiAlias(true);
		mBounds = new RectF();
		mBaseBounds = new RectF();
		mFocalCentre = new PointF();
		
		// The radius is 2dp turned into pixels with the system density, e.g. 2 * 3.0 = 6px on a
		// density-3 screen.
		final float cornerRadius = 2.0f * Resources.getSystem().getDisplayMetrics().density;
		mRx = cornerRadius;
		mRy = cornerRadius;
	}
	
	@Override
	public void setColour(int colour)
	{
		mPaint.setColor(colour);
		// Keeps the colour's own alpha so that each update scales from this base value, not from
		// an alpha that is already faded.
		mBaseColourAlpha = Color.alpha(colour);
		mPaint.setAlpha(mBaseColourAlpha);
	}
	
	@Override
	public void prepare(PromptOptions options, boolean capturing, Rect screenBounds)
	{
		final RectF inner = options.getPromptFocal().getBounds();
		final RectF textBounds = options.getPromptText().getBounds();
		final float padding = options.getTextPadding();
		
		final float top;
		final float bottom;
		
		// The vertical span runs from whichever of text or focal sits higher down to the bottom of
		// the other. With the text above the focal, top = text.top - padding and bottom =
		// focal.bottom + padding.
		if (textBounds.top<inner.top)
		{
			top = textBounds.top - padding;
			bottom = inner.bottom + padding;
		}
		else
		{
			top = inner.top - padding;
			bottom = textBounds.bottom + padding;
		}
		
		// Takes whichever left edge lies further left, less the padding, so both text and focal
		// fit inside.
		final float left = Math.min(textBounds.left - padding, inner.left - padding);
		// The background always extends to the right edge of the screen.
		final float right = getDisplayMetrics().widthPixels;
		
		mBaseBounds.set(left, top, right, bottom);
		
		// The focal centre is the fixed point that update scales the bounds around.
		mFocalCentre.x = inner.centerX();
		mFocalCentre.y = inner.centerY();
	}
	
	private DisplayMetrics getDisplayMetrics()
	{
		return Resources.getSystem().getDisplayMetrics();
	}
	
	@Override
	public void update(PromptOptions options, float focalScaleFactor, float animationProgress)
	{
		// Alpha grows linearly with progress and the cast truncates, e.g. base 200 at progress 0.5
		// gives 100.
		mPaint.setAlpha((int) (mBaseColourAlpha * animationProgress));
		
		// Before the first update mBounds is an empty rect, so draw paints nothing and contains
		// returns false.
		PromptUtils.scale(mFocalCentre, mBaseBounds, mBounds, focalScaleFactor, false);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawRoundRect(mBounds, mRx, mRy, mPaint);
	}
	
	@Override
	public boolean contains(float x, float y)
	{
		return mBounds.contains(x, y);
	}
}
