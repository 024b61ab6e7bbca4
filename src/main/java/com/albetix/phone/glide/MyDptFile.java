package com.albetix.phone.glide;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Glide model for a downloaded media image: the ".mi" file that DptDownload hands back. MyGlideModule
 * registers the loader that reads the decrypted file beside it (the same name without ".mi").
 */
public class MyDptFile {
    public final File file;

    /** The default image is the caller's own error image; the model keeps only the file. */
    public MyDptFile(File file, int defaultRes) {
        this.file = file;
    }

    public MyDptFile(File file, Drawable defaultDrawable) {
        this.file = file;
    }

    /** The decrypted file that DptDownload writes beside the ".mi" one. */
    public File getDecryptedFile() {
        String path = file.getAbsolutePath();
        return new File(path.endsWith(".mi") ? path.substring(0, path.length() - 3) : path);
    }
}
