/*
 * Lists the user's sticker packs and any in-progress downloads in one RecyclerView, with pending
 * downloads first and local packs after them. Local packs arrive from the view model's LiveData,
 * while the StickerDownloader singleton's listener updates the list as downloads start, progress,
 * finish or are cancelled. An expandable floating button offers four sticker sites, which open in
 * a browser, and a name-entry screen whose result opens the add-pack dialog; incoming VIEW intents
 * reach the same dialog with a name parsed from the URI. Local packs are offered to WhatsApp page
 * by page, and onActivityResult routes the replies by request code. The installState set in
 * onStart decides whether local rows show an add button.
 */
package com.briralor.watelegramstickers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import utils.Log2;
import utils.OreoCompat;

public class StickerPacksActivity extends androidx.appcompat.app.AppCompatActivity implements ConfirmDialogFragment.OnConfirmListener {
    /**
     * Entries are matched by index to the four fab_sheet_item views in onCreate, so the array
     * needs at least four entries. Here name labels each sheet item and url is what searchStickers
     * opens.
     */
    public static final StickerSite[] SITES = {
            new StickerSite("telegramchannels.me", "https://telegramchannels.me/stickers", "Add to Telegram"),
            new StickerSite("telegramguides.com", "https://telegramguides.com/telegram-stickers/", "Add This Sticker Package"),
            new StickerSite("telegramhub.net", "https://telegramhub.net/", "ADD STICKERS"),
            new StickerSite("tlgrm.eu", "https://tlgrm.eu/stickers", "INSTALL STICKERS")
    };

    /**
     * Assigned at the end of onCreate, after processIntent has run, and used again by onStart and
     * the download listener.
     */
    private StickerPacksViewModel viewModel;

    private RecyclerView recyclerView;
    /**
     * Holds only local packs; pending downloads are read straight from the downloader on every
     * count and bind.
     */
    private PackAdapter packAdapter;
    private StickerDownloader downloader;
    /**
     * Loads remote thumbnails for pending packs that have no downloaded stickers for a slot yet;
     * stopped in onDestroy.
     */
    private StickerThumbLoader imageLoader;

    private FloatingActionButton addFab;

    private TextView versionInfoView;
    /**
     * Recomputed in every onStart and read by bindLocal; the meaning of 0, 1 and 2 is listed where
     * it is set.
     */
    private int installState;
    private View progressView;
    private View emptyView;

    // Listeners

    private void onAddFabClick(final View view) {
        // Expanding shows the site sheet; it is collapsed again by the overlay, the back key, the
        // enter-name item or searchStickers.
        addFab.setExpanded(true);
    }

    private void onSiteClick(StickerSite site, final View view) {
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The "education" key is stored as a long, and a missing key reads as 0, so the dialog
        // appears until some other code stores a positive value; after that the site opens
        // directly.
        if (prefs.getLong("education", 0) > 0) {
            searchStickers(site.url);
        } else {
            SearchPackEducationDialog.newInstance(site)
                    .show(getSupportFragmentManager(), "education_dialog");
        }
    }

    private void onEnterNameClick(final View view) {
        addFab.setExpanded(false);
        // Request code 2 sends the typed name to the case 2 branch of onActivityResult.
        startActivityForResult(new Intent(getBaseContext(), EnterPackNameActivity.class), 2);
    }

    private void onDimOverlayClick(final View view) {
        addFab.setExpanded(false);
    }

    private void onVersionInfoClick(final View view) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
        // EXTRA_APPLICATION_ID tags the intent with this app's package, and EXTRA_CREATE_NEW_TAB
        // asks the browser to open a fresh tab.
        marketIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        marketIntent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(getApplicationContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private void onPacksChanged(List<StickerPack> packs) {
        // setLocalPacks drops any pack whose name the downloader reports as pending, so the
        // adapter can hold fewer packs than the list passed in.
        packAdapter.setLocalPacks(packs);
        progressView.setVisibility(View.GONE);
        // The empty view follows the size of the view model's list, not the adapter's filtered
        // count or the pending rows.
        emptyView.setVisibility((packs.size() == 0) ? View.VISIBLE : View.GONE);
    }

    private void onRefreshRequested(Boolean refreshed) {
        // The Boolean value is ignored; each emission only reapplies the pending-name filter to
        // the local rows.
        packAdapter.removePendingPacks();
    }

    // functions

    void openPackDetails(StickerPack pack) {
        Intent i = new Intent(this, StickerPackActivity.class);
        // The pack is identified to the details screen only by its folder's absolute path. Request
        // code 3 returns through onActivityResult, where result 1 reloads and result 2 reapplies
        // the pending filter.
        i.putExtra("folder", pack.getDirectory().getAbsolutePath());
        startActivityForResult(i, 3);
    }

    void resumePackDownload(StickerPack pack) {
        downloader.retryDownload(pack);
        // Once the downloader reports the retried name as pending, this removes the local row so
        // the pack appears only as a pending remote row.
        packAdapter.removePendingPacks();
    }

    void addToWhatsApp(StickerPack pack) {
        Log2.log("StickerPacksActivity.addToWhatsApp " + pack.getName() + " (" + pack.getStickerCount() + ")");
        // each page of the pack is offered to WhatsApp as a separate sticker pack
        for (int i = pack.getPageCount() - 1; i >= 0; i--) {
            final Intent intent = new Intent();
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            intent.putExtra("sticker_pack_id", pack.getPageName(i));
            // WhatsApp resolves the pack through the content provider named by this authority,
            // using sticker_pack_id as the key.
            intent.putExtra("sticker_pack_authority", "com.example.watelegramstickers.provider");
            intent.putExtra("sticker_pack_name", pack.getPageTitle(i));
            try {
                startActivityForResult(Intent.createChooser(intent, getString(R.string.add_to_whatsapp)), 1);
            } catch (final ActivityNotFoundException e) {
                Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
                // Stops after the first failure, so the remaining pages are not tried and only one
                // error toast appears.
                break;
            }
        }
    }

    void searchStickers(String url) {
        Log2.log("StickerPacksActivity.searchStickers " + url);
        // Collapses the sheet before leaving, so it is closed when the user comes back.
        addFab.setExpanded(false);
        final Intent siteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        siteIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        siteIntent.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        try {
            startActivity(siteIntent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(getApplicationContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    void processIntent(Intent intent) {
        Log2.log("StickerPacksActivity.processIntent " + intent.getAction());
        Uri data = intent.getData();
        // Only VIEW intents that carry data go further; a plain launcher intent, or a VIEW without
        // data, does nothing here.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            String name = RemoteStickerPack.getNameFromUri(data);

            // An unusable name ends the handling with a toast and never opens the add dialog.
            if (!RemoteStickerPack.isValidName(name)) {
                Toast.makeText(this, R.string.invalid_pack_name, Toast.LENGTH_LONG).show();
                return;
            }

            // The same "add_pack" tag is used for names typed on the enter-name screen.
            AddPackDialogFragment.newInstance(name)
                    .show(getSupportFragmentManager(), "add_pack");
        }
    }

    public void cancelPackDownload(RemoteStickerPack pack) {
        downloader.cancelDownload(pack);
    }

    void updatePackProgress(RemoteStickerPack pack) {
        // Without a partially downloaded local pack there are no counts to show, so the row keeps
        // its current text.
        if (pack.pack == null)
            return;

        // bindRemote tags the info TextView with the RemoteStickerPack, so this finds the row
        // currently bound to the pack. A row that is off screen yields null and is left for the
        // next bind.
        View v = recyclerView.findViewWithTag(pack);
        if (v instanceof TextView) {
            String message;
            int count = pack.pack.getStickerCount();
            int total = pack.pack.getEmojiCount();
            // With 12 emojis and 5 stickers the partial plural receives 5 and 12. With 0 or all 12
            // downloaded, only the total 12 is shown.
            if (count == total || count == 0) {
                message = v.getResources().getQuantityString(R.plurals.stickers_count, total, total);
            } else {
                message = v.getResources().getQuantityString(R.plurals.stickers_count_partial, total, count, total);
            }

            ((TextView) v).setText(message);
        }
    }

    /**
     * A fixed description of one browsable site: the display name, the start URL, and a label
     * string.
     */
    static class StickerSite {
        final String name;
        final String url;
        final String label;

        StickerSite(String name, String url, String label) {
            this.name = name;
            this.url = url;
            this.label = label;
        }
    }

    public void startPackDownload(RemoteStickerPack pack) {
        // After the start is registered, reapplying the filter hides any local copy of the same
        // pack behind its pending row.
        downloader.startDownload(pack);
        packAdapter.removePendingPacks();
    }

    // List adapter and view holders

    public class PackAdapter extends RecyclerView.Adapter<PackViewHolder> {
        final List<StickerPack> packs = new ArrayList<>();

        @Override
        public int getItemCount() {
            // Pending rows are counted first and local rows after them; getItemViewType and
            // onBindViewHolder rely on that order.
            return getLocalPackCount() + downloader.getPendingPacks().size();
        }

        @Override
        public void onBindViewHolder(PackViewHolder packViewHolder, int position) {
            if (getItemViewType(position) == 0) {
                ((LocalPackViewHolder) packViewHolder).bindLocal(packs.get(position - downloader.getPendingPacks().size()));
            } else {
                ((RemotePackViewHolder) packViewHolder).bindRemote(downloader.getPendingPacks().get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a remote pending row and type 0 is a local row; onCreateViewHolder
            // inflates a different layout for each.
            return position >= downloader.getPendingPacks().size() ? 0 : 1;
        }

        @Override
        public PackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new LocalPackViewHolder(getLayoutInflater().inflate(R.layout.local_pack_list_item, viewGroup, false));
            } else {
                return new RemotePackViewHolder(getLayoutInflater().inflate(R.layout.remote_pack_list_item, viewGroup, false));
            }
        }

        int getLocalPackCount() {
            return packs.size();
        }

        public void removePendingPacks() {
            // Matches are gathered first and removed afterwards, because removing from packs while
            // the for-each loop walks it would throw ConcurrentModificationException.
            final List<StickerPack> pending = new ArrayList<>();
            for (final StickerPack pack : packs) {
                // A local pack whose name is pending in the downloader is dropped. This
                // keeps the same pack from showing both as a remote row and as a local row.
                if (StickerDownloader.getInstance(getBaseContext()).isPending(pack.getName())) {
                    pending.add(pack);
                }
            }
            packs.removeAll(pending);
            // A full refresh is used because the pending list may have changed too, which shifts
            // every local position.
            notifyDataSetChanged();
        }

        void setLocalPacks(List<StickerPack> localPacks) {
            // The list is rebuilt from scratch, so packs added directly by the download listener
            // are replaced by this snapshot.
            packs.clear();
            for (final StickerPack pack : localPacks) {
                // The pending filter from removePendingPacks is applied here too, so a reload
                // cannot bring back a pack that is being downloaded.
                if (!StickerDownloader.getInstance(getBaseContext()).isPending(pack.getName())) {
                    packs.add(pack);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The base for both row types: it finds the shared title, info and icon views, and the
     * constructor adds four LottieAnimationView slots that each bind later fills or hides.
     */
    class PackViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView infoView;
        final LinearLayout iconsLayout;

        PackViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            infoView = itemView.findViewById(R.id.info);
            iconsLayout = itemView.findViewById(R.id.icons);
            // Exactly four icon slots are created; the bind methods loop over getChildCount(), so
            // changing this number changes how many thumbnails a row can show.
            for (int i = 0; i < 4; i++) {
                final LottieAnimationView iconView = new LottieAnimationView(iconsLayout.getContext());
                final int iconSize = iconView.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list);
                final int iconPadding = iconView.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
                iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iconsLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
            }
        }

        private static void logLoadError(File file, Throwable error) {
            Log2.error("unable to load " + file.getAbsolutePath(), error);
        }

        /**
         * The caller must pass an index below the pack's sticker count; both bind methods check i
         * < getStickerCount() before calling.
         */
        static void loadStickerIcon(LottieAnimationView view, StickerPack pack, int stickerIndex) {
            final File file = pack.getFiles().get(stickerIndex);
            if (pack.isAnimated()) {
                final String path = file.getAbsolutePath();
                final File animation = pack.getAnimatedFile(file);
                // When the pack supplies a separate file for the animated sticker, Glide loads
                // that file; otherwise the sticker file itself is played as a Lottie animation.
                if (animation != null) {
                    Glide.with(view.getContext().getApplicationContext())
                            .load(Uri.fromFile(animation))
                            .placeholder(R.drawable.sticker_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(view);
                } else {
                    view.setImageResource(R.drawable.sticker_placeholder);
                    view.setFallbackResource(R.drawable.sticker_placeholder);
                    // A composition that cannot be parsed is logged and the fallback placeholder
                    // stays visible.
                    view.setFailureListener((error) -> logLoadError(file, error));
                    try {
                        // The absolute path also serves as Lottie's cache key, so the same file
                        // opened by another row can reuse the parsed composition.
                        view.setAnimation(new FileInputStream(path), path);
                    } catch (FileNotFoundException e) {
                        Log2.error("failed set animation", e);
                    }
                    // Animated thumbnails loop without end while the row is shown.
                    view.setRepeatCount(LottieDrawable.INFINITE);
                    view.playAnimation();
                }
            } else {
                Glide.with(view.getContext().getApplicationContext())
                        .load(Uri.fromFile(file))
                        .placeholder(R.drawable.sticker_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(view);
            }
        }
    }

    /**
     * A row for a pack that is still pending in the downloader, with a button to cancel it.
     */
    class RemotePackViewHolder extends PackViewHolder {
        final View cancelButton;

        RemotePackViewHolder(View root) {
            super(root);
            cancelButton = root.findViewById(R.id.cancel);
        }

        void bindRemote(final RemoteStickerPack pack) {
            final int totalCount;
            final int downloadedCount;
            // A non-null pack.pack holds the stickers fetched so far, so its counts describe
            // progress; before any arrive, the remote sticker count is the total and 0 have been
            // downloaded.
            if (pack.pack != null) {
                totalCount = pack.pack.getEmojiCount();
                downloadedCount = pack.pack.getStickerCount();
            } else {
                totalCount = pack.getStickerCount();
                downloadedCount = 0;
            }

            titleView.setText(pack.title);
            // This tag is what updatePackProgress searches for when the download reports progress.
            infoView.setTag(pack);
            if (downloadedCount == totalCount || downloadedCount == 0) {
                infoView.setText(infoView.getResources().getQuantityString(R.plurals.stickers_count, totalCount, totalCount));
            } else {
                infoView.setText(infoView.getResources().getQuantityString(R.plurals.stickers_count_partial, totalCount, downloadedCount, totalCount));
            }
            // Downloaded stickers fill the slots first, then remote thumbnails. With 2 downloaded
            // and 10 remote, slots 0 and 1 load local files, slots 2 and 3 load remote thumbnails,
            // and no slot is hidden.
            for (int i = 0; i < iconsLayout.getChildCount(); ++i) {
                final LottieAnimationView view = (LottieAnimationView) iconsLayout.getChildAt(i);
                if ((pack.pack != null) && (i < pack.pack.getStickerCount())) {
                    view.setVisibility(View.VISIBLE);
                    loadStickerIcon(view, pack.pack, i);
                } else if (i < pack.getStickerCount()) {
                    view.setVisibility(View.VISIBLE);
                    imageLoader.load(pack.getSticker(i), view);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // The listener is set again on every bind because recycled holders may have been bound
            // to a different pack.
            cancelButton.setOnClickListener(v -> onCancelClicked(pack, v));
        }

        private void onCancelClicked(RemoteStickerPack pack, View view) {
            cancelPackDownload(pack);
        }
    }

    /**
     * A row for a pack stored on the device, with one button whose role depends on WhatsApp's
     * state and the pack's own state.
     */
    class LocalPackViewHolder extends PackViewHolder {
        final ImageView addButton;

        LocalPackViewHolder(View root) {
            super(root);
            addButton = root.findViewById(R.id.add);
        }

        void bindLocal(final StickerPack pack) {
            titleView.setText(pack.getTitle());
            final int localCount = pack.getStickerCount();
            final int totalCount = pack.getEmojiCount();
            // Example: 8 local stickers out of 10 emojis gives the partial text with 8 and 10.
            // When local is 10 or more, only the local count is shown.
            if (totalCount > localCount) {
                infoView.setText(infoView.getResources().getQuantityString(R.plurals.stickers_count_partial, totalCount, localCount, totalCount));
            } else {
                infoView.setText(infoView.getResources().getQuantityString(R.plurals.stickers_count, localCount, localCount));
            }
            for (int i = 0; i < iconsLayout.getChildCount(); ++i) {
                final LottieAnimationView view = (LottieAnimationView) iconsLayout.getChildAt(i);
                if (i < pack.getStickerCount()) {
                    view.setVisibility(View.VISIBLE);
                    loadStickerIcon(view, pack, i);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // The checks run in order: WhatsApp outdated or missing, then incomplete pack, then
            // whitelisted, then addable. INVISIBLE hides the button but keeps its space in the
            // row.
            if (installState != 0) {
                addButton.setVisibility(View.INVISIBLE);
            } else if (!pack.isComplete()) {
                addButton.setVisibility(View.VISIBLE);
                addButton.setImageResource(R.drawable.ic_download);
                // Each branch resets the image, listener, clickable and enabled state, because
                // recycled holders carry the previous pack's settings.
                addButton.setOnClickListener(v -> onDownloadClicked(pack, v));
                addButton.setClickable(true);
                addButton.setEnabled(true);
            } else if (pack.isWhitelisted()) {
                addButton.setVisibility(View.VISIBLE);
                addButton.setImageResource(R.drawable.ic_done);
                addButton.setOnClickListener(null);
                addButton.setClickable(false);
                addButton.setEnabled(false);
            } else {
                addButton.setVisibility(View.VISIBLE);
                addButton.setImageResource(R.drawable.ic_add);
                addButton.setOnClickListener(v -> onAddToWhatsAppClicked(pack, v));
                addButton.setClickable(true);
                addButton.setEnabled(true);
            }
            // Tapping anywhere else on the row opens the details screen for the pack.
            itemView.setOnClickListener(v -> onOpenPackClicked(pack, v));
        }

        private void onDownloadClicked(StickerPack pack, View view) {
            resumePackDownload(pack);
        }

        private void onAddToWhatsAppClicked(StickerPack pack, View view) {
            addToWhatsApp(pack);
        }

        private void onOpenPackClicked(StickerPack pack, View view) {
            openPackDetails(pack);
        }
    }

    // Activity

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Any result other than cancel, including a custom code, is treated as added, and the
            // pack list is reloaded.
            case 1:
                // A validation_error extra on a cancel carries WhatsApp's reason for rejecting
                // the pack, and without data it is logged as a plain cancel.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        String validationError = data.getStringExtra("validation_error");
                        // A cancel whose data lacks validation_error shows nothing and logs
                        // nothing.
                        if (validationError != null) {
                            WhatsAppValidation.showValidationError(this, validationError);
                        }
                    } else {
                        Log2.warn("StickerPacksActivity.onActivityResult.addPack cancelled");
                    }
                } else {
                    Log2.log("StickerPacksActivity.onActivityResult.addPack added");
                    viewModel.reloadPacks();
                }
                break;
            case 2:
                // The name comes from the "text" extra set by the enter-name screen; a null or
                // empty name opens no dialog.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String name = data.getStringExtra("text");
                    Log2.log("StickerPacksActivity.onActivityResult.enterName " + name);
                    if (!TextUtils.isEmpty(name)) {
                        AddPackDialogFragment.newInstance(name)
                                .show(getSupportFragmentManager(), "add_pack");
                    }
                }
                break;
            case 3:
                // Result 1 means the packs on disk changed and need a reload; result 2 only
                // reapplies the pending filter. Other codes change nothing.
                if (resultCode == 1) {
                    viewModel.reloadPacks();
                } else if (resultCode == 2) {
                    packAdapter.removePendingPacks();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the open sheet and only leaves the activity when the sheet is already
        // closed.
        if (addFab.isExpanded()) {
            addFab.setExpanded(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfirm(int message, String param) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log2.log("StickerPacksActivity.onCreate");
        // OreoCompat.init runs only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OreoCompat.init(this);
        }

        // The application context is passed because the downloader is obtained through getInstance
        // and can outlive this activity.
        downloader = StickerDownloader.getInstance(getApplicationContext());
        imageLoader = new StickerThumbLoader();

        setContentView(R.layout.activity_sticker_packs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        addFab = findViewById(R.id.add);
        addFab.setOnClickListener(this::onAddFabClick);

        // Each view is paired with SITES at the same index; the loop runs over this array's
        // length, so SITES must have at least four entries.
        TextView[] sitesTexts = {
                findViewById(R.id.fab_sheet_item_0),
                findViewById(R.id.fab_sheet_item_1),
                findViewById(R.id.fab_sheet_item_2),
                findViewById(R.id.fab_sheet_item_3)
        };
        for (int i = 0; i < sitesTexts.length; ++i) {
            final StickerSite site = SITES[i];
            sitesTexts[i].setText(site.name);
            // A new final site is captured on each pass, so each lambda keeps its own site and not
            // the loop's last value.
            sitesTexts[i].setOnClickListener(v -> onSiteClick(site, v));
        }

        findViewById(R.id.fab_sheet_item_enter).setOnClickListener(this::onEnterNameClick);
        findViewById(R.id.dim_overlay).setOnClickListener(this::onDimOverlayClick);

        recyclerView = findViewById(android.R.id.list);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        packAdapter = new PackAdapter();
        recyclerView.setAdapter(packAdapter);

        versionInfoView = findViewById(R.id.version_info);
        versionInfoView.setOnClickListener(this::onVersionInfoClick);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(android.R.id.empty);

        downloader.setListener(new StickerDownloader.DownloadListener() {
            @Override
            public void onDownloadStarted(RemoteStickerPack pack) {
                packAdapter.removePendingPacks();
            }

            @Override
            public void onDownloadProgress(RemoteStickerPack pack) {
                updatePackProgress(pack);
            }

            @Override
            public void onDownloadFinished(RemoteStickerPack pack, StickerPack stickerPack) {
                // Once the activity is finishing, UI updates and the automatic offer to WhatsApp
                // are skipped.
                if (isFinishing())
                    return;
                if (stickerPack != null) {
                    // The finished pack is put at the top. removePendingPacks then drops it
                    // again if its name is still pending.
                    packAdapter.packs.add(0, stickerPack);
                    packAdapter.removePendingPacks();
                    recyclerView.scrollToPosition(0);
                    viewModel.reloadPacks();
                    // A complete pack is offered to WhatsApp at once; an incomplete one stays in
                    // the list with a download button and a failure toast.
                    if (stickerPack.isComplete()) {
                        Toast.makeText(getApplicationContext(), R.string.download_succeeded_toast, Toast.LENGTH_SHORT).show();
                        addToWhatsApp(stickerPack);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.download_failed_toast, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null stickerPack means nothing usable was saved, so only the pending row
                    // is dropped and the list is reloaded from the view model.
                    packAdapter.removePendingPacks();
                    viewModel.reloadPacks();
                    Toast.makeText(getApplicationContext(), R.string.download_failed_toast, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadCancelled(RemoteStickerPack pack) {
                // Stickers fetched before the cancel stay visible as a local row at the top until
                // the reload replaces the list.
                if (pack.pack != null)
                    packAdapter.packs.add(0, pack.pack);
                packAdapter.removePendingPacks();
                recyclerView.scrollToPosition(0);
                viewModel.reloadPacks();
            }
        });

        RemoteConfigHelper.getInstance().fetchConfig();

        // An activity reopened from recents receives its original intent again, so skipping it
        // keeps an old link from reopening the add dialog.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            processIntent(getIntent());
        }

        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(StickerPacksViewModel.class);
        // Observed with this activity as lifecycle owner, so the callbacks only run while the
        // activity is at least started.
        viewModel.getPacks().observe(this, this::onPacksChanged);
        viewModel.getRefreshing().observe(this, this::onRefreshRequested);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log2.log("StickerPacksActivity.onDestroy");
        // The listener is cleared because the downloader can outlive the activity and would
        // otherwise keep calling back into it after destruction.
        downloader.setListener(null);
        imageLoader.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log2.log("StickerPacksActivity.onNewIntent");
        // A VIEW intent delivered to the existing instance goes through the same handling as the
        // one that created it.
        processIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log2.log("StickerPacksActivity.onStart");
        // Asks the view model to refresh each time the activity becomes visible, so changes made
        // on other screens are picked up.
        viewModel.refreshPacks();

        // 0: supported WhatsApp, 1: outdated WhatsApp, 2: WhatsApp not installed
        installState = WhatsAppPackageChecker.checkStickerSupport(this);
        // Any other value leaves versionInfoView as it was. installState is read again by
        // bindLocal during the following binds.
        switch (installState) {
            case 2:
                // The string resources contain HTML markup, which fromHtml turns into styled text.
                versionInfoView.setText(Html.fromHtml(getString(R.string.not_installed)));
                versionInfoView.setVisibility(View.VISIBLE);
                break;

            case 0:
                versionInfoView.setVisibility(View.GONE);
                break;

            case 1:
                versionInfoView.setText(Html.fromHtml(getString(R.string.old_version)));
                versionInfoView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log2.log("StickerPacksActivity.onStop");
    }
}
