/*
 * Shows a list of strings in vlist2 rows, each with a name text and a button. Every getView builds
 * a new row and wires two listeners, so a row tap reaches onItemClick and a button tap reaches
 * onButtonClick, both with the row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.cyberix.pk.game.R;

public class ItemListAdapter extends BaseAdapter {
    /**
     * Raw list: getView casts each element to String, so any other element type throws
     * ClassCastException.
     */
    public List items = null;
    OnItemActionListener listener;

    public interface OnItemActionListener {
        public void onItemClick(int itemType);

        public void onButtonClick(int itemType);
    }

    private LayoutInflater inflater;

    public ItemListAdapter(Context c, List i) {
        super();
        items = i;
        inflater = LayoutInflater.from(c);
    }

    public void setListener(OnItemActionListener l) {
        listener = l;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated for every position.
        convertView = inflater.inflate(R.layout.vlist2, null);
        TextView name = (TextView) convertView.findViewById(R.id.name);

        Button title = (Button) convertView.findViewById(R.id.view_btn);

        name.setText((String) items.get(position));

        // Both listeners call through this adapter's listener field, so setListener must run
        // before the first tap or the click throws.
        convertView.setOnClickListener(new ItemClickListener(this, position));
        title.setOnClickListener(new ButtonClickListener(this, position));
        return convertView;
    }
}
