// Stands for org.cocos2d.opengl.CCTexture2D: the image a sprite shows. Nothing is uploaded to GL:
// a texture only knows its image's size, read from the file in the app's assets (bounds only) or
// taken from a Bitmap. A missing or unreadable file gives size 0.
package n.a.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import java.io.InputStream;
import java.util.HashMap;

public class c_2 {
    private static final HashMap<String, int[]> sizes = new HashMap<>();
    private static final HashMap<String, Typeface> fonts = new HashMap<>();
    private final int width;
    private final int height;
    /** The image file's name; null for a Bitmap's texture. */
    public final String file;

    /** The image file name in the assets. */
    public c_2(String file) {
        this.file = file;
        int[] s = sizeOf(file);
        width = s[0];
        height = s[1];
    }

    public c_2(Bitmap bitmap) {
        file = null;
        width = bitmap == null ? 0 : bitmap.getWidth();
        height = bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private static int[] sizeOf(String file) {
        int[] s = sizes.get(file);
        if (s != null) {
            return s;
        }
        Context context = n.a.h.c_2.sharedDirector().getContext();
        if (context == null || file == null || file.isEmpty()) {
            return new int[2];
        }
        s = new int[2];
        try (InputStream in = context.getAssets().open(file)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            s[0] = Math.max(o.outWidth, 0);
            s[1] = Math.max(o.outHeight, 0);
        } catch (Exception e) {
            // missing or unreadable: size 0
        }
        sizes.put(file, s);
        return s;
    }

    /** Loads a font file from the assets once and keeps it; null when it cannot be read. */
    public static Typeface loadFont(String file) {
        if (!fonts.containsKey(file)) {
            Context context = n.a.h.c_2.sharedDirector().getContext();
            Typeface face = null;
            try {
                face = Typeface.createFromAsset(context.getAssets(), file);
            } catch (Exception e) {
                // no context or no such font
            }
            fonts.put(file, face);
        }
        return fonts.get(file);
    }
}
