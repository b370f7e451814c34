package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.Pdstate;
import com.dorvero.bkb.R;

import java.util.List;

/**
 * Rows of the state pick dialog: one customdialog row per entry, showing the state title.
 */
public class StateAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<Pdstate> l_states;

    public class StateViewHolder {
        TextView label;

        public StateViewHolder() {
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public StateAdapter(Context context2, List<Pdstate> list) {
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
        this.l_states = list;
    }

    @Override
    public int getCount() {
        return this.l_states.size();
    }

    @Override
    public Object getItem(int i) {
        return this.l_states.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StateViewHolder stateViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.customdialog, viewGroup, false);
            stateViewHolder = new StateViewHolder();
            stateViewHolder.label = (TextView) view.findViewById(R.id.txt_view1);
            view.setTag(stateViewHolder);
        } else {
            stateViewHolder = (StateViewHolder) view.getTag();
        }
        stateViewHolder.label.setText(this.l_states.get(i).getTitle());
        return view;
    }
}
