/*
 * Shows downloaded media in a tabbed pager, with one DownloadsFragment per tab, and runs a shared
 * edit mode across them. The edit menu item starts a support ActionMode with this activity as the
 * callback. Create, prepare and destroy events go to every fragment, while item clicks go only to
 * the fragment on the visible page. setupViewPager must run before any mode starts, because every
 * callback reads pagerAdapter.fragments.
 */
package com.apps.instasave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsAction;
import unnamed.AnalyticsManager;
import unnamed.DownloadsFragment;
import unnamed.EventBuilder;

public class DownloadsActivity extends AppCompatActivity implements ActionMode.Callback {
  private DownloadsPagerAdapter pagerAdapter;
  private ViewPager viewPager;

  public static void launch(Context context) {
    context.startActivity(new Intent(context, DownloadsActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_downloads);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    setupViewPager();

    AnalyticsManager.getInstance().log(new EventBuilder("ui_downloads", AnalyticsAction.SHOW));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.gallery, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        finish();
        break;
      }
      case R.id.action_edit: {
        // This activity is the callback, so the ActionMode.Callback overrides below receive the mode events.
        startSupportActionMode(this);
        AnalyticsManager.getInstance().log(new EventBuilder("ui_downloads", AnalyticsAction.CLICK).setSubEvent("sub_edit"));
        break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    mode.setTitle(R.string.action_edit);
    getMenuInflater().inflate(R.menu.edit, menu);
    // Fragments receive the menu after the shared edit items have been inflated into it.
    for (DownloadsFragment fragment : pagerAdapter.fragments) {
      fragment.onCreateActionMode(mode, menu);
    }
    return true;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    for (DownloadsFragment fragment : pagerAdapter.fragments) {
      fragment.onPrepareActionMode(mode, menu);
    }
    // Returning false tells the framework that this call did not change the menu.
    return false;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    // Only the fragment at the pager's current position gets the click. Its return value is passed
    // back as whether the click was handled.
    return pagerAdapter.fragments.get(viewPager.getCurrentItem()).onActionItemClicked(mode, item);
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    for (DownloadsFragment fragment : pagerAdapter.fragments) {
      fragment.onDestroyActionMode(mode);
    }
  }

  private void setupViewPager() {
    viewPager = findViewById(R.id.viewpager);

    TabLayout tabLayout = findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);

    pagerAdapter = new DownloadsPagerAdapter(getSupportFragmentManager());
    // Fragments are added in the same order as titleIds, because getPageTitle looks up a title by
    // pager position: position 0 gets the photos title and position 1 the videos title.
    if (!"instagram".equals("facebook")) {
      pagerAdapter.fragments.add(DownloadsFragment.newInstance(false));
    }
    pagerAdapter.fragments.add(DownloadsFragment.newInstance(true));
    viewPager.setAdapter(pagerAdapter);

    // With a single fragment there is nothing to switch between, so the tab strip is hidden.
    if (pagerAdapter.fragments.size() == 1) {
      tabLayout.setVisibility(View.GONE);
    }
  }

  static class DownloadsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds one title per position, so getPageTitle throws for position 2 or higher and at most
     * two fragments can be shown with titles.
     */
    private final int[] titleIds = new int[]{R.string.activity_downloads_photos, R.string.activity_downloads_videos};
    final List<DownloadsFragment> fragments;
    DownloadsPagerAdapter(FragmentManager fm) {
      super(fm);
      fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Reads strings through App.instance, which App.onCreate sets before any activity is
      // created.
      return App.instance.getString(titleIds[position]);
    }
  }

}
