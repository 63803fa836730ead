package unnamed;

import android.app.Activity;

/**
 * Base of the image and document screens.
 */
public class BaseActivity extends Activity
{
}
