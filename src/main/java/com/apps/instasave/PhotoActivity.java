/*
 * Full-screen pager over a list of photo file paths, opened at a chosen index, with share and
 * delete for the photo on screen. launch puts the paths and the index into the intent, and
 * setupPhotos reads them back and gives the list to PhotoPagerAdapter, which keeps it from then
 * on. Share and delete both use the pager's current position as the index into that list, so the
 * list and the pages must stay in step.
 */
package com.apps.instasave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import java.util.ArrayList;

import unnamed.AnalyticsAction;
import unnamed.AnalyticsManager;
import unnamed.EventBuilder;
import unnamed.FileUtils;
import unnamed.ShareUtils;
import unnamed.ImageLoader;
import unnamed.ZoomImageView;

public class PhotoActivity extends AppCompatActivity {
  private PhotoPagerAdapter adapter;
  private ViewPager viewPager;

  public static void launch(Context context, ArrayList<String> photos, int index) {
    Intent intent = new Intent(context, PhotoActivity.class);
    intent.putExtra("KEY_INDEX", index);
    intent.putStringArrayListExtra("KEY_PHOTOS", photos);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    viewPager = findViewById(R.id.view_pager);

    setupPhotos();

    AnalyticsManager.getInstance().log(new EventBuilder("ui_photo", AnalyticsAction.SHOW));
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.edit, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        finish();
        break;
      }
      case R.id.action_share: {
        sharePhoto();
        AnalyticsManager.getInstance().log(new EventBuilder("ui_photo", AnalyticsAction.CLICK).setSubEvent("sub_share"));
        break;
      }
      case R.id.action_delete: {
        confirmDelete();
        AnalyticsManager.getInstance().log(new EventBuilder("ui_photo", AnalyticsAction.CLICK).setSubEvent("sub_delete"));
        break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private void sharePhoto() {
    ShareUtils.shareFile(this, adapter.photoPaths.get(viewPager.getCurrentItem()));
  }

  private void confirmDelete() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.activity_downloads_dialog_title)
        .setMessage(R.string.activity_downloads_dialog_message)
        .setNegativeButton(android.R.string.no, null)
        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
          // The file is deleted first, then its path is removed from the list at the same current
          // position, which keeps the list aligned with the pages.
          FileUtils.delete(adapter.photoPaths.get(viewPager.getCurrentItem()));

          adapter.photoPaths.remove(viewPager.getCurrentItem());
          // Because getItemPosition answers POSITION_NONE for every page, notifyDataSetChanged
          // makes the pager drop and rebuild all pages. For example, with 3 photos and the middle
          // one deleted, the two remaining paths are reloaded at positions 0 and 1.
          adapter.notifyDataSetChanged();
          // Deleting the last photo leaves nothing to show, so the activity closes.
          if (adapter.photoPaths.size() == 0) {
            finish();
          }
        })
        .show();
  }

  private void setupPhotos() {
    // A missing index falls back to 0, the first photo. The path list has no fallback, so this
    // activity should be opened through launch.
    int index = getIntent().getIntExtra("KEY_INDEX", 0);
    ArrayList<String> photos = getIntent().getStringArrayListExtra("KEY_PHOTOS");

    adapter = new PhotoPagerAdapter(photos);
    viewPager.setAdapter(adapter);

    // Setting the page after the adapter is attached opens the pager on the requested photo rather
    // than the first one.
    viewPager.setCurrentItem(index);
  }

  static class PhotoPagerAdapter extends PagerAdapter {
    private final ArrayList<String> photoPaths;

    PhotoPagerAdapter(ArrayList<String> photoPaths) {
      this.photoPaths = photoPaths;
    }

    @Override
    public int getCount() {
      return photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page is keyed by its own view: instantiateItem returns the view it added, and
      // destroyItem removes that same object.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return createPhotoView(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
      // 强制刷新所有页面
      return POSITION_NONE;
    }

    public View createPhotoView(ViewGroup container, int position) {
      ZoomImageView imageView = new ZoomImageView(container.getContext());
      container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      // Each page is a fresh ZoomImageView that loads its image by path whenever the pager builds
      // that page.
      ImageLoader.with(container).load(photoPaths.get(position)).into(imageView);
      return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
