/*
 * Scans the given folder paths recursively off the UI thread for .jpg, .jpeg and .png files and
 * collects them in ScanResults.allImages. Then, on the UI thread, it sorts them oldest first and
 * groups them by parent folder name into imagesByFolder and folderNames. onPreExecute clears all
 * three ScanResults collections and shows a progress dialog. Five seconds after the scan ends, the
 * main activity starts. The dialog is dismissed either at once or after a loaded interstitial ad
 * is closed.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorrenex.app.datarecovery.R;
import lorrenex.app.datarecovery.images.DMain_ActivityUni;

public class ScanTask extends AsyncTask<Void, Integer, Void>
{
	ArrayList<String>	folderPaths;
	Activity			activity;
	Context				context;
	private ProgressDialog	progressDialog;
	InterstitialAd			interstitialAd;
		
	
	public ScanTask(ArrayList<String> folderPaths, Activity activity, Context context)
	{
		this.folderPaths = folderPaths;
		this.activity = activity;
		this.context = context;
		// Loading starts here so the ad can load while the scan runs.
		loadInterstitialAd();
	}
	
	private void loadInterstitialAd() 
	{
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		for (int i = 0; i < folderPaths.size(); i++)
		{
			scanDirectory(folderPaths.get(i), false);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// Because this list is sorted oldest first, each folder's list is oldest first.
		// folderNames follows the order of each folder's oldest image.
		File[] allImages = new File[ScanResults.allImages.size()];
		ScanResults.allImages.toArray(allImages);
		File[] sortedImages = sortByDate(allImages);
		
		for (int i = 0; i < sortedImages.length; i++)
		{
			// For "/storage/emulated/0/DCIM/Camera/a.jpg" the second-to-last segment is "Camera".
			// Folders with the same name in different places share one group.
			String[] path = sortedImages[i].getAbsolutePath().split("/");
			String folderName = path[path.length - 2];

			if (ScanResults.imagesByFolder.containsKey(folderName))
			{
				ScanResults.imagesByFolder.get(folderName).add(sortedImages[i]);
			}
			else
			{
				ArrayList<File> fileList = new ArrayList<File>();
				fileList.add(sortedImages[i]);
				ScanResults.folderNames.add(folderName);
				ScanResults.imagesByFolder.put(folderName, fileList);
			}
		}
		
		
		// The Handler is created in onPostExecute, so the delayed run happens on the UI thread
		// 5000 ms later.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(new Intent(activity,
						DMain_ActivityUni.class));

				if (interstitialAd.isLoaded())
				{
					interstitialAd.setAdListener(new AdListener()
					{
						@Override
						public void onAdClosed()
						{
							super.onAdClosed();
							// A fresh ad is requested for later, and the progress dialog stays up
							// until this ad is closed.
							loadInterstitialAd();
							progressDialog.dismiss();
						}

					});
					interstitialAd.show();
				}
				else
				{
					progressDialog.dismiss();
				}
			}
		}, 5000);
	}

	
	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		super.onProgressUpdate(values);
	}

	
	File[] sortByDate(File[] allImages)                                                                                                             
	{
		List<File> fileList = new ArrayList<File>();
		
		for(File file:allImages)
			fileList.add(file);
		
		try                                                                                       
		{
			// Any sort failure is printed, and the list is returned as it stands.
			Collections.sort(fileList, new LastModifiedComparator());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fileList.toArray(new File[fileList.size()]);
		
	}
	
	
	public ProgressDialog createProgressDialog(Context mContext)
	{
	    ProgressDialog dialog = new ProgressDialog(mContext);
	    try 
	    {
	        // Showing can throw BadTokenException when the context's window is gone. It is ignored
	        // so the dialog is still built.
	        dialog.show();
	    } 
	    catch (WindowManager.BadTokenException e){

	    }
	    dialog.setCancelable(false);
	    
	    dialog.setContentView(R.layout.save_progressdialog_uni);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.setMessage("Scanning sdcard.. it will take few minutes to scan.");
	    return dialog;
	}
	
	
	public void scanDirectory(String path, boolean isHiddenFolder)
	{
		// listFiles returns null when the path is not a readable directory, and then nothing is
		// scanned.
		File fileArr[] = new File(path).listFiles();

		if (fileArr != null)
		{
			// a .nomedia file marks the folder and everything below it as hidden
			File nomedia = new File(path + "/.nomedia");

			if (nomedia != null && nomedia.exists())
				isHiddenFolder = true;

			// Children are visited oldest first, and a file already in allImages is not added
			// again.
			for (File f : sortByDate(fileArr))
			{
				if (f.isFile())
				{
					String file = f.getName();
					if (file.endsWith(".jpg") || file.endsWith(".jpeg") || file.endsWith(".png"))
					{

						Pattern pattern = Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE);
						Matcher matcher = pattern.matcher(file);
						if (matcher.matches() || isHiddenFolder)
						{
							if (!ScanResults.allImages.contains(f))
								ScanResults.allImages.add(f);
						}
					}
				}
				if (f.isDirectory())
				{
					Pattern pattern = Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(f.getName());
					// A folder whose name starts with a dot, or any folder under one flagged
					// hidden, is scanned with the flag set.
					if (matcher.matches() || isHiddenFolder)
						scanDirectory(f.getAbsolutePath(), true);
					else
						scanDirectory(f.getAbsolutePath(), false);
				}
			}
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// These are cleared on the UI thread before doInBackground runs, so results from earlier
		// scans are gone.
		ScanResults.folderNames.clear();
		ScanResults.imagesByFolder.clear();
		ScanResults.allImages.clear();
		
		// The dialog must exist before the delayed run in onPostExecute dismisses it.
		progressDialog = createProgressDialog(context);
		progressDialog.show();
	}
}
