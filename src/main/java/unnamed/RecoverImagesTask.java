/*
 * Copies the selected images of one scanned folder into a DataRecovery folder at the root of
 * external storage, off the UI thread, and then shows RecoverDialog. Each selected position picks
 * a File from that folder's list in ScanResults, which is copied by channel transfer. Each
 * successful copy is inserted into MediaStore's external images table with its path, plus a MIME
 * type for .jpg and .png. The ScanResults lists must not change while the task runs.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup.LayoutParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RecoverImagesTask extends AsyncTask<Void, Void, Void>
{
	int	folderIndex;
	/**
	 * These are indexes into the chosen folder's image list. A position listed twice is copied and
	 * inserted twice.
	 */
	ArrayList<Integer> selectedPositions;
	Context	context;
	Activity activity;

	public RecoverImagesTask(Context context, int folderIndex,
			ArrayList<Integer> selectedPositions, Activity activity)
	{
			this.context = context;
			this.folderIndex = folderIndex;
			this.selectedPositions = selectedPositions;
			this.activity = activity;	
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		recoverImages();
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// Runs on the UI thread only after every selected image has been copied and inserted, or
		// skipped.
		RecoverDialog recoverDialog = new RecoverDialog(activity);
		recoverDialog.show();
		recoverDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
	}
	
	
	public void recoverImages()
	{
		String folderName = ScanResults.folderNames.get(folderIndex);
		
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		String fullPath = rootPath+ "/DataRecovery/";
		File recoveryFolder = new File(fullPath);
		// mkdir creates only the last level, and its result is not checked. If the folder is still
		// missing, opening each destination fails and every image is skipped.
		if(!recoveryFolder.exists())
			 recoveryFolder.mkdir();
		
		for(int i=0; i< selectedPositions.size(); i++)
		{
			File src = ScanResults.imagesByFolder.get(folderName).get(selectedPositions.get(i));
			
			String imageName = src.getName();
			// Scanned names end in .jpg, .jpeg or .png, so a dot is always found. For "photo.jpg"
			// the index is 5 and the extension is ".jpg".
			int index = imageName.lastIndexOf(".");
			String imageExtension = imageName.substring(index).toLowerCase();
			imageName.substring(0, index-1);
			
			// the copy keeps the full original name and gets the lower-case extension appended
			File dest = new File(fullPath, imageName + imageExtension);
			// An image that cannot be copied, for example one deleted since the scan, is skipped.
			if(!copyFile(src, dest))
				continue;
			
			ContentResolver contentResolver = context.getContentResolver();
			ContentValues contentValues = new ContentValues();
			
			// Only these two extensions get a MIME type, so a .jpeg copy is inserted with its path
			// alone.
			if(".jpg".equals(imageExtension))
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			
			if(".png".equals(imageExtension))
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
			
			// This stored path names the same file as dest.
			contentValues.put(MediaStore.MediaColumns.DATA,fullPath + imageName + imageExtension);
			contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			
		}
	}
	
	 
	 /**
	  * Each open, copy and close error is only printed; none is rethrown to the caller. Returns
	  * false when either file cannot be opened, and nothing is copied then.
	  */
	 public boolean copyFile(File src, File dest)
	  {
		  FileInputStream fileInputStream = null;
		  try 
		  {
			fileInputStream = new FileInputStream(src);
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
			}
		  
		  FileOutputStream fileOutputStream = null;
		  try 
		  {
				fileOutputStream = new FileOutputStream(dest);
				} catch (FileNotFoundException e) {
				e.printStackTrace();
				try
				{
					// The source stream is closed here because the method returns before it
					// reaches the closes below.
					fileInputStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
				return false;
				}
		  
		  FileChannel fileInputChannel = fileInputStream.getChannel();
		  FileChannel fileOutputChannel = fileOutputStream.getChannel();
		  
		  try 
		  {
			// Transfers from offset 0 for the source's full size. A transfer error is printed and
			// the method still returns true.
			fileInputChannel.transferTo(0, fileInputChannel.size(), fileOutputChannel);
			} catch (IOException e) {
			e.printStackTrace();
			}
		  
		  try 
		  {
			fileInputStream.close();
			} catch (IOException e) {
			e.printStackTrace();
			}
		  
		  try
		  {
			  fileOutputStream.close();
		  } catch (IOException e) {
			e.printStackTrace();
			}
		  return true;
	  }
}
