/*
 * Feeds a list view with contacts, giving one text row per item that shows its name. A row view is
 * reused when the list passes one back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lorrenex.app.datarecovery.R;

/**
 * List of contacts, one row with the name each; it reads the list it is given, not a copy.
 */
public class ContactAdapter extends BaseAdapter
{
	Context context;
	ArrayList<ContactItem> items;

	public ContactAdapter(Context context, ArrayList<ContactItem> items)
	{
		this.context = context;
		this.items = items;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row = (TextView) convertView;
		// A recycled row is kept as it is, and a new TextView is inflated from row_contact only
		// when none is given. The name is set in both cases, so a reused row never keeps an old
		// name.
		if (row == null)
			row = (TextView) LayoutInflater.from(context).inflate(R.layout.row_contact, parent, false);
		row.setText(items.get(position).getName());
		return row;
	}
}
