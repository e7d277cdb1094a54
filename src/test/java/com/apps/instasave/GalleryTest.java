/*
 * Drives the downloads gallery and the photo viewer under Robolectric against real files in
 * App.photoDir and App.videoDir, which dirs() empties before each test. Helpers find views inside
 * the running DownloadsActivity held in a and click them, then drain the main looper so work
 * posted by the click runs. Started activities come back as Intents from the activity's shadow.
 * Expected photo lists come from listed, which reverses File.list, so the tests hold the grid to
 * that reversed order and compare grid positions with list indexes.
 */
package com.apps.instasave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;
import java.io.File;
import java.util.*;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  private DownloadsActivity a;
  private PhotoActivity photo;

  /**
   * Runs before each test, creating both folders if needed and deleting the files in them, so
   * counts such as three photo rows don't depend on earlier tests.
   */
  @Before
  public void dirs() {
    for (String d : new String[]{App.photoDir, App.videoDir}) {
      File f = new File(d);
      f.mkdirs();
      for (File c : f.listFiles()) c.delete();
    }
  }

  /**
   * The name is appended to dir with no separator added, so dir must end with one for the file to
   * land inside the folder; the joined path is returned for later Uri comparisons.
   */
  private static String touch(String dir, String name) throws Exception {
    new File(dir + name).createNewFile();
    return dir + name;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Selecting the tab and idling lets the pager attach that page's fragment; getView is non-null
   * only if getItem returns that attached instance rather than a new fragment.
   */
  private View page(int i) {
    ViewPager p = a.findViewById(R.id.viewpager);
    p.setCurrentItem(i);
    idle();
    return ((FragmentPagerAdapter) p.getAdapter()).getItem(i).getView();
  }

  private RecyclerView grid(int i) {
    return page(i).findViewById(R.id.recyclerView);
  }

  /**
   * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the item must
   * be on screen.
   */
  private void tap(int page, int item) {
    grid(page).findViewHolderForAdapterPosition(item).itemView.performClick();
    idle();
  }

  /**
   * Each kept name is inserted at index 0, so the result is File.list reversed: a listing of
   * a.jpg, b.jpg, notes.txt, c.png yields c.png, b.jpg, a.jpg, each prefixed with dir.
   */
  private static ArrayList<String> listed(String dir) {
    ArrayList<String> l = new ArrayList<>();
    for (String n : new File(dir).list()) if (!n.endsWith(".txt")) l.add(0, dir + n);
    return l;
  }

  /**
   * Depth-first, a view before its children; returns the first match or null, which callers
   * dereference directly.
   */
  private static View find(View v, Predicate<View> p) {
    if (p.test(v)) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View r = find(((ViewGroup) v).getChildAt(i), p);
      if (r != null) return r;
    }
    return null;
  }

  /**
   * clickMenuItem goes to the activity's options-item handler, which action-mode items never
   * reach, so this clicks the button drawn in the action-mode bar instead.
   */
  private void act(int id) {
    find(a.getWindow().getDecorView(), v -> v instanceof ActionMenuItemView
        && ((ActionMenuItemView) v).getItemData().getItemId() == id).performClick();
    idle();
  }

  private int check(int item) {
    ImageView c = grid(0).findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.checkbox);
    return shadowOf(c.getDrawable()).getCreatedFromResId();
  }

  private Intent next() {
    return shadowOf(a).getNextStartedActivity();
  }

  /** Both folders show in their tabs, newest-listed first, without other files; taps open the photo viewer or the player. */
  @Test
  public void listsAndOpensDownloads() throws Exception {
    touch(App.photoDir, "a.jpg");
    touch(App.photoDir, "b.jpg");
    // A .txt file that must stay out of the grid, which is why only three photo rows are expected.
    touch(App.photoDir, "notes.txt");
    touch(App.photoDir, "c.png");
    ActivityController<DownloadsActivity> c = Robolectric.buildActivity(DownloadsActivity.class).setup();
    a = c.get();
    idle();
    TabLayout tabs = a.findViewById(R.id.tabs);
    assertEquals("Photos", tabs.getTabAt(0).getText());
    assertEquals("Videos", tabs.getTabAt(1).getText());
    TextView empty = page(1).findViewById(R.id.empty);
    assertEquals("No videos yet", empty.getText());
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(0, grid(1).getChildCount());
    String v = touch(App.videoDir, "v.mp4");
    c.pause().resume();
    idle();
    assertEquals(View.INVISIBLE, empty.getVisibility());
    assertEquals(1, grid(1).getChildCount());
    tap(1, 0);
    Intent i = next();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    // The viewer Intent carries Uri.parse of the bare path, with no file scheme, unlike the
    // file-scheme Uris the share Intents use.
    assertEquals(Uri.parse(v), i.getData());
    assertEquals("video/*", i.getType());

    ArrayList<String> want = listed(App.photoDir);
    empty = page(0).findViewById(R.id.empty);
    assertEquals("No photos yet", empty.getText());
    assertEquals(View.INVISIBLE, empty.getVisibility());
    assertEquals(3, grid(0).getChildCount());
    tap(0, 1);
    i = next();
    assertEquals(PhotoActivity.class.getName(), i.getComponent().getClassName());
    assertEquals(want, i.getStringArrayListExtra("KEY_PHOTOS"));
    assertEquals(1, i.getIntExtra("KEY_INDEX", -1));
  }

  /** Edit mode toggles photos by tap; Share sends the selected ones, Delete removes them after confirming and reloads; a reload drops the selection. */
  @Test
  public void editModeSharesAndDeletes() throws Exception {
    for (String n : new String[]{"a.jpg", "b.jpg", "c.jpg"}) touch(App.photoDir, n);
    ArrayList<String> l = listed(App.photoDir);
    ActivityController<DownloadsActivity> c = Robolectric.buildActivity(DownloadsActivity.class).setup();
    a = c.get();
    idle();
    shadowOf(a).clickMenuItem(R.id.action_edit);
    idle();
    ActionBarContextView bar = (ActionBarContextView) find(a.getWindow().getDecorView(), v -> v instanceof ActionBarContextView);
    assertEquals("Edit", bar.getTitle());
    assertEquals(R.drawable.ic_uncheck, check(0));
    // The taps select 0, select 2, select 1, then clear 2, leaving 0 and 1 checked and 2
    // unchecked.
    for (int i : new int[]{0, 2, 1, 2}) tap(0, i);
    assertEquals(R.drawable.ic_check, check(0));
    assertEquals(R.drawable.ic_check, check(1));
    assertEquals(R.drawable.ic_uncheck, check(2));
    act(R.id.action_share);
    Intent i = next();
    assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
    assertEquals(Arrays.asList(Uri.fromFile(new File(l.get(0))), Uri.fromFile(new File(l.get(1)))),
        i.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    assertNull(next());
    // Edit mode starts over with nothing selected: had the earlier choice of 0 and 1 survived,
    // these taps would clear both and Delete would remove nothing.
    shadowOf(a).clickMenuItem(R.id.action_edit);
    tap(0, 0);
    tap(0, 1);
    act(R.id.action_delete);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(new File(l.get(0)).exists() || new File(l.get(1)).exists());
    assertTrue(new File(l.get(2)).exists());
    assertEquals(1, grid(0).getChildCount());
    touch(App.photoDir, "d.jpg");
    c.pause().resume();
    idle();
    shadowOf(a).clickMenuItem(R.id.action_edit);
    tap(0, 1);
    l = listed(App.photoDir);
    // Removes a file behind the activity's back, so the resume below reloads a list in which the
    // selected position 1 no longer exists.
    new File(l.get(1)).delete();
    c.pause().resume();
    idle();
    tap(0, 0);
    act(R.id.action_share);
    // Only the photo tapped after the reload is shared, and a single selection goes out as one
    // EXTRA_STREAM Uri, not a list.
    assertEquals(Uri.fromFile(new File(l.get(0))), next().getParcelableExtra(Intent.EXTRA_STREAM));
  }

  private void share(String path) {
    shadowOf(photo).clickMenuItem(R.id.action_share);
    Intent i = shadowOf(photo).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, i.getAction());
    assertEquals("image/*", i.getType());
    assertEquals(Uri.fromFile(new File(path)), i.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  /**
   * The first idle lets the confirmation dialog appear before its positive button is clicked; the
   * second runs the deletion.
   */
  private void delete() {
    shadowOf(photo).clickMenuItem(R.id.action_delete);
    idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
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
    photo = Robolectric.buildActivity(PhotoActivity.class, in).setup().get();
    idle();
    share(p.get(1));
    // Trace: at index 1 of a, b, c, deleting b leaves a, c with c shown; deleting c leaves a alone
    // and shows it; deleting a empties the list and the viewer finishes.
    delete();
    assertFalse(new File(p.get(1)).exists());
    assertTrue(new File(p.get(0)).exists() && new File(p.get(2)).exists());
    share(p.get(2));
    delete();
    share(p.get(0));
    assertFalse(photo.isFinishing());
    delete();
    assertFalse(new File(p.get(0)).exists());
    assertTrue(photo.isFinishing());
  }
}
