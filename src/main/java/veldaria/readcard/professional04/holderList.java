package veldaria.readcard.professional04;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The application object: the cards, one Holder per picture in the assets folder picture/, and
 * the goods that readcard fetches for GoodsList.
 */
public class holderList extends Application {

	public ArrayList<CardGoods> goodslist = new ArrayList<CardGoods>();

	private ArrayList<Holder> holders = new ArrayList<Holder>();

	/**
	 * Makes the cards. The activity must be the readcard whose soundPool the sounds load into.
	 */
	public void init(Activity activity) throws IOException {
		holders.clear();
		String[] sounds = activity.getAssets().list("sound");
		for (String picture : activity.getAssets().list("picture")) {
			String name = baseName(picture);
			Holder holder = new Holder(activity);
			holder.SetText(name);
			holder.SetImage(picture);
			for (String sound : sounds) {
				if (baseName(sound).equals(name)) {
					holder.SetSound(sound);
				}
			}
			holders.add(holder);
		}
	}

	private static String baseName(String file) {
		int dot = file.lastIndexOf('.');
		return dot < 0 ? file : file.substring(0, dot);
	}

	public int GetNumber() {
		return holders.size();
	}

	public Holder GetHolder(int index) {
		return holders.get(index);
	}

	/**
	 * Writes the card names, one a line, to cards.txt in the app's private files.
	 */
	public void Savefile() {
		try {
			Writer out = new OutputStreamWriter(openFileOutput("cards.txt", Context.MODE_PRIVATE), "UTF-8");
			for (Holder holder : holders) {
				out.write(holder.text.getText() + "\n");
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
