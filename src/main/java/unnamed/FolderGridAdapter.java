/*
 * Shows one grid cell per scanned folder, in the order of ScanResults.folderNames. Each cell holds
 * that folder's first four images, and a slot with no image gets no_image. Each image is decoded
 * in two passes. calculateSampleSize reads only the bounds and divides the longer side by
 * sampleDivisor. decodeSampledBitmap then decodes the image at that sample size in RGB_565.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lorrenex.app.datarecovery.R;

public class FolderGridAdapter extends BaseAdapter
{
	private Context	context;
	/**
	 * Shared by every instance and zero until something sets it; calculateSampleSize divides by
	 * it.
	 */
	static int		sampleDivisor;

	public FolderGridAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns the image at reduced size, with two bytes per pixel, or null when the file cannot be
	 * opened or decoded.
	 */
	public static Bitmap decodeSampledBitmap(File f)
	{
		Bitmap b = null;
		// The stream is closed even when decoding throws.
		try (InputStream is = new FileInputStream(f))
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			o.inSampleSize = calculateSampleSize(f);

			b = BitmapFactory.decodeStream(is, null, o);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Uses integer division on the longer side. For example, a 4000 by 3000 image with a divisor
	 * of 500 gives 8. The decoder rounds other values down to a power of two and treats 0 or 1 as
	 * full size. Any failure, including a zero divisor, is printed and yields 0.
	 */
	public static int calculateSampleSize(File f)
	{
		int sampleSize = 0;
		try
		{
			// A separate stream is opened here because the bounds-only pass consumes the stream it
			// reads.
			InputStream is = new FileInputStream(f);

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, o);
			is.close();

			// scale by the longer side of the image
			if (o.outHeight >= o.outWidth)
				sampleSize = (int) Math.floor(o.outHeight / sampleDivisor);
			else
				sampleSize = (int) Math.floor(o.outWidth / sampleDivisor);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sampleSize;
	}
	
	
	@Override
	public int getCount()
	{
		// This equals folderNames.size(), since ScanTask always adds a folder name and its map
		// entry together.
		return ScanResults.imagesByFolder.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return ScanResults.imagesByFolder.get(ScanResults.folderNames.get(position));
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View grid;
		
		// A recycled cell is reused, and all four slots are set below so none keeps an image from
		// another folder.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.item_maingridview_uni, parent, false);

		}
		else
			grid = convertView;

		ImageView i1 = grid.findViewById(R.id.grid_item_image1);
		ImageView i2 = grid.findViewById(R.id.grid_item_image2);
		ImageView i3 = grid.findViewById(R.id.grid_item_image3);
		ImageView i4 = grid.findViewById(R.id.grid_item_image4);
		
		int size=ScanResults.imagesByFolder.get(ScanResults.folderNames.get(position)).size();

		if(size>=1)
			i1.setImageBitmap(decodeSampledBitmap(ScanResults.imagesByFolder.get(ScanResults.folderNames.get(position)).get(0)));
		else
			i1.setImageResource(R.drawable.no_image);
		if (size >= 2)
			i2.setImageBitmap(decodeSampledBitmap(ScanResults.imagesByFolder.get(ScanResults.folderNames.get(position)).get(1)));
		else
			i2.setImageResource(R.drawable.no_image);
		if(size>=3)
			i3.setImageBitmap(decodeSampledBitmap(ScanResults.imagesByFolder.get(ScanResults.folderNames.get(position)).get(2)));
		else
			i3.setImageResource(R.drawable.no_image);
		if(size>=4)
			i4.setImageBitmap(decodeSampledBitmap(ScanResults.imagesByFolder.get(ScanResults.folderNames.get(position)).get(3)));
		else
			i4.setImageResource(R.drawable.no_image);
		return grid;
	}
}
