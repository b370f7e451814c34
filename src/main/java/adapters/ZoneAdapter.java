package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.PdZone;
import com.dorvero.bkb.R;

import java.util.List;

/**
 * Rows of the zone pick dialog: one customdialog row per entry, showing the zone name.
 */
public class ZoneAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<PdZone> l_zones;

    public class ZoneViewHolder {
        TextView label;

        public ZoneViewHolder() {
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ZoneAdapter(Context context2, List<PdZone> list) {
        this.context = context2;
        this.inflater = LayoutInflater.from(this.context);
        this.l_zones = list;
    }

    @Override
    public int getCount() {
        return this.l_zones.size();
    }

    @Override
    public Object getItem(int i) {
        return this.l_zones.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ZoneViewHolder zoneViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.customdialog, viewGroup, false);
            zoneViewHolder = new ZoneViewHolder();
            zoneViewHolder.label = (TextView) view.findViewById(R.id.txt_view1);
            view.setTag(zoneViewHolder);
        } else {
            zoneViewHolder = (ZoneViewHolder) view.getTag();
        }
        zoneViewHolder.label.setText(this.l_zones.get(i).getZoneName());
        return view;
    }
}
