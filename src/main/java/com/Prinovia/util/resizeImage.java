/*
 * Wraps a bitmap and draws all of it into a destination rectangle that is scaled by separate
 * horizontal and vertical factors. The constructor, setPos and setScale each rebuild dst from the
 * position times the factors plus the scaled size. delete recycles the bitmap, after which draw
 * does nothing. The use flag is only stored here for callers.
 */
package com.Prinovia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class resizeImage {
	private Bitmap my_bitmap;
	
	/**
	 * These per-axis factors apply to both the position and the bitmap size.
	 */
	private float re_size_width;
	private float re_size_height;
	
	private int re_width;
	private int re_height;
	
	private boolean use_flg;
	
	private int x;
	private int y;
	
	private Rect src;
	private Rect dst;
	
	public resizeImage(Bitmap _source,int _x,int _y,float _r_width,float _r_height){
		
		my_bitmap = _source;
		re_size_width = _r_width;
		re_size_height = _r_height;
		
		x = _x;
		y = _y;
		
		use_flg = false;
		
		// Example: a 100x50 bitmap with factors 1.5 and 2.0 gives 150x100, so at x=10, y=20 dst
		// spans (15,40)-(165,140).
		re_width = (int)(my_bitmap.getWidth()*re_size_width);
		re_height = (int)(my_bitmap.getHeight()*re_size_height);
		
		src = new Rect(0,0,my_bitmap.getWidth(),my_bitmap.getHeight());
		dst = new Rect((int)(x*re_size_width),
				(int)(y*re_size_height),
				(int)(x*re_size_width+re_width),
				(int)(y*re_size_height+re_height));
	}
	
	public void draw(Canvas canvas){
		if(my_bitmap != null)
			canvas.drawBitmap(my_bitmap, src, dst, null);
	}
	
	public void draw(Canvas canvas,Paint p){
		if(my_bitmap != null)
			canvas.drawBitmap(my_bitmap, src, dst, p);
	}
	
	public void setPos(int _x,int _y){
		
		x = _x;
		y = _y;
		
		dst = new Rect((int)(x*re_size_width),
				(int)(y*re_size_height),
				(int)(x*re_size_width+re_width),
				(int)(y*re_size_height+re_height));
	}
	
	public void setScale(float _scale){
		
		// The scale multiplies the per-axis factors instead of replacing them, and src still
		// covers the full bitmap.
		re_width = (int)(my_bitmap.getWidth()*_scale*re_size_width);
		re_height = (int)(my_bitmap.getHeight()*_scale*re_size_height);
		
		dst = new Rect((int)(x*re_size_width),
				(int)(y*re_size_height),
				(int)(x*re_size_width+re_width),
				(int)(y*re_size_height+re_height));
	}
	
	public int getWidth(){
		return re_width;
	}
	public int getHeight(){
		return re_height;
	}
	public Rect getSrc(){
		return src;
	}
	public Rect getDst(){
		return dst;
	}
	public void delete(){
		if(my_bitmap != null){
			my_bitmap.recycle();
			my_bitmap = null;
		}
	}
	
	public boolean isUse(){
		return use_flg;
	}
	
	public void setUse(boolean _b){
		use_flg = _b;
	}
	
}
