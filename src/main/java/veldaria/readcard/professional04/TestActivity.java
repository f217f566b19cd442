package veldaria.readcard.professional04;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * Shows two different cards side by side and names one of them; a tap on the named card's picture
 * praises and asks the next question, a tap on the other asks to try again.
 */
public class TestActivity extends Activity {

	private holderList allList;
	private Random random = new Random();
	private ImageView[] pictures = new ImageView[2];
	private int[] shown = new int[2];
	private int answer = -1;
	private TextView name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		allList = (holderList) getApplication();
		screenValue screen = new screenValue(this);
		name = (TextView) findViewById(R.id.test_name);
		pictures[0] = (ImageView) findViewById(R.id.test_left);
		pictures[1] = (ImageView) findViewById(R.id.test_right);
		for (int side = 0; side < 2; side++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen.ObjectWidth, screen.ObjectWidth);
			params.leftMargin = side * screen.ObjectIn;
			pictures[side].setLayoutParams(params);
			final int picked = side;
			pictures[side].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (shown[picked] == answer) {
						Toast.makeText(TestActivity.this, "答对了", Toast.LENGTH_SHORT).show();
						ask();
					} else {
						Toast.makeText(TestActivity.this, "再试试", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		ask();
	}

	/**
	 * Picks two different cards and names one, never the card named just before.
	 */
	private void ask() {
		int count = allList.GetNumber();
		int named;
		do {
			named = random.nextInt(count);
		} while (named == answer);
		int other = (named + 1 + random.nextInt(count - 1)) % count;
		int namedSide = random.nextInt(2);
		shown[namedSide] = named;
		shown[1 - namedSide] = other;
		answer = named;
		for (int side = 0; side < 2; side++) {
			pictures[side].setImageBitmap(allList.GetHolder(shown[side]).image);
		}
		Holder card = allList.GetHolder(named);
		name.setText(card.text.getText());
		card.sound.play();
	}
}
