package ua.com.belvalor.woodcalculator.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ua.com.belvalor.woodcalculator.free.R;

/**
 * Help for the files list. The other help screens show their own text the same way.
 */
public class FilesTutorActivity extends Activity {

    protected int getTextId() {
        return R.string.text_tutor_files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getTextId());
        setContentView(text);
    }
}
