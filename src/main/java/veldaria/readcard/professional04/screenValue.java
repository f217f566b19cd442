/*
 * Measures the default display of a TestActivity and derives a per-object width and inner gap from
 * the screen width, keeping both screen sizes for the getters.
 */
package veldaria.readcard.professional04;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class screenValue {
	
	 private int screenWidth,screenHeight;
	 private Context mcontext;
	 public int ObjectWidth;//每一个Object的宽度
	 public int ObjectIn;//每一个Object的内部间隔
	 
	 public screenValue(Context context)
	 {
		 mcontext=context;
		 // The context must be a TestActivity; any other context throws ClassCastException here.
		 TestActivity testact = (TestActivity)mcontext; 
		
		WindowManager wm = testact.getWindowManager();  
		
		Display display = wm.getDefaultDisplay();  
		
		screenWidth  = display.getWidth(); 
		screenHeight = display.getHeight();  
		
		 // For a 480-pixel-wide screen, ObjectIn is 480/12 = 40 and ObjectWidth is 480/2 - 20 =
		 // 220, with integer division rounding down.
		 ObjectIn = screenWidth/12;
		 
		 ObjectWidth = screenWidth/2-20;
	 }
	 
	 public int GetScreenWidth()
	 {
		 return screenWidth;
	 }
	 
	 public int GetScreenHeight()
	 {
		 return screenHeight;
	 }

}
