/*
 * Test helpers for Robolectric activities: press clicks the calculator's keys by the label they
 * show, and write and read replace or fetch the whole text of an app-private file, such as the
 * settings file or Time.txt.
 */
package zaldavex.matrixcalculator;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Presses the calculator's keys by the labels they show, and reads and writes the app's files. */
class Keys {
    static void press(Activity activity, String... labels) {
        ViewGroup keys = activity.findViewById(R.id.abcd);
        for (String label : labels) {
            View key = null;
            for (int i = 0; i < keys.getChildCount(); i++) {
                View child = keys.getChildAt(i);
                // Only direct Button children of R.id.abcd are searched, and if two of them show
                // the same label, the last one wins.
                if (child instanceof Button && ((Button) child).getText().toString().equals(label))
                    key = child;
            }
            assertNotNull("no key " + label, key);
            key.performClick();
        }
    }

    static void write(Context context, String file, String text) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, so the file's earlier content is replaced rather than
        // appended to.
        try (FileOutputStream out = context.openFileOutput(file, 0)) {
            out.write(text.getBytes());
        }
    }

    static String read(Context context, String file) throws IOException {
        try (FileInputStream in = context.openFileInput(file)) {
            return new String(in.readAllBytes());
        }
    }
}
