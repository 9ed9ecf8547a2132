/*
 * A ProgressBar that draws a text label centred over the bar after its normal drawing. Any
 * LayerDrawable given as the progress drawable is rebuilt as a new LayerDrawable with the same
 * layers and ids before ProgressBar receives it.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String label;
		  
	public TextProgressBar(Context context, AttributeSet attrs){
	   super(context, attrs);
	}
	
	//复制LayerDrawable
	private Drawable wrapLayers(Drawable drawable){
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int numberOfLayers = layerDrawable.getNumberOfLayers();
			Drawable[] drawables = new Drawable[numberOfLayers];
			for (int i = 0; i < numberOfLayers; i++) {
				drawables[i] = layerDrawable.getDrawable(i);
			}

			// An array of Drawable objects that represents multiple Drawable layers
			LayerDrawable clonedLayerDrawable = new LayerDrawable(drawables);
			for (int j = 0; j < numberOfLayers; j++) {
				// Ids are copied so ProgressBar can still find its progress and secondary progress
				// layers by id in the new drawable.
				clonedLayerDrawable.setId(j, layerDrawable.getId(j));
			}

			return clonedLayerDrawable;
		} else {
			return drawable;
		}
	}
		
	public void setLabel(String label) {
		// The new label shows on the next draw; this method does not call invalidate.
		this.label = label;
	}
	
	/**
	* Override onDraw method
	* 
	*/
	@Override
	protected synchronized void onDraw(Canvas canvas) {
	   super.onDraw(canvas);
	   Rect rect = new Rect();		   
	   // setLabel must have been called before the bar is first drawn, since the label's length is
	   // read here.
	   paint.getTextBounds(label, 0, label.length(), rect);
	   int x = (getWidth() / 2) - rect.centerX();
	   // Subtracting the text bounds' centre from the view's centre centres the glyphs both ways.
	   // A 200x40 bar with bounds centred at (30, -7) gives x 70 and y 27.
	   int y = (getHeight() / 2) - rect.centerY();
	   canvas.drawText(label, x, y, paint);
	}
	
	/*
	* (non-Javadoc)
	* 
	* @see android.widget.ProgressBar#setProgressDrawable(android.graphics.drawable.Drawable)
	*/
	@Override
	public void setProgressDrawable(Drawable d) {
	   super.setProgressDrawable(wrapLayers(d));
	}
}
