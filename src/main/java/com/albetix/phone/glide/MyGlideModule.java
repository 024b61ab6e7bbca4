/*
 * Teaches Glide to load a MyDptFile. registerComponents prepends a loader factory whose loader
 * swaps each MyDptFile for the decrypted file beside its ".mi" file. It then delegates to whatever
 * loader Glide has registered for File to InputStream, so fetching and decoding go exactly as for
 * that plain file.
 */
package com.albetix.phone.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Registers the MyDptFile loader: a MyDptFile loads as the decrypted file beside its ".mi" file, so it
 * shares Glide's cache key with a cache hit on that file. Named in the manifest's meta-data.
 */
@SuppressWarnings("deprecation")
public class MyGlideModule implements com.bumptech.glide.module.GlideModule {
    /**
     * No builder options are changed, so Glide's defaults stay.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend puts this factory ahead of any other MyDptFile-to-InputStream loader, so it is
        // tried first.
        registry.prepend(MyDptFile.class, InputStream.class, new ModelLoaderFactory<MyDptFile, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<MyDptFile, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                // Taken from the registry, so the decrypted file is read by the same File loader
                // Glide uses for ordinary files.
                ModelLoader<File, InputStream> fileLoader = multiFactory.build(File.class, InputStream.class);
                return new ModelLoader<MyDptFile, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull MyDptFile model, int width, int height, @NonNull Options options) {
                        // Example: a model on /cache/abc.mi asks the File loader for /cache/abc,
                        // keeping the requested width, height and options.
                        return fileLoader.buildLoadData(model.getDecryptedFile(), width, height, options);
                    }

                    @Override
                    public boolean handles(@NonNull MyDptFile model) {
                        // Every MyDptFile is accepted; getDecryptedFile keeps the path unchanged
                        // when it lacks the ".mi" suffix.
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
