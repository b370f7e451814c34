/*
 * Pages a list of AdData entries in a ViewPager. Each page is an image that Glide loads from the
 * ad URL, with a placeholder shown meanwhile, and a tap on the page opens its click URL.
 * instantiateItem adds the inflated page to the container and returns it as the key.
 * isViewFromObject and destroyItem both cast that key to RelativeLayout, so the root of
 * viewpg_item has to be one.
 */
package adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.AdData;
import com.dorvero.bkb.R;

import java.util.List;

/**
 * One page per AdData entry. The page view itself is the object handed back to isViewFromObject and
 * destroyItem.
 */
public class PromoPagerAdapter extends PagerAdapter {
    Activity activity;
    LayoutInflater inflater;
    private List<AdData> ads;

    public PromoPagerAdapter(Activity activity, List<AdData> ads) {
        this.activity = activity;
        this.ads = ads;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the kept list's current size. Changes to the list need
        // notifyDataSetChanged on this adapter before the pager shows them.
        return this.ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // object must be a RelativeLayout, or the cast throws ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View page = this.inflater.inflate(R.layout.viewpg_item, viewGroup, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.imgPromoBus);
        LinearLayout linearLayout = (LinearLayout) page.findViewById(R.id.layoutInfoPromo);
        ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.progressSrch);
        // Throws IndexOutOfBoundsException if position is not below ads.size(). The entry is captured for
        // the click listener.
        final AdData adData = this.ads.get(position);
        // The info panel and progress bar in the layout are hidden on every page, so only the
        // image shows.
        linearLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Both listener callbacks return false, which lets Glide itself set the loaded image, or
        // handle the failure, on the target.
        Glide.with(this.activity).load(adData.getAdUrl()).placeholder(R.drawable.deatils).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
        page.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the ad's click URL with ACTION_VIEW. Without a URL, or when nothing can
                // handle it, the tap does nothing.
                if (adData.getClickUrl() == null) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adData.getClickUrl()));
                try {
                    PromoPagerAdapter.this.activity.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                }
            }
        });
        // Any exception from adding the page is swallowed, and the page is still returned as its
        // key.
        try {
            viewGroup.addView(page);
        } catch (Exception unused) {
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((RelativeLayout) object);
    }
}
