/*
 * One of the two layers AdView swaps between. renderAd throws away its children and rebuilds the
 * layout from an Ad, reusing the same four child views on every render. Image ads get one centred
 * image. Text ads get a background image or gradient, plus an optional icon and text, each placed
 * by rectangles from the Ad. Every ad type gets an optional logo. Touches are recorded, without
 * being consumed, so AdClickListener can add their coordinates to the click URL.
 */
package com.taobao.munion.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdContainer extends RelativeLayout {
	private static final String TAG = "AdContainer";
	/**
	 * -1 until the first touch reaches onInterceptTouchEvent.
	 */
	private int touchX = -1;
	private int touchY = -1;
	private ImageView adImageView = null;
	private ImageView iconImageView = null;
	private ImageView logoImageView = null;
	private TextView textView = null;
	private RelativeLayout.LayoutParams params = null;

	/**
	 * The activity's root content view. AdClickListener fills it on the first in-app click and
	 * reuses it after that.
	 */
	ViewGroup contentView = null;

	AdView adView;

	public AdContainer(Context context, AdView adView) {
		super(context);
		this.adView = adView;
		touchX = -1;
		touchY = -1;
		adImageView = new ImageView(context);
		iconImageView = new ImageView(context);
		logoImageView = new ImageView(context);
		textView = new TextView(context);
	}

	/**
	 * Returns null for a null URL, so a view reused from an earlier render loses its old listener.
	 * The flag is inverted because AdClickListener's third argument means "open in the app".
	 */
	private View.OnClickListener createClickListener(final String url,
			final boolean externalBrowser) {
		View.OnClickListener adClickListener = null;
		if (url == null) {
			Log.d(TAG, "Click Url is null");
		} else {
			adClickListener = new AdClickListener(this, url, !externalBrowser);
		}
		return adClickListener;
	}

	public int getTouchX() {
		return touchX;
	}

	public void renderAd(Ad ad) {
		// The same child objects are added again below. Android's addView throws for a child that
		// still has a parent, so they must be removed first.
		this.removeAllViews();

		if (ad.getType() == TYPE.IMAGE_AD) {
			Log.d(TAG, "Image Ad: " + ad.getBackgroundUrl());
			adImageView.setDrawingCacheEnabled(true);
			adImageView.setImageBitmap(ad.getAdImage());
			adImageView.setOnClickListener(createClickListener(ad
					.getBackgroundClickUrl(), ad.isOpenExternal()));
			// The image takes the ad's full dimensions and is centred, just like the container
			// itself.
			params = new RelativeLayout.LayoutParams(ad.getDimensions()[0], ad
					.getDimensions()[1]);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(adImageView, params);
			params = null;
		} else if (ad.getType() == TYPE.TEXT_AD) {
			Log.d(TAG, "Text Ad: " + ad.getBackgroundUrl());

			if (ad.getBackgroundUrl() != null) {
				adImageView.setImageBitmap(ad.getAdImage());
			} else if (ad.getBackgroundColorStart() != null
					&& ad.getBackgroundColorEnd() != null) {
				GradientDrawable drawable = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								Color.parseColor(ad.getBackgroundColorStart()),
								Color.parseColor(ad.getBackgroundColorEnd()) });
				adImageView.setImageBitmap(null);
				adImageView.setBackgroundDrawable(drawable);
			}
			adImageView.setOnClickListener(createClickListener(ad
					.getBackgroundClickUrl(), ad.isOpenExternal()));
			params = new RelativeLayout.LayoutParams(ad.getDimensions()[0], ad
					.getDimensions()[1]);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(adImageView, params);
			params = null;

			// The icon sits at margins x, y from the container's top-left corner and takes the
			// rectangle's width and height.
			if (ad.getIconRect() != null) {
				iconImageView.setDrawingCacheEnabled(true);
				iconImageView.setImageBitmap(ad.getIconImage());
				iconImageView.setOnClickListener(createClickListener(ad
						.getIconClickUrl(), ad.isOpenExternal()));
				params = new RelativeLayout.LayoutParams(
						ad.getIconRect()[2], ad.getIconRect()[3]);
				params.setMargins(ad.getIconRect()[0], ad.getIconRect()[1], 0, 0);
				this.addView(iconImageView, params);
				params = null;
			}
			
			if(ad.getTextRect()!=null){
				// Text longer than 16 characters breaks after the 16th: 20 characters become 16,
				// then "\n", then 4.
				String text = ad.getText().trim();
				if(text!=null && text.length()>16){
					text = text.substring(0,16)+"\n"+text.substring(16);
				}
				textView.setText(text);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ad
						.getTextSize());
				textView.setTextColor(Color.parseColor(ad.getTextColor()));
				textView.setTypeface(null, ad.getTextStyle());
				// Width is the visible line length times the pixel size: "Hello" at 13 gives 65,
				// and 20 characters at 13 give 16 × 13 = 208.
				int length = ad.getText().length()>16?16:text.length();
				params = new RelativeLayout.LayoutParams(
						(int) (length * ad
								.getTextSize()),
						LayoutParams.WRAP_CONTENT);
				// Only the rectangle's x is used; the text is centred vertically instead.
				params.setMargins(ad.getTextRect()[0], 0, 0, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				this.addView(textView, params);
				params = null;
			}
		}
		
		// Added for any ad type that has a logo rectangle. The width comes from the rectangle and
		// the height wraps the image.
		if (ad.getLogoRect() != null) {
			logoImageView.setDrawingCacheEnabled(true);
			logoImageView.setImageBitmap(ad.getLogoImage());
			logoImageView.setClickable(false);
			logoImageView.setOnClickListener(createClickListener(ad
					.getLogoClickUrl(), ad.isOpenExternal()));

			params = new RelativeLayout.LayoutParams(ad.getLogoRect()[2],
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ad.getLogoRect()[0], ad.getLogoRect()[1], 0, 0);
			this.addView(logoImageView, params);
			params = null;
		}
	}

	public int getTouchY() {
		return touchY;
	}

	/**
	 * Returning false lets the children still get the touch and their click listeners. Only the
	 * coordinates, relative to this container, are kept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.d("Adcontainer", "touch in container: "+event.getX()+" "+event.getY());
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		return false;
	}

}
