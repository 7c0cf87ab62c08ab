package com.briralor.watelegramstickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import remoteconfig.RemoteConfigService;
import telegram.BotApiServer;
import whatsapp.WhatsApp;

/**
 * The app's start under Robolectric, standing in for the device and the user; see the README. It
 * fills filesDir from the folder of pack folders -Dpacks, starts the Bot API stand-in over the
 * folder of sets -Dbotapi (token -Dtoken; the app is given -Dapp.token, by default the same),
 * installs the WhatsApp stand-in with -Dwhatsapp=installed (or old), launches the activity that the
 * manifest names for the launcher intent (or for the VIEW intent of -Dlink), and prints the rows,
 * the dialog and the last toast. -Dadd=true presses the dialog's add button and follows the
 * download; -Dtap=TITLE presses the button of that row; -Dopen=TITLE opens that row's pack screen,
 * where -Dpress=delete (and yes) or -Dpress=download presses that button. What the app then offers to WhatsApp is
 * handed to the stand-in, which answers as the user's confirmation would. It ends with a
 * screenshot of the window, -Dscreenshot (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String packs = System.getProperty("packs");
        // listFiles gives null when -Dpacks is unset or not a directory, so the loop then runs
        // over an empty array.
        File[] folders = packs == null ? null : new File(packs).listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            File copy = new File(app.getFilesDir(), folder.getName());
            copy.mkdirs();
            // Only the folder's direct files are copied; Files.copy without REPLACE_EXISTING
            // throws if the target file already exists.
            for (File file : folder.listFiles()) {
                Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
            }
            // The modification time is set after the copies, since writing files into a folder
            // changes its time.
            copy.setLastModified(folder.lastModified());
        }
        String sets = System.getProperty("botapi");
        BotApiServer server = sets == null ? null : new BotApiServer(System.getProperty("token", "local-token"), new File(sets));
        if (server != null) {
            RemoteConfigService.publish(RemoteConfigHelper.BOT_API_URL, server.getUrl());
            // The app's token defaults to the server's, so setting -Dapp.token to another value
            // makes the server refuse the app.
            RemoteConfigService.publish(RemoteConfigHelper.BOT_TOKEN, System.getProperty("app.token", System.getProperty("token", "local-token")));
        }
        String whatsApp = System.getProperty("whatsapp", "");
        if (!whatsApp.isEmpty()) {
            WhatsApp.install(app, whatsApp.equals("old"));
        }

        String link = System.getProperty("link");
        Intent intent = link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The manifest decides the activity for either intent; setClassName makes the intent
        // explicit so the built activity receives an intent naming itself.
        String activityName = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(app, activityName);
        System.out.println("start: " + activityName + " for " + intent);
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), intent)
                .setup().get();

        View progress = activity.findViewById(R.id.progress);
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Rows are printed only once the progress view is gone and every adapter item has a child
        // view.
        Host.idleUntil(() -> progress.getVisibility() == View.GONE);
        Host.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        TextView banner = activity.findViewById(R.id.version_info);
        if (banner.getVisibility() == View.VISIBLE) {
            System.out.println("banner: " + banner.getText());
        }
        if (activity.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE) {
            System.out.println("empty: " + ((TextView) activity.findViewById(android.R.id.empty)).getText());
        }
        String shown = rows(list);
        System.out.print(shown);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            TextView message = dialog.findViewById(android.R.id.message);
            // The dialog's message first shows the loading text and is printed only once the set's
            // info has replaced it.
            Host.idleUntil(() -> !message.getText().toString().equals(activity.getString(R.string.loading_pack)));
            System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + " | " + message.getText());
            // Boolean.getBoolean is true only when the property "add" reads "true".
            if (Boolean.getBoolean("add") && dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Each round lets queued work run, starts the services the app asked for, and
                // prints the rows when they changed. It ends once no pack is pending, and
                // runServices runs once more to report the service stopping.
                do {
                    Host.idleUntil(() -> true);
                    runServices(app);
                    if (!rows(list).equals(shown)) {
                        shown = rows(list);
                        System.out.print(shown);
                    }
                } while (!StickerDownloader.getInstance(app).getPendingPacks().isEmpty());
                runServices(app);
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // With -Dtap unset, getProperty gives null and no title equals it.
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(System.getProperty("tap"))) {
                System.out.println("tap: " + System.getProperty("tap"));
                row.findViewById(R.id.add).performClick();
            }
        }
        // The app offers packs through a chooser that wraps the real intent in EXTRA_INTENT, so
        // the inner one is printed when present.
        for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            Intent offer = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + (offer == null ? started.intent : offer) + " " + (offer == null ? "" : offer.getExtras()));
            if (offer != null && WhatsApp.ENABLE_STICKER_PACK.equals(offer.getAction()) && whatsApp.equals("installed")) {
                WhatsApp.Pack added = WhatsApp.add(app, offer);
                System.out.println("whatsapp: added " + added.metadata.getAsString("sticker_pack_identifier")
                        + ", " + added.emoji.size() + " stickers read through the app's provider");
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
            }
        }
        // The list is screenshotted unless a pack screen is opened with no button pressed and no
        // new dialog.
        Activity shownActivity = activity;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(System.getProperty("open"))) {
                row.performClick();
                // A row click starts the pack screen for a result; Robolectric does not create it,
                // so it is built from the started intent's component.
                IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
                Activity details = Robolectric.buildActivity(Class.forName(open.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), open.intent).setup().get();
                TextView info = details.findViewById(R.id.info);
                RecyclerView stickers = details.findViewById(R.id.stickers);
                // Loading is over once the info text is filled or a dialog other than the launch
                // one has appeared.
                Host.idleUntil(() -> info.length() > 0 || ShadowDialog.getLatestDialog() != dialog);
                System.out.println("opened: " + ((TextView) details.findViewById(R.id.title)).getText() + " | " + info.getText()
                        + " | " + stickers.getAdapter().getItemCount() + " stickers shown");
                String press = System.getProperty("press", "");
                if (!press.isEmpty()) {
                    System.out.println("press: " + press);
                    details.findViewById(press.equals("delete") ? R.id.delete : R.id.download).performClick();
                    // Download finishes the screen at once, while delete first asks; a new dialog
                    // then means the question is up.
                    Host.idleUntil(() -> details.isFinishing() || ShadowDialog.getLatestDialog() != dialog);
                    if (!details.isFinishing()) { // the question whether to delete: yes
                        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                        Host.idleUntil(details::isFinishing);
                    }
                    System.out.println("result: " + shadowOf(details).getResultCode());
                    // The screen's result code goes back to the list, which may start a download;
                    // rows are printed as they change until no pack is pending.
                    shadowOf(activity).receiveResult(open.intent, shadowOf(details).getResultCode(), null);
                    while (!StickerDownloader.getInstance(app).getPendingPacks().isEmpty()) {
                        Host.idleUntil(() -> true);
                        System.out.print(rows(list).equals(shown) ? "" : (shown = rows(list)));
                    }
                } else if (ShadowDialog.getLatestDialog() != dialog) {
                    // A new dialog in place of the pack screen is printed and the list stays the
                    // screenshot target.
                    System.out.println("dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
                } else {
                    shownActivity = details;
                }
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Two seconds of wall time, since list reloads and icon loads have no single condition to
        // wait on.
        long settled = System.currentTimeMillis() + 2000; // lets the list reload and the icons load
        Host.idleUntil(() -> System.currentTimeMillis() > settled);
        if (!rows(list).equals(shown)) {
            System.out.print(rows(list));
        }

        // The decor view is drawn into an ARGB bitmap at its laid-out size; quality 100 has no
        // effect on lossless PNG.
        View window = shownActivity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File png = new File(System.getProperty("screenshot", "target/start.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /** Each row's title and info, and what its button shows. */
    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append("row: ").append(((TextView) row.findViewById(R.id.title)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.info)).getText());
            View button = row.findViewById(R.id.add);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                // The button's drawable is told apart by the resource it was created from; any
                // icon other than add or done prints as "download".
                int icon = shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
                rows.append(" | ").append(icon == R.drawable.ic_add ? "add" : icon == R.drawable.ic_done ? "done" : "download");
            }
            rows.append('\n');
        }
        return rows.toString();
    }

    /** The host's part for services: creates and starts those the app starts, notes those it stops. */
    private static void runServices(Application app) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            Notification notification = shadowOf(service).getLastForegroundNotification();
            System.out.println("service: started" + (notification == null ? "" : ", notification: "
                    + notification.extras.get(Notification.EXTRA_TITLE) + " | " + notification.extras.get(Notification.EXTRA_TEXT)));
        }
        // Stops are only reported, one line each.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            System.out.println("service: stopped");
        }
    }
}
