package com.apps.instasave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;
import java.io.File;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
  private PhotoActivity a;

  @Before
  public void dirs() {
    for (String d : new String[]{App.photoDir, App.videoDir}) {
      File f = new File(d);
      f.mkdirs();
      for (File c : f.listFiles()) c.delete();
    }
  }

  private void share(String path) {
    shadowOf(a).clickMenuItem(R.id.action_share);
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, i.getAction());
    assertEquals("image/*", i.getType());
    assertEquals(Uri.fromFile(new File(path)), i.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  private void delete() {
    shadowOf(a).clickMenuItem(R.id.action_delete);
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Share sends the current photo; Delete removes it and shows the next, and removing the last one closes the viewer. */
  @Test
  public void sharesAndDeletes() throws Exception {
    ArrayList<String> p = new ArrayList<>();
    for (String n : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
      new File(App.photoDir + n).createNewFile();
      p.add(App.photoDir + n);
    }
    Intent in = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
        .putExtra("KEY_INDEX", 1).putStringArrayListExtra("KEY_PHOTOS", new ArrayList<>(p));
    a = Robolectric.buildActivity(PhotoActivity.class, in).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    share(p.get(1));
    delete();
    assertFalse(new File(p.get(1)).exists());
    assertTrue(new File(p.get(0)).exists() && new File(p.get(2)).exists());
    share(p.get(2));
    delete();
    share(p.get(0));
    assertFalse(a.isFinishing());
    delete();
    assertFalse(new File(p.get(0)).exists());
    assertTrue(a.isFinishing());
  }
}
