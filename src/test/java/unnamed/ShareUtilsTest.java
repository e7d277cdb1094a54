/*
 * Tests two ShareUtils helpers under Robolectric: the MIME type chosen from a path's extension,
 * and how openPlayStore picks between the market uri and the web page depending on whether any
 * activity resolves the market Intent.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private static String mime(String path) {
        Intent i = new Intent();
        ShareUtils.setMimeType(i, path);
        return i.getType();
    }

    /** The MIME type follows the file's extension. */
    @Test
    public void mimeByExtension() {
        assertEquals("image/*", mime("/a/b.JPG"));
        assertEquals("video/*", mime("b.mp4"));
        assertEquals("audio/*", mime("b.m4a"));
        // A dot in a folder name does not count; only the last path part's extension is used, and
        // here it has none.
        assertEquals("*/*", mime("/a.mp4/b"));
    }

    /** Without a store app the web page opens; with one the market uri does. */
    @Test
    public void openPlayStoreFallsBackToWeb() {
        Application app = RuntimeEnvironment.getApplication();
        ShareUtils.openPlayStore(app, "p.q");
        assertEquals("https://play.google.com/store/apps/details?id=p.q",
                shadowOf(app).getNextStartedActivity().getDataString());
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "store";
        // Registering an activity for exactly this market Intent makes it resolve, so the second
        // call opens the market uri.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=p.q")), ri);
        ShareUtils.openPlayStore(app, "p.q");
        assertEquals("market://details?id=p.q", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
