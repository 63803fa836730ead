/*
 * Lists the folders found by a scan in a two-column grid and opens DImageView_ActivityUnidoc for
 * the tapped folder, passing its grid index as the "position" extra. It reads the shared
 * ScanResults lists and shows a no-data message instead of the grid when there are no folder
 * names. It also stores the screen size in static fields that the image screen uses for its column
 * width. Folder taps at every third position go through an interstitial first when one is loaded.
 */
package lorrenex.app.datarecovery.document;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lorrenex.app.datarecovery.R;

import unnamed.BaseActivity;
import unnamed.FolderGridAdapter;
import unnamed.ScanResults;

public class DMain_ActivityUnidoc extends BaseActivity {
	/**
	 * Screen size in pixels, rewritten on each onCreate and read by DImageView_ActivityUnidoc.
	 */
	static int screenWidth,screenHeight;
	ImageView backButton;
	TextView noDataView;
	int selectedPosition;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity_uni);
		loadInterstitial();
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		noDataView = findViewById(R.id.tv_no_data);
		screenWidth = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		screenHeight = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		Log.d("DCIMfolder",
				Environment.getExternalStorageDirectory().getPath()
						+ "/PhotoRecovery_CD");
		GridView gridView = findViewById(R.id.gridView1);
		gridView.setColumnWidth(screenWidth/2-10);
		
		// The adapter and click handler are set only when the scan produced folders; otherwise the
		// grid is hidden and has no adapter.
		if (ScanResults.folderNames.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			gridView.setAdapter(new FolderGridAdapter(this));
			ScanResults.allImages.clear();
		
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					selectedPosition = position;
					// Positions 0, 3, 6 and so on try the interstitial; tapping position 4, for
					// example, opens the folder at once. When no ad is loaded, the folder also
					// opens directly.
					if(position%3==0){
						if(interstitialAd.isLoaded()){
							// The folder opens only after the ad is closed, and the listener first
							// loads a replacement ad into the field for later taps.
							interstitialAd.setAdListener(new AdListener(){
								@Override
								public void onAdClosed() {
									super.onAdClosed();
									loadInterstitial();
									
										Intent myIntent = new Intent(
												DMain_ActivityUnidoc.this,
												DImageView_ActivityUnidoc.class);
										myIntent.putExtra("position", position);
										startActivity(myIntent);
										
									
								}
							});
							interstitialAd.show();
						}
						else{
							Intent myIntent = new Intent(DMain_ActivityUnidoc.this,
									DImageView_ActivityUnidoc.class);
							myIntent.putExtra("position", position);
							startActivity(myIntent);
						}
					}
					else{
						Intent myIntent = new Intent(DMain_ActivityUnidoc.this,
								DImageView_ActivityUnidoc.class);
						myIntent.putExtra("position", position);
						startActivity(myIntent);
					}

				}
			});
			
			
			
		} else {
			gridView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		System.gc();
	}
	
	private void loadInterstitial(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
