/*
 * Supplies language names from a PdgetLng list to a ListView-style widget. getView inflates a
 * fresh lngdialog row on every call and writes the language name into its text view. getItem
 * returns the position itself rather than the PdgetLng, and getItemId returns 0 for every row, so
 * callers look up the item in their own list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.bkb.PojoClasses.PdgetLng;
import com.dorvero.bkb.R;

import java.util.List;

/**
 * Adapter for displaying list of languages in a ListView
 */
public class LanguageAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    List<PdgetLng> languages;

    public LanguageAdapter(Context context, List<PdgetLng> languages) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = new LanguageViewHolder();
        // convertView is always replaced by a new inflation, so rows are not reused, and inflate
        // is given no parent.
        convertView = inflater.inflate(R.layout.lngdialog, null);

        holder.nameView = (TextView) convertView.findViewById(R.id.txt_view1);

        PdgetLng language = languages.get(position);
        holder.nameView.setText(language.getLangName());

        return convertView;
    }

    // ViewHolder for language list items
    public class LanguageViewHolder {
        TextView nameView;
    }
}
