/*
 * Turns a compact JSON ad description into flat display fields, then requests the bitmaps it needs
 * from a shared static ImageDownloader before the constructor returns. Only the constructor sets
 * state, and every other member is a getter. Validity is settled in two stages. First the JSON
 * must hold the keys "t", "d" and "v" and parse without any exception. Then a required image that
 * comes back null can clear it again. Callers such as AdView check isValid before rendering.
 */
package com.taobao.munion.ads;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;

import com.taobao.munion.ads.internal.ImageDownloader;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad implements Serializable {
	private static final String TAG = "Ad";
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every Ad instance shares this downloader and whatever it keeps between calls.
	 */
	private static final ImageDownloader imageDownloader = new ImageDownloader();

	/**
	 * Stays null when "t" is neither 1 nor 2. Such an ad can still end up valid, but then only its
	 * logo image is requested.
	 */
	private TYPE type = null;
	private int refreshInterval = 0;
	/**
	 * Width and height, taken from the first two entries of "d". An array shorter than two throws,
	 * which leaves the ad invalid.
	 */
	private int[] dimensions = new int[2];
	private boolean valid = false;
	private boolean fullScreen = false;
	private boolean preload = false;
	private String linkUrl = null;
	private String linkType = null;
	/**
	 * True when "ot" is absent and for any nonzero "ot". Only 0 turns it off.
	 */
	private boolean openExternal = true;

	private String backgroundUrl = null;
	private String backgroundClickUrl = null;
	private Bitmap adImage = null;
	private String backgroundColorStart = null;
	private String backgroundColorEnd = null;

	private String iconUrl = null;
	private String iconClickUrl = null;
	private Bitmap iconImage = null;
	/**
	 * x, y, width and height parsed from the item's "p" string. Stays null when "p" is absent.
	 */
	private int[] iconRect = null;

	private String text = null;
	private String textColor = null;
	private float textSize = 0;
	private int textStyle = 0;
	private int[] textRect;

	private String logoUrl = null;
	private String logoClickUrl = null;
	private Bitmap logoImage = null;
	private int[] logoRect;

	public Ad(String adString) {
		try {
			JSONObject root = new JSONObject(adString);

			// This return and the other early returns leave the try, so no image is requested at
			// all.
			if (!root.has("t")) {
				valid = false;
				return;
			}
			int type = root.getInt("t");
			if (1 == type) {
				this.type = TYPE.IMAGE_AD;
			} else if (2 == type) {
				this.type = TYPE.TEXT_AD;
			}

			if (root.has("r")) {
				this.refreshInterval = root.getInt("r");
			}
			if (!root.has("d")) {
				valid = false;
				return;
			}
			JSONArray dims = root.getJSONArray("d");
			for (int i = 0; i < 2; ++i) {
				dimensions[i] = dims.getInt(i);
			}

			if (root.has("g")) {
				int fullscreen = root.getInt("g");
				// Any value other than 0 or 1 keeps the default false.
				if (1 == fullscreen) {
					this.fullScreen = true;
				} else if (fullscreen == 0) {
					this.fullScreen = false;
				}
			}

			if (root.has("p")) {
				int preload = root.getInt("p");
				if (1 == preload) {
					this.preload = true;
				} else if (preload == 0) {
					this.preload = false;
				}
			}

			if (root.has("u")) {
				// Nested object holding the link type in "m" and the link URL in "u". AdView acts
				// on them only when both are present.
				JSONObject linkUrl = root.getJSONObject("u");
				this.linkType = linkUrl.has("m") ? linkUrl.getString("m")
						: null;
				this.linkUrl = linkUrl.has("u") ? linkUrl.getString("u") : null;
			}

			if (root.has("ot")) {
				int ot = root.getInt("ot");
				if (ot == 0) {
					this.openExternal = false;
				} else {
					this.openExternal = true;
				}
			}

			if (!root.has("v")) {
				valid = false;
				return;
			}
			JSONArray vs = root.getJSONArray("v");
			// A "v" that is present but empty still yields a valid ad with no items set.
			int vlength = vs != null ? vs.length() : 0;
			// construct the ad from its items
			for (int i = 0; i < vlength; i++) {
				JSONObject item = vs.getJSONObject(i);
				if (item == null) {
					continue;
				}

				// Items with any other "t" are ignored. A later item of the same kind overwrites
				// an earlier one.
				String t = item.has("t") ? item.getString("t") : null;
				// ad background
				if ("bg".equals(t)) {
					// A background either names an image through "u" or, without "u", becomes a
					// two-colour gradient with default colours.
					if (item.has("u")) {
						// image background
						this.backgroundUrl = item.getString("u");
					} else {
						// text background
						this.backgroundColorStart = item.has("c1") ? item
								.getString("c1") : "#000000";
						this.backgroundColorEnd = item.has("c2") ? item
								.getString("c2") : "#4c4c4c";
					}
					// ad background click url
					this.backgroundClickUrl = item.has("cu") ? item
							.getString("cu") : null;
				} else if ("i".equals(t)) {
					//icon
					this.iconUrl = item.has("u") ? item.getString("u") : null;
					//icon click url
					this.iconClickUrl = item.has("cu") ? item.getString("cu")
							: null;
					String rect = item.has("p") ? item.getString("p") : null;
					if (rect != null) {
						// Strips the first and last characters and splits on commas:
						// "[10,5,40,40]" gives {10,5,40,40}. Any other count keeps that length
						// filled with zeros, so "[1,2]" gives {0,0}. A space such as "[10,
						// 5,40,40]" makes parseInt throw, and the ad is marked invalid.
						String[] xy = rect.substring(1, rect.length() - 1)
								.split(",");
						iconRect = new int[xy.length];
						if (4 == xy.length) {
							iconRect[0] = Integer.parseInt(xy[0]);
							iconRect[1] = Integer.parseInt(xy[1]);
							iconRect[2] = Integer.parseInt(xy[2]);
							iconRect[3] = Integer.parseInt(xy[3]);
						}
					}
				} else if ("t".equals(t)) {
					//text
					this.text = item.has("x") ? item.getString("x")
							: "Sample ads";
					this.textColor = item.has("fc") ? item.getString("fc")
							: "#ffffff";
					// Default 13. AdContainer applies it in pixels, not scaled units.
					this.textSize = item.has("fs") ? item.getInt("fs") : 13;
					this.textStyle = item.has("b") ? item.getInt("b")
							: Typeface.BOLD;
					String rect = item.has("p") ? item.getString("p") : null;
					if (rect != null) {
						String[] xy = rect.substring(1, rect.length() - 1)
								.split(",");
						textRect = new int[xy.length];
						if (4 == xy.length) {
							textRect[0] = Integer.parseInt(xy[0]);
							textRect[1] = Integer.parseInt(xy[1]);
							textRect[2] = Integer.parseInt(xy[2]);
							textRect[3] = Integer.parseInt(xy[3]);
						}
					}
				} else if ("l".equals(t)) {
					//logo
					this.logoUrl = item.has("u") ? item.getString("u") : null;
					// logo click url
					this.logoClickUrl = item.has("cu") ? item.getString("cu")
							: null;
					String rect = item.has("p") ? item.getString("p") : null;
					if (rect != null) {
						String[] xy = rect.substring(1, rect.length() - 1)
								.split(",");
						logoRect = new int[xy.length];
						if (4 == xy.length) {
							logoRect[0] = Integer.parseInt(xy[0]);
							logoRect[1] = Integer.parseInt(xy[1]);
							logoRect[2] = Integer.parseInt(xy[2]);
							logoRect[3] = Integer.parseInt(xy[3]);
						}
					}
				}
			}
			// Reached only when "t", "d" and "v" were all present and every item parsed.
			this.valid = true;
		} catch (Exception e) {
			this.valid = false;
			Log.e("AdView", "Failed to parse ads:" + e);
		}
		// Runs after the try, so it also runs after a parse exception, using whatever fields were
		// already set.
		if (TYPE.IMAGE_AD == this.type) {
			adImage = imageDownloader.getBitmap(backgroundUrl,
					ImageDownloader.Type.AD_IMAGE);
			// An image ad needs its bitmap; when it is missing, the ad is invalid and the logo is
			// never requested.
			if (adImage == null) {
				this.valid = false;
				Log.d("Ad", "get ad iamge failed");
				return;
			}
		} else if (TYPE.TEXT_AD == this.type) {
			adImage = imageDownloader.getBitmap(backgroundUrl,
					ImageDownloader.Type.BG_IMAGE);
			iconImage = imageDownloader.getBitmap(iconUrl,
					ImageDownloader.Type.ICON_IMAGE);
			// A text ad with no background URL is fine because it uses the gradient. Only a
			// requested image that comes back null invalidates it. The icon result is not checked.
			if (adImage == null && backgroundUrl != null) {
				this.valid = false;
				Log.d("Ad", "get background image failed");
				return;
			}
		}

		// Requested for any ad that gets this far, even when logoUrl is null.
		this.logoImage = imageDownloader.getBitmap(logoUrl,
				ImageDownloader.Type.LOGO_IMAGE);
	}

	public boolean isOpenExternal() {
		return openExternal;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getText() {
		return text;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isPreload() {
		return preload;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public String getBackgroundClickUrl() {
		return backgroundClickUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIconClickUrl() {
		return iconClickUrl;
	}

	public String getBackgroundColorStart() {
		return backgroundColorStart;
	}

	public String getBackgroundColorEnd() {
		return backgroundColorEnd;
	}

	public String getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getLogoClickUrl() {
		return logoClickUrl;
	}

	public int getTextStyle() {
		return textStyle;
	}

	public int[] getIconRect() {
		return iconRect;
	}

	public int[] getTextRect() {
		return textRect;
	}

	public int[] getLogoRect() {
		return logoRect;
	}

	public int[] getDimensions() {
		return dimensions;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * False after a parse exception, a missing "t", "d" or "v", or a required image that failed.
	 */
	public boolean isValid() {
		return valid;
	}

	public TYPE getType() {
		return type;
	}

	public Bitmap getAdImage() {
		return this.adImage;
	}

	public Bitmap getIconImage() {
		return this.iconImage;
	}

	public Bitmap getLogoImage() {
		return this.logoImage;
	}
}
