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

    /**
     * All rows share id 0 and getItem returns null, so callers must look items up by position in
     * the list.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    public CountryAdapter(Context context, List<MCountry> list) {
        this.countries = list;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CountryViewHolder countryViewHolder;
        View view2;
        MCountry mCountry = this.countries.get(i);
        // A new row gets its holder stored as the tag. A recycled row must carry that tag, or the
        // cast and the setText calls below fail.
        if (view == null) {
            countryViewHolder = new CountryViewHolder();
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            view2 = this.inflater.inflate(R.layout.country_row, null);
            countryViewHolder.codeView = (AppCompatTextView) view2.findViewById(R.id.cCODE);
            countryViewHolder.nameView = (AppCompatTextView) view2.findViewById(R.id.cNAME);
            view2.setTag(countryViewHolder);
        } else {
            countryViewHolder = (CountryViewHolder) view.getTag();
            view2 = view;
        }
        countryViewHolder.nameView.setText(mCountry.getName());
        countryViewHolder.codeView.setText(mCountry.getSmsCode());
        return view2;
    }
}
