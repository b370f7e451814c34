package adapters;

import android.content.Context;

import com.dorvero.bkb.PojoClasses.Pdstate;

import java.util.List;

/**
 * Rows of the state pick dialog, showing the state title.
 */
public class StateAdapter extends PickListAdapter<Pdstate> {
    public StateAdapter(Context context, List<Pdstate> list) {
        super(context, list);
    }

    @Override
    String label(Pdstate item) {
        return item.getTitle();
    }
}
