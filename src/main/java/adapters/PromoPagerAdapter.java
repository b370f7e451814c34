package adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

    public PromoPagerAdapter(Activity activity2, List<AdData> ads2) {
        this.activity = activity2;
        this.ads = ads2;
        this.inflater = (LayoutInflater) activity2.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // obj must be a RelativeLayout, or the cast throws ClassCastException.
        return view == ((RelativeLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Not attached on inflate; it is added to the container further down.
        View inflate = this.inflater.inflate(R.layout.viewpg_item, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgPromoBus);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.layoutInfoPromo);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressSrch);
        // Throws IndexOutOfBoundsException if i is not below ads.size(). The entry is captured for
        // the click listener.
        final AdData adData = this.ads.get(i);
        linearLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        Glide.with(this.activity).load(adData.getAdUrl()).placeholder(R.drawable.deatils).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String str, Target<GlideDrawable> jVar, boolean z, boolean z2) {
                return false;
            }

            @Override
            public boolean onException(Exception exc, String str, Target<GlideDrawable> jVar, boolean z) {
                return false;
            }
        }).into(imageView);
        inflate.setOnClickListener(new View.OnClickListener() {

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
        // Any exception from addView is swallowed, and the page is returned either way.
        try {
            viewGroup.addView(inflate);
        } catch (Exception unused) {
        }
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((RelativeLayout) obj);
    }
}
