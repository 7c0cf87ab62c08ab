/*
 * Queues sticker pack downloads on one application-wide instance and runs them one at a time on
 * AsyncTasks. The queue is kept in pendingPacks and the running task in currentTask. startDownload
 * and retryDownload append a pack, and they start a task only when none is running. When a task
 * finishes, or the running pack is cancelled, its pack is removed and the next task starts from
 * the head of the list. Files published from the worker thread are added to the pack's file list
 * on the main thread. Each change is reported to an optional DownloadListener and to
 * DownloadService.updateService.
 */
package com.briralor.watelegramstickers;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import utils.Log2;

import org.json.JSONException;

public class StickerDownloader {
    public interface FileAcceptor {
        boolean accept(final File file);
    }

    interface DownloadListener {
        void onDownloadStarted(final RemoteStickerPack pack);

        void onDownloadFinished(final RemoteStickerPack pack, final StickerPack result);

        void onDownloadProgress(final RemoteStickerPack pack);

        void onDownloadCancelled(final RemoteStickerPack pack);
    }

    /**
     * Downloads one pack into directory on a worker thread, then builds a StickerPack from
     * whatever files ended up there.
     */
    private static class DownloadStickerPackTask extends AsyncTask<Void, File, StickerPack> {
        final File directory;
        final RemoteStickerPack pack;
        final StickerDownloader downloader;

        DownloadStickerPackTask(final StickerDownloader downloader, final RemoteStickerPack pack, final File directory) {
            this.downloader = downloader;
            this.pack = pack;
            this.directory = directory;
        }

        /**
         * Acts as the FileAcceptor for pack.download. It hands the file to onProgressUpdate on the
         * main thread and returns true once this task has been cancelled.
         */
        @WorkerThread
        private boolean publishFile(final File file) {
            publishProgress(file);
            return isCancelled();
        }

        @Override
        protected StickerPack doInBackground(final Void... params) {
            Log2.debug("StickerDownloader.DownloadStickerPackTask.doInBackground start " + pack.name);
            try {
                // InterruptedIOException is logged at info level and other IO or JSON failures as
                // errors. Neither is rethrown, so a partial download still reaches the directory
                // scan below.
                pack.download(directory, this::publishFile);
            } catch (final InterruptedIOException e) {
                Log2.info("StickerDownloader.DownloadStickerPackTask.doInBackground", e);
            } catch (IOException | JSONException e) {
                Log2.error("StickerDownloader.DownloadStickerPackTask.doInBackground", e);
            }
            Log2.debug("StickerDownloader.DownloadStickerPackTask.doInBackground finish " + pack.name);
            // The result is read back from disk. A download that saved no sticker files therefore
            // yields null instead of an empty pack, and listeners receive that null in
            // onDownloadFinished.
            final StickerPack newPack = new StickerPack(directory);
            if (newPack.getStickerCount() == 0) {
                return null;
            }
            return newPack;
        }

        @Override
        protected void onProgressUpdate(final File... values) {
            // This runs on the main thread, so the file list of the StickerPack attached in
            // startDownload or retryDownload only changes there.
            for (final File v : values) {
                pack.pack.getFiles().add(v);
            }
            downloader.onDownloadProgress(pack);
        }

        @Override
        protected void onPostExecute(final StickerPack result) {
            Log2.debug("StickerDownloader.DownloadStickerPackTask.onPostExecute " + pack.name);
            downloader.onDownloadFinished(pack, result);
        }
    }

    /**
     * Created once from the first caller's context. Only the application context is kept, so no
     * activity is held.
     */
    private static StickerDownloader instance; // singleton
    private final Context appContext;
    private StickerDownloader(final Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The check and the creation are synchronized so that concurrent first calls share one object;
     * later calls ignore their context.
     */
    public static StickerDownloader getInstance(final Context context) {
        synchronized (StickerDownloader.class) {
            if (instance == null) {
                instance = new StickerDownloader(context);
            }
        }
        return instance;
    }

    /**
     * Holds packs that are queued or downloading. A pack stays here until it finishes or is
     * cancelled, and follow-on tasks always start from index 0.
     */
    private final List<RemoteStickerPack> pendingPacks = new ArrayList<>();

    private DownloadStickerPackTask currentTask;
    private DownloadListener listener;

    /**
     * The listener hears about the finish before the next task starts. updateService runs last, so
     * it sees the new currentTask and the new queue.
     */
    private void onDownloadFinished(final RemoteStickerPack pack, final StickerPack result) {
        Log2.debug("StickerDownloader.onDownloadFinished " + pack.name);
        pendingPacks.remove(pack);
        if (listener != null) {
            listener.onDownloadFinished(pack, result);
        }
        currentTask = null;
        // Taking index 0 keeps downloads in request order. The directory is getFilesDir plus the
        // pack name, which matches StickerPack(Context, RemoteStickerPack).
        if (!pendingPacks.isEmpty()) {
            final RemoteStickerPack another = pendingPacks.get(0);
            currentTask = new DownloadStickerPackTask(this, another,
                    new File(appContext.getFilesDir(), another.name));
            currentTask.execute();
        }
        DownloadService.updateService(this, appContext);
    }

    private void onDownloadProgress(final RemoteStickerPack pack) {
        if (listener != null) {
            listener.onDownloadProgress(pack);
        }
    }

    void cancelDownload(final RemoteStickerPack pack) {
        Log2.debug("StickerDownloader.cancelDownload " + pack.name);
        // The running task is matched by name, so another RemoteStickerPack object with the same
        // name still stops it. The list removal below goes by equals on the object.
        if ((currentTask != null) && currentTask.pack.name.equals(pack.name)) {
            currentTask.cancel(true);
            currentTask = null;
        }
        pendingPacks.remove(pack);
        if (listener != null) {
            listener.onDownloadCancelled(pack);
        }
        // This line only starts the next pack when the cancelled pack was the running one.
        // Cancelling a queued pack leaves the running task untouched.
        if ((currentTask == null) && !pendingPacks.isEmpty()) {
            final RemoteStickerPack another = pendingPacks.get(0);
            currentTask = new DownloadStickerPackTask(this, another,
                    new File(appContext.getFilesDir(), another.name));
            currentTask.execute();
        }
        DownloadService.updateService(this, appContext);
    }

    /**
     * Returns the live list, not a copy, so callers see the queue as it changes.
     */
    List<RemoteStickerPack> getPendingPacks() {
        return pendingPacks;
    }

    public boolean isPending(final String name) {
        for (final RemoteStickerPack remoteStickerPack : pendingPacks) {
            if (name.equals(remoteStickerPack.name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the cached remote metadata when there is some; otherwise it builds a bare
     * RemoteStickerPack with only a name and title. The task downloads into the existing pack
     * directory, so the rebuilt pack also includes files that were already there.
     */
    void retryDownload(final StickerPack localStickerPack) {
        Log2.debug("StickerDownloader.retryDownload " + localStickerPack.getName());
        RemoteStickerPack remoteStickerPack = RemoteStickerPack.getCached(localStickerPack.getName());
        if (remoteStickerPack == null) {
            remoteStickerPack = new RemoteStickerPack(localStickerPack.getName());
            remoteStickerPack.title = localStickerPack.getTitle();
        }
        // Attaching the local pack lets onProgressUpdate append new files to the list that is
        // already shown.
        remoteStickerPack.pack = localStickerPack;
        pendingPacks.add(remoteStickerPack);
        if (currentTask == null) {
            currentTask = new DownloadStickerPackTask(this, remoteStickerPack,
                    localStickerPack.getDirectory());
            currentTask.execute();
        }
        if (listener != null) {
            listener.onDownloadStarted(remoteStickerPack);
        }

        DownloadService.updateService(this, appContext);
    }

    public void setListener(final DownloadListener listener) {
        this.listener = listener;
    }


    void startDownload(final RemoteStickerPack pack) {
        Log2.debug("StickerDownloader.startDownload " + pack.name);
        // The fresh pack starts with no files but one emoji entry per remote sticker, so
        // isComplete stays false until the file list reaches the remote sticker count.
        pack.pack = new StickerPack(appContext, pack);
        pendingPacks.add(pack);
        if (currentTask == null) {
            currentTask = new DownloadStickerPackTask(this, pack, pack.pack.getDirectory());
            currentTask.execute();
        }
        if (listener != null){
            listener.onDownloadStarted(pack);
        }

        DownloadService.updateService(this, appContext);
    }
}
