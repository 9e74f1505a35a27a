/*
 * Resizes a bitmap to a requested box in one of two ways. CROP cuts a centred region of the source
 * that matches the box's aspect ratio and fills the whole box with it. FIT keeps the whole source
 * and shrinks the output so it fits inside the box. The source and destination rectangles come
 * from `getSourceRect` and `getDestRect`, and `scaleBitmap` draws one into the other on a new
 * ARGB_4444 bitmap.
 */
package cn.gallelia.android.utils.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

	public enum ScalingLogic {
		CROP, FIT
	}

	public static Bitmap scaleBitmap(Bitmap srcBtmp, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (srcBtmp == null) {
			// A null source gives a blank bitmap of the full requested size.
			return Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_4444);
		}
		Rect srcRect = getSourceRect(srcBtmp.getWidth(), srcBtmp.getHeight(), dstWidth, dstHeight, scalingLogic);
		Rect dstRect = getDestRect(srcBtmp.getWidth(), srcBtmp.getHeight(), dstWidth, dstHeight, scalingLogic);
		// The output takes its size from the destination rectangle, so in FIT mode it can be
		// smaller than the requested box on one side.
		Bitmap dstBtmp = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(dstBtmp);
		if (srcBtmp == null){
			return dstBtmp;
		}else if(srcBtmp.isRecycled()){
			return dstBtmp;
		}
		// Bitmap filtering smooths the result as the source region is scaled into the destination.
		canvas.drawBitmap(srcBtmp, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

		return dstBtmp;
	}

	public static Rect getSourceRect(int srcWidth, int srcHeight, int suggestWidth, int suggestHeight,
									 ScalingLogic scalingLogic) {
		Rect srcRect;
		// Example: a 400x200 source into a 100x100 box gives aspects 2 and 1. The crop is 200 wide
		// and starts at x 100, so the region is (100,0,300,200).
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) suggestWidth / (float) suggestHeight;

			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				srcRect = new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;
				srcRect = new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
			}
		} else {
			// Outside CROP mode the whole source is used.
			srcRect = new Rect(0, 0, srcWidth, srcHeight);
		}
		return srcRect;
	}

	public static Rect getDestRect(int srcWidth, int srcHeight, int suggestWidth, int suggestHeight,
								   ScalingLogic scalingLogic) {
		Rect dstRect;
		// Example: a 400x200 source into a 100x100 box has aspect 2 > 1, so the destination is 100
		// wide and 100 / 2 = 50 high.
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) suggestWidth / (float) suggestHeight;

			if (srcAspect > dstAspect) {
				dstRect = new Rect(0, 0, suggestWidth, (int) (suggestWidth / srcAspect));
			} else {
				dstRect = new Rect(0, 0, (int) (suggestHeight * srcAspect), suggestHeight);
			}
		} else {
			// Outside FIT mode the destination fills the whole requested box.
			dstRect = new Rect(0, 0, suggestWidth, suggestHeight);
		}
		return dstRect;
	}
}
