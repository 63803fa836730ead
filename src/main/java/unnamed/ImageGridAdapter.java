/*
 * Shows every image of the one scanned folder that folderIndex picks, in the order of that
 * folder's list in ScanResults. Each cell's background shows whether its position is selected.
 * Images are decoded in two passes. calculateSampleSize reads the bounds and divides the longer
 * side by DImagesHeightAdjusterUni.adjustedSize. decodeSampledBitmap then decodes the image at
 * that sample size in RGB_565.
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
import lorrenex.app.datarecovery.document.DImageView_ActivityUnidoc;
import lorrenex.app.datarecovery.images.DImageView_ActivityUni;
import lorrenex.app.datarecovery.images.DImagesHeightAdjusterUni;

public class ImageGridAdapter extends BaseAdapter
{
	Context	context;
	/**
	 * This is an index into ScanResults.folderNames. It must stay valid while the adapter is in
	 * use, since every count and lookup goes through it.
	 */
	int		folderIndex;
	
	public ImageGridAdapter(Context context, int folderIndex)
	{
		this.context = context;
		this.folderIndex = folderIndex;
	}

	/**
	 * Returns null when the file cannot be opened or decoded, which leaves the preview empty.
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
	 * Uses integer division. For example, a 3000 by 4000 image with an adjusted size of 250 gives
	 * 16. A failure is printed and gives 0, which the decoder treats like 1, meaning full size.
	 */
	public static int calculateSampleSize(File f)
	{
		int sampleSize = 0;
		try
		{
			// This opens its own stream, since the bounds-only decode consumes the stream it
			// reads.
			InputStream is = new FileInputStream(f);

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, o);
			is.close();

			// scale by the longer side of the image
			if (o.outHeight >= o.outWidth)
				sampleSize = (int) Math.floor(o.outHeight / DImagesHeightAdjusterUni.adjustedSize);
			else
				sampleSize = (int) Math.floor(o.outWidth / DImagesHeightAdjusterUni.adjustedSize);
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
		return ScanResults.imagesByFolder.get(ScanResults.folderNames.get(folderIndex)).size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return ScanResults.imagesByFolder.get(ScanResults.folderNames.get(folderIndex)).get(position);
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
		
		// Each cell is inflated once and reused afterwards. The preview bitmap is replaced on
		// every call.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.image_activity_grid_item_uni, parent, false);
		}
		else
			grid = convertView;

		ImageView imagePreview = grid.findViewById(R.id.imagepreview);
		DImagesHeightAdjusterUni imageBackground = grid.findViewById(R.id.imgitembackground);
		
		// The background is set on every call, so a recycled cell never keeps another position's
		// selection look.
		// Each screen keeps its own selection, so the cell follows the screen that shows it.
		if((context instanceof DImageView_ActivityUnidoc ? DImageView_ActivityUnidoc.selectedItems : DImageView_ActivityUni.selectedItems).contains(position))
			imageBackground.setBackgroundResource(R.drawable.gridviewitemselected);
		else
			imageBackground.setBackgroundResource(R.drawable.gridviewitem);
		
		imagePreview.setImageBitmap(decodeSampledBitmap(ScanResults.imagesByFolder.get(ScanResults.folderNames.get(folderIndex)).get(position)));
		return grid;
	}

}
