/*
 * Exposes one local sticker pack, built from a File, as LiveData. ComputableLiveData computes the
 * value off the main thread and recomputes it after refresh. The nested factory exists because the
 * File must reach the constructor, which a default factory cannot supply.
 */
package com.briralor.watelegramstickers;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;

@SuppressLint("RestrictedApi")
public class StickerPackViewModel extends AndroidViewModel {
    public static class StickerPackViewModelFactory implements ViewModelProvider.Factory {
        private final Application application;
        private final File file;

        public StickerPackViewModelFactory(Application application, File file) {
            this.application = application;
            this.file = file;
        }

        /**
         * Accepts StickerPackViewModel or a subclass of it but always builds a plain
         * StickerPackViewModel; any other class throws IllegalArgumentException.
         */
        @SuppressWarnings("unchecked")
        @Override
        public StickerPackViewModel create(Class modelClass) {
            if (StickerPackViewModel.class.isAssignableFrom(modelClass)) {
                return new StickerPackViewModel(application, file);
            } else {
                throw new IllegalArgumentException("Cannot create instance of " + modelClass);
            }
        }
    }

    final ComputableLiveData<StickerPack> packLoader;

    public StickerPackViewModel(Application application, File file) {
        super(application);
        // Each compute builds a new StickerPack from the file and re-runs checkWhitelisted, so a
        // refresh picks up changes on disk as well as the whitelist check.
        packLoader = new ComputableLiveData<StickerPack>() {
            @Override
            protected StickerPack compute() {
                StickerPack stickerPack = new StickerPack(file);
                stickerPack.checkWhitelisted(StickerPackViewModel.this.getApplication());
                return stickerPack;
            }
        };
    }

    public LiveData<StickerPack> getPack() {
        return packLoader.getLiveData();
    }

    /**
     * Marks the value stale, so compute runs again and observers get a new StickerPack instance.
     */
    public void refresh() {
        packLoader.invalidate();
    }
}
