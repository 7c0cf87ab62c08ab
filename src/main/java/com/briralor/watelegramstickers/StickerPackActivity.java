/*
 * Displays one downloaded pack as a four-column grid with its title and sticker count, and lets
 * the user delete it or resume its download. StickerPackViewModel reads the pack from the folder
 * named by the "folder" extra and publishes it again on each refresh, which onStart triggers.
 * onPackChanged copies it into the pack field that the adapter reads. Delete goes through a
 * confirm dialog whose onConfirm removes the files, and both actions set a result and finish.
 */
package com.briralor.watelegramstickers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;

/**
 * Shows one pack read back from its folder (extra "folder"), and deletes it or resumes its download.
 * Result 1: the pack was deleted; result 2: its download was started.
 */
public class StickerPackActivity extends androidx.appcompat.app.AppCompatActivity implements ConfirmDialogFragment.OnConfirmListener {
    /**
     * Built through a factory so it receives the folder to read.
     */
    private StickerPackViewModel viewModel;
    /**
     * Null until the first valid pack arrives, and the grid stays empty until then.
     */
    private StickerPack pack;
    private TextView titleView;
    private TextView infoView;
    private View downloadButton;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> stickerAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Lottie views let animated stickers play; loadStickerIcon fills each one by position.
            final LottieAnimationView view = new LottieAnimationView(parent.getContext());
            final int size = getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack);
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerPacksActivity.PackViewHolder.loadStickerIcon((LottieAnimationView) holder.itemView, pack, position);
        }

        @Override
        public int getItemCount() {
            // Counts only stickers present on disk, so a partial pack shows just what has arrived.
            return pack == null ? 0 : pack.getStickerCount();
        }
    };

    private void onPackChanged(StickerPack pack) {
        if (pack.isInvalid()) {
            // The tag check keeps repeated refreshes from stacking dialogs when the folder holds
            // no pack.
            if (getSupportFragmentManager().findFragmentByTag("no_pack") == null) {
                FinishDialogFragment.newInstance(R.string.no_pack_in_folder, true).show(getSupportFragmentManager(), "no_pack");
            }
            return;
        }
        this.pack = pack;
        titleView.setText(pack.getTitle());
        final int localCount = pack.getStickerCount();
        final int totalCount = pack.getEmojiCount();
        // The emoji count stands for the set's full size: 12 of 30 stickers reads as partial with
        // both numbers, while 30 of 30 shows a plain count.
        if (totalCount > localCount) {
            infoView.setText(getResources().getQuantityString(R.plurals.stickers_count_partial, totalCount, localCount, totalCount));
        } else {
            infoView.setText(getResources().getQuantityString(R.plurals.stickers_count, localCount, localCount));
        }
        // The download button appears only for an incomplete pack.
        downloadButton.setVisibility(pack.isComplete() ? View.GONE : View.VISIBLE);
        stickerAdapter.notifyDataSetChanged();
    }

    private void onDeleteClick(final View view) {
        // The pack name is passed as the dialog's parameter; onConfirm ignores both values.
        ConfirmDialogFragment.newInstance(R.string.delete_pack, pack.getName()).show(getSupportFragmentManager(), "delete");
    }

    private void onDownloadClick(final View view) {
        // The download is queued before finishing, so the pack is already queued when the caller
        // sees result 2.
        StickerDownloader.getInstance(this).retryDownload(pack);
        setResult(2);
        finish();
    }

    @Override
    public void onConfirm(int message, String param) {
        // Removes the pack's files before the caller is told, through result 1, to reload.
        pack.deleteFiles();
        setResult(1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack);
        titleView = findViewById(R.id.title);
        infoView = findViewById(R.id.info);
        downloadButton = findViewById(R.id.download);
        downloadButton.setOnClickListener(this::onDownloadClick);
        findViewById(R.id.delete).setOnClickListener(this::onDeleteClick);
        final RecyclerView stickersView = findViewById(R.id.stickers);
        stickersView.setLayoutManager(new GridLayoutManager(this, 4));
        stickersView.setAdapter(stickerAdapter);

        // The folder path is read once from the required extra and handed to the view model
        // factory.
        final File folder = new File(getIntent().getStringExtra("folder"));
        viewModel = new ViewModelProvider(this, new StickerPackViewModel.StickerPackViewModelFactory(getApplication(), folder))
                .get(StickerPackViewModel.class);
        viewModel.getPack().observe(this, this::onPackChanged);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The pack is read again whenever the screen comes back, as the main screen does.
        viewModel.refresh();
    }
}
