/*
 * ImageView that acts as a checkbox: the check flag picks between a filled and an outline image. A
 * touch-down flips the flag, swaps the image and tells the Checked listener if one is set, while
 * setCheck changes the state without calling the listener.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.braratro.yunyacommunity.R;

public class NewCheckbox extends ImageView{

	/**
	 * Starts true, and field initializers run before the constructor body, so a new box shows the
	 * filled image.
	 */
	public boolean check=true;
	public Checked checked;
	
	public interface Checked{
		public void onItemChecked(boolean state);
	}
	
	public NewCheckbox(Context context) {
		this(context, null);
	}
	
	public NewCheckbox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NewCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setImageResource(check ? R.mipmap.icon_checkbox : R.mipmap.icon_checkbox_outline);
	}
	
	public void setCheck(boolean check){
		this.check=check;
		setImageResource(check ? R.mipmap.icon_checkbox : R.mipmap.icon_checkbox_outline);
	}
	
	public boolean getState(){
		return check;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Toggles only on ACTION_DOWN, so one press flips the state once, not again on move or up.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			this.check=!check;
			setImageResource(check ?R.mipmap.icon_checkbox : R.mipmap.icon_checkbox_outline);
			if(checked!=null){
				checked.onItemChecked(check);
			}
		}
		// Passes the event on so normal ImageView touch handling still runs.
		return super.onTouchEvent(event);
	}
	
	public void setOnChecked(Checked checked){
		this.checked=checked;
	}
	
}
