package zaldavex.matrixcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {

    // Slots 0 to 9 hold the matrices A to J, up to 15x15; matrixCalculate copies them when it
    // starts.
    static int row[] = new int[10], col[] = new int[10];
    static double numbers[][][] = new double[10][15][15];
    EditText letterText, rowsText, colsText, valuesText;
    TextView answerView;

    /**
     * The launcher: enters the matrices A to J and opens the calculator and the settings. Started
     * by the calculator with a matrix answer, it shows that answer and keeps it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        letterText = findViewById(R.id.letterText);
        rowsText = findViewById(R.id.rowsText);
        colsText = findViewById(R.id.colsText);
        valuesText = findViewById(R.id.valuesText);
        answerView = findViewById(R.id.answerView);
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMatrix();
            }
        });
        findViewById(R.id.calculatorButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, matrixCalculate.class));
            }
        });
        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
        // Only an intent carrying "complete" shows an answer; the launcher intent has none, so the
        // answer view stays empty.
        if (getIntent().hasExtra("complete"))
            showAnswer();
    }

    /**
     * Stores the entered matrix in its slot. The values are read row after row, separated by
     * spaces or commas; a bad entry is refused and nothing is stored.
     */
    void saveMatrix() {
        int slot, rows, cols;
        // A fresh 15x15 array each time, so cells past rows x cols are 0 and a refused entry never
        // touches the stored matrix.
        double values[][] = new double[15][15];
        try {
            String letter = letterText.getText().toString().trim().toUpperCase();
            rows = Integer.parseInt(rowsText.getText().toString().trim());
            cols = Integer.parseInt(colsText.getText().toString().trim());
            // Spaces and commas both separate, so "1 2 3, 4 5 -6.5" gives six items for a 2x3
            // matrix. Empty text still gives one empty item, which fails the parse.
            String items[] = valuesText.getText().toString().trim().split("[\\s,]+");
            // "j" becomes 'J', slot 9; any other length gives -1 and is refused.
            slot = letter.length() == 1 ? letter.charAt(0) - 'A' : -1;
            // Range and count errors throw the same exception as a bad number, so one message
            // covers every refusal.
            if (slot < 0 || slot > 9 || rows < 1 || rows > 15 || cols < 1 || cols > 15 || items.length != rows * cols)
                throw new NumberFormatException();
            for (int i = 0; i < items.length; i++)
                values[i / cols][i % cols] = Double.parseDouble(items[i]);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Enter a letter A to J, rows and columns 1 to 15, and rows x columns numbers", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when every value parsed.
        row[slot] = rows;
        col[slot] = cols;
        numbers[slot] = values;
        Toast.makeText(this, "Matrix " + (char) ('A' + slot) + " saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * "value" is the answer's slot in "complete", which holds every matrix of the calculator, with
     * their sizes in "row" and "col". The answer is kept as the matrix that the settings file
     * names in its third char, 'A' + slot.
     */
    void showAnswer() {
        Intent intent = getIntent();
        int value = intent.getIntExtra("value", 0);
        int rows = intent.getIntArrayExtra("row")[value];
        int cols = intent.getIntArrayExtra("col")[value];
        double answer[][] = ((double[][][]) intent.getSerializableExtra("complete"))[value];
        // Kept when the settings file is missing, unreadable or shorter than three chars.
        String settingsText = "00C";
        try {
            InputStreamReader InputRead = new InputStreamReader(openFileInput("mytextfile.txt"));
            char[] inputBuffer = new char[3];
            if (InputRead.read(inputBuffer) == 3)
                settingsText = new String(inputBuffer);
            InputRead.close();
        } catch (Exception e) {
        }
        // The default 'C' gives slot 2.
        int slot = settingsText.charAt(2) - 'A';
        row[slot] = rows;
        col[slot] = cols;
        numbers[slot] = answer;
        String text = (char) ('A' + slot) + " (" + rows + "x" + cols + ") =";
        // Each value is followed by two spaces: "C (2x2) =\n19.0  22.0  \n43.0  50.0  ".
        for (int i = 0; i < rows; i++) {
            text += "\n";
            for (int j = 0; j < cols; j++)
                text += answer[i][j] + "  ";
        }
        answerView.setText(text);
    }
}
