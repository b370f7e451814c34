/*
 * Shows promoted businesses as ViewPager pages, one inflated viewpg_item layout per entry in the
 * promo list. Each page loads a blurred image with Glide, and its listener reveals the name,
 * address and phone once loading ends, whether or not it worked. Tapping the image opens
 * SrchBusDetail with that promo. destroyItem and isViewFromObject treat each page as its root
 * RelativeLayout.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.dorvero.bkb.PojoClasses.PdPromoBus;
import com.dorvero.bkb.R;
import com.dorvero.bkb.SrchBusDetail;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PromoPagerAdapter2 extends android.support.v4.view.PagerAdapter {
    Activity activity;
    private List<PdPromoBus> promos;
    LayoutInflater inflater;


    public PromoPagerAdapter2(Activity activity, List<PdPromoBus> pdPromoBusList) {
        this.activity = activity;
        this.promos = pdPromoBusList;
        // Created once and reused for every page that instantiateItem builds.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return promos.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the page is added to the container by hand further
        // down.
        final View viewLayout = inflater.inflate(R.layout.viewpg_item, container,
                false);
        final ImageView imgPromoBus = (ImageView) viewLayout.findViewById(R.id.imgPromoBus);
        final TextView busName = (TextView) viewLayout.findViewById(R.id.promoBusName);
        final TextView busAddress = (TextView) viewLayout.findViewById(R.id.promoBusAddress);
        final TextView busPhone = (TextView) viewLayout.findViewById(R.id.promoBusPhone);
        final LinearLayout promoInfo = (LinearLayout) viewLayout.findViewById(R.id.layoutInfoPromo);
        final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progressSrch);

        final PdPromoBus promoObject = promos.get(position);

        // The info block stays hidden behind the spinner until one of the callbacks below runs.
        // Name, address and phone are only filled in there.
        promoInfo.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);


        Glide.with(activity)
                .load(promoObject.getImageURL())
                .placeholder(R.drawable.deatils)

                .listener(new RequestListener<String, GlideDrawable>() {
                    // Runs when the image is ready. Returning false lets Glide still put the
                    // drawable into imgPromoBus.
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        promoInfo.setVisibility(View.VISIBLE);

                        busName.setText(promoObject.getName());
                        busAddress.setText(promoObject.getAddress());
                        busPhone.setText(promoObject.getContactNumber());


                        return false;
                    }

                    // Handles a failed load the same way as a successful one, so the text is still
                    // shown. Returning false leaves the failure handling to Glide's own code.
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        promoInfo.setVisibility(View.VISIBLE);

                        busName.setText(promoObject.getName());
                        busAddress.setText(promoObject.getAddress());
                        busPhone.setText(promoObject.getContactNumber());
                        return false;
                    }
                })
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(activity, 30)})

                .into(imgPromoBus);

        imgPromoBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdPromoBus promo = promos.get(position);
                Intent intent = new Intent(activity, SrchBusDetail.class);
                // Passes the promo object as an extra, so PdPromoBus must be Serializable or
                // Parcelable. The "isP" flag is set to true for SrchBusDetail.
                intent.putExtra("promo", promo);
                intent.putExtra("isP",true);

                activity.startActivity(intent);

            }


        });

        // PagerAdapter requires instantiateItem to add the page itself; the returned view is the
        // key passed later to destroyItem and isViewFromObject.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of viewpg_item is a RelativeLayout; any other root type throws
        // ClassCastException here and in isViewFromObject.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }


}
