/*
 * Runs an onboarding slider: a ViewPager shows images from the icons array with a parallax fade
 * and a circle indicator. While scrolling, the background colour is blended between the landing_bg
 * colours. The next button moves forward, and on the last page it calls openSplash(true), which
 * stores the "startup" preference. On any later launch onCreate sees that flag and goes straight
 * to SplashActivity without showing the slider. The button labelled "<<" moves one page back;
 * currentPage is written by the scroll listener and read by both buttons.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import app.core.PreferenceStore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StartUp extends AppCompatActivity {
    /**
     * Builds each page from one entry of a resource array whose id is fixed at construction.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private int arrayResId;

        public ImagePagerAdapter(int arrayResId) {
            this.arrayResId = arrayResId;
        }

        @Override
        public int getCount() {
            // The page count is the array's length, read as an int array; the drawables themselves
            // are read with a TypedArray in instantiateItem.
            return getResources().getIntArray(this.arrayResId).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TypedArray typedArray = getResources().obtainTypedArray(this.arrayResId);
            Drawable drawable = typedArray.getDrawable(position);
            // The TypedArray is recycled as soon as the one drawable is taken, so nothing is held
            // between pages.
            typedArray.recycle();
            View newView = StartUp.this.getLayoutInflater().inflate(R.layout.viewpager_item, container, false);
            ((ImageView) newView.findViewById(R.id.landing_img_slide)).setImageDrawable(drawable);
            container.addView(newView);
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            return newView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the root of viewpager_item to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Positions run from -1 (page fully off to the left) through 0 (centered) to 1 (fully off to
     * the right); pages outside that range are left as they were. Translating the page by
     * -pageWidth*position cancels the pager's own scroll, so the page and its image stay in place
     * while fading. The hint texts are shifted by +pageWidth*position so they still slide.
     * Example: at -0.5 the page is offset by half its width, the texts by minus half, and image
     * and texts have alpha 0.5.
     */
    public class ParallaxPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            View imageView = view.findViewById(R.id.landing_img_slide);
            View txtHintView = view.findViewById(R.id.landing_txt_hint);
            View txtHintTitle = view.findViewById(R.id.landing_txt_title);
            if (position >= -1.0f) {
                if (position <= 0.0f) {
                    StartUp.this.setViewTranslationX(view, (-pageWidth) * position);
                    if (txtHintView != null) {
                        StartUp.this.setViewTranslationX(txtHintView, pageWidth * position);
                        StartUp.this.setViewTranslationX(txtHintTitle, pageWidth * position);
                        StartUp.this.setViewAlpha(txtHintView, 1.0f + position);
                        StartUp.this.setViewAlpha(txtHintTitle, 1.0f + position);
                    }
                    // The image fades even when the page has no hint text.
                    if (imageView == null) {
                        return;
                    }
                    StartUp.this.setViewAlpha(imageView, 1.0f + position);
                    return;
                } else if (position <= 1.0f) {
                    StartUp.this.setViewTranslationX(view, (-pageWidth) * position);
                    if (txtHintView != null) {
                        StartUp.this.setViewTranslationX(txtHintView, pageWidth * position);
                        StartUp.this.setViewTranslationX(txtHintTitle, pageWidth * position);
                        StartUp.this.setViewAlpha(txtHintView, 1.0f - position);
                        StartUp.this.setViewAlpha(txtHintTitle, 1.0f - position);
                    }
                    if (imageView == null) {
                        return;
                    }
                    StartUp.this.setViewAlpha(imageView, 1.0f - position);
                }
            }
        }
    }

    private Activity activity;
    /**
     * Index of the page the scroll listener last reported; both buttons step from it.
     */
    int currentPage = 0;
    private TextView nextButton;
    private TextView skipButton;
    private PreferenceStore prefs;
    /**
     * When true, the alpha and translation writes are skipped; the value is saved and restored
     * under "SliderAnimationSavingState".
     */
    private boolean skipAnimations = false;

    private void setViewAlpha(View view, float alpha) {
        // View.setAlpha and setTranslationX exist from API 11, so older devices get no effect.
        if (Build.VERSION.SDK_INT >= 11 && !this.skipAnimations) {
            view.setAlpha(alpha);
        }
    }

    private void setViewTranslationX(View view, float translationX) {
        if (Build.VERSION.SDK_INT >= 11 && !this.skipAnimations) {
            view.setTranslationX(translationX);
        }
    }

    /**
     * Stores the flag before leaving and finishes this activity, so back does not return to the
     * slider.
     */
    void openSplash(boolean isFirstTime) {
        Intent startIntent = new Intent(this, SplashActivity.class);
        this.prefs.putBoolean("startup", isFirstTime);
        startActivity(startIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.prefs = new PreferenceStore(this.activity);
        // Once the slider has been completed, this leaves for the splash before any layout is set.
        if (this.prefs.getBoolean("startup")) {
            openSplash(true);
            return;
        }
        // translucent status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.startup);
        this.nextButton = (TextView) findViewById(R.id.Finish);
        this.skipButton = (TextView) findViewById(R.id.SKIP);
        this.nextButton.setText(CommonUtils.getStringOrDefault(this.activity.getResources().getString(R.string.NEXT), "NEXT"));
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(R.array.icons));
        ((CirclePageIndicator) findViewById(R.id.indicator)).setViewPager(viewPager);
        // Passing true draws pages from last to first, so while scrolling the left page is drawn
        // over the one to its right.
        viewPager.setPageTransformer(true, new ParallaxPageTransformer());
        // page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page during a drag, and positionOffset is how far
                // toward the next page it has moved.
                View mainLayout = StartUp.this.findViewById(R.id.landing_backgrond);
                int[] mainLayoutColors = StartUp.this.getResources().getIntArray(R.array.landing_bg);
                StartUp.this.currentPage = position;
                ColorInterpolator colorInterpolator = new ColorInterpolator();
                // Both indices wrap with the modulo, so with three colours, position 2 and offset
                // 0.25 pass colour 2 as start, colour 0 as end and 0.25 as fraction.
                colorInterpolator.setStartColor(mainLayoutColors[position % mainLayoutColors.length]).setEndColor(mainLayoutColors[(position + 1) % mainLayoutColors.length]).setFraction(positionOffset);
                mainLayout.setBackgroundColor(colorInterpolator.interpolate());
            }

            @Override
            public void onPageSelected(int position) {
                String text;
                String key;
                // Index 4 is treated as the last page here and in the next button handler, which
                // finishes on it.
                if (position == 4) {
                    text = StartUp.this.activity.getResources().getString(R.string.FINISH);
                    key = "FINISH";
                } else {
                    text = StartUp.this.activity.getResources().getString(R.string.NEXT);
                    key = "NEXT";
                }
                StartUp.this.nextButton.setText(CommonUtils.getStringOrDefault(text, key));
                String skipText;
                // On the first page the back button shows no text but stays clickable; its handler
                // ignores the click there because currentPage is 0.
                if (position == 0) {
                    skipText = "";
                } else {
                    skipText = "<<";
                }
                StartUp.this.skipButton.setText(skipText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below index 4 this advances one page, and setCurrentItem then drives the scroll
                // and selection callbacks that update currentPage and the labels.
                if (StartUp.this.currentPage < 4) {
                    viewPager.setCurrentItem(StartUp.this.currentPage + 1);
                } else {
                    StartUp.this.openSplash(true);
                }
            }
        });
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartUp.this.currentPage > 0) {
                    viewPager.setCurrentItem(StartUp.this.currentPage - 1);
                }
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Of this class's own fields, only the animation flag is kept through recreation.
            this.skipAnimations = savedInstanceState.getBoolean("SliderAnimationSavingState", false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("SliderAnimationSavingState", this.skipAnimations);
        }
        super.onSaveInstanceState(outState);
    }
}
