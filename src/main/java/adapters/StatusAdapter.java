package adapters;

import android.content.Context;

import java.util.List;

/**
 * Rows of a project's status pick dialog, showing the status as it is.
 */
public class StatusAdapter extends PickListAdapter<String> {
    public StatusAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    String label(String item) {
        return item;
    }
}
