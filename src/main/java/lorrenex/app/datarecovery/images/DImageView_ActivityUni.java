/*
 * Shows the images of one scanned folder in a two-column grid where taps toggle selection, and
 * runs RecoverImagesTask on the selected grid indexes when the restore bar is tapped. The folder
 * index comes from DMain_ActivityUni as the "position" extra, or from the saved state when the
 * activity is re-created, and both ImageGridAdapter and the task receive it. Selections live in
 * the static selectedItems list, which is replaced on every onCreate. If an interstitial is loaded
 * when restore is tapped, the empty check and the task wait until the ad is closed.
 */
package lorrenex.app.datarecovery.images;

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
import unnamed.RecoverImagesTask;

public class DImageView_ActivityUni extends BaseActivity {
    /**
     * Indexes of selected grid cells, not file positions; the same list object is passed to
     * RecoverImagesTask.
     */
    public static ArrayList<Integer> selectedItems;
    GridView gridView;
    ImageView backButton;
    LinearLayout restoreLayout;
    /**
     * Folder index shared by the adapter, the task and the saved state; -1 means no extras were
     * given.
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
        // Depends on DMain_ActivityUni having stored screenWidth earlier; a 720-pixel screen gives
        // 720 / 2 - 10 = 350-pixel columns.
        gridView.setColumnWidth(DMain_ActivityUni.screenWidth / 2 - 10);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        restoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches apply the same rule: an empty selection only shows a toast and
                // starts no task.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Reloading here swaps a fresh ad into the field, so the next restore
                            // tap can show an ad again.
                            loadInterstitial();
                            if (selectedItems.isEmpty())
                                Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_SHORT).show();
                            else {
                                new RecoverImagesTask(getBaseContext(),
                                        position, selectedItems, DImageView_ActivityUni.this)
                                        .execute();
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (selectedItems.isEmpty())
                        Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_SHORT).show();
                    else {
                        new RecoverImagesTask(getBaseContext(),
                                position, selectedItems, DImageView_ActivityUni.this)
                                .execute();
                    }
                }

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The position parameter here is the tapped cell's index and hides the activity's
            // folder position field.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("position", Integer.toString(position));
                if (selectedItems.contains(position)) {
                    // Passing an Integer makes ArrayList remove by value; an int would remove by
                    // index and could drop the wrong entry or throw.
                    selectedItems.remove(Integer.valueOf(position));
                    view.setBackgroundResource(R.drawable.gridviewitem);
                } else {
                    selectedItems.add(Integer.valueOf(position));
                    view.setBackgroundResource(R.drawable.gridviewitemselected);
                }

            }
        });

        // A fresh start reads the intent extras; re-creation reads the value stored in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                position = -1;
            } else {
                position = extras.getInt("position");
                Log.d("FoderPosition", Integer.toString(position));
            }
        } else {
            position = (Integer) savedInstanceState
                    .getSerializable("position");
        }
        // Must come last, because the adapter needs the resolved folder position.
        gridView.setAdapter(new ImageGridAdapter(this, position));
    }

    private void loadInterstitial() {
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
