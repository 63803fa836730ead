/*
 * Shows the images of one scanned folder in a two-column grid, lets the user toggle each image in
 * or out of a selection, and starts a RecoverTask on that selection when the restore bar is
 * tapped. The folder index arrives from DMain_ActivityUnidoc as the "position" extra, or from the
 * saved state after re-creation, and is passed both to ImageGridAdapter and to the task. Selected
 * cells are kept as grid indexes in the static selectedItems list, which onCreate replaces, so
 * each visit starts with nothing selected.
 */
package lorrenex.app.datarecovery.document;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import lorrenex.app.datarecovery.R;

import unnamed.BaseActivity;
import unnamed.ImageGridAdapter;
import unnamed.RecoverTask;

public class DImageView_ActivityUnidoc extends BaseActivity {
	/**
	 * Grid indexes of the chosen images; static, and replaced by an empty list on every onCreate,
	 * so earlier selections never carry over.
	 */
	public static ArrayList<Integer> selectedItems;
	GridView gridView;
	ImageView backButton;
	LinearLayout restoreLayout;
	/**
	 * Index of the folder whose images are shown; -1 when the activity was started without extras.
	 */
	int position;
	 InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity_uni);
		loadInterstitial();
		selectedItems = new ArrayList<Integer>();
		backButton = findViewById(R.id.backbutton);
		restoreLayout = findViewById(R.id.linrestore);
		gridView = findViewById(R.id.gridView1);
		// Uses the width stored by DMain_ActivityUnidoc, so that screen must have set it earlier
		// in this process; on a 1080-pixel screen each column is 1080 / 2 - 10 = 530 pixels.
		gridView.setColumnWidth(DMain_ActivityUnidoc.screenWidth / 2 - 10);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		restoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A loaded ad pushes the empty check and the task into onAdClosed; otherwise they
				// run at once. loadInterstitial inside the listener puts a new ad in the field so
				// the next tap has one.
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitial();
							if(selectedItems.isEmpty())
								Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_SHORT).show();
							else {
								new RecoverTask(getBaseContext(),
										position, selectedItems,DImageView_ActivityUnidoc.this)
										.execute();
							}
						}
					});
					interstitialAd.show();
				}
				else {
						if(selectedItems.isEmpty())
							Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_SHORT).show();
						else {
							new RecoverTask(getBaseContext(),
									position, selectedItems,DImageView_ActivityUnidoc.this)
									.execute();
						}
				}

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d("position", Integer.toString(position));
				if (selectedItems.contains(position)) {
					// Boxing selects remove(Object), which drops the value; remove(int) would drop
					// whatever sits at that index, e.g. tapping cell 5 with two items selected
					// would throw.
					selectedItems.remove(Integer.valueOf(position));
					view.setBackgroundResource(R.drawable.gridviewitem);
				} else {
					selectedItems.add(Integer.valueOf(position));
					view.setBackgroundResource(R.drawable.gridviewitemselected);
				}

			}
		});
		
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				position = -1;
			} else {
				// Bundle.getInt gives 0 when the key is absent, so extras without "position" open
				// folder 0.
				position = extras.getInt("position");
				Log.d("FoderPosition", Integer.toString(position));
			}
		} else {
			position = (Integer) savedInstanceState
					.getSerializable("position");
		}
		// Set after position is resolved because the adapter is built from it.
		gridView.setAdapter(new ImageGridAdapter(this, position));
	}
	
	private void loadInterstitial(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inst_placement));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("7C0C1D9981A4240BF48AEA6884AE763F").build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the screen is re-created, for example on rotation.
		outState.putInt("position", position);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
