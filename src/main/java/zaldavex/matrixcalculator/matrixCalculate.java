/*
 * A matrix-and-scientific calculator screen: the keys only append text to displayView, and
 * calculate() turns that text into a result. calculate() tokenizes the text, keeping numbers as
 * 100-digit Apfloat values in num and matrices in the static matrix, row and col arrays. It then
 * reduces bracket groups innermost first until a single token remains. A number result is
 * formatted in place on the display, while a matrix result is sent back to MainActivity in an
 * Intent along with all matrix slots. onCreate takes the first ten matrices and their sizes from
 * MainActivity's static arrays. Small private files hold the layout and speech settings, the
 * first-run hint flag and the time of the last back press.
 */
package zaldavex.matrixcalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

import org.apfloat.Apfloat;
import org.apfloat.ApfloatMath;

public class matrixCalculate extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Speech engine built in onResume and shut down in onPause, so it exists only while the
     * activity is in front; every speak call here goes through it.
     */
    TextToSpeech speech;
    /**
     * Narrow blue bar on the right edge, made in code. Tapping it slides the function panel
     * (butArray 27 to 46, plus spec3) onto or off the screen through slideBar.
     */
    Button slider;
    /**
     * Direction of the current slide: -1 moves the panel left onto the screen and 1 moves it back
     * to the right. The slider's click handler sets it before slideBar starts, and every step of
     * the animation reads it.
     */
    int animdir;
    double[][] inverse;
    Button speakButton;
    /**
     * Text of mytextfile.txt. If character 0 is '1', the four-column layout is used and back
     * behaves normally. If character 1 is '1', each result is spoken after evaluation.
     */
    String settingsText;
    TextView displayView;
    TextView historyView;
    /**
     * Final token left by calculate. Two characters mean a number, whose index into num is
     * recovered from the token. One capital letter means a matrix, whose slot is the letter minus
     * 'A'.
     */
    String answer;
    /**
     * Number slots for calculate. Slot k appears in the working string as the characters
     * (char)(k/10+'u') and (char)(k%10+'0'), so slot 13 is "v3" and the tens letters 'u' to 'z'
     * cover the 60 slots.
     */
    Apfloat num[];
    TextView textView;
    RelativeLayout matrixLayout;
    /**
     * Outcome of calculate. 1 is a number, 2 is a matrix and 3 means an exception was thrown
     * during reduction. 0 means the text could not be reduced to one token; the evaluate handlers
     * show "Math Error" for 3 and "Poor Syntax" for 0.
     */
    int answerType;
    /**
     * Matrix slots shared as static state: slot k has the letter (char)(k+'A'), and its size is
     * row[k] by col[k]. Every slot is 15 by 15, which caps matrix size, and 20 slots give the
     * letters 'A' to 'T'.
     */
    static double matrix[][][];
    double MatrixA[][];
    /**
     * Row and column counts for each matrix slot. Every write to a matrix slot in calculate also
     * writes these two arrays, so a slot's data and size stay in step.
     */
    static int row[], col[];
    /**
     * Pixel size of the whole display from the system metrics. Every position and size on this
     * screen is a fraction of one of these.
     */
    int height, width;
    /**
     * Set true in onCreate; being static, it keeps that value for the life of the process, not
     * just of this activity.
     */
    static boolean opened;
    /**
     * Angle unit, starting at 1. With 1 (degrees), calculate converts the inputs of sin, cos, tan,
     * sec, cosec and cot to radians, and converts the results of their inverses back to degrees.
     * With 0 the values are used as radians.
     */
    int radDecider;
    /**
     * 0 while the keypad shows digits and operators. 1 while buttons 3, 4, 5, 9, 11, 15, 16 and 17
     * type the matrix letters C to J instead. Button 10 toggles it.
     */
    int othermatrix;
    /**
     * 1 makes the six trig buttons type the plain function names, 2 the inverse names such as
     * "asin(". The 2nd button toggles it and relabels the buttons.
     */
    int trigMode;
    /**
     * butArray 0 to 26 come from the layout and 27 to 46 are built in code as the sliding panel;
     * the array has room for 51. spec1 types "/", spec2 evaluates in the four-column layout, and
     * spec3 opens settings.
     */
    Button spec3, spec2, spec1, butArray[];
    private final String LOG_TAG = "MatrixCalc";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity marks itself as open twice, in the static flag and in the private file
        // "secondActivity". writeFile overwrites that file each time.
        opened = true;
        writeFile("secondActivity", "open");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrix_calculate);
        trigMode = 1;
        matrix = new double[20][15][15];
        othermatrix = 0;
        textView = findViewById(R.id.textView);
        settingsText = "";
        try {
            FileInputStream fileIn = openFileInput("mytextfile.txt");
            InputStreamReader InputRead = new InputStreamReader(fileIn);

            char[] inputBuffer = new char[7];
            int charRead;

            // Reads the settings file in chunks of up to seven characters and appends each chunk,
            // so files of any length are read whole. read returns -1 at the end, which stops the
            // loop.
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                settingsText += readstring;
            }
            InputRead.close();
        } catch (FileNotFoundException e) {
            Log.d(LOG_TAG, "At 102 MA  s=" + settingsText);
            // No settings file yet, so the default "00C" is used and written for later launches.
            String string = "00C";
            settingsText = string;
            try {

                FileOutputStream outputStream = openFileOutput("mytextfile.txt", Context.MODE_PRIVATE);
                outputStream.write(string.getBytes());
                outputStream.close();
            } catch (Exception en) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Other read errors leave settingsText as whatever was read so far, which may be
            // empty. An empty string starts with neither "1" test, so the default layout is used
            // and speech stays off.
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "At 120 MA  s=" + settingsText);
        // Sixty number slots, exactly the range that the 'u' to 'z' tens letters of number tokens
        // can address.
        num = new Apfloat[60];
        // Takes the first ten matrices and sizes from MainActivity into slots 0 to 9 (letters A to
        // J). matrix[z] is set to the same array object rather than a copy. Any exception here is
        // ignored so the screen still opens, and slots 10 to 19 start with size 0 by 0.
        try {
            row = new int[20];
            col = new int[20];
            radDecider = 1;
            answerType = 0;
            for (int z = 0; z < 10; z++) {
                row[z] = MainActivity.row[z];
                col[z] = MainActivity.col[z];
                matrix[z] = MainActivity.numbers[z];
            }
        } catch (Exception e) {

        }
        // Index 0 to 26 are found in the layout just below; 27 to 46 are created later, once the
        // layout buttons are placed.
        butArray = new Button[51];
        spec1 = findViewById(R.id.butSpecial1);
        spec2 = findViewById(R.id.butSpecial2);



        butArray[0] = findViewById(R.id.but1);
        butArray[1] = findViewById(R.id.but2);
        butArray[2] = findViewById(R.id.but3);
        butArray[3] = findViewById(R.id.but4);
        butArray[4] = findViewById(R.id.but5);
        butArray[5] = findViewById(R.id.but6);
        butArray[6] = findViewById(R.id.but7);
        butArray[7] = findViewById(R.id.but8);
        butArray[8] = findViewById(R.id.but9);
        butArray[9] = findViewById(R.id.but10);
        butArray[10] = findViewById(R.id.but11);
        butArray[11] = findViewById(R.id.but12);
        butArray[12] = findViewById(R.id.but13);
        butArray[13] = findViewById(R.id.but14);
        butArray[14] = findViewById(R.id.but15);
        butArray[15] = findViewById(R.id.but16);
        butArray[16] = findViewById(R.id.but17);
        butArray[17] = findViewById(R.id.but18);
        butArray[18] = findViewById(R.id.but19);
        butArray[19] = findViewById(R.id.but20);
        butArray[20] = findViewById(R.id.but21);
        butArray[21] = findViewById(R.id.but22);
        butArray[22] = findViewById(R.id.but23);
        butArray[23] = findViewById(R.id.but24);
        butArray[24] = findViewById(R.id.but25);
        butArray[25] = findViewById(R.id.but26);
        butArray[26] = findViewById(R.id.but27);
        // The slider and the speak button exist only in code, so their size and position are set
        // entirely here.
        slider = new Button(this);
        // Sizes come from the whole display rather than the layout, so every later fraction is of
        // the screen. For example, a column step of 0.16 on a 1080-pixel width is 172.8 pixels.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
        speakButton = new Button(this);
        speakButton.setX(0.7F * width);
        speakButton.setY(-0.25F * height);
        speakButton.setText("Speak");
        matrixLayout = findViewById(R.id.abcd);
        matrixLayout.addView(speakButton);
        // spec1 and spec2 stay off the screen unless the four-column layout below adds them back.
        matrixLayout.removeView(spec1);
        matrixLayout.removeView(spec2);
        textView.setX(0.1F * width);
        textView.setY(-0.25F * height);
        // Removing a view and adding it again puts it last among matrixLayout's children, so it is
        // drawn over views added earlier. The same remove-then-add pair is used for each button
        // below.
        matrixLayout.removeView(textView);
        matrixLayout.addView(textView);
        int i;
        // Buttons 0 to 17 form a six-column grid with cells 0.16 of the width wide and 0.12 of the
        // height tall. Button i goes to column i % 6 and row i / 6, so button 8 lands in column 2,
        // row 1. Button 3 is instead made double width and placed at 0.32 of the width.
        for (i = 0; i <= 17; i++) {
            butArray[i].setX((float) (i % 6) * (float) (0.16 * width));
            butArray[i].setY((float) (i / 6) * (float) (0.12 * height));
            if (i != 3)
                butArray[i].setLayoutParams(new ActionBar.LayoutParams((int) (0.155 * width), (int) (0.12 * height)));
            else {
                butArray[i].setLayoutParams(new ActionBar.LayoutParams((int) (0.315 * width), (int) (0.12 * height)));
                butArray[i].setX((int) (0.32 * width));
            }
            matrixLayout.removeView(butArray[i]);
            matrixLayout.addView(butArray[i]);
        }

        // Button 2 is placed and then taken off the screen; its click handler below is empty.
        matrixLayout.removeView(butArray[2]);



        // Buttons 18 to 25 form a four-column block that starts at grid row 3, under the first
        // three rows. For button 22, (22-18)%4 is 0 and (22-18)/4+3 is 4, so it sits in column 0,
        // row 4.
        for (i = 18; i <= 25; i++) {
            butArray[i].setLayoutParams(new ActionBar.LayoutParams((int) (0.155 * width), (int) (0.12 * height)));
            butArray[i].setX((float) ((i - 18) % 4) * (float) (0.16 * width));
            butArray[i].setY((float) ((i - 18) / 4 + 3) * (float) (0.12 * height));
            matrixLayout.removeView(butArray[i]);
            matrixLayout.addView(butArray[i]);
        }
        // The slider is 4% of the width wide and 60% of the height tall. It starts at 96% of the
        // width, flush with the right edge.
        slider.setWidth((int) (0.04 * width));
        slider.setBackgroundColor(Color.rgb(60, 148, 208));
        slider.setX(0.96F * width);
        slider.setHeight((int) (0.6 * height));
        slider.setY(0);
        matrixLayout.removeView(slider);
        matrixLayout.addView(slider);
        // Button 26, whose click runs calculate, is two grid rows tall and sits to the right of
        // the lower block.
        butArray[26].setWidth((int) (0.315 * width));
        butArray[26].setHeight((int) (0.24 * height));
        butArray[26].setX((int) (0.64 * width));
        butArray[26].setY(0.36F * height);
        // spec3 opens SettingsActivity. It is added to the screen only in the four-column layout,
        // where it rides with the sliding panel.
        spec3 = new Button(this);
        // Four-column layout. Every layout button is removed, then a chosen set is placed again in
        // rows of cells 0.22 of the width wide, with the fourth column (buttons 3, 11, 16, 17 and
        // spec1) widened to 0.3. Buttons 0, 1, 2, 4, 5, 6, 10, 12, 18 and 26 are not added back,
        // so the matrix-function keys, the letter keys and button 26 are absent, and spec2 becomes
        // the evaluate key.
        if (settingsText.startsWith("1")) {
            for (i = 0; i < 27; i++)
                matrixLayout.removeView(butArray[i]);
            butArray[7].setX(0);
            butArray[8].setX(0.22F * width);
            butArray[9].setX(0.44F * width);
            butArray[3].setX(0.66F * width);
            butArray[7].setY(0);
            butArray[8].setY(0);
            butArray[9].setY(0);
            butArray[3].setY(0);

            butArray[13].setX(0);
            butArray[14].setX(0.22F * width);
            butArray[15].setX(0.44F * width);
            butArray[16].setX(0.66F * width);

            butArray[13].setY(0.12F * height);
            butArray[14].setY(0.12F * height);
            butArray[15].setY(0.12F * height);
            butArray[16].setY(0.12F * height);

            butArray[19].setX(0);
            butArray[20].setX(0.22F * width);
            butArray[21].setX(0.44F * width);
            butArray[17].setX(0.66F * width);

            butArray[19].setY(0.24F * height);
            butArray[20].setY(0.24F * height);
            butArray[21].setY(0.24F * height);
            butArray[17].setY(0.24F * height);

            butArray[23].setX(0);
            butArray[24].setX(0.22F * width);
            butArray[25].setX(0.44F * width);
            butArray[11].setX(0.66F * width);

            butArray[23].setY(0.36F * height);
            butArray[24].setY(0.36F * height);
            butArray[25].setY(0.36F * height);
            butArray[11].setY(0.36F * height);

            butArray[22].setX(0);
            butArray[22].setY(0.48F * height);

            spec1.setX(0.66F * width);
            spec1.setY(0.48F * height);

            spec2.setX(0.22F * width);
            spec2.setY(0.48F * height);

            spec3.setBackgroundColor(Color.rgb(87, 211, 49));
            spec3.setWidth((int) (0.2 * width));
            spec3.setHeight((int) (0.12 * height));
            // spec3 starts one screen width to the right, in panel column 3, row 0, and slideBar
            // moves it together with the panel buttons.
            spec3.setX(3 * (0.2F * width) + width);
            spec3.setY(0 * (0.12F * height));
            spec3.setBackgroundResource(R.drawable.set2);
            // Each of the 27 buttons gets the standard cell size first; the next lines then widen
            // the fourth-column buttons and spec2, so this order of calls matters.
            for (int j = 0; j < 27; j++)
                butArray[j].setLayoutParams(new ActionBar.LayoutParams((int) (0.22F * width), (int) (0.12F * height)));
            spec2.setLayoutParams(new ActionBar.LayoutParams((int) (0.44F * width), (int) (0.12F * height)));
            spec1.setLayoutParams(new ActionBar.LayoutParams((int) (0.3F * width), (int) (0.12F * height)));
            butArray[3].setLayoutParams(new ActionBar.LayoutParams((int) (0.3F * width), (int) (0.12F * height)));
            butArray[11].setLayoutParams(new ActionBar.LayoutParams((int) (0.3F * width), (int) (0.12F * height)));
            butArray[16].setLayoutParams(new ActionBar.LayoutParams((int) (0.3F * width), (int) (0.12F * height)));
            butArray[17].setLayoutParams(new ActionBar.LayoutParams((int) (0.3F * width), (int) (0.12F * height)));

            matrixLayout.addView(butArray[7]);
            matrixLayout.addView(butArray[8]);
            matrixLayout.addView(butArray[9]);
            matrixLayout.addView(butArray[3]);

            matrixLayout.addView(butArray[13]);
            matrixLayout.addView(butArray[14]);
            matrixLayout.addView(butArray[15]);
            matrixLayout.addView(butArray[16]);

            matrixLayout.addView(butArray[19]);
            matrixLayout.addView(butArray[20]);
            matrixLayout.addView(butArray[21]);
            matrixLayout.addView(butArray[17]);

            matrixLayout.addView(butArray[23]);
            matrixLayout.addView(butArray[24]);
            matrixLayout.addView(butArray[25]);
            matrixLayout.addView(butArray[11]);

            matrixLayout.addView(butArray[22]);
            matrixLayout.addView(spec1);
            matrixLayout.addView(spec2);
            matrixLayout.addView(spec3);
        }
        // Builds the function panel: twenty green buttons offset by one screen width, so they stay
        // off-screen until the slider moves them. Button i sits in panel column (i-27)%4 and row
        // (i-27)/4. Button 30 therefore lands in column 3, row 0, at x = width + 0.6 of the width.
        for (i = 27; i < 47; i++) {
            butArray[i] = new Button(this);
            butArray[i].setBackgroundColor(Color.rgb(87, 211, 49));
            butArray[i].setWidth((int) (0.2 * width));
            butArray[i].setHeight((int) (0.12 * height));
            butArray[i].setX((i - 27) % 4 * (0.2F * width) + width);
            butArray[i].setY((i - 27) / 4 * (0.12F * height));
        }
        butArray[27].setText("sin");
        butArray[28].setText("cos");
        butArray[29].setText("tan");
        butArray[30].setText("DEG");
        butArray[31].setText("cosec");
        butArray[32].setText("sec");
        butArray[33].setText("cot");
        butArray[34].setText("2nd");
        butArray[35].setText("x^2");
        butArray[36].setText("sqrt");
        butArray[37].setText("x^");
        butArray[38].setText("10^x");
        butArray[39].setText("/");
        butArray[40].setText("mod");
        butArray[41].setText("!");
        butArray[42].setText("e^x");
        butArray[43].setText("PI");
        butArray[44].setText("e");
        butArray[45].setText("ln");
        butArray[46].setText("log");
        // The slider is moved to the end of the child list here; the panel buttons added next come
        // after it in drawing order.
        matrixLayout.removeView(slider);
        matrixLayout.addView(slider);
        for (i = 27; i < 47; i++)
            matrixLayout.addView(butArray[i]);
        // In the four-column layout, the DEG button moves to panel column 0, row 3, the cell that
        // the "/" button (index 39, 12 places after 27) occupied. "/" is then dropped from the
        // panel, since spec1 types "/" in this layout.
        if (settingsText.startsWith("1")) {
            butArray[30].setX(0 * (0.2F * width) + width);
            butArray[30].setY(3 * (0.12F * height));
            matrixLayout.removeView(butArray[30]);
            matrixLayout.addView(butArray[30]);
            matrixLayout.removeView(butArray[39]);
        }

        // Listeners attaches handlers to every button, including the panel buttons and spec3, so
        // it must run after all of them exist. It may also show the first-run hint dialog.
        Listeners();
        Log.d(LOG_TAG, "Working");
        // displayView holds the typed expression and, after evaluation, the result. It is a single
        // scrolling line, so the shift methods can move long text with scrollBy.
        displayView= findViewById(R.id.tv123);
        displayView.setY(-0.1F * height);
        displayView.setSingleLine(true);
        displayView.setMovementMethod(new ScrollingMovementMethod());
        displayView.setTextSize(25);
        // historyView shows the last evaluated expression, including any brackets that calculate
        // adds during its automatic bracket correction.
        historyView=findViewById(R.id.tvc1234);
        historyView.setY(-0.35F * height);
        historyView.setSingleLine(true);
        historyView.setMovementMethod(new ScrollingMovementMethod());
        historyView.setTextSize(20);
    }
    /**
     * Once the text is 25 characters or longer, scrolls the display right by 3.9% of the screen
     * width, the step used after appending one character, so the newest input stays in view. On a
     * 1080-pixel screen that is (int)42.12, or 42 pixels.
     */
    void shift()
    {
        if(displayView.getText().toString().length()>=25)
        {
            displayView.scrollBy((int) (0.039*width), 0);
        }
    }
    /**
     * Same rule as shift, but four single steps in one (0.156 of the width). It is used after
     * four-character insertions such as "det(" and "sin(".
     */
    void bigShift4()
    {
        if(displayView.getText().toString().length()>=25)
        {
            displayView.scrollBy((int) (0.156*width), 0);
        }
    }
    /**
     * Used after longer function names such as "trans(", "trace(" and "cosec(". 0.23 of the width
     * is close to six single steps of 0.039.
     */
    void bigShift6()
    {
        if(displayView.getText().toString().length()>=25)
        {
            displayView.scrollBy((int) (0.23*width), 0);
        }
    }
    /**
     * Two-step scroll used after "^2" and "Pi".
     */
    void bigShift2()
    {
        if(displayView.getText().toString().length()>=25)
        {
            displayView.scrollBy((int) (0.07*width), 0);
        }
    }


    /**
     * Attaches every click handler. Most keys append fixed text to displayView and then call the
     * shift method whose step suits the text's length; no key checks syntax, which is left to
     * calculate. The method ends by showing a hint dialog the first time the screen is opened.
     */
    void Listeners() {
        // The prefixes typed by the matrix keys, "det(", "moc(", "inv(", "trans(" and "trace(",
        // are the names that calculate looks for directly before an opening bracket. Changing the
        // typed text needs a matching change there.
        butArray[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "det(");
                bigShift4();
            }
        });
        butArray[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "moc(");
                bigShift4();
            }
        });
        butArray[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // In the digit bank, button 3 deletes. An error message is cleared first, then firstCheck
        // removes the last token. Any exception, such as deleting from empty text, is ignored. In
        // the letter bank it types the matrix letter C.
        butArray[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    try {
                        if (displayView.getText().toString().equals("Poor Syntax")) {
                            displayView.setText("");
                            displayView.scrollTo(0,0);
                        }
                        if (displayView.getText().toString().equals("Math Error")) {
                            displayView.setText("");
                            displayView.scrollTo(0,0);
                        }
                        firstCheck();
                    } catch (Exception e) {

                    }
                } else {
                    displayView.setText(displayView.getText().toString() + "C");
                    shift();
                }

            }
        });
        // A long press clears the whole expression in the digit bank and, in both banks, scrolls
        // back to the start. Returning false leaves the press unconsumed by this listener.
        butArray[3].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText("");
                }
                displayView.scrollTo(0,0);
                return false;
            }
        });
        // Buttons 4, 5, 9, 11, 15, 16 and 17 each type either their digit-bank text or a matrix
        // letter, depending on othermatrix rather than on their current label.
        butArray[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "A");
                } else {
                    displayView.setText(displayView.getText().toString() + "D");
                }

                shift();
            }
        });
        butArray[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "B");
                } else {
                    displayView.setText(displayView.getText().toString() + "E");
                }
                shift();
            }
        });
        butArray[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "inv(");
                bigShift4();
            }
        });
        // The digit keys other than 3 and 6 are not part of the letter bank and always type their
        // digit.
        butArray[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "1");
                shift();
            }
        });
        butArray[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "2");
                shift();
            }
        });
        butArray[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "3");
                } else {
                    displayView.setText(displayView.getText().toString() + "F");
                }
                shift();
            }
        });
        // Switches banks and relabels the shared buttons. The labels set here must match the
        // branches in each shared handler, since those handlers decide what to type from
        // othermatrix, not from the label.
        butArray[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    butArray[3].setText("C");
                    butArray[4].setText("D");
                    butArray[5].setText("E");
                    butArray[11].setText("G");
                    butArray[9].setText("F");
                    butArray[10].setText("X");
                    butArray[15].setText("H");
                    butArray[16].setText("I");
                    butArray[17].setText("J");
                    othermatrix = 1;
                } else {
                    butArray[3].setText("CLEAR");
                    butArray[4].setText("A");
                    butArray[5].setText("B");
                    butArray[11].setText("*");
                    butArray[9].setText("3");
                    butArray[10].setText("C,D...");
                    butArray[15].setText("6");
                    butArray[16].setText("+");
                    butArray[17].setText("-");
                    othermatrix = 0;
                }
            }
        });
        butArray[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "*");
                } else {
                    displayView.setText(displayView.getText().toString() + "G");
                }
                shift();


            }
        });
        butArray[12].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "trans(");
                bigShift6();
            }
        });
        butArray[13].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "4");
                shift();

            }
        });
        butArray[14].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "5");
                shift();

            }
        });
        butArray[15].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "6");
                } else {
                    displayView.setText(displayView.getText().toString() + "H");
                }
                shift();

            }
        });

        butArray[16].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "+");
                } else {
                    displayView.setText(displayView.getText().toString() + "I");
                }
                shift();
            }
        });
        butArray[17].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othermatrix == 0) {
                    displayView.setText(displayView.getText() + "-");
                } else {
                    displayView.setText(displayView.getText().toString() + "J");
                }
                shift();
            }
        });
        butArray[18].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "trace(");
                bigShift6();

            }
        });
        butArray[19].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "7");
                shift();


            }
        });
        butArray[20].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "8");
                shift();

            }
        });
        butArray[21].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "9");
                shift();

            }
        });
        butArray[22].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + ".");
                shift();
            }
        });
        butArray[23].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "(");
                shift();

            }
        });
        butArray[24].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "0");
                shift();

            }
        });
        // A closing bracket is not typed directly after an opening one, so "()" cannot be entered.
        // On empty text it is typed anyway, and calculate later puts a matching '(' in front.
        butArray[25].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayView.getText().toString().length() > 0) {

                    if (displayView.getText().toString().charAt(displayView.getText().toString().length() - 1) != '(')
                        displayView.setText(displayView.getText() + ")");
                } else displayView.setText(displayView.getText() + ")");
                shift();

            }
        });

        // Evaluates the expression. The text is copied to historyView first, empty text is
        // ignored, and calculate sets answerType and answer. A number result is read from num
        // through its token, so the answer "v3" reads num[13].
        butArray[26].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerType = 0;
                historyView.setText(displayView.getText());
                if (displayView.getText().toString().length() != 0) {
                    calculate();
                    if (answerType == 1) {
                        try {
                            displayView.setText("" + num[(answer.charAt(0) - 'u') * 10 + answer.charAt(1) - '0']);
                            String temp2 = displayView.getText().toString();
                            // Apfloat's text may carry an exponent after 'e'. For an exponent of 6
                            // or more, or of -4 or less, the mantissa is cut to 11 characters and
                            // shown as "(mantissa*10^exponent)". Otherwise the double value is
                            // shown after rounding.
                            int index = temp2.indexOf('e');
                            if (index != -1) {
                                int num2 = Integer.parseInt(temp2.substring(index + 1));
                                if (num2 >= 6 || num2 <= -4) {
                                    String tp;
                                    if (displayView.getText().toString().substring(0, index).length() > 10) {
                                        tp = displayView.getText().toString().substring(0, 11) + displayView.getText().toString().substring(index);
                                    } else
                                        tp = displayView.getText().toString();
                                    displayView.setText("(" + tp.replace("e", "*10^") + ")");

                                } else {
                                    double tp = num[(answer.charAt(0) - 'u') * 10 + answer.charAt(1) - '0'].doubleValue();
                                    // Snaps near-integers: a fraction of 0.9999 or more rounds up,
                                    // and one within 0.00001 drops to the integer. For 2.99995 the
                                    // fraction 0.99995 gives 3, and the second test leaves 3.0,
                                    // which is shown as "(3.0)".
                                    if ((tp - (int) tp) >= 0.9999)
                                        tp = (int) tp + 1;
                                    if (Math.abs(tp - (int) tp) <= 0.00001)
                                        tp = (int) tp;
                                    displayView.setText("(" + tp + ")");

                                }
                            } else {
                                // With no exponent, the text is kept to at most 11 characters, so
                                // 3.14159265358979 is shown as 3.141592653.
                                int sze;
                                if (displayView.getText().toString().length() < 11)
                                    sze = displayView.getText().toString().length();
                                else
                                    sze = 11;
                                displayView.setText(displayView.getText().toString().substring(0, sze));
                            }
                        } catch (Exception e) {
                            Toast.makeText(matrixCalculate.this, "Error occured, Possible error in equation", Toast.LENGTH_SHORT).show();
                        }

                    } else if (answerType == 2) {
                        // A matrix result goes to MainActivity. "value" is the slot number, the
                        // answer letter minus 'A', so 'K' gives 10. The whole row, col and matrix
                        // arrays travel as extras, including the slots that calculate filled.
                        Intent i = new Intent(matrixCalculate.this, MainActivity.class);
                        i.putExtra("value", answer.charAt(0) - 'A');
                        i.putExtra("row", row);
                        i.putExtra("col", col);
                        i.putExtra("complete", matrix);
                        startActivity(i);
                    } else if (answerType == 3) {
                        displayView.setText("Math Error");
                    } else {
                        displayView.setText("Poor Syntax");
                    }
                    // startsWith("1", 1) tests the second settings character, the spoken-results
                    // option. Error messages are spoken too, since the display text is read as it
                    // now stands.
                    if(settingsText.startsWith("1",1))
                    {
                        // The replacements turn function names in the shown text into words for
                        // the speech engine. "det" is replaced before the others, and none of the
                        // later names contains it.
                        String forSpeaking= displayView.getText().toString().replace("det","determinant of ").replace("inv","inverse of ").replace("moc","matrices of cofactors of ").replace("trace","trace of ").replace("trans","transpose of ");

                        speech.speak(forSpeaking, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    // Scrolls back to the start so that a short result is not left scrolled out of
                    // view by the earlier typing.
                    displayView.scrollTo(0,0);

                }
            }
        });
        // spec2 is the evaluate key of the four-column layout. It repeats the handler of button
        // 26, but without the try block around the number formatting, so edits to the shared steps
        // belong in both places.
        spec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerType = 0;
                historyView.setText(displayView.getText());
                if (displayView.getText().toString().length() != 0) {
                    calculate();
                    if (answerType == 1) {
                        displayView.setText("" + num[(answer.charAt(0) - 'u') * 10 + answer.charAt(1) - '0']);
                        String temp2 = displayView.getText().toString();
                        int index = temp2.indexOf('e');
                        if (index != -1) {
                            int num2 = Integer.parseInt(temp2.substring(index + 1));
                            if (num2 >= 6 || num2 <= -4) {
                                String tp;
                                if (displayView.getText().toString().substring(0, index).length() > 10) {
                                    tp = displayView.getText().toString().substring(0, 11) + displayView.getText().toString().substring(index);
                                } else
                                    tp = displayView.getText().toString();
                                displayView.setText("(" + tp.replace("e", "*10^") + ")");

                            } else {
                                double tp = num[(answer.charAt(0) - 'u') * 10 + answer.charAt(1) - '0'].doubleValue();
                                if ((tp - (int) tp) >= 0.9999)
                                    tp = (int) tp + 1;
                                if (Math.abs(tp - (int) tp) <= 0.00001)
                                    tp = (int) tp;
                                displayView.setText("(" + tp + ")");

                            }
                        } else {
                            int sze;
                            if (displayView.getText().toString().length() < 11)
                                sze = displayView.getText().toString().length();
                            else
                                sze = 11;
                            displayView.setText(displayView.getText().toString().substring(0, sze));
                        }


                    } else if (answerType == 2) {
                        Intent i = new Intent(matrixCalculate.this, MainActivity.class);
                        i.putExtra("value", answer.charAt(0) - 'A');
                        i.putExtra("row", row);
                        i.putExtra("col", col);
                        i.putExtra("complete", matrix);
                        startActivity(i);
                    } else if (answerType == 3) {
                        displayView.setText("Math Error");
                    } else {
                        displayView.setText("Poor Syntax");
                    }
                    if(settingsText.startsWith("1",1))
                    {
                        String forSpeaking= displayView.getText().toString().replace("det","determinant of ").replace("inv","inverse of ").replace("moc","matrices of cofactors of ").replace("trace","trace of ").replace("trans","transpose of ");

                        speech.speak(forSpeaking, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    displayView.scrollTo(0,0);
                }
            }
        });
        // Reads out whatever the display shows, with the same word replacements as after
        // evaluation. It does not check the speech setting.
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String forSpeaking= displayView.getText().toString().replace("det","determinant of ").replace("inv","inverse of ").replace("moc","matrices of cofactors of ").replace("trace","trace of ").replace("trans","transpose of ");

                speech.speak(forSpeaking, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // Each trig key types the plain or the inverse name according to trigMode. calculate later
        // respells the "sec" inside "sec(" and "cosec(" and looks the names up in that form, so
        // these texts and calculate's lookups must change together.
        butArray[27].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1)
                    displayView.setText(displayView.getText() + "sin(");
                else
                    displayView.setText(displayView.getText() + "asin(");
                bigShift4();
            }
        });
        butArray[28].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1)
                    displayView.setText(displayView.getText() + "cos(");
                else
                    displayView.setText(displayView.getText() + "acos(");
                bigShift4();
            }
        });
        butArray[29].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1)
                    displayView.setText(displayView.getText() + "tan(");
                else
                    displayView.setText(displayView.getText() + "atan(");
                bigShift4();
            }
        });
        // Toggles between degrees (1) and radians (0), updating both the panel label and the small
        // textView indicator. From the starting value 1, the first press gives 0 and "RAD".
        butArray[30].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radDecider = (radDecider + 1) % 2;
                if (radDecider == 0) {
                    butArray[30].setText("RAD");
                    textView.setText("RAD");
                } else {
                    textView.setText("DEG");
                    butArray[30].setText("DEG");
                }
            }
        });
        butArray[31].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1)
                    displayView.setText(displayView.getText() + "cosec(");
                else
                    displayView.setText(displayView.getText() + "acosec(");
                bigShift6();
            }
        });
        butArray[32].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1)
                    displayView.setText(displayView.getText() + "sec(");
                else
                    displayView.setText(displayView.getText() + "asec(");
                bigShift4();
            }
        });
        butArray[33].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1)
                    displayView.setText(displayView.getText() + "cot(");
                else
                    displayView.setText(displayView.getText() + "acot(");
                bigShift4();
            }
        });
        // Flips trigMode and relabels the six trig keys, so the next trig press types the other
        // family of names.
        butArray[34].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigMode == 1) {
                    trigMode = 2;
                    butArray[27].setText("asin");
                    butArray[28].setText("acos");
                    butArray[29].setText("atan");
                    butArray[31].setText("acosec");
                    butArray[32].setText("asec");
                    butArray[33].setText("acot");
                } else {
                    trigMode = 1;
                    butArray[27].setText("sin");
                    butArray[28].setText("cos");
                    butArray[29].setText("tan");
                    butArray[31].setText("cosec");
                    butArray[32].setText("sec");
                    butArray[33].setText("cot");
                }
            }
        });
        // x^2 types "^2" and sqrt types "^0.5", so both become powers that calculate evaluates
        // with ApfloatMath.pow.
        butArray[35].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "^2");
                bigShift2();

            }
        });
        butArray[36].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "^0.5");
                bigShift4();
            }
        });
        butArray[37].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "^");
                shift();

            }
        });
        // 10^x and e^x type a base followed by '^', and the user then types the exponent.
        // calculate reads a lone e as Euler's number.
        butArray[38].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "10^");
                bigShift4();

            }
        });
        butArray[39].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "/");
                shift();

            }
        });
        // spec1 types "/" like the panel's "/" key, which the four-column layout removes from the
        // panel.
        spec1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "/");
                shift();

            }
        });
        // Types '%', which calculate handles by dividing the number just before it by 100, so 50%
        // becomes 0.5.
        butArray[40].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "%");
                shift();
            }
        });
        // calculate evaluates '!' as the factorial of the non-negative whole number just before
        // it.
        butArray[41].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "!");
                shift();
            }
        });
        butArray[42].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "e^");
                shift();

            }
        });
        butArray[43].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "Pi");
                bigShift2();
            }
        });
        butArray[44].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "e");
                shift();
            }
        });
        butArray[45].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "ln(");
                bigShift4();

            }
        });
        butArray[46].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView.setText(displayView.getText() + "log(");
                bigShift4();

            }
        });

        // Opens the settings screen. Settings are read again the next time onCreate runs.
        spec3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(matrixCalculate.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        // Picks the direction from where the slider is now: at or right of 0.3 of the width it
        // slides left to bring the panel on, otherwise it slides back right.
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slider.getX() >= 0.3 * width)
                    animdir = -1;
                else
                    animdir = 1;
                slideBar();
            }
        });
        // First-run hint. If dialogDisplay.txt does not exist, the dialog is shown and the file is
        // written, so later launches find it and skip the hint. Only whether the file exists
        // decides this.
        String alertDialogOrNot="00";
        try {
            FileInputStream fileIn = openFileInput("dialogDisplay.txt");
            InputStreamReader InputRead = new InputStreamReader(fileIn);

            char[] inputBuffer = new char[7];
            int charRead;

            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                alertDialogOrNot += readstring;
            }
            InputRead.close();
        } catch (FileNotFoundException e) {
            AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Click on the blue button(ONLY CLICK DON'T SLIDE) in the extreme right of the screen for trignometric and many other functions     ");
            // The Ok button has no action of its own; the dialog closes on the button press.
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alb=alertDialogBuilder.create();
            alb.show();
            // The text written only has to exist; the check above looks at whether the file can be
            // opened.
            String string = "01";
            try {

                FileOutputStream outputStream = openFileOutput("dialogDisplay.txt", Context.MODE_PRIVATE);
                outputStream.write(string.getBytes());
                outputStream.close();
            } catch (Exception en) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Animates the panel one step per posted callback. After a 1 ms delay it moves buttons 27 to
     * 46, spec3 and the slider by 2% of the width in animdir's direction, then posts itself again
     * until the slider passes its limit. Moving left on a 1000-pixel screen, the slider starts at
     * 960 and steps of 20 stop at 140 after 41 steps, which brings panel column 0 from 1000 to
     * 180.
     */
    void slideBar() {
        // The Handler is bound to the looper of the thread that calls slideBar, the UI thread when
        // it is started from the click handler, so each step runs there after the previous one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 27; i <= 46; i++)
                    butArray[i].setX(butArray[i].getX() + animdir * (int) (width * 0.02));
                spec3.setX(spec3.getX() + animdir * (int) (width * 0.02));
                slider.setX(slider.getX() + animdir * (int) (width * 0.02));
                if(animdir==-1) {
                    if (slider.getX() >= 0.16 * width)
                        slideBar();
                }
                else
                {
                    // Moving right, stepping continues while the slider is at or left of 0.96 of
                    // the width.
                    if(slider.getX()<=0.96*width)
                        slideBar();
                }
            }
        }, 1);
    }
    /**
     * Backspace for the display. A function name with its bracket, or "Pi", is removed as one
     * unit; otherwise only the last character goes. Longer names are tested first because shorter
     * ones are their endings: "acosec(" ends with "cosec(", which ends with "sec(", and "asin("
     * ends with "sin(". So "2*acosec(" becomes "2*", and text that is exactly "det(" becomes
     * empty.
     */
    void firstCheck() {
        String temp = displayView.getText().toString();
        if (temp.length() >= 7 && temp.substring(temp.length() - 7).equals("acosec(")) {
            if (temp.length() >= 8)
                displayView.setText(temp.substring(0, temp.length() - 7));
            else displayView.setText("");
        } else if (temp.length() >= 6 && (temp.substring(temp.length() - 6).equals("cosec(") || temp.substring(temp.length() - 6).equals("trace(") || temp.substring(temp.length() - 6).equals("trans("))) {
            if (temp.length() >= 7)
                displayView.setText(temp.substring(0, temp.length() - 6));
            else displayView.setText("");
        } else if (temp.length() >= 5 && (temp.substring(temp.length() - 5).equals("acos(") || temp.substring(temp.length() - 5).equals("asin(") || temp.substring(temp.length() - 5).equals("atan(") || temp.substring(temp.length() - 5).equals("acot(") || temp.substring(temp.length() - 5).equals("asec("))) {
            if (temp.length() >= 6)
                displayView.setText(temp.substring(0, temp.length() - 5));
            else displayView.setText("");
        } else if (temp.length() >= 4 && (temp.substring(temp.length() - 4).equals("cos(") || temp.substring(temp.length() - 4).equals("sin(") || temp.substring(temp.length() - 4).equals("tan(") || temp.substring(temp.length() - 4).equals("cot(")||temp.substring(temp.length() - 4).equals("sec(")||temp.substring(temp.length() - 4).equals("log(")||temp.substring(temp.length() - 4).equals("moc(")||temp.substring(temp.length() - 4).equals("inv(")||temp.substring(temp.length() - 4).equals("det("))) {
            if (temp.length() >= 5)
                displayView.setText(temp.substring(0, temp.length() - 4));
            else displayView.setText("");

        } else if (temp.length() >= 3 && temp.substring(temp.length() - 3).equals("ln(")) {
            if (temp.length() >= 4)
                displayView.setText(temp.substring(0, temp.length() - 3));
            else displayView.setText("");
        } else if (temp.length() >= 2 && temp.substring(temp.length() - 2).equals("Pi")) {
            if (temp.length() >= 3)
                displayView.setText(temp.substring(0, temp.length() - 2));
            else displayView.setText("");
        } else {
            // No name matched, so one character is dropped. On empty text this throws, and the
            // delete handler catches it.
            displayView.setText(displayView.getText().toString().substring(0, displayView.getText().toString().length() - 1));
        }
    }

    /**
     * Evaluates the display text on a working string. Numbers become tokens into num. Then each
     * pass takes an innermost bracket group and reduces it in this order: signs, %, !, ^, /, * and
     * finally + and - from left to right. The single result is written back, and any function name
     * in front of the bracket is applied. A plain return leaves answerType 0; the caller only
     * calls this method on non-empty text.
     */
    void calculate() {
        answerType = 0;
        String tvc1 = displayView.getText().toString();

        // An expression ending in the constant e or in Pi gets "+0" appended, so "2*Pi" is
        // tokenized as "2*Pi+0".
        if (tvc1.charAt(tvc1.length() - 1) == 'e')
            tvc1 += "+0";
        else if (tvc1.charAt(tvc1.length() - 1) == 'i')
            tvc1 += "+0";
        // jj is the next free number slot. It only grows during a call, so each number created in
        // one evaluation gets its own slot.
        int jj = 0, i;
        // Intermediate matrices get slots from 10 upward and are written into the expression as
        // the letter (char)(jjj + 'A'), so the first result is 'K'. Slots 0 to 9 hold the matrices
        // copied from MainActivity, so they stay intact.
        int jjj = 10;
        // x marks where the number currently being scanned starts.
        int x = 0;

        boolean check = true;
        String ss = tvc1;
        // Function names containing the letter e are respelled (sec to sdc, det to ddt, trace to
        // tracd), because the tokenizer turns any lone 'e' into Euler's number. cosec and asec
        // become cosdc and asdc through the same replacement, and the lookups after each bracket
        // use these spellings.
        ss = ss.replaceAll("sec", "sdc");
        ss = ss.replaceAll("det", "ddt");
        ss = ss.replace("trace", "tracd");
        // Numbers become two-char tokens: a letter from 'u' for the tens and a digit for the units of their index in num.
        while (check == true) {
            // Grows a candidate from x one character at a time and parses it as a 100-digit
            // Apfloat. When it stops parsing, the longest prefix that did parse is stored and
            // replaced by its token. For "12*3", "12*" fails, so num[0] = 12 and the string
            // becomes "u0*3"; later the final "3" parses at the end and becomes "u1".
            for (i = x; i < ss.length(); i++) {
                check = true;
                try {
                    num[jj] = new Apfloat(ss.substring(x, i + 1), 100);
                    if (i == ss.length() - 1) {
                        // The candidate reached the end and still parses, so the rest of the
                        // string becomes one token and scanning ends.
                        ss = ss.substring(0, x) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                        jj++;
                        check = false;
                        break;
                    }

                } catch (Exception e) {
                    // A failing candidate longer than one character means the characters from x up
                    // to i formed a number.
                    if (ss.substring(x, i + 1).length() != 1) {
                        num[jj] = new Apfloat(ss.substring(x, i), 100);
                        if (x == 0)
                            ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(i);
                        else
                            ss = ss.substring(0, x) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(i);
                        // x jumps over the two token characters just written so they are not
                        // scanned again. The break leaves the for loop, and the outer loop
                        // restarts it from the new x.
                        x = x + 2;
                        jj++;
                        check = true;
                        break;
                    } else {
                        // A single character that does not parse: "Pi" and a lone e become
                        // constant tokens, the last character ends the scan, and anything else,
                        // such as an operator or a matrix letter, is passed over by moving x on
                        // one place.
                        if (ss.length() - i >= 2 && ss.substring(i, i + 2).equals("Pi")) {
                            // Pi is computed to 100 digits, while e is built from the double
                            // Math.E. The two characters of "Pi" are swapped for two token
                            // characters, so the string length is unchanged.
                            num[jj] = new Apfloat(ApfloatMath.pi(100).toString(), 100);
                            if (i == 0)
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(i + 2);
                            else
                                ss = ss.substring(0, i) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(i + 2);
                            x = x + 2;
                            jj++;
                            if (i == ss.length() - 1)
                                check = false;
                            break;
                        } else if (ss.charAt(i) == 'e') {
                            num[jj] = new Apfloat(Math.E, 100);
                            if (i == 0)
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(i + 1);
                            else
                                ss = ss.substring(0, i) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(i + 1);
                            x = x + 2;
                            jj++;
                            if (i == ss.length() - 1)
                                check = false;
                            break;
                        } else if (i == ss.length() - 1) {
                            check = false;
                            break;
                        }
                    }
                    // Steps past one character that is not part of a number; the for loop then
                    // carries on from the next position, with x there.
                    x++;
                }

            }
        }
        String substring;
        try {

            // Each pass reduces one bracket group, or the whole string once no brackets remain.
            // The loop ends with a break after that last reduction, or with a return when the text
            // cannot be reduced.
            while (true) {
                // ob and cb count the opening and closing brackets seen so far. index keeps the
                // chosen opening bracket, and index2 the first closing bracket after it, or the
                // string's end when there is none.
                int max = 0, index = -1, ob = 0, cb = 0;
                int index2 = ss.length();
                boolean first = true;
                // index moves only when the count of open brackets minus closed ones exceeds max.
                // In "(u0*(u1+u2))" it lands on the second '(', so the first group reduced is
                // "u1+u2".
                for (i = 0; i < ss.length(); i++) {
                    if (ss.charAt(i) == '(') {
                        ob++;
                        first = false;
                        if (ob - cb > max) {
                            max = ob;
                            index = i;
                        }
                    } else if (ss.charAt(i) == ')') {
                        cb++;
                        // A ')' with nothing open to match gets a '(' put at the very front of
                        // both the working string and the history. i is advanced because every
                        // later character moved one place right. If no '(' had been seen yet,
                        // index goes from -1 to 0, the new bracket, so "u0+u1)*u2" becomes
                        // "(u0+u1)*u2" with index 0.
                        if (cb - ob > 0) {
                            Toast.makeText(this, "Auto Bracket Correction Done Please check the new equation", Toast.LENGTH_LONG).show();
                            ob++;
                            i++;
                            ss = "(".concat(ss);
                            historyView.setText("(".concat(historyView.getText().toString()));
                            if (first)
                                index++;
                        }

                    }
                }
                // Unclosed brackets are closed at the end of both strings, one ')' for each, so
                // "(u0*u1" becomes "(u0*u1)".
                if (cb - ob != 0) {
                    Toast.makeText(this, "Auto Bracket Correction Done Please check the new equation", Toast.LENGTH_LONG).show();
                    for (i = 0; i < ob - cb; i++) {
                        historyView.setText(historyView.getText().toString().concat(")"));
                        ss = ss.concat(")");
                    }
                }
                // index2 becomes the first ')' after the chosen '('. With no brackets at all it
                // stays at the string's length.
                if (index != -1) {
                    for (i = index; i < ss.length(); i++)
                        if (ss.charAt(i) == ')') {
                            index2 = i;
                            break;
                        }
                }


                // The group's contents, or the whole string when index is -1, since
                // ss.substring(0, ss.length()) is all of it.
                substring = ss.substring(index + 1, index2);
                // A '-' is a sign when the character before it is an operator or the start.
                // Padding with spaces makes substring2.charAt(i) that previous character and
                // charAt(i+2) the one after the '-'. In "u0*-u1" the '-' is at 3 after '*', so
                // num[1] is negated and the text becomes "u0*u1". Before a matrix letter, the
                // negated matrix goes to a new slot, so "-A" becomes "K" when jjj is 10.
                for (i = 0; i < substring.length(); i++) {
                    if (substring.charAt(i) == '-') {
                        String substring2 = " " + substring + " ";
                        char tmp = substring2.charAt(i);
                        if (tmp == '*' || tmp == '/' || tmp == '^' || tmp == '-' || tmp == '+' || tmp == ' ') {
                            if (substring2.charAt(i + 2) >= 'u' && substring2.charAt(i + 2) <= 'z') {
                                int token = (substring2.charAt(i + 2) - 'u') * 10 + (substring2.charAt(i + 3) - '0');
                                num[token] = num[token].multiply(new Apfloat("-1", 100));
                                substring2 = substring2.substring(0, i + 1) + substring2.substring(i + 2);
                            }
                            if (substring2.charAt(i + 2) >= 'A' && substring2.charAt(i + 2) <= 'Z') {
                                int token = substring2.charAt(i + 2) - 'A';
                                matrix[jjj] = multiplyWithConstant(-1, matrix[token], row[token], col[token]);
                                row[jjj] = row[token];
                                col[jjj] = col[token];
                                substring2 = substring2.substring(0, i + 1) + (char) (jjj + 'A') + substring2.substring(i + 3);
                                jjj++;
                            }
                            substring = substring2.trim();
                        }
                    }
                }


                // Each '%' must follow a number token, which is divided by 100 before the '%' is
                // removed. "u0%" with num[0] = 50 leaves "u0" holding 0.5. Anything else before
                // the '%' ends the method with answerType 0.
                while (substring.indexOf('%') != -1) {
                    i = substring.indexOf('%');
                    if (i < 2)
                        return;
                    if (substring.charAt(i - 2) < 'u' || substring.charAt(i - 2) > 'z')
                        return;
                    int token = (substring.charAt(i - 2) - 'u') * 10 + (substring.charAt(i - 1) - '0') % 10;
                    num[token] = num[token].divide(new Apfloat("100", 100));
                    if ((ss.length() - 1) == i) {
                        substring = substring.substring(0, i);
                    } else
                        substring = substring.substring(0, i) + substring.substring(i + 1);

                }
                // Each '!' must follow a number token for which isShort returns true and which is
                // not negative. The product 1*2*...*n replaces the number. For 4 the counter runs
                // 1 to 4 and stops at 5, giving 24; for 0 the loop body never runs and the result
                // is 1.
                while (substring.indexOf('!') != -1) {
                    i = substring.indexOf('!');
                    if (i < 2)
                        return;
                    if (substring.charAt(i - 2) < 'u' || substring.charAt(i - 2) > 'z')
                        return;
                    int token = (substring.charAt(i - 2) - 'u') * 10 + (substring.charAt(i - 1) - '0') % 10;
                    if (num[token].isShort() && ApfloatMath.abs(num[token]).equals(num[token])) {
                        Apfloat counter = (new Apfloat("1", 100));
                        Apfloat end=num[token].add(new Apfloat("1",100));
                        Apfloat fac = (new Apfloat("1", 100));

                        // The loop stops only when counter equals n + 1 exactly, since the test is
                        // for a difference of zero.
                        while (!(counter.subtract(end)).equals((new Apfloat("0", 100)))) {
                            fac = counter.multiply(fac);

                            counter = counter.add(new Apfloat("1", 100));

                        }
                        num[token] = fac;

                        if ((ss.length() - 1) == i) {
                            substring = substring.substring(0, i);
                        } else
                            substring = substring.substring(0, i) + substring.substring(i + 1);

                    } else
                        return;
                }
                boolean check2 = true;
                // Powers are worked leftmost first, so u0^u1^u2 is (u0^u1)^u2. Both sides must be
                // number tokens. The result goes into the left operand's slot, and the five
                // characters "xx^yy" are replaced by that token, so "u0^u1" with 2 and 3 leaves
                // "u0" holding 8.
                while (check2 == true && substring.indexOf('^') != -1) {
                    i = substring.indexOf('^');
                    int rt1 = 2, rt2 = 2;
                    Apfloat tt1 = new Apfloat("0.0", 100), tt2 = new Apfloat("0.0", 100);
                    // A '^' without a full number token on both sides ends the method, which the
                    // caller shows as "Poor Syntax".
                    if (i <= 1)
                        return;
                    if (substring.charAt(i - 2) < 'u' || substring.charAt(i - 2) > 'z') {
                        return;
                    }
                    tt1 = num[(substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0'];
                    if (substring.length() - i <= 2)
                        return;
                    if (substring.charAt(i + 1) < 'u' || substring.charAt(i + 1) > 'z') {
                        return;
                    }
                    tt2 = num[(substring.charAt(i + 1) - 'u') * 10 + substring.charAt(i + 2) - '0'];
                    int token;
                    if (substring.charAt(i - 1) >= '0' && substring.charAt(i - 1) <= '9')
                        token = (substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0';
                    else if (substring.charAt(i + 1) >= '0' && substring.charAt(i + 1) <= '9')
                        token = substring.charAt(i + 1) - '0';
                    else {
                        token = jj;
                        jj++;
                    }
                    num[token] = ApfloatMath.pow(tt1, tt2);
                    // rt1 and rt2 are the token widths on each side, so the text from i-2 through
                    // i+2 is replaced. The branches only differ in whether that span touches the
                    // start or the end of substring.
                    if (i - rt1 == 0) {
                        if (i + rt2 == substring.length() - 1)
                            substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                        else
                            substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                    } else if (i + rt2 == substring.length() - 1) {
                        substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                    } else {
                        substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                    }
                }
                check2 = true;
                // Division works like the power step and runs after every power, leftmost first,
                // so u0/u1/u2 is (u0/u1)/u2. A zero divisor makes Apfloat throw, and the catch
                // below turns that into answerType 3.
                while (check2 == true && substring.indexOf('/') != -1) {
                    i = substring.indexOf('/');
                    int rt1 = 2, rt2 = 2;
                    Apfloat tt1 = new Apfloat("0.0", 100), tt2 = new Apfloat("0.0", 100);
                    if (i <= 1)
                        return;
                    if (substring.charAt(i - 2) < 'u' || substring.charAt(i - 2) > 'z') {
                        return;
                    }
                    tt1 = num[(substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0'];
                    if (substring.length() - i <= 2)
                        return;
                    if (substring.charAt(i + 1) < 'u' || substring.charAt(i + 1) > 'z') {
                        return;
                    }
                    tt2 = num[(substring.charAt(i + 1) - 'u') * 10 + substring.charAt(i + 2) - '0'];
                    int token;
                    if (substring.charAt(i - 1) >= '0' && substring.charAt(i - 1) <= '9')
                        token = (substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0';
                    else if (substring.charAt(i + 1) >= '0' && substring.charAt(i + 1) <= '9')
                        token = substring.charAt(i + 1) - '0';
                    else {
                        token = jj;
                        jj++;
                    }
                    num[token] = tt1.divide(tt2);
                    if (i - rt1 == 0) {
                        if (i + rt2 == substring.length() - 1)
                            substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                        else
                            substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                    } else if (i + rt2 == substring.length() - 1) {
                        substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                    } else {
                        substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                    }
                }
                check2 = true;
                // matri counts the matrix operands. Two numbers give a number in the left slot. A
                // number followed by a matrix gives a scaled matrix in a new slot, and two
                // matrices give their product in a new slot. A matrix followed by a number token
                // ends the method, so the scalar must come first.
                while (check2 == true && substring.indexOf('*') != -1) {
                    i = substring.indexOf('*');
                    int rt1 = 2, rt2 = 2, matri = 0;
                    Apfloat tt1 = new Apfloat("0.0", 100), tt2 = new Apfloat("0.0", 100);
                    if (i == 0)
                        return;
                    if (substring.charAt(i - 1) >= 'A' && substring.charAt(i - 1) <= '^') {
                        matri++;
                        rt1 = 1;
                    } else {
                        if (i < 2)
                            return;
                        if (substring.charAt(i - 2) < 'u' || substring.charAt(i - 2) > 'z') {
                        } else
                            tt1 = num[(substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0'];
                    }
                    if (i == substring.length() - 1) {
                        return;
                    }
                    if (substring.charAt(i + 1) >= 'A' && substring.charAt(i + 1) <= '^') {
                        matri++;
                        rt1 = 1;
                    } else {
                        if (substring.length() - i < 3)
                            return;
                        if (substring.charAt(i + 1) < 'u' || substring.charAt(i + 1) > 'z') {
                        } else {
                            if (matri == 0)
                                tt2 = num[(substring.charAt(i + 1) - 'u') * 10 + substring.charAt(i + 2) - '0'];
                            else return;
                        }
                    }


                    if (matri == 0) {
                        int token;
                        if (substring.charAt(i - 1) >= '0' && substring.charAt(i - 1) <= '9')
                            token = (substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0';
                        else if (substring.charAt(i + 1) >= '0' && substring.charAt(i + 1) <= '9')
                            token = substring.charAt(i + 1) - '0';
                        else {
                            token = jj;
                            jj++;
                        }
                        num[token] = tt1.multiply(tt2);
                        if (i - rt1 == 0) {
                            if (i + rt2 == substring.length() - 1)
                                substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                            else
                                substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                        } else if (i + rt2 == substring.length() - 1) {
                            substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                        } else {
                            substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                        }
                    } else if (matri == 1) {
                        if (tt1.size() >= 15)
                            ;
                        // Number times matrix: the number is turned into a double, so "u0*A"
                        // becomes the new letter, such as "K" when jjj is 10, and A's size is
                        // copied to that slot.
                        matrix[jjj] = multiplyWithConstant(tt1.doubleValue(), matrix[substring.charAt(i + 1) - 'A'], row[substring.charAt(i + 1) - 'A'], col[substring.charAt(i + 1) - 'A']);
                        row[jjj] = row[substring.charAt(i + 1) - 'A'];
                        col[jjj] = col[substring.charAt(i + 1) - 'A'];
                        if (i - rt1 == 0) {
                            if (i + rt2 == substring.length() - 1)
                                substring = "" + (char) (jjj + 'A');
                            else
                                substring = (char) (jjj + 'A') + substring.substring(i + 2);
                        } else if (i + rt2 == substring.length() - 1) {
                            substring = substring.substring(0, i - 2) + (char) (jjj + 'A');
                        } else {
                            substring = substring.substring(0, i - 2) + (char) (jjj + 'A') + substring.substring(i + 2);
                        }
                        jjj++;


                    } else if (matri == 2) {
                        if (tt1.size() >= 15)
                            return;
                        // A matrix product needs the left's column count to equal the right's row
                        // count. A 2x3 A times a 3x4 B gives a 2x4 matrix in slot jjj.
                        if (col[substring.charAt(i - 1) - 'A'] != row[substring.charAt(i + 1) - 'A'])
                            return;
                        matrix[jjj] = multiplyMatrices(matrix[substring.charAt(i - 1) - 'A'], matrix[substring.charAt(i + 1) - 'A'], row[substring.charAt(i - 1) - 'A'], col[substring.charAt(i - 1) - 'A'], col[substring.charAt(i + 1) - 'A']);
                        row[jjj] = row[substring.charAt(i - 1) - 'A'];
                        col[jjj] = col[substring.charAt(i + 1) - 'A'];
                        if (i - rt1 == 0) {
                            if (i + rt2 == substring.length() - 1)
                                substring = "" + (char) (jjj + 'A');
                            else
                                substring = (char) (jjj + 'A') + substring.substring(i + 2);
                        } else if (i + rt2 == substring.length() - 1) {
                            substring = substring.substring(0, i - rt1) + (char) (jjj + 'A');
                        } else {
                            substring = substring.substring(0, i - rt1) + (char) (jjj + 'A') + substring.substring(i + 2);
                        }
                        jjj++;


                    } else return;
                }
                check2 = true;
                // Takes whichever of '-' and '+' comes first, so the chain runs left to right;
                // decision 2 means subtract and 1 means add. In "u0-u1+u2" the '-' at position 2
                // comes first, so num[0] becomes u0 minus u1 and the text becomes "u0+u2".
                while (check2 == true) {
                    int test1, test2, decision;
                    test1 = substring.indexOf('-');
                    test2 = substring.indexOf('+');
                    if (test1 == -1 && test2 == -1)
                        break;
                    if (test1 == -1)
                        decision = 1;
                    else if (test2 == -1)
                        decision = 2;
                    else if (test1 == Math.min(test1, test2))
                        decision = 2;
                    else
                        decision = 1;
                    if (decision == 1) {
                        i = test2;
                    } else {
                        i = test1;
                    }
                    int rt1 = 2, rt2 = 2, matri = 0;
                    Apfloat tt1 = new Apfloat("0.0", 100), tt2 = new Apfloat("0.0", 100);
                    if (i == 0)
                        return;
                    if (substring.charAt(i - 1) >= 'A' && substring.charAt(i - 1) <= '^') {
                        matri++;
                        rt1 = 1;
                    } else {
                        if (i < 2)
                            return;
                        if (substring.charAt(i - 2) < 'u' || substring.charAt(i - 2) > 'z') {
                        } else
                            tt1 = num[(substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0'];
                    }
                    if (i == substring.length() - 1) {
                        return;
                    }
                    // A matrix on the right is accepted only if the left is also a matrix; mixing
                    // a matrix and a number in + or - ends the method.
                    if (substring.charAt(i + 1) >= 'A' && substring.charAt(i + 1) <= '^') {
                        if (matri == 1)
                            matri++;
                        else return;
                        rt1 = 1;
                    } else {
                        if (substring.length() - i < 3)
                            return;
                        if (substring.charAt(i + 1) < 'u' || substring.charAt(i + 1) > 'z') {
                        } else {
                            if (matri == 0)
                                tt2 = num[(substring.charAt(i + 1) - 'u') * 10 + substring.charAt(i + 2) - '0'];
                            else return;
                        }
                    }


                    if (matri == 0) {
                        int token;
                        if (substring.charAt(i - 1) >= '0' && substring.charAt(i - 1) <= '9')
                            token = (substring.charAt(i - 2) - 'u') * 10 + substring.charAt(i - 1) - '0';
                        else if (substring.charAt(i + 1) >= '0' && substring.charAt(i + 1) <= '9')
                            token = substring.charAt(i + 1) - '0';
                        else {
                            token = jj;
                            jj++;
                        }
                        if (decision == 2)
                            num[token] = tt1.subtract(tt2);
                        else
                            num[token] = tt1.add(tt2);
                        if (i - rt1 == 0) {
                            if (i + rt2 == substring.length() - 1)
                                substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                            else
                                substring = "" + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                        } else if (i + rt2 == substring.length() - 1) {
                            substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0');
                        } else {
                            substring = substring.substring(0, i - rt1) + (char) (token / 10 + 'u') + (char) (token % 10 + '0') + substring.substring(i + rt2 + 1, substring.length());
                        }
                    } else if (matri == 2) {
                        if (tt1.size() >= 15)
                            return;
                        if (col[substring.charAt(i - 1) - 'A'] != col[substring.charAt(i + 1) - 'A'] || row[substring.charAt(i - 1) - 'A'] != row[substring.charAt(i + 1) - 'A'])
                            return;
                        // The matrices must share both dimensions. decision-1 is 0 for adding and
                        // 1 for subtracting, the power that addMatrices raises -1 to.
                        matrix[jjj] = addMatrices(matrix[substring.charAt(i - 1) - 'A'], matrix[substring.charAt(i + 1) - 'A'], row[substring.charAt(i - 1) - 'A'], col[substring.charAt(i - 1) - 'A'], decision-1);
                        row[jjj] = row[substring.charAt(i - 1) - 'A'];
                        col[jjj] = col[substring.charAt(i + 1) - 'A'];
                        if (i - rt1 == 0) {
                            if (i + rt2 == substring.length() - 1)
                                substring = "" + (char) (jjj + 'A');
                            else
                                substring = (char) (jjj + 'A') + substring.substring(i + 2);
                        } else if (i + rt2 == substring.length() - 1) {
                            substring = substring.substring(0, i - 2) + (char) (jjj + 'A');
                        } else {
                            substring = substring.substring(0, i - 2) + (char) (jjj + 'A') + substring.substring(i + 2);
                        }
                        jjj++;
                    }
                }

                // After all operators the group must be one token: two characters for a number
                // (type 2), one letter for a matrix (type 1), or nothing at all. Anything longer
                // ends the method.
                int type = 0;
                if (substring.length() == 2)
                    type = 2;
                else if (substring.length() == 1)
                    type = 1;
                if (substring.length() != 1 && substring.length() != 2 && substring.length() != 0)
                    return;
                // The result replaces the whole bracket group, brackets included, in ss, so any
                // function name now sits directly before index. When there were no brackets, the
                // string is fully reduced and the loop ends.
                if (index != -1) {
                    if (ss.length() - 1 == index2)
                        ss = ss.substring(0, index) + substring;
                    else
                        ss = ss.substring(0, index) + substring + ss.substring(index2 + 1);
                } else break;
                // For matrix results, a name ending just before index picks the operation.
                // "ddt(A)+u0" becomes "ddtA+u0" with index 3. The determinant goes to a new number
                // slot and the text becomes "u1+u0". ddt, moc and inv need a square matrix and end
                // the method otherwise.
                if (type == 1) {
                    if (index >= 3) {
                        if (ss.substring(index - 3, index).equals("ddt")) {
                            if (row[substring.charAt(0) - 'A'] == col[substring.charAt(0) - 'A']) {
                                num[jj] = new Apfloat("" + (Determinant(matrix[(substring.charAt(0)) - 'A'], row[substring.charAt(0) - 'A'])), 100);
                                if (index > 3) {
                                    if (ss.length() >= index + 2)
                                        ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 1);

                                    else
                                        ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                } else if (ss.length() == index + 2) {
                                    ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');

                                } else {
                                    ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 1);
                                }
                                jj++;
                                continue;
                            } else return;
                        } else if (ss.substring(index - 3, index).equals("moc")) {
                            if (row[substring.charAt(0) - 'A'] == col[substring.charAt(0) - 'A']) {
                                matrix[jjj] = moc(matrix[(substring.charAt(0)) - 'A'], row[substring.charAt(0) - 'A']);
                                row[jjj] = row[substring.charAt(0) - 'A'];
                                col[jjj] = col[substring.charAt(0) - 'A'];
                                if (index > 3) {
                                    if (ss.length() >= index + 2)
                                        ss = ss.substring(0, index - 3) + (char) (jjj + 'A') + ss.substring(index + 1);
                                    else
                                        ss = ss.substring(0, index - 3) + (char) (jjj + 'A');
                                } else if (ss.length() == index + 2) {
                                    ss = "" + (char) (jjj + 'A');
                                } else {
                                    ss = (char) (jjj + 'A') + ss.substring(index + 1);
                                }
                                jjj++;
                                continue;
                            } else return;
                        } else if (ss.substring(index - 3, index).equals("inv")) {
                            if (row[substring.charAt(0) - 'A'] == col[substring.charAt(0) - 'A']) {
                                matrix[jjj] = Inverse(matrix[(substring.charAt(0)) - 'A'], row[substring.charAt(0) - 'A']);
                                row[jjj] = row[substring.charAt(0) - 'A'];
                                col[jjj] = col[substring.charAt(0) - 'A'];
                                if (index > 3) {
                                    if (ss.length() >= index + 2)
                                        ss = ss.substring(0, index - 3) + (char) (jjj + 'A') + ss.substring(index + 1);
                                    else
                                        ss = ss.substring(0, index - 3) + (char) (jjj + 'A');
                                } else if (ss.length() == index + 2) {
                                    ss = "" + (char) (jjj + 'A');
                                } else {
                                    ss = (char) (jjj + 'A') + ss.substring(index + 1);
                                }
                                jjj++;
                                continue;
                            } else return;
                        }
                    }
                    // Five-letter names: tracd, the respelled trace, gives a number and needs a
                    // square matrix. trans gives the transpose in a new slot with rows and columns
                    // swapped, and accepts any shape.
                    if (index >= 5) {
                        if (ss.substring(index - 5, index).equals("tracd")) {
                            if (row[substring.charAt(0) - 'A'] == col[substring.charAt(0) - 'A']) {
                                num[jj] = new Apfloat("" + (trace(matrix[(substring.charAt(0)) - 'A'], row[substring.charAt(0) - 'A'])), 100);
                                if (index > 5) {
                                    if (ss.length() >= index + 2)
                                        ss = ss.substring(0, index - 5) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 1);

                                    else
                                        ss = ss.substring(0, index - 5) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                } else if (ss.length() == index + 2) {
                                    ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');

                                } else {
                                    ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 1);
                                }
                                jj++;
                                continue;
                            } else return;
                        } else if (ss.substring(index - 5, index).equals("trans")) {
                            matrix[jjj] = Transpose(matrix[(substring.charAt(0)) - 'A'], row[substring.charAt(0) - 'A'], col[substring.charAt(0) - 'A']);
                            row[jjj] = col[substring.charAt(0) - 'A'];
                            col[jjj] = row[substring.charAt(0) - 'A'];
                            if (index > 5) {
                                if (ss.length() >= index + 2)
                                    ss = ss.substring(0, index - 5) + (char) (jjj + 'A') + ss.substring(index + 1);
                                else
                                    ss = ss.substring(0, index - 5) + (char) (jjj + 'A');
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jjj + 'A');
                            } else {
                                ss = (char) (jjj + 'A') + ss.substring(index + 1);
                            }
                            jjj++;
                            continue;
                        }
                    }
                }
                // For number results, names are tested longest first. acosdc is checked before
                // cosdc, and the four-letter inverse names before sin, cos, tan, sdc and cot,
                // because each shorter name is the ending of a longer one.
                if (type == 2) {
                    if (index >= 6) {
                        if (ss.substring(index - 6, index).equals("acosdc")) {
                            // The reciprocal inverses are computed through the plain inverses:
                            // acosdc(x) is asin(1/x), asdc(x) is acos(1/x) and acot(x) is
                            // atan(1/x). In degree mode their result is converted with toDegrees.
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.asin(new Apfloat(1.0, 100).divide(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            else {
                                num[jj] = ApfloatMath.toDegrees(ApfloatMath.asin(new Apfloat(1.0, 100).divide(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10])));
                            }
                            // A number token fills two characters, so the text after the function
                            // resumes at index + 2. The branches only differ in whether the name
                            // starts the string or the token ends it.
                            if (index > 6) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 6) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 6) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        }
                    }


                    if (index >= 5) {
                        if (ss.substring(index - 5, index).equals("cosdc")) {
                            if (radDecider == 0)
                                num[jj] = (new Apfloat(1.0, 100)).divide(ApfloatMath.sin(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            else {
                                num[jj] = (new Apfloat(1.0, 100)).divide(ApfloatMath.sin(ApfloatMath.toRadians(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10])));
                            }
                            if (index > 5) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 5) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 5) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        }
                    }
                    if (index >= 4) {
                        if (ss.substring(index - 4, index).equals("asin")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.asin(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            else {
                                num[jj] = ApfloatMath.toDegrees(ApfloatMath.asin(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            }
                            if (index > 4) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        } else if (ss.substring(index - 4, index).equals("acos")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.acos(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            else {
                                num[jj] = ApfloatMath.toDegrees(ApfloatMath.acos(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            }
                            if (index > 4) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        } else if (ss.substring(index - 4, index).equals("atan")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.atan(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            else {
                                num[jj] = ApfloatMath.toDegrees(ApfloatMath.atan(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            }
                            if (index > 4) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        } else if (ss.substring(index - 4, index).equals("asdc")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.acos((new Apfloat(1, 100)).divide(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            else {
                                num[jj] = ApfloatMath.toDegrees(ApfloatMath.acos((new Apfloat(1, 100)).divide(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10])));
                            }
                            if (index > 4) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        } else if (ss.substring(index - 4, index).equals("acot")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.atan((new Apfloat(1, 100)).divide(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            else {
                                num[jj] = ApfloatMath.toDegrees(ApfloatMath.atan((new Apfloat(1, 100)).divide(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10])));
                            }
                            if (index > 4) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 4) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        }
                    }
                    if (index >= 2) {
                        if (ss.substring(index - 2, index).equals("ln")) {
                            // ln is the natural logarithm; log below is base 10, through the form
                            // of ApfloatMath.log that takes a base.
                            num[jj] = ApfloatMath.log(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            if (index > 2) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 2) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 2) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        }
                    }

                    if (index >= 3) {
                        if (ss.substring(index - 3, index).equals("log")) {
                            num[jj] = ApfloatMath.log(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10], new Apfloat("10", 100));
                            if (index > 3) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                            continue;
                        } else if (ss.substring(index - 3, index).equals("sin")) {
                            // In degree mode the input is first converted to radians. "sin(30)"
                            // tokenizes to "sin(u0)" and reduces to "sinu0" with index 3, so
                            // num[1] = sin(30°) = 0.5 and ss becomes just "u1".
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.sin(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            else {
                                num[jj] = ApfloatMath.sin(ApfloatMath.toRadians(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            }
                            if (index > 3) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                        } else if (ss.substring(index - 3, index).equals("cos")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.cos(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            else {
                                num[jj] = ApfloatMath.cos(ApfloatMath.toRadians(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            }
                            if (index > 3) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                        } else if (ss.substring(index - 3, index).equals("tan")) {
                            if (radDecider == 0)
                                num[jj] = ApfloatMath.tan(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]);
                            else {
                                num[jj] = ApfloatMath.tan(ApfloatMath.toRadians(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            }
                            if (index > 3) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                        } else if (ss.substring(index - 3, index).equals("sdc")) {
                            // sdc is the respelled sec, computed as 1/cos, and cot below is
                            // computed as 1/tan. Both follow the same degree rule as sin.
                            if (radDecider == 0)
                                num[jj] = (new Apfloat(1.0, 100)).divide(ApfloatMath.cos(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            else {
                                num[jj] = (new Apfloat(1.0, 100)).divide(ApfloatMath.cos(ApfloatMath.toRadians(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10])));
                            }
                            if (index > 3) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                        } else if (ss.substring(index - 3, index).equals("cot")) {
                            if (radDecider == 0)
                                num[jj] = (new Apfloat(1.0, 100)).divide(ApfloatMath.tan(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10]));
                            else {
                                num[jj] = (new Apfloat(1.0, 100)).divide(ApfloatMath.tan(ApfloatMath.toRadians(num[(substring.charAt(1) - '0') + (substring.charAt(0) - 'u') * 10])));
                            }
                            if (index > 3) {
                                if (ss.length() == index + 2)
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                                else
                                    ss = ss.substring(0, index - 3) + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            } else if (ss.length() == index + 2) {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0');
                            } else {
                                ss = "" + (char) (jj / 10 + 'u') + (char) (jj % 10 + '0') + ss.substring(index + 2);
                            }
                            jj++;
                        }
                    }
                }
            }

        } catch (Exception e) {
            answerType = 3;
            return;
        }
        // The loop only breaks after reducing the whole bracket-free string, so substring holds
        // the final token. Two characters mean a number, one a matrix, and any other length
        // returns with answerType 0.
        ss = substring;
        if (ss.length() == 2)
            answerType = 1;
        else if (ss.length() == 1)
            answerType = 2;
        else return;
        answer = ss;
    }

    /**
     * Sum of the diagonal of the top-left size-by-size block. calculate checks that the matrix is
     * square before calling it.
     */
    double trace(double[][] a, int size) {
        double ans = 0;
        for (int i = 0; i < size; i++)
            ans += a[i][i];
        return ans;
    }

    /**
     * Adds or subtracts element by element over row by col cells, with b's entries multiplied by
     * (-1)^addOrSubtract, so 0 adds and 1 subtracts. The result is a new 15 by 15 array whose
     * unused cells stay 0.
     */
    double[][] addMatrices(double[][] a, double[][] b, int row, int col, int addOrSubtract) {
        double ans[][] = new double[15][15];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                ans[i][j] = a[i][j] + Math.pow(-1, addOrSubtract) * b[i][j];
            }
        }
        return ans;
    }

    /**
     * Row-by-column product: entry (i, j) is the sum of a[i][x]*b[x][j] over x below col1, so col1
     * must equal b's row count. A 2x3 times a 3x4 gives 8 entries of 3 products each.
     */
    double[][] multiplyMatrices(double[][] a, double[][] b, int row1, int col1, int col2) {
        double ans[][] = new double[15][15];
        for (int i = 0; i < row1; i++) {
            for (int j = 0; j < col2; j++) {
                for (int x = 0; x < col1; x++) {
                    ans[i][j] = ans[i][j] + a[i][x] * b[x][j];
                }
            }
        }
        return ans;
    }

    /**
     * Builds the inverse as the transposed cofactor matrix scaled by 1 over the determinant. For
     * [[4,7],[2,6]] the determinant is 10, and the cofactors [[6,-2],[-7,4]] transpose to
     * [[6,-7],[-2,4]]. Scaling gives [[0.6,-0.7],[-0.2,0.4]].
     */
    double[][] Inverse(double[][] array, int size) {
        double inverse[][] = moc(array, size);
        inverse = Transpose(inverse, size, size);
        return multiplyWithConstant(1 / Determinant(array, size), inverse, size, size);
    }

    /**
     * Multiplies the row by col entries by cons into a new 15 by 15 array; the input array is only
     * read.
     */
    double[][] multiplyWithConstant(double cons, double[][] matrixx, int row, int col) {
        double[][] nm = new double[15][15];
        for (int x = 0; x < row; x++) {
            for (int y = 0; y < col; y++) {
                nm[x][y] = matrixx[x][y] * cons;
            }
        }
        return nm;
    }

    /**
     * Cofactor matrix. For each of the size*size cells x, row x/size and column x%size are skipped
     * to form the minor. For a 3x3 matrix, x = 5 is cell (1, 2), so the minor takes rows 0 and 2
     * and columns 0 and 1.
     */
    double[][] moc(double array[][], int size) {
        double minor[][] = new double[15][15];
        double cofactors[][] = new double[15][15];

        for (int x = 0; x < (size * size); x++) {
            int z, zz;

            for (int i = 0, ii = 0; (i <= size - 2) && (ii <= size - 1); ii++, i++) {
                for (z = 0, zz = 0; (z <= size - 2) && (zz <= size - 1); zz++, z++) {
                    // ii and zz walk the source rows and columns and are bumped past the skipped
                    // ones when they reach them, while i and z count the minor's own rows and
                    // columns.
                    if ((x / size) == ii)
                        ii++;
                    if ((x % size) == zz)
                        zz++;
                    minor[i][z] = array[ii][zz];
                }
            }
            // The minor's determinant is stored first; the checkerboard sign is applied in the
            // next loop. A 1x1 matrix's minor is empty, and its determinant is 1.
            cofactors[x / size][x % size] = size == 1 ? 1 : Determinant(minor, size - 1);
        }
        // (-1)^(x+y) gives the checkerboard sign, negative wherever row plus column is odd.
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                cofactors[x][y] = Math.pow(-1, (x + y)) * cofactors[x][y];
            }
        }
        return cofactors;
    }

    /**
     * Cell (i, j) of the result is cell (j, i) of the input, for i below col and j below row. A
     * 2x3 input becomes a 3x2 result in the top-left of a new 15 by 15 array.
     */
    double[][] Transpose(double[][] array, int row, int col) {
        double transpose[][] = new double[15][15];
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                transpose[i][j] = array[j][i];
            }
        }
        return transpose;
    }

    /**
     * Laplace expansion along the first row. For each column x, counted from 1, the minor without
     * row 0 and column x-1 is expanded recursively and added with sign +1 for odd x and -1 for
     * even x. A 2x2 matrix is computed directly and a 1x1 returns its only entry. The work grows
     * with the factorial of size.
     */
    double Determinant(double c[][], int size) {
        double det = 0;
        if (size != 1) {
            // One minor array serves every column: each pass overwrites all of it before the
            // recursive call reads it.
            double minor[][] = new double[size - 1][size - 1];
            int x = 1;
            while (x <= size) {

                if (size == 2) {
                    // ad - bc; for [[4,7],[2,6]] this gives 24 - 14 = 10.
                    det = c[0][0] * c[1][1] - (c[0][1]) * (c[1][0]);
                    return det;
                }


                for (int i = 1; i < size; i++) {
                    int j = 0;
                    int jj = 0;
                    while ((j < size - 1) && (jj < size)) {
                        if (jj == x - 1)
                            jj++;
                        minor[i - 1][j] = c[i][jj];
                        j++;
                        jj++;
                    }
                }
                // (2*(x%2)-1) is 1 for x = 1, 3, ... and -1 for x = 2, 4, ..., the alternating
                // signs of the first-row expansion.
                det = det + (2 * (x % 2) - 1) * Determinant(minor, size - 1) * (c[0][x - 1]);
                x++;
            }

        } else
            det = c[0][0];
        return det;
    }
    /**
     * A new text-to-speech engine is made each time the activity comes to the front, since
     * onPause shuts the last one down.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        speech = new TextToSpeech(this,this);
    }
    @Override
    public void onPause()
    {
        // Stops any speech in progress and releases the engine; the speak calls in the handlers
        // use the engine that onResume makes next.
        if(speech!=null)
        {
            speech.stop();
            speech.shutdown();
        }
        super.onPause();
    }

    @Override
    public void onInit(int status) {
        // The engine calls this once it is ready. Unless setup failed, the voice is set to UK
        // English.
        if (status != TextToSpeech.ERROR) {
            speech.setLanguage(Locale.UK);
        }
    }
    /**
     * In the four-column layout (settings starting with '1'), back behaves normally. Otherwise a
     * press records the time in Time.txt and goes back as usual. A press within 2 seconds of the
     * recorded one writes "no" and closes every activity in the task. The time is minutes*60 +
     * seconds, from 0 to 3599: minute 10, second 5 gives 605, and a press at 606 counts as the
     * second.
     */
    @Override
    public void onBackPressed() {
        Calendar c = Calendar.getInstance();
        try {
            // Any error reading the settings, such as an empty file, falls through to the timed
            // behaviour. A missing file reads as "no", whose first character is not '1'.
            if (readfile("mytextfile.txt", 0).charAt(0) == '1') {
                super.onBackPressed();
                return;
            }
        } catch (Exception e) {
        }
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);
        int total = minutes * 60 + seconds;
        String file = "Time.txt";
        Log.d(LOG_TAG, "Here");
        String read = readfile(file, 0);
        Log.d(LOG_TAG, "read=" + read);
        Log.d(LOG_TAG, "total=" + total);
        // "no" means no earlier press is recorded: either the file was missing or the last exit
        // reset it.
        if (read.equals("no")) {
            writeFile(file, Integer.toString(total));
            Toast.makeText(this, "Press back once again to exit", Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        } else if (Math.abs(Integer.valueOf(read) - total) <= 2) {
            // finishAffinity needs API level 16 (Jelly Bean); on older devices only this activity
            // is finished, and Time.txt keeps the last time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Log.d(LOG_TAG, "boolean=" + (Integer.valueOf(read) - total <= 3));
                writeFile(file, "no");
                finishAffinity();
            } else
                finish();

        } else {
            writeFile(file, Integer.toString(total));
            Toast.makeText(this, "Press back once again to exit", Toast.LENGTH_SHORT).show();
            super.onBackPressed();
        }


    }

    /**
     * Returns the file's whole text. For a missing file, code 0 gives "no"; any other code writes
     * "0" to "Opening Time.txt" and tries the same file again. Other read errors return whatever
     * was read so far. Every call here passes 0.
     */
    private String readfile(String filename, int code) {
        String text = "";
        try {
            FileInputStream fileIn = openFileInput(filename);
            InputStreamReader InputRead = new InputStreamReader(fileIn);
            char[] inputBuffer = new char[7];
            int charRead;
            while ((charRead = InputRead.read(inputBuffer)) > 0) {
                // char to string conversion
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                text += readstring;
            }
            InputRead.close();
            return text;
        } catch (FileNotFoundException e) {
            // Code 0 turns a missing file into the marker "no", which onBackPressed reads as no
            // recorded press.
            if (code == 0) {
                text = "no";
            } else {
                writeFile("Opening Time.txt", "0");
                text = "";
                try {
                    FileInputStream fileIn = openFileInput(filename);
                    InputStreamReader InputRead = new InputStreamReader(fileIn);
                    char[] inputBuffer = new char[7];
                    int charRead;
                    while ((charRead = InputRead.read(inputBuffer)) > 0) {
                        // char to string conversion
                        String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                        text += readstring;
                    }
                    InputRead.close();
                    return text;
                } catch (Exception em) {
                    Log.d(LOG_TAG, "Somethings Wrong");
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "something went wrong");
        }
        return text;
    }

    /**
     * Replaces the file's whole contents with the string in app-private storage. Failures are only
     * logged, so callers carry on as if the write worked.
     */
    private void writeFile(String filename, String string) {
        try {
            FileOutputStream outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(string.getBytes());
            outputStream.close();
        } catch (Exception e) {
            Log.d(LOG_TAG, "Something went wrong");
        }
    }
}
