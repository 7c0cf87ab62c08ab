/*
 * Holds two background-computed LiveData values over the same packs. packsLoader loads every pack
 * through StickerPackLoader and runs checkWhitelisted on each one. refreshLoader only re-runs
 * checkWhitelisted on the list packsLoader already holds, mutating those objects without reloading
 * them. reloadPacks and refreshPacks invalidate the first and the second loader respectively.
 */
package com.briralor.watelegramstickers;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;

import java.util.List;

import utils.Log2;

@SuppressLint("RestrictedApi")
public class StickerPacksViewModel extends AndroidViewModel {
    final ComputableLiveData<List<StickerPack>> packsLoader = new ComputableLiveData<List<StickerPack>>() {
        @Override
        protected List<StickerPack> compute() {
            List<StickerPack> stickerPacks = StickerPackLoader.loadPacks(StickerPacksViewModel.this.getApplication());
            // Each pack is checked before the list is published, so observers never see unchecked
            // packs.
            for (StickerPack stickerPack: stickerPacks) {
                stickerPack.checkWhitelisted(StickerPacksViewModel.this.getApplication());
            }
            Log2.debug("StickerPacksViewModel: loaded " + stickerPacks.size() + " sticker packs");
            return stickerPacks;
        }
    };
    final ComputableLiveData<Boolean> refreshLoader = new ComputableLiveData<Boolean>() {
        @Override
        protected Boolean compute() {
            // Null until packsLoader has computed once; the refresh then does nothing but still
            // emits true.
            List<StickerPack> stickerPacks = packsLoader.getLiveData().getValue();
            if (stickerPacks != null) {
                for (StickerPack stickerPack: stickerPacks) {
                    stickerPack.checkWhitelisted(StickerPacksViewModel.this.getApplication());
                }
                Log2.debug("StickerPacksViewModel: refresh " + stickerPacks.size() + " sticker packs");
                return true;
            }
            // true is emitted in both cases, so the value marks completion rather than whether any
            // pack was refreshed.
            return true;
        }
    };

    public StickerPacksViewModel(Application application) {
        super(application);
    }

    public LiveData<List<StickerPack>> getPacks() {
        return packsLoader.getLiveData();
    }

    public LiveData<Boolean> getRefreshing() {
        return refreshLoader.getLiveData();
    }

    public void reloadPacks() {
        packsLoader.invalidate();
    }

    public void refreshPacks() {
        refreshLoader.invalidate();
    }
}
