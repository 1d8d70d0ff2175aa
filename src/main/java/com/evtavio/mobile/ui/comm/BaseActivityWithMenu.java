/*
 * Shows a pop-up navigation menu below an anchor view, and closes it instead if it is already
 * open. The four menu entries share one click listener, whose body is empty here. The pop-up
 * closes on the back key or on any touch that reaches its content. The other overrides have empty
 * bodies.
 */
package com.evtavio.mobile.ui.comm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.evtavio.yfx.publish.R;

public class BaseActivityWithMenu extends BaseActivity { 
	/**
	 * The pop-up currently in use; showMenu checks it to decide whether to open or close, and the
	 * touch listener sets it back to null after dismissing.
	 */
	private PopupWindow mainMenuWin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
 
	@Override
	public void onClick(View view) {
	}
	
	@Override
	protected void initViews() {
	}
	
	@Override
	protected void initData() {
	}
 
	private OnClickListener onNavMenuClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{ 
		} 
	};
	   
	protected void showMenu(View anchor) { 
		// A second call while the menu is visible only closes it, so one button can both open and
		// close the menu.
		if(mainMenuWin!=null&& mainMenuWin.isShowing()){
			mainMenuWin.dismiss(); 
			return;
		}
 
		View view = getLayoutInflater().inflate(R.layout.ly_nav_menu, null);
		View btIndex=view.findViewById(R.id.tvMenuHome); 
		View btClass=view.findViewById(R.id.tvMenuCategory);
		View btCart=view.findViewById(R.id.tvMenuShoppingCert);
		View btProfile=view.findViewById(R.id.tvMenuProfile);
		btIndex.setOnClickListener(onNavMenuClickListener);
		btClass.setOnClickListener(onNavMenuClickListener);
		btCart.setOnClickListener(onNavMenuClickListener);
		btProfile.setOnClickListener(onNavMenuClickListener);
		// The final true makes the window focusable, so its content can receive key events such as
		// back.
		mainMenuWin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true); 
		mainMenuWin.setOutsideTouchable(true);  
		mainMenuWin.setAnimationStyle(R.style.AnimationFade);
		mainMenuWin.setFocusable(true);
		mainMenuWin.setBackgroundDrawable(null);
           
		// The content view must be focusable in touch mode for the key listener below to receive
		// the back key.
		view.setFocusableInTouchMode(true);  
		view.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v,int key,KeyEvent event){
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){ 
					if(mainMenuWin!=null&& mainMenuWin.isShowing())
						mainMenuWin.dismiss(); 
					// The back key is consumed even when the menu is already closed, so this
					// listener handles it whenever it receives it.
					return true;
				}
				return false;
			}
		});
		view.setOnTouchListener(new OnTouchListener(){   
			public boolean onTouch(View v, MotionEvent event) {     
				if(mainMenuWin != null && mainMenuWin.isShowing()){        
					mainMenuWin.dismiss();
					mainMenuWin=null;
				}  
				// Any touch that reaches the content view dismisses the menu; returning false
				// leaves the event unconsumed.
				return false;
			}
		});
           
		// The pop-up is offset 85 pixels left of and 2 pixels below the anchor's bottom-left
		// corner.
		mainMenuWin.showAsDropDown(anchor, -85, 2);
		// Showing the window measures the content, so its measured height can then be applied, and
		// update makes the new size take effect.
		mainMenuWin.setHeight(mainMenuWin.getContentView().getMeasuredHeight());
		mainMenuWin.update();
	} 
}
