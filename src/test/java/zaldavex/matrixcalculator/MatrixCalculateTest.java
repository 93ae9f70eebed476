/*
 * Exercises the calculator under Robolectric, either by pressing keys by label or by writing an
 * expression straight into the display and clicking butArray[26], the "=" key. The settings file
 * is written before each start: the tests use a first char of 1 for the simple layout, a second
 * char of 1 for speech, and a third char for the answer letter. Matrices go into MainActivity's
 * static slots before the start. Numeric answers stay on the display, some bare and some in
 * parentheses with ".0", while a matrix answer starts MainActivity with the extras value,
 * complete, row and col.
 */
package zaldavex.matrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaldavex.matrixcalculator.Keys.press;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatrixCalculateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private matrixCalculate start(String settings) throws IOException {
        Keys.write(context, "mytextfile.txt", settings);
        // The settings are written before the build, so onCreate already sees them.
        return Robolectric.buildActivity(matrixCalculate.class).setup().get();
    }

    /** Puts the expression on the display as the keys would, presses "=" and reads the display. */
    private static String result(matrixCalculate calculator, String expression) {
        // Setting the text skips the key handlers, so a whole expression can be tested in a single
        // step.
        calculator.displayView.setText(expression);
        calculator.butArray[26].performClick();
        return calculator.displayView.getText().toString();
    }

    private static String shown(matrixCalculate calculator) {
        return calculator.displayView.getText().toString();
    }

    private static void matrix(int slot, int rows, int cols, double... values) {
        MainActivity.row[slot] = rows;
        MainActivity.col[slot] = cols;
        // A fresh 15x15 array is filled row-major; for example, slot 2 with 3 columns and values
        // 2,0,1,1,3,2,1,1,2 becomes [[2,0,1],[1,3,2],[1,1,2]].
        MainActivity.numbers[slot] = new double[15][15];
        for (int i = 0; i < values.length; i++)
            MainActivity.numbers[slot][i / cols][i % cols] = values[i];
    }

    @Test
    public void firstStartUsesTheDefaultSettings() throws IOException {
        matrixCalculate calculator = Robolectric.buildActivity(matrixCalculate.class).setup().get();
        // With no settings file written beforehand, the calculator's first start is expected to
        // create "00C".
        assertEquals("00C", Keys.read(context, "mytextfile.txt"));
        press(calculator, "1", "+", "2", "*", "3", "=");
        // Multiplication binds first, so 1+2*3 = 1+6 = 7, while the history keeps the typed
        // expression.
        assertEquals("7", shown(calculator));
        assertEquals("1+2*3", calculator.historyView.getText().toString());
    }

    @Test
    public void emptySettingsFileActsAsTheDefault() throws IOException {
        matrixCalculate calculator = start("");
        press(calculator, "2", "*", "3", "=");
        assertEquals("6", shown(calculator));
    }

    @Test
    public void keysEnterNamesAndClearRemovesThem() throws IOException {
        matrixCalculate calculator = start("00C");
        press(calculator, "det", "moc", "inv", "trans", "A", ")", "C,D...", "J", "C", "X", "B", "trace");
        // Function keys append their name with "(", and the C,D... key reaches J and C before X
        // returns to the first letters for B. Each CLEAR removes one whole token, "trace(" and
        // then "B", while a long click on butArray[3] empties the display.
        assertEquals("det(moc(inv(trans(A)JCBtrace(", shown(calculator));
        press(calculator, "CLEAR");
        assertEquals("det(moc(inv(trans(A)JCB", shown(calculator));
        press(calculator, "CLEAR");
        assertEquals("det(moc(inv(trans(A)JC", shown(calculator));
        press(calculator, ")", "(", ")", ".", "0");
        assertEquals("det(moc(inv(trans(A)JC)(.0", shown(calculator));
        calculator.butArray[3].performLongClick();
        assertEquals("", shown(calculator));
    }

    @Test
    public void numberRules() throws IOException {
        matrixCalculate calculator = start("00C");
        assertEquals("(1024.0)", result(calculator, "2^10"));
        // "%" divides by 100, so 50% is 0.5.
        assertEquals("(0.5)", result(calculator, "50%"));
        assertEquals("(120.0)", result(calculator, "5!"));
        // Pi is expected cut to nine decimals, not rounded, since the next digits are 58.
        assertEquals("3.141592653", result(calculator, "Pi"));
        assertEquals("2.5", result(calculator, "10/4"));
        assertEquals("2", result(calculator, "-3+5"));
        // "+-1" reads as adding minus one, so 8-3-1 = 4.
        assertEquals("4", result(calculator, "8-3+-1"));
        assertEquals("9", result(calculator, "(1+2)*3"));
        assertEquals("(1*10^-6)", result(calculator, "1/1000000"));
    }

    @Test
    public void badExpressionsShowAnError() throws IOException {
        matrixCalculate calculator = start("00C");
        assertEquals("Poor Syntax", result(calculator, "1+"));
        // A trailing operator is Poor Syntax; CLEAR on an error message empties the whole display.
        assertEquals("Poor Syntax", result(calculator, "3!!*"));
        press(calculator, "CLEAR");
        assertEquals("", shown(calculator));
        assertEquals("Math Error", result(calculator, "1/0"));
        assertEquals("Math Error", result(calculator, "ln(0)"));
    }

    @Test
    public void unbalancedBracketsAreCorrected() throws IOException {
        matrixCalculate calculator = start("00C");
        // A missing ")" is appended and a surplus one gets a "(" put in front, and the history
        // shows the corrected text.
        assertEquals("3", result(calculator, "(1+2"));
        assertEquals("(1+2)", calculator.historyView.getText().toString());
        assertEquals("Auto Bracket Correction Done Please check the new equation", ShadowToast.getTextOfLatestToast());
        assertEquals("6", result(calculator, "1+2)*2"));
        assertEquals("(1+2)*2", calculator.historyView.getText().toString());
    }

    @Test
    public void scientificPanelSlidesInAndComputes() throws IOException {
        matrixCalculate calculator = start("00C");
        int width = context.getResources().getDisplayMetrics().widthPixels;
        View sin = calculator.butArray[27];
        // The scientific keys start off-screen to the right; a second of looper time lets the
        // slide animation finish.
        assertTrue(sin.getX() >= width);
        calculator.slider.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sin.getX() > 0 && sin.getX() + sin.getWidth() <= width);
        press(calculator, "sin", "3", "0", ")", "=");
        // The default is degrees, so sin(30) = 0.5; "2nd" switches to the inverse functions,
        // giving asin(1) = 90.
        assertEquals("(0.5)", shown(calculator));
        calculator.butArray[3].performLongClick();
        press(calculator, "2nd", "asin", "1", "=");
        assertEquals("(90.0)", shown(calculator));
        press(calculator, "DEG");
        // The DEG key switches to radians and now shows RAD; pressing RAD and 2nd later restores
        // degrees and the plain functions.
        assertEquals("RAD", calculator.textView.getText().toString());
        assertEquals("-1", result(calculator, "cos(Pi)"));
        assertEquals("3.141592653", result(calculator, "acos(-1)"));
        assertEquals("1", result(calculator, "sec(0)"));
        press(calculator, "RAD", "2nd");
        assertEquals("2", result(calculator, "cosec(30)"));
        assertEquals("1", result(calculator, "cot(45)"));
        assertEquals("(1.0)", result(calculator, "tan(45)"));
        assertEquals("(30.0)", result(calculator, "acosec(2)"));
        calculator.displayView.setText("");
        press(calculator, "x^2", "sqrt", "x^", "10^x", "/", "mod", "!", "e^x", "PI", "e", "ln", "log");
        // The keys insert ^2, ^0.5, ^, 10^, /, %, !, e^, Pi, e, ln( and log(, concatenated here in
        // that order.
        assertEquals("^2^0.5^10^/%!e^Pieln(log(", shown(calculator));
        assertEquals("(100.0)", result(calculator, "10^2"));
        calculator.slider.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sin.getX() >= width);
    }

    @Test
    public void matrixAnswersOpenMainActivity() throws IOException {
        matrix(0, 2, 2, 1, 2, 3, 4);
        matrix(1, 2, 2, 5, 6, 7, 8);
        matrixCalculate calculator = start("00C");
        press(calculator, "A", "+", "B", "=");
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        int value = intent.getIntExtra("value", -1);
        double[][] sum = ((double[][][]) intent.getSerializableExtra("complete"))[value];
        assertEquals(2, intent.getIntArrayExtra("row")[value]);
        assertEquals(2, intent.getIntArrayExtra("col")[value]);
        // A+B = [[6, 8], [10, 12]].
        assertEquals(12, sum[1][1], 0);
    }

    private static double[][] matrixAnswer(matrixCalculate calculator, String expression) {
        // A matrix answer leaves the expression on the display and is read back from the intent
        // that started MainActivity.
        assertEquals(expression, result(calculator, expression));
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        return ((double[][][]) intent.getSerializableExtra("complete"))[intent.getIntExtra("value", -1)];
    }

    @Test
    public void matrixOperations() throws IOException {
        matrix(0, 2, 2, 1, 2, 3, 4);
        matrix(1, 2, 2, 5, 6, 7, 8);
        matrix(2, 3, 3, 2, 0, 1, 1, 3, 2, 1, 1, 2);
        matrix(3, 2, 3, 1, 2, 3, 4, 5, 6);
        matrixCalculate calculator = start("00C");
        // det(A) = 1*4 - 2*3 = -2; det(C) = 2*(3*2-2*1) + 1*(1*1-3*1) = 6; trace(C) = 2+3+2 = 7.
        assertEquals("-2", result(calculator, "det(A)"));
        assertEquals("6", result(calculator, "det(C)"));
        assertEquals("7", result(calculator, "trace(C)"));
        assertEquals(-4, matrixAnswer(calculator, "A-B")[0][0], 0);
        // Row 1 of A times column 0 of B: 3*5 + 4*7 = 43.
        assertEquals(43, matrixAnswer(calculator, "A*B")[1][0], 0);
        assertEquals(6, matrixAnswer(calculator, "3*A")[0][1], 0);
        assertEquals(-3, matrixAnswer(calculator, "-A")[1][0], 0);
        double[][] inverse = matrixAnswer(calculator, "inv(A)");
        // inv(A) = (1/-2) * [[4, -2], [-3, 1]], so [0][0] = -2 and [1][0] = 1.5.
        assertEquals(-2, inverse[0][0], 1e-9);
        assertEquals(1.5, inverse[1][0], 1e-9);
        // The [0][0] entry is C's minor 3*2 - 2*1 = 4.
        assertEquals(4, matrixAnswer(calculator, "moc(C)")[0][0], 0);
        // trans(D)[2][1] = D[1][2] = 6, and the 3x2 result is expected in the calculator's own row
        // table at index 10, one past J.
        assertEquals(6, matrixAnswer(calculator, "trans(D)")[2][1], 0);
        assertEquals(3, matrixCalculate.row['K' - 'A']);
        // Multiplication comes first: B*A has [1][0] = 7*1 + 8*3 = 31, plus A's 3 gives 34.
        assertEquals(34, matrixAnswer(calculator, "A+B*A")[1][0], 0);
        // Each case is refused: the sizes differ, the inner sizes (3 and 2) do not match, D is not
        // square, and a matrix is added to a number.
        assertEquals("Poor Syntax", result(calculator, "A+D"));
        assertEquals("Poor Syntax", result(calculator, "D*A"));
        assertEquals("Poor Syntax", result(calculator, "det(D)"));
        assertEquals("Poor Syntax", result(calculator, "A+1"));
    }

    @Test
    public void speakKeyAndSpokenAnswers() throws IOException {
        matrixCalculate calculator = start("01C");
        press(calculator, "det", "A", ")", "Speak");
        // The spoken text expands "det" to "determinant of"; the four CLEAR presses empty the
        // display before the product is keyed.
        assertEquals("determinant of (A)", shadowOf(calculator.speech).getLastSpokenText());
        press(calculator, "CLEAR", "CLEAR", "CLEAR", "CLEAR", "2", "*", "3", "=");
        assertEquals("6", shadowOf(calculator.speech).getLastSpokenText());
    }

    @Test
    public void speakingWorksAgainAfterAnotherScreen() throws IOException {
        Keys.write(context, "mytextfile.txt", "01C");
        ActivityController<matrixCalculate> controller = Robolectric.buildActivity(matrixCalculate.class).setup();
        // A full pause-to-resume cycle must leave the speech engine running and still speaking.
        matrixCalculate calculator = controller.pause().stop().restart().start().resume().get();
        assertFalse(shadowOf(calculator.speech).isShutdown());
        press(calculator, "4", "=");
        assertEquals("4", shadowOf(calculator.speech).getLastSpokenText());
    }

    @Test
    public void simpleLayoutHasItsOwnKeysAndSettingsKey() throws IOException {
        matrixCalculate calculator = start("10C");
        // In the simple layout the scientific key array is not attached to any parent, yet its own
        // keys still compute 6/2 = 3.
        assertNull(calculator.butArray[0].getParent());
        assertNull(calculator.butArray[26].getParent());
        press(calculator, "6", "/", "2", "=");
        assertEquals("3", shown(calculator));
        // spec3 shows the set2 drawable and opens the settings.
        assertEquals(R.drawable.set2, shadowOf(calculator.spec3.getBackground()).getCreatedFromResId());
        calculator.spec3.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpDialogShowsOnTheFirstStartOnly() throws IOException {
        start("00C");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        start("00C");
        // The shown-dialog list accumulates, so a count still at 1 means the second start showed
        // no help.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws IOException {
        matrixCalculate calculator = start("00C");
        calculator.onBackPressed();
        assertEquals("Press back once again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(calculator.isFinishing());
        // Keys.read would throw if Time.txt were missing, so the first back press must have
        // written it with a value other than "no".
        assertFalse(Keys.read(context, "Time.txt").equals("no"));
        matrixCalculate again = start("00C");
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // A second back press on a new instance is expected to change Time.txt to "no".
        assertEquals("no", Keys.read(context, "Time.txt"));
    }

    @Test
    public void simpleLayoutBackIsPlain() throws IOException {
        matrixCalculate calculator = start("10C");
        calculator.onBackPressed();
        assertTrue(calculator.isFinishing());
        // In the simple layout, back finishes the activity at once with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void constantEStartsAnExpression() throws IOException {
        matrixCalculate calculator = start("00C");
        assertEquals("(0.5)", result(calculator, "sin(30)"));
        // The constant e works at the start of an expression; e^2 and e are cut to nine decimals.
        assertEquals("7.389056098", result(calculator, "e^2"));
        assertEquals("2.718281828", result(calculator, "e"));
    }

    @Test
    public void twoFunctionsInOneExpressionKeepBothResults() throws IOException {
        matrixCalculate calculator = start("00C");
        // Floating-point error shows up under the nine-decimal cut: 0.5+1 gives 1.499999999 and
        // 2+0 gives 1.999999999, while 45+0 = 45.
        assertEquals("1.499999999", result(calculator, "sin(30)+cos(0)"));
        assertEquals("1.999999999", result(calculator, "log(100)+ln(1)"));
        assertEquals("(45.0)", result(calculator, "atan(1)+asec(1)"));
    }

    @Test
    public void resultsPastTheTenthNumberLandOnAFreeSlot() throws IOException {
        // Ten 1s, plus 1*2, plus 5 gives 17, and the product uses the eleventh and twelfth
        // numbers.
        assertEquals("(17.0)", result(start("00C"), "1+1+1+1+1+1+1+1+1+1+1*2+5"));
    }
}
