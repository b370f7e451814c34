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
    public long getItemId(int i) {
        return 0;
    }

    public BusinessTypeAdapter(Context context2, List<PdBusinessType> list) {
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
        this.l_BusinessType = list;
    }

    @Override
    public int getCount() {
        return this.l_BusinessType.size();
    }

    /**
     * Returns the position boxed, not the PdBusinessType, and every id is 0.
     */
    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every call inflates a new row from customdialog. The passed view is not reused and the
        // holder is never stored.
        BusinessTypeViewHolder businessTypeViewHolder = new BusinessTypeViewHolder();
        View inflate = this.inflater.inflate(R.layout.customdialog, null);
        businessTypeViewHolder.label = (TextView) inflate.findViewById(R.id.txt_view1);
        businessTypeViewHolder.label.setText(this.l_BusinessType.get(i).getName());
        return inflate;
    }
}
