package i_it.game.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image {
    /**
     * Returns null when "profile.jpg" does not exist in directory m; m is the path returned by
     * saveToInternalStorage.
     */
    public static Bitmap getImageFromStorage(String m) {
        Bitmap myBitmap = null;
        try {
            File f = new File(m, "profile.jpg");
             // The input stream is never closed here.
             myBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {

        }
        return myBitmap;
    }

    /**
     * Always writes to the same file name, so each save replaces the previous profile image.
     */
    public static String saveToInternalStorage(Context mcContext, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(mcContext);

        // Creates the private app directory if it does not exist yet.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            // Failures are only logged; the directory path is still returned, so callers cannot
            // tell whether the write succeeded.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /*after saving it return the directory's absolute path.....*/
        return directory.getAbsolutePath();
    }
}
