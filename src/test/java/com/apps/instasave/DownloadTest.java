/*
 * Robolectric tests of the copy-a-link-to-saved-files flow and of InstagramParser.fetchPost.
 * copiedLinkSavesCarousel serves a post folder through PostServer and a page without shared data
 * through a stub server, creates CoreService and copies both links to the clipboard. It then polls
 * the shadow notification manager until two notifications carry the completed title. Finally it
 * checks that each save folder holds exactly the served bytes. fetchPostRules serves hand-made
 * pages and checks the parsed fields and the exceptions thrown. serve builds the stub servers both
 * tests use.
 */
package com.apps.instasave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import postserver.PostServer;
import unnamed.InstagramParser;
import unnamed.InstagramParser.PostInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** A copied carousel link saves its photo and video byte for byte with a completed notification each; a page without shared data saves nothing. */
  @Test
  public void copiedLinkSavesCarousel() throws Exception {
    // Empties both save folders first, because the final assertions expect each one to hold
    // exactly one file. The null check covers a folder that does not exist yet.
    File photos = new File(App.photoDir), videos = new File(App.videoDir);
    for (File dir : new File[] {photos, videos}) {
      File[] old = dir.listFiles();
      for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }
    File post = tmp.newFolder("ABC");
    byte[] jpg = new byte[5000], mp4 = new byte[70000];
    Arrays.fill(jpg, (byte) 1);
    // A byte pattern that varies with position makes a reordered or truncated copy fail the byte
    // compare, which a constant fill would not reveal.
    for (int i = 0; i < mp4.length; i++) mp4[i] = (byte) i;
    Files.write(new File(post, "a.jpg").toPath(), jpg);
    Files.write(new File(post, "b.mp4").toPath(), mp4);
    // Port 0 lets the system choose a free port. The served root holds the ABC folder that the
    // copied link names.
    PostServer server = PostServer.start(0, tmp.getRoot());
    HttpServer bare = serve("/www.instagram.com/p/X/", "<html><body>none</body></html>");
    Context app = RuntimeEnvironment.getApplication();
    Robolectric.buildService(CoreService.class).create();
    ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    String done = app.getString(R.string.notification_download_completed);
    int completed = 0;
    try {
      // Copies the bare page's link first and the carousel's second. The assertions expect files
      // only from the second.
      for (int port : new int[] {bare.getAddress().getPort(), server.getPort()}) {
        clip.setPrimaryClip(ClipData.newPlainText("l", "http://127.0.0.1:" + port + "/www.instagram.com/p/" + (port == server.getPort() ? "ABC/" : "X/")));
      }
      // Polls every 50 ms for up to 20 s. Each pass idles the main looper so that work posted to
      // the main thread runs, then recounts completed notifications from zero.
      for (long end = System.currentTimeMillis() + 20000; completed < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
        shadowOf(Looper.getMainLooper()).idle();
        completed = 0;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
          if (done.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) completed++;
        }
      }
    } finally {
      // Both servers stop even when polling throws, so a failed run does not leave them bound.
      server.stop();
      bare.stop(0);
    }
    // Checked after the loop, so a timeout shows up as a count below 2.
    assertEquals(2, completed);
    // list() names every entry, so an extra file, such as one from the bare page, also fails these
    // checks.
    assertArrayEquals(new String[] {"a.jpg"}, photos.list());
    assertArrayEquals(new String[] {"b.mp4"}, videos.list());
    assertArrayEquals(jpg, Files.readAllBytes(new File(photos, "a.jpg").toPath()));
    assertArrayEquals(mp4, Files.readAllBytes(new File(videos, "b.mp4").toPath()));
  }

  /** fetchPost reads a single post and a carousel's children, and throws on a missing key or a page without the closing marker. */
  @Test
  public void fetchPostRules() throws Exception {
    // Page prefix reaching down to shortcode_media. serve turns the single quotes into double
    // quotes, which makes the script valid JSON.
    String pre = "<html><body><script>window._sharedData = {'entry_data':{'PostPage':[{'graphql':{'shortcode_media':";
    // /v is a video post, /c a carousel of a photo and a video, /m lacks is_video, and /n lacks
    // the semicolon after the closing braces.
    HttpServer s = serve(
        "/v", pre + "{'is_video':true,'video_url':'V','display_url':'D'}}}]}};</script></body></html>",
        "/c", pre + "{'is_video':false,'display_url':'D','edge_sidecar_to_children':{'edges':[{'node':{'is_video':false,'display_url':'P'}},"
            + "{'node':{'is_video':true,'display_url':'Q','video_url':'W'}}]}}}}]}};</script>",
        "/m", pre + "{'display_url':'D'}}}]}};</script>",
        "/n", pre + "{'is_video':false,'display_url':'D'}}}]}}</script>");
    String url = "http://127.0.0.1:" + s.getAddress().getPort();
    try {
      PostInfo v = InstagramParser.fetchPost(url + "/v");
      assertTrue(v.isVideo);
      assertEquals("V", v.videoUrl);
      assertEquals("D", v.displayUrl);
      assertNull(v.children);
      PostInfo[] c = InstagramParser.fetchPost(url + "/c").children;
      assertEquals(2, c.length);
      assertFalse(c[0].isVideo);
      assertEquals("P", c[0].displayUrl);
      assertNull(c[0].videoUrl);
      assertTrue(c[1].isVideo);
      assertEquals("W", c[1].videoUrl);
      assertNull(c[1].children);
      assertThrows(JSONException.class, () -> InstagramParser.fetchPost(url + "/m"));
      assertThrows(StringIndexOutOfBoundsException.class, () -> InstagramParser.fetchPost(url + "/n"));
    } finally {
      s.stop(0);
    }
  }

  private static HttpServer serve(String... pathsAndBodies) throws Exception {
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    for (int i = 0; i < pathsAndBodies.length; i += 2) {
      // Quotes are swapped and the body encoded once, up front, so every request writes the same
      // array and sendResponseHeaders gets its exact length.
      byte[] body = pathsAndBodies[i + 1].replace('\'', '"').getBytes("UTF-8");
      // Each context answers every request with status 200, a text/html type and its fixed body,
      // then closes the exchange.
      s.createContext(pathsAndBodies[i], x -> {
        x.getResponseHeaders().add("Content-Type", "text/html");
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
      });
    }
    s.start();
    return s;
  }
}
