package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static void shareByEmail(Context context, String email) {
        Uri uri = Uri.parse("mailto:" + email);
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        startIntent(context, intent);
    }

    public static void openPlayStore(Context context, String packName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packName));
        // A null result means no installed app handles the market: scheme, so the store's web page
        // is opened instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startIntent(context, intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packName));
            startIntent(context, intent);
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startIntent(context, intent);
    }

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        setMimeType(intent, path);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startIntent(context, intent);
    }

    public static void shareFiles(Context context, List<String> paths) {
        // An empty list launches nothing, and a single path uses the plain ACTION_SEND path.
        if (paths.size() == 0) {
            return;
        }
        if (paths.size() == 1) {
            shareFile(context, paths.get(0));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            setMimeType(intent, paths.get(0));
            ArrayList<Parcelable> files = new ArrayList<>();
            for (String path : paths) {
                files.add(Uri.fromFile(new File(path)));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startIntent(context, intent);
        }
    }
    public static void setMimeType(Intent intent, String path) {
        if (FileTypeUtils.isImage(path)) {
            intent.setType("image/*");
        } else if (FileTypeUtils.isVideo(path)) {
            intent.setType("video/*");
        } else if (FileTypeUtils.isAudio(path)) {
            intent.setType("audio/*");
        } else {
            // Any path that the three checks don't recognise is shared with the wildcard type.
            intent.setType("*/*");
        }
    }

    public static void openUrl(Context context, String address) {
        // A null or empty address is ignored without launching anything.
        if (!TextUtils.isEmpty(address)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(address));
            startIntent(context, intent);
        }
    }

    public static void openVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), "video/*");
        context.startActivity(intent);
    }

    public static void openInstagram(Context context) {
        try {
            // The launch intent is null when the app isn't installed. The exception this causes in
            // startIntent is caught below, and the website opens instead.
            Intent intent = context.getApplicationContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage("com.instagram.android");
            startIntent(context, intent);
        } catch (Exception e) {
            openUrl(context, "https://instagram.com/");
        }
    }

    public static void startIntent(Context context, Intent intent) {
        if (context instanceof Activity == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
