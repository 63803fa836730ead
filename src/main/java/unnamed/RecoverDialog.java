/*
 * Shows a dialog with no title and the dailog_recover_uni layout. Tapping its check button closes
 * it. RecoverImagesTask opens it once recovery ends.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import lorrenex.app.datarecovery.R;

public class RecoverDialog extends Dialog implements View.OnClickListener{

	public Activity activity;
	public TextView restoreFolderButton, checkButton;
	
	public RecoverDialog(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		dismiss();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dailog_recover_uni);
        checkButton = findViewById(R.id.check_butt);
        restoreFolderButton = findViewById(R.id.restorefolder);
        checkButton.setOnClickListener(this);
    }
}
