/*
 * Bundles a text view, an image and a sound for one item, loading the media from app assets.
 * SetImage reads from the picture/ folder and SetSound from sound/, each prefixing the given path.
 */
package veldaria.readcard.professional04;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Holder {
    public TextView text;
    public byte[] sound_byte;
    public Bitmap image;
    public playSound sound;
 
    private Context mcontext;
 
    public Holder(Context m) {
        mcontext = m;
 
        text = new TextView(m);
        sound_byte = null;
        image = null;
    }
    public void SetText(String s)  {
        text.setText(s);
    }
    public void SetImage(String path) {
        image = getImageFromAssetFile("picture/"+path);
    }
    /**
     * The path is passed to playSound, and the same file is also read in full into sound_byte.
     */
    public void SetSound(String path) {
    	sound = new playSound(mcontext, "sound/"+path);
    	
        sound_byte = getSoundByte("sound/"+path);
    }
    /**
     * Returns null if the asset cannot be opened or read, which leaves sound_byte null.
     */
    private byte[] getSoundByte(String fileName) {
        byte[] res = null;
        try {
            AssetManager am = mcontext.getAssets();
            InputStream is = am.open(fileName);
 
            res = InputStreamToByte(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
 
    /**
     * Copies one byte per read() call until the end of the stream; the stream stays open for the
     * caller to close.
     */
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        Log.v("长度", String.valueOf(ch));
        byte data[] = bytestream.toByteArray();
        bytestream.close();
        return data;
    }
 
    /**
     * Any exception, including a missing asset, is logged and yields null; a file that fails to
     * decode also gives null.
     */
    private Bitmap getImageFromAssetFile(String fileName) {
        Bitmap image = null;
        try {
            AssetManager am = mcontext.getAssets();
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
        return image;
    }
}
