package veldaria.readcard.professional04;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Goes through the cards one at a time: picture and name, the card's sound on a tap of the
 * picture, next and previous wrapping round at the ends.
 */
public class LearnActivity extends Activity {

	private holderList allList;
	private int index = 0;
	private ImageView image;
	private TextView name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn);

		allList = (holderList) getApplication();
		image = (ImageView) findViewById(R.id.learn_image);
		name = (TextView) findViewById(R.id.learn_name);

		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				allList.GetHolder(index).sound.play();
			}
		});
		findViewById(R.id.learn_next).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				show((index + 1) % allList.GetNumber());
			}
		});
		findViewById(R.id.learn_prev).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				show((index + allList.GetNumber() - 1) % allList.GetNumber());
			}
		});
		show(0);
	}

	private void show(int i) {
		index = i;
		Holder card = allList.GetHolder(index);
		image.setImageBitmap(card.image);
		name.setText(card.text.getText());
	}
}
