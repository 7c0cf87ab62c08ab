/*
 * Shows sticker previews in LottieAnimationViews. Cached bytes are used at once, and the rest is
 * handed to one background thread through a queue guarded by its own monitor. Each view is tagged
 * with the sticker it should show. Results are posted to the main thread and applied only while
 * the tag still matches and the loader is not stopped, so rebound views do not show stale
 * stickers. An animated sticker with nothing cached takes two passes: thumbnail first, then the
 * gzipped Lottie file.
 */
package com.briralor.watelegramstickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.briralor.watelegramstickers.RemoteStickerPack.Sticker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import utils.Log2;

public class StickerThumbLoader {

    private static class ThumbRequest {
        private final Sticker sticker;
        private final LottieAnimationView view;

        ThumbRequest(Sticker sticker, LottieAnimationView view) {
            this.sticker = sticker;
            this.view = view;
        }
    }

    /**
     * Oldest request first. load appends, cancelPending removes, and the worker takes index 0;
     * every access holds the queue monitor, and notifyAll wakes a waiting worker.
     */
    private final ArrayList<ThumbRequest> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Thread thread;
    private boolean stopped;

    private static void reportLoadError(Sticker sticker, Throwable e) {
        Log2.error("unable to load " + sticker.fileId, e);
    }

    /**
     * Pending requests for this view and this sticker are dropped before retagging. An animated
     * sticker with its file cached plays at once. A cached thumbnail is shown, and an animated
     * sticker is still queued so its file gets fetched. Otherwise a placeholder is shown and a
     * request is queued. For static stickers the file bytes are ignored. Once stopped, calls do
     * nothing.
     */
    public void load(Sticker sticker, LottieAnimationView view) {
        if (stopped) {
            return;
        }
        if (thread == null) {
            startThread();
        }
        cancelPending(sticker, view);
        view.setTag(sticker);
        byte[] thumbBytes = sticker.getCachedThumbBytes();
        byte[] fileBytes = sticker.getCachedFileBytes();
        if (fileBytes != null && sticker.animated) {
            try {
                view.setFallbackResource(R.drawable.sticker_placeholder);
                view.setFailureListener(error -> reportLoadError(sticker, error));
                view.setAnimation(new GZIPInputStream(new ByteArrayInputStream(fileBytes)), sticker.fileId);
                view.setRepeatCount(LottieDrawable.INFINITE);
                view.playAnimation();
            } catch (IOException e) {
                Log2.error("failed to unzip ", e);
            }
        } else if (thumbBytes != null) {
            view.setImageBitmap(BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length));
            if (sticker.animated) {
                synchronized(queue) {
                    queue.add(new ThumbRequest(sticker, view));
                    queue.notifyAll();
                }
            }
        } else {
            view.setImageResource(R.drawable.sticker_placeholder);
            synchronized(queue) {
                queue.add(new ThumbRequest(sticker, view));
                queue.notifyAll();
            }
        }
    }

    /**
     * Removes at most one queued request whose view matches and one whose sticker matches. A
     * sticker's request is dropped even if it was queued for a different view.
     */
    private void cancelPending(Sticker sticker, ImageView view) {
        synchronized(queue) {
            for (int i = 0; i < queue.size(); i++) {
                ThumbRequest thumbRequest = queue.get(i);
                if (thumbRequest.view == view) {
                    queue.remove(i);
                    break;
                }
            }
            for (int i = 0; i < queue.size(); i++) {
                ThumbRequest thumbRequest = queue.get(i);
                if (thumbRequest.sticker == sticker) {
                    queue.remove(i);
                    break;
                }
            }
        }
    }

    private class ThumbWorker implements Runnable {
        private static void logLoadError(Sticker sticker, Throwable e) {
            Log2.error("unable to load " + sticker.fileId, e);
        }

        private void applyAnimated(LottieAnimationView view, Sticker sticker, byte[] fileBytes) {
            if (view.getTag() == sticker && !stopped) {
                try {
                    view.setFallbackResource(R.drawable.sticker_placeholder);
                    view.setFailureListener(error -> logLoadError(sticker, error));
                    view.setAnimation(new GZIPInputStream(new ByteArrayInputStream(fileBytes)), sticker.fileId);
                    view.setRepeatCount(LottieDrawable.INFINITE);
                    view.playAnimation();
                } catch (IOException e) {
                    Log2.error("failed to unzip ", e);
                }
            }
        }

        private void applyBitmap(LottieAnimationView view, Sticker sticker, Bitmap bitmap, ThumbRequest thumbRequest) {
            if (view.getTag() == sticker && !stopped) {
                view.setImageBitmap(bitmap);
                if (sticker.animated) {
                    // Re-enters load, which finds the thumbnail cached and queues the second pass
                    // that fetches the animation.
                    load(thumbRequest.sticker, thumbRequest.view);
                }
            }
        }

        /**
         * Pass one, with no cached thumbnail, fetches only the thumbnail and posts applyBitmap;
         * for an animated sticker that calls load again. This time the thumbnail is cached, so
         * load queues pass two, which fetches the file and posts applyAnimated.
         */
        private void loadInBackground(ThumbRequest thumbRequest) throws IOException {
            Sticker sticker = thumbRequest.sticker;
            // the animation itself is fetched only once a thumbnail has been shown
            boolean loadFileBytes = sticker.getCachedThumbBytes() != null;
            byte[] thumbBytes = sticker.getThumbBytes();
            byte[] fileBytes = loadFileBytes && sticker.animated ? sticker.getFileBytes() : null;
            LottieAnimationView view = thumbRequest.view;
            // Skips decoding for a view that was rebound while downloading; the apply methods
            // check the tag again, since it can change before the post runs.
            if (view.getTag() != sticker) {
                return;
            }
            if (fileBytes != null && sticker.animated) {
                handler.post(() -> applyAnimated(view, sticker, fileBytes));
            } else if (thumbBytes != null) {
                // Decoding happens here so that the main thread only sets the bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
                handler.post(() -> applyBitmap(view, sticker, bitmap, thumbRequest));
            }
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            try {
                // Exits when the interrupted flag is seen here or when wait throws
                // InterruptedException. An IOException from one request is logged, and the loop
                // moves on.
                while (!Thread.interrupted()) {
                    ThumbRequest thumbRequest;
                    synchronized(queue) {
                        if (queue.isEmpty()) {
                            // continue re-checks the queue after waking, which also covers
                            // spurious wakeups.
                            queue.wait();
                            continue;
                        } else {
                            thumbRequest = queue.remove(0);
                        }
                    }
                    try {
                        loadInBackground(thumbRequest);
                    } catch (IOException e) {
                        Log2.warn("remoteStickerThumbLoader", e);
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void startThread() {
        if (thread != null)
            return;
        thread = new Thread(new ThumbWorker());
        thread.setName("remoteStickerThumbLoader");
        thread.start();
    }

    /**
     * thread is not cleared, and load returns early once stopped, so a stopped loader cannot be
     * restarted; pending posts are ignored through the stopped checks.
     */
    public void stop() {
        stopped = true;
        if (thread != null)
            thread.interrupt();
    }
}
