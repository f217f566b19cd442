package veldaria.readcard.professional04;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's name and a few words about it.
 */
public class myAboutDialog extends Dialog {

	public myAboutDialog(Context context) {
		super(context);
		setTitle("关于");
		setContentView(R.layout.about);
	}
}
