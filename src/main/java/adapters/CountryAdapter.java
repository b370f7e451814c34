/*
 * Lists MCountry entries in an AdapterView, each row from country_row showing the country name and
 * its SMS code. getView reuses a row when one is passed in. A newly inflated row stores a
 * CountryViewHolder in its tag, and later calls take the two text views from that tag instead of
 * looking them up again.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvero.bkb.PojoClasses.MCountry;
import com.dorvero.bkb.R;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private List<MCountry> countries;
    private LayoutInflater inflater;

    static class CountryViewHolder {
        AppCompatTextView codeView;
        AppCompatTextView nameView;

        CountryViewHolder() {
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns null for every position, so entries can only be reached through the list given to
     * the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    public CountryAdapter(Context context, List<MCountry> list) {
        this.countries = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CountryViewHolder countryViewHolder;
        View row;
        MCountry mCountry = this.countries.get(position);
        if (view == null) {
            countryViewHolder = new CountryViewHolder();
            row = this.inflater.inflate(R.layout.country_row, null);
            countryViewHolder.codeView = (AppCompatTextView) row.findViewById(R.id.cCODE);
            countryViewHolder.nameView = (AppCompatTextView) row.findViewById(R.id.cNAME);
            row.setTag(countryViewHolder);
        } else {
            // The tag is cast without a check, so any recycled view passed in must have been built
            // by this method.
            countryViewHolder = (CountryViewHolder) view.getTag();
            row = view;
        }
        countryViewHolder.nameView.setText(mCountry.getName());
        countryViewHolder.codeView.setText(mCountry.getSmsCode());
        return row;
    }
}
