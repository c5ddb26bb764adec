/*
 * A BitmapDisplayer that crops each loaded bitmap to a square and rounds its corners before
 * setting it on the target. display always passes HALF, which makes the corner radius half the
 * side and so turns the square into a circle.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BCKRoundBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		
		imageAware.setImageBitmap(toRoundCorner(bitmap ,ANGLE.HALF));
	}
	
	/**
     * Crops the bitmap to a square of its shorter side and rounds its corners.
     * 
     * @param bitmap
     * @param angle
     * @return Bitmap
     */
    public Bitmap toRoundCorner(Bitmap bitmap ,ANGLE angle) {  
    	// A null bitmap returns null; an OutOfMemoryError while allocating the output also returns
    	// null, since bit is still unset at that point.
    	if (bitmap == null) {  
            return null;  
        }  
        int sideSize ;  
        // The square takes the shorter side: a 300x200 bitmap gives sideSize 200.
        if (bitmap.getWidth() < bitmap.getHeight()) {  
        	sideSize = bitmap.getWidth();  
        } else {  
        	sideSize = bitmap.getHeight();  
        } 
        Bitmap bit = null ;
        try {  
        	bit =  Bitmap.createBitmap(sideSize, sideSize, Bitmap.Config.ARGB_8888) ;
		} catch (OutOfMemoryError e) {
			return bit ;
		}  
        Canvas canvas ;
        try {  
          canvas = new Canvas(bit);  
        } catch (NullPointerException e) {  
          return null;  
        }  
        Paint paint = new Paint();  
        Rect rect = new Rect(0, 0, sideSize, sideSize);  
        RectF rectF = new RectF(rect);  
        paint.setAntiAlias(true);  
        // Clears the canvas to fully transparent, then draws an opaque rounded square that serves
        // as the mask.
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(0xff424242);  
        canvas.drawRoundRect(rectF, angle2float(sideSize, angle), angle2float(sideSize, angle), paint);  
        // SRC_IN keeps bitmap pixels only where the mask is opaque. With equal source and
        // destination rects, the top-left sideSize square of the bitmap is copied, so the crop is
        // not centred.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint); 
        return bit;  
    } 
    
    /**
     * Radius is sideSize divided by the chosen fraction using integer division before conversion
     * to float: sideSize 100 gives 50 for HALF and 6 for ONE_SIXTEENTH.
     */
    public float angle2float (int sideSize ,ANGLE angle){
    	float an = 0 ;
    	switch (angle ) {
			case HALF:
				an = sideSize/2 ;
				break;
			
			case QUARTER:
				an = sideSize/4 ;
				break ;
			
			case ONE_EIGHTH:
				an = sideSize/8 ;
				break;
		
			case ONE_SIXTEENTH:
				an = sideSize/16 ;
				break;
		
			case ONE_THIRTY_TWO:
				an = sideSize/32 ;
				break;
		
			default:
				break ;
		}
    	return an ; 
    }
    
    public static enum ANGLE{
		HALF ,
		QUARTER ,
		ONE_EIGHTH ,
		ONE_SIXTEENTH ,
		ONE_THIRTY_TWO
	}
	
}
