package com.taobao.munion.ads;

/**
 * The kinds of ad: "t" 1 is an image ad, 2 a text ad.
 */
public enum TYPE {
	IMAGE_AD, TEXT_AD
}
