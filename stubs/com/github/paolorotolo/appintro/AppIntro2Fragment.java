// Stand-in for the AppIntro library's AppIntro2Fragment: a slide showing a title, an image and a description.
package com.github.paolorotolo.appintro;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppIntro2Fragment extends Fragment {
    public static AppIntro2Fragment newInstance(CharSequence title, CharSequence description, int imageResId, int bgColor) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("description", description);
        args.putInt("image", imageResId);
        args.putInt("bgColor", bgColor);
        AppIntro2Fragment fragment = new AppIntro2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = inflater.getContext();
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        // Views are built in code here, while the library's slide inflates its own layout
        // resource.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(args.getInt("bgColor"));

        // Dark text, since the background may be transparent over the light window.
        TextView title = new TextView(context);
        title.setText(args.getCharSequence("title"));
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xDE000000);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        ImageView image = new ImageView(context);
        image.setImageResource(args.getInt("image"));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(0, padding, 0, padding);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView description = new TextView(context);
        description.setText(args.getCharSequence("description"));
        description.setTextSize(16);
        description.setTextColor(0x8A000000);
        description.setGravity(Gravity.CENTER);
        layout.addView(description);
        return layout;
    }
}
