package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.bkb.R;

import java.util.List;

/**
 * Rows of the status pick dialog: one customdialog row per entry, showing the status text as it is.
 */
public class StatusAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<String> l_statuses;

    public class StatusViewHolder {
        TextView label;

        public StatusViewHolder() {
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public StatusAdapter(Context context2, List<String> list) {
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
        this.l_statuses = list;
    }

    @Override
    public int getCount() {
        return this.l_statuses.size();
    }

    @Override
    public Object getItem(int i) {
        return this.l_statuses.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StatusViewHolder statusViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.customdialog, viewGroup, false);
            statusViewHolder = new StatusViewHolder();
            statusViewHolder.label = (TextView) view.findViewById(R.id.txt_view1);
            view.setTag(statusViewHolder);
        } else {
            statusViewHolder = (StatusViewHolder) view.getTag();
        }
        statusViewHolder.label.setText(this.l_statuses.get(i));
        return view;
    }
}
