/*
 * Feeds a list of PdBusinessType entries to an AdapterView and shows each entry's name in the
 * single text view of the customdialog row layout. The list is kept by reference, so getCount and
 * getView see the list's contents at the time of each call. getItem returns the boxed position,
 * not the entry.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.PdBusinessType;
import com.dorvero.bkb.R;

import java.util.List;

public class BusinessTypeAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<PdBusinessType> l_BusinessType;

    public class BusinessTypeViewHolder {
        TextView label;

        public BusinessTypeViewHolder() {
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public BusinessTypeAdapter(Context context, List<PdBusinessType> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.l_BusinessType = list;
    }

    @Override
    public int getCount() {
        return this.l_BusinessType.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BusinessTypeViewHolder businessTypeViewHolder = new BusinessTypeViewHolder();
        View row = this.inflater.inflate(R.layout.customdialog, null);
        businessTypeViewHolder.label = (TextView) row.findViewById(R.id.txt_view1);
        businessTypeViewHolder.label.setText(this.l_BusinessType.get(position).getName());
        return row;
    }
}
