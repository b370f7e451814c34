/*
 * Feeds a list of Pdcity entries to an AdapterView and shows each city name in the single text
 * view of the customdialog row layout. The list is kept by reference, so counts and rows follow
 * its current contents. getItem returns the boxed position, not the entry.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.Pdcity;
import com.dorvero.bkb.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<Pdcity> l_cities;

    public class CityViewHolder {
        TextView label;

        public CityViewHolder() {
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public CityAdapter(Context context, List<Pdcity> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.l_cities = list;
    }

    @Override
    public int getCount() {
        return this.l_cities.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CityViewHolder cityViewHolder = new CityViewHolder();
        View row = this.inflater.inflate(R.layout.customdialog, null);
        cityViewHolder.label = (TextView) row.findViewById(R.id.txt_view1);
        cityViewHolder.label.setText(this.l_cities.get(position).getCityName());
        return row;
    }
}
