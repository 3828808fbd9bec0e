/*
 * Reuses the plain help screen of FilesTutorActivity and only swaps in the file editor's help
 * text.
 */
package ua.com.belvalor.woodcalculator.tutorial;

import ua.com.belvalor.woodcalculator.free.R;

/**
 * Help for the file editor.
 */
public class FileEditTutorActivity extends FilesTutorActivity {

    @Override
    protected int getTextId() {
        return R.string.text_tutor_file_edit;
    }
}
