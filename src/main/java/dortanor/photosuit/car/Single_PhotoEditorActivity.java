package dortanor.photosuit.car;

import android.app.Activity;

// SKELETON: to be written (issue 3)
public class Single_PhotoEditorActivity extends Activity {
}
