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

import com.b.a.d.d.b.b_2;
import com.b.a.h.b.j;
import com.b.a.h.f_2;
import com.b.a.i_2;
import com.dorvero.bkb.PojoClasses.PdPromoBus;
import com.dorvero.bkb.R;
import com.dorvero.bkb.SrchBusDetail;

import java.util.List;

import e.a.a.a.a_2;

/**
 * Pages promoted businesses. Each page's view is also its key, so destroyItem and isViewFromObject
 * cast it to RelativeLayout, and the root of viewpg_item must be one.
 */
public class PromoPagerAdapter2 extends android.support.v4.view.PagerAdapter {
    Activity activity;
    private List<PdPromoBus> promos;
    LayoutInflater inflater;


    public PromoPagerAdapter2(Activity activity, List<PdPromoBus> pdPromoBusList) {
        this.activity = activity;
        this.promos = pdPromoBusList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return promos.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View viewLayout = inflater.inflate(R.layout.viewpg_item, container,
                false);
        final ImageView imgPromoBus = (ImageView) viewLayout.findViewById(R.id.imgPromoBus);
        final TextView busName = (TextView) viewLayout.findViewById(R.id.promoBusName);
        final TextView busAddress = (TextView) viewLayout.findViewById(R.id.promoBusAddress);
        final TextView busPhone = (TextView) viewLayout.findViewById(R.id.promoBusPhone);
        final LinearLayout promoInfo = (LinearLayout) viewLayout.findViewById(R.id.layoutInfoPromo);
        final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progressSrch);

        final PdPromoBus promoObject = promos.get(position);

        // The info block stays hidden behind the spinner until the first callback below runs.
        // Name, address and phone are only filled in there.
        promoInfo.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);


        i_2.a(activity)
                .a(promoObject.getImageURL())
                .a(R.drawable.deatils)

                .a(new f_2<String, b_2>() {
                    public boolean a(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        promoInfo.setVisibility(View.VISIBLE);

                        busName.setText(promoObject.getName());
                        busAddress.setText(promoObject.getAddress());
                        busPhone.setText(promoObject.getContactNumber());


                        return false;
                    }

                    public boolean a(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .a(new com.b.a.d.g_2[]{new a_2(activity, 30)})

                .a(imgPromoBus);

        imgPromoBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promo is looked up again by position at click time. The intent carries it
                // together with the isP flag set to true.
                PdPromoBus promo = promos.get(position);
                Intent intent = new Intent(activity, SrchBusDetail.class);
                intent.putExtra("promo", promo);
                intent.putExtra("isP",true);

                activity.startActivity(intent);

            }


        });

        // The page has to be attached to the container here before it is returned as the key.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view returned by instantiateItem. A root of any other type throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }


}
