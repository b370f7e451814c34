/*
 * Binds a list of entries to rows of a pick dialog. getView inflates a customdialog row only when
 * no recycled view is passed in, then sets txt_view1 to the text that the subclass's label returns
 * for the entry at that position, so a subclass supplies nothing but label.
 */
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
 * Rows of a pick dialog: one customdialog row per entry, showing the label the subclass gives.
 */
public abstract class PickListAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private List<T> items;

    /**
     * The list is kept by reference, so getCount and getView always read the caller's current
     * list.
     */
    PickListAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    abstract String label(T item);

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so an entry's id changes whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row already holds txt_view1 and is only given new text.
        if (view == null)
            view = this.inflater.inflate(R.layout.customdialog, viewGroup, false);
        ((TextView) view.findViewById(R.id.txt_view1)).setText(label(this.items.get(position)));
        return view;
    }
}
