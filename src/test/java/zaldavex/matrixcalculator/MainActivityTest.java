/*
 * Drives MainActivity under Robolectric: launch builds it from the package's launcher intent,
 * enter types a matrix into the four fields and clicks save, and started reports which activity a
 * click opened. Stored matrices are checked through the static row, col and numbers slots. The
 * last test makes a round trip through the calculator and back, where the answer lands in the slot
 * named by the settings file.
 */
package zaldavex.matrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zaldavex.matrixcalculator.Keys.press;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through onCreate to resumed, so the buttons are wired before
        // a test clicks them.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static void enter(MainActivity main, String letter, String rows, String cols, String values) {
        main.letterText.setText(letter);
        main.rowsText.setText(rows);
        main.colsText.setText(cols);
        main.valuesText.setText(values);
        main.findViewById(R.id.saveButton).performClick();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherIsMainActivity() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // A plain launch carries no "complete" extra, so showAnswer is skipped and the answer view
        // stays empty.
        assertEquals("", launch().answerView.getText().toString());
    }

    @Test
    public void enteredMatrixIsStored() {
        MainActivity main = launch();
        // Traced: "j" is upper-cased to J, which is slot 9. The text splits on spaces and commas
        // into six items, matching 2x3, and item i goes to [i/3][i%3], so 3 lands at [0][2] and
        // -6.5 at [1][2].
        enter(main, "j", "2", "3", "1 2 3, 4 5 -6.5");
        assertEquals("Matrix J saved", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MainActivity.row[9]);
        assertEquals(3, MainActivity.col[9]);
        assertEquals(3, MainActivity.numbers[9][0][2], 0);
        assertEquals(-6.5, MainActivity.numbers[9][1][2], 0);
    }

    @Test
    public void badEntriesAreRefused() {
        MainActivity main = launch();
        enter(main, "D", "1", "1", "7");
        double[][] stored = MainActivity.numbers[3];
        // Each entry fails a different check: empty, K and DE give no slot from 0 to 9; 0 rows and
        // 16 columns are out of range; 2x1 and 1x2 get 1 and 3 values; "x" and an empty values
        // field fail parseDouble; and an empty rows field fails parseInt.
        String[][] bad = {{"", "1", "1", "5"}, {"K", "1", "1", "5"}, {"DE", "1", "1", "5"}, {"D", "0", "1", "5"},
                {"D", "1", "16", "5"}, {"D", "2", "1", "5"}, {"D", "1", "2", "5 6 7"}, {"D", "1", "1", "x"},
                {"D", "1", "1", ""}, {"D", "", "1", "5"}};
        for (String[] entry : bad) {
            ShadowToast.reset();
            enter(main, entry[0], entry[1], entry[2], entry[3]);
            assertEquals("Enter a letter A to J, rows and columns 1 to 15, and rows x columns numbers", ShadowToast.getTextOfLatestToast());
            assertEquals(1, MainActivity.row[3]);
            // assertEquals compares arrays by identity, so this shows that numbers[3] was never
            // replaced.
            assertEquals(stored, MainActivity.numbers[3]);
        }
    }

    @Test
    public void calculatorKeyOpensTheCalculator() {
        MainActivity main = launch();
        main.findViewById(R.id.calculatorButton).performClick();
        assertEquals(matrixCalculate.class.getName(), started(main));
    }

    @Test
    public void settingsKeyOpensSettings() {
        MainActivity main = launch();
        main.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(), started(main));
    }

    @Test
    public void matrixAnswerIsShownAndKeptAsTheAnswerMatrix() throws IOException {
        MainActivity main = launch();
        enter(main, "A", "2", "2", "1 2 3 4");
        enter(main, "B", "2", "2", "5 6 7 8");
        main.findViewById(R.id.calculatorButton).performClick();
        matrixCalculate calculator = Robolectric.buildActivity(matrixCalculate.class, shadowOf(main).getNextStartedActivity()).setup().get();
        press(calculator, "A", "*", "B", "=");
        Intent answer = shadowOf(calculator).getNextStartedActivity();
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, answer).setup().get();
        // A*B = [[1*5+2*7, 1*6+2*8], [3*5+4*7, 3*6+4*8]] = [[19, 22], [43, 50]]. Under the default
        // answer letter C it is kept in slot 2, with each value followed by two spaces.
        assertEquals("C (2x2) =\n19.0  22.0  \n43.0  50.0  ", shown.answerView.getText().toString());
        assertEquals(2, MainActivity.row[2]);
        assertEquals(50, MainActivity.numbers[2][1][1], 0);

        calculator = Robolectric.buildActivity(matrixCalculate.class).setup().get();
        // A fresh calculator sees the stored C, so det(C) = 19*50 - 22*43 = 4.
        press(calculator, "det", "C,D...", "C", "X", ")", "=");
        assertEquals("4", calculator.displayView.getText().toString());

        // showAnswer reads the settings when the answer arrives, so writing H here sends the next
        // answer, A itself, to slot 7.
        Keys.write(context, "mytextfile.txt", "00H");
        calculator.butArray[3].performLongClick();
        press(calculator, "A", "=");
        shown = Robolectric.buildActivity(MainActivity.class, shadowOf(calculator).getNextStartedActivity()).setup().get();
        assertEquals("H (2x2) =\n1.0  2.0  \n3.0  4.0  ", shown.answerView.getText().toString());
        assertEquals(4, MainActivity.numbers[7][1][1], 0);
    }
}
