/*
 * Builds one row per AppItem for a list. Each getView call inflates a fresh custom_adp row and
 * fills its logo, name and rating from the item at that position. It also makes the row's link
 * area open the item's link with an ACTION_VIEW intent. The inflater is static, so each new
 * adapter replaces the one that all instances use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lorrenex.app.datarecovery.R;

public class AppListAdapter extends BaseAdapter 
{
    Context context;
    ArrayList<AppItem> items;
    /**
     * These view fields only ever hold the views of the most recently built row, because each
     * getView call overwrites them.
     */
    RatingBar ratingBar;
    TextView nameView;
    ImageView logoView;          
    LinearLayout linkLayout;
    private static LayoutInflater inflater = null;
    
    public AppListAdapter(Context context, ArrayList<AppItem> items) 
    {
        this.context = context;
        this.items = items;
        Log.println(Log.ASSERT, "arraysize", "" + items);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() 
    {
        return items.size();
    }

    public Object getItem(int i) 
    {
            return i;
    }

    public long getItemId(int i) 
    {
            return i;
    }

    public View getView(final int position, View view, ViewGroup parent) 
    {
            // The parent is null and the recycled view is ignored, so a new row is inflated on
            // every call.
            View vi = inflater.inflate(R.layout.custom_adp, null);

                final AppItem item = items.get(position);

                logoView = vi.findViewById(R.id.app_logo);
                nameView = vi.findViewById(R.id.app_name);
                ratingBar = vi.findViewById(R.id.app_rate);
                linkLayout = vi.findViewById(R.id.app_link);

                // The listener captures this row's own item, so each row opens its own link even
                // though the view fields are shared.
                linkLayout.setOnClickListener(new View.OnClickListener()
                {                      
                    @Override
                    public void onClick(View v)
                    {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                    }
                });

                Log.println(Log.ASSERT, "appp_namee", item.getName());
                Log.println(Log.ASSERT, "appp_logogo", item.getLogoUrl());

                // The rating is stored as text. For example "4.5" shows four and a half stars, and
                // text that is not a number makes parseFloat throw.
                ratingBar.setRating(Float.parseFloat(items.get(position).getRating()));
                nameView.setText(item.getName());
                // Picasso shows error_img both while the logo loads and when loading fails.
                Picasso.with(context).load(item.getLogoUrl()).placeholder(R.drawable.error_img).error(R.drawable.error_img).into(logoView); 

        return vi;
    }
  }
