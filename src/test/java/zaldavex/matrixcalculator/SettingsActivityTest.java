/*
 * Checks that SettingsActivity keeps the three-char settings file in step with its controls:
 * checkBox sets the first char, checkBox2 the second, and the radio buttons with indexes 0 to 9
 * choose the answer letter A to J in the third char. The tests read the file back after each click
 * and reopen the screen to see it restored.
 */
package zaldavex.matrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void checkboxesSaveTheirFlags() throws IOException {
        SettingsActivity settings = open();
        // Opening the screen with no file is expected to write "00C"; each checkbox then flips
        // only its own char.
        assertEquals("00C", Keys.read(context, "mytextfile.txt"));
        settings.checkBox.performClick();
        assertEquals("10C", Keys.read(context, "mytextfile.txt"));
        assertEquals("Please Restart app for changes to take place", ShadowToast.getTextOfLatestToast());
        settings.checkBox2.performClick();
        assertEquals("11C", Keys.read(context, "mytextfile.txt"));
        settings.checkBox.performClick();
        assertEquals("01C", Keys.read(context, "mytextfile.txt"));
        settings = open();
        // A reopened screen is expected to restore both checkboxes from "01C".
        assertFalse(settings.checkBox.isChecked());
        assertTrue(settings.checkBox2.isChecked());
    }

    @Test
    public void oneAnswerMatrixIsCheckedAndSaved() throws IOException {
        Keys.write(context, "mytextfile.txt", "10G");
        SettingsActivity settings = open();
        assertTrue(settings.checkBox.isChecked());
        // Letter G is index 6, so that radio is checked; choosing index 4 writes E and leaves
        // exactly one radio checked.
        assertTrue(settings.radioButtons[6].isChecked());
        settings.radioButtons[4].performClick();
        assertEquals("10E", Keys.read(context, "mytextfile.txt"));
        assertEquals("Answer Matrix Changed", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++)
            assertEquals(i == 4, settings.radioButtons[i].isChecked());
        settings.radioButtons[9].performClick();
        assertEquals("10J", Keys.read(context, "mytextfile.txt"));
        assertFalse(settings.radioButtons[4].isChecked());
    }

    @Test
    public void checkboxKeepsTheNewAnswerMatrix() throws IOException {
        SettingsActivity settings = open();
        settings.radioButtons[4].performClick();
        settings.checkBox.performClick();
        // A checkbox click keeps the E chosen a moment before instead of going back to C.
        assertEquals("10E", Keys.read(context, "mytextfile.txt"));
        settings.checkBox2.performClick();
        assertEquals("11E", Keys.read(context, "mytextfile.txt"));
        assertTrue(open().radioButtons[4].isChecked());
    }

    @Test
    public void emptyOrShortFileIsRewrittenWithTheDefault() throws IOException {
        Keys.write(context, "mytextfile.txt", "");
        // An empty file selects C and is rewritten as "00C"; with "10", the first flag is still
        // read and the answer falls back to C.
        assertTrue(open().radioButtons[2].isChecked());
        assertEquals("00C", Keys.read(context, "mytextfile.txt"));
        Keys.write(context, "mytextfile.txt", "10");
        SettingsActivity settings = open();
        assertTrue(settings.checkBox.isChecked());
        assertTrue(settings.radioButtons[2].isChecked());
    }
}
