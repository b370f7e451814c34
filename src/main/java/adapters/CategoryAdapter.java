/*
 * Feeds a list of PdbusinessCatgry entries to an AdapterView and shows each category name in the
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

import com.dorvero.bkb.PojoClasses.PdbusinessCatgry;
import com.dorvero.bkb.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<PdbusinessCatgry> l_categories;

    public class CategoryViewHolder {
        TextView label;

        public CategoryViewHolder() {
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public CategoryAdapter(Context context, List<PdbusinessCatgry> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.l_categories = list;
    }

    @Override
    public int getCount() {
        return this.l_categories.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder();
        View row = this.inflater.inflate(R.layout.customdialog, null);
        categoryViewHolder.label = (TextView) row.findViewById(R.id.txt_view1);
        categoryViewHolder.label.setText(this.l_categories.get(position).getCategoryName());
        return row;
    }
}
