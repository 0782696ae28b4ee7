package i_it.game.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Image {
    /**
     * Returns null when "profile.jpg" does not exist in directoryPath, the path returned by
     * saveToInternalStorage.
     */
    public static Bitmap getImageFromStorage(String directoryPath) {
        Bitmap myBitmap = null;
        try {
            File f = new File(directoryPath, "profile.jpg");
             FileInputStream in = new FileInputStream(f);
             myBitmap = BitmapFactory.decodeStream(in);
             in.close();
        } catch (IOException e) {

        }
        return myBitmap;
    }

    /**
     * Always writes to the same file name, so each save replaces the previous profile image.
     * Returns null when the file cannot be opened or written.
     */
    public static String saveToInternalStorage(Context context, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context);

        // Creates the private app directory if it does not exist yet.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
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
