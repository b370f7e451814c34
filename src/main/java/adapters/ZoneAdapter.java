package adapters;

import android.content.Context;

import com.dorvero.bkb.PojoClasses.PdZone;

import java.util.List;

/**
 * Rows of the zone pick dialog, showing the zone name.
 */
public class ZoneAdapter extends PickListAdapter<PdZone> {
    public ZoneAdapter(Context context, List<PdZone> list) {
        super(context, list);
    }

    @Override
    String label(PdZone item) {
        return item.getZoneName();
    }
}
