// Stand-in for the AppIntro library's AppIntro activity: shows the added slides in a ViewPager with Skip and Next/Done buttons.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its layout in code and has no progress indicator, while the AppIntro library shows dots
 * for the slides.
 */
public class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private View separator;
    private Button skipButton;
    private Button nextButton;
    private CharSequence doneText = "DONE";
    private boolean progressButtonEnabled = true;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        // FragmentPagerAdapter adds the slides to this container id.
        pager.setId(View.generateViewId());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment old = currentPosition < slides.size() ? slides.get(currentPosition) : null;
                currentPosition = position;
                updateButtons();
                onSlideChanged(old, slides.get(position));
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        separator = new View(this);
        root.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, Math.round(getResources().getDisplayMetrics().density))));

        LinearLayout bar = new LinearLayout(this);
        skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        // Next is a text button labelled NEXT here, while the library uses an image button, so
        // finding it by that text works only with this stub.
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (isLastSlide()) {
                onDonePressed(currentSlide());
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        bar.addView(skipButton);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1f));
        bar.addView(nextButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateButtons();
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private boolean isLastSlide() {
        return pager.getCurrentItem() >= slides.size() - 1;
    }

    private void updateButtons() {
        nextButton.setText(isLastSlide() ? doneText : "NEXT");
        nextButton.setVisibility(progressButtonEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /** Appends a slide; call after super.onCreate. */
    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    public void setDoneText(CharSequence text) {
        doneText = text;
        updateButtons();
    }

    public void setSkipText(CharSequence text) {
        skipButton.setText(text);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows or hides the Next/Done button. */
    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        updateButtons();
    }

    /** Called when Skip is clicked, with the slide on screen. */
    public void onSkipPressed(Fragment currentFragment) {
    }

    /** Called when Done (Next on the last slide) is clicked, with the slide on screen. */
    public void onDonePressed(Fragment currentFragment) {
    }

    /** Called when the pager moves from one slide to another. */
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
