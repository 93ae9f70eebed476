/*
 * Backs a settings screen with two checkboxes and ten radio buttons, keeping their state in a
 * private app file of three characters: one '0'/'1' flag per checkbox, then the chosen radio
 * button as a letter. onCreate wires the radio listeners, then loads the file, writing the default
 * "00C" when it does not exist, and applies it to the widgets. Only after that does it attach the
 * checkbox listeners, so restoring the boxes writes nothing. A radio pick goes through changeFile,
 * which rewrites just the third character, while a checkbox change rebuilds all three characters
 * from the current widget state. The field listenerArmed is shared by every radio listener and the
 * restore code to suppress nested callbacks.
 */
package zaldavex.matrixcalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class SettingsActivity extends AppCompatActivity {
    RadioButton [] radioButtons;
    /**
     * Index of the currently selected radio button. The default 2 matches the 'C' in the default
     * contents, and the radio listener unchecks this index before replacing it.
     */
    int radioButtonChecked=2;
    /**
     * 1 lets a radio callback act; 0 makes the next callback a no-op that only sets it back to 1.
     */
    private int listenerArmed=1;
    final String LOG_TAG="MatrixCalc";
    CheckBox checkBox,checkBox2;
    String filename;
    /**
     * Last index decoded from the file's third character.
     */
    int value=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        filename="mytextfile.txt";

        checkBox=findViewById(R.id.checkBox);
        checkBox2=findViewById(R.id.checkBox2);

        // Slot i holds the button stored as letter 'A'+i, so the order of these lookups fixes the
        // file encoding.
        radioButtons=new RadioButton[10];
        radioButtons[0]=findViewById(R.id.radioButton1);
        radioButtons[1]=findViewById(R.id.radioButton2);
        radioButtons[2]=findViewById(R.id.radioButton3);
        radioButtons[3]=findViewById(R.id.radioButton4);
        radioButtons[4]=findViewById(R.id.radioButton5);
        radioButtons[5]=findViewById(R.id.radioButton6);
        radioButtons[6]=findViewById(R.id.radioButton7);
        radioButtons[7]=findViewById(R.id.radioButton8);
        radioButtons[8]=findViewById(R.id.radioButton9);
        radioButtons[9]=findViewById(R.id.radioButton10);

        for(int i=0;i<10;i++){
            // Final copy of the loop index, so each anonymous listener keeps its own button index.
            final int j=i;
            radioButtons[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.d(LOG_TAG,"j="+j);
                    Log.d(LOG_TAG,"b="+b);
                    // listenerArmed is a reentrancy guard: when it is 0, the setChecked calls made
                    // below (or by onCreate) fire this listener again, and that nested call must do
                    // nothing except reset listenerArmed to 1.
                    if(listenerArmed==1) {
                        if (b) {
                            listenerArmed = 0;
                            // Unchecks the previous choice by hand, since the ten buttons are not
                            // treated as one group here. The nested callback this triggers is
                            // swallowed by listenerArmed=0.
                            radioButtons[radioButtonChecked].setChecked(false);
                            radioButtonChecked = j;
                            changeFile(j);
                            Toast.makeText(SettingsActivity.this, "Answer Matrix Changed", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(LOG_TAG, "Reverting");
                            // An uncheck that arrives while armed is answered by checking the same
                            // button again, which re-enters this listener with b true.
                            radioButtons[j].setChecked(true);
                        }
                    }
                    // Runs on every call, armed or not, so a swallowed nested call re-arms the
                    // guard for the next user tap.
                    listenerArmed=1;
                }
            });
        }

        // Settings file: two checkbox flags ('0'/'1') followed by the selected radio button as 'A'+index
        String savedText="";
        // Default contents: both flags off and index 2 selected.
        String defaultText="00C";

        try {
            FileInputStream fileIn=openFileInput(filename);
            InputStreamReader InputRead= new InputStreamReader(fileIn);

            // The file is read in chunks of up to seven chars and concatenated, so any length is
            // collected whole.
            char[] inputBuffer= new char[7];
            String readstring="";
            int charRead;

            while ((charRead=InputRead.read(inputBuffer))>0) {
                // char to string conversion
                readstring=String.copyValueOf(inputBuffer,0,charRead);
                savedText +=readstring;
            }
            InputRead.close();
        } catch(FileNotFoundException e) {
            // Missing file: the defaults are used at once and also written, so later reads and
            // changeFile find it.
            savedText=defaultText;
            try {

                FileOutputStream outputStream;
                outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                outputStream.write(defaultText.getBytes());
                outputStream.close();
            } catch (Exception e1) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }

        } catch(Exception e) {
            e.printStackTrace(); }

        // A file that exists but is short leaves its missing flags off; the read below then
        // rewrites it with the defaults.
        if(savedText.startsWith("1")){
            checkBox.setChecked(true);
        } if(savedText.startsWith("1",1)){
            checkBox2.setChecked(true);
        }
        try {
            char toBeChecked=savedText.charAt(2);
            // Letter back to index: 'C' - 'A' gives 2.
            value=toBeChecked-'A';
            // Disarmed so this programmatic check skips the listener's uncheck, file write and
            // toast; the listener then re-arms itself.
            listenerArmed=0;
            radioButtons[value].setChecked(true);
            // Records the restored index so the next user pick unchecks this button.
            radioButtonChecked=value;
        } catch (java.lang.StringIndexOutOfBoundsException e) {

                    // Reached when the contents have fewer than three chars: they are overwritten
                    // with the defaults and read back.
                    try {
                        FileOutputStream outputStream;
                        outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                        outputStream.write(defaultText.getBytes());
                        outputStream.close();
                    } catch (Exception e1) {
                        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                    }
                    try {
                        FileInputStream fileIn=openFileInput(filename);
                        InputStreamReader InputRead= new InputStreamReader(fileIn);

                        char[] inputBuffer= new char[7];
                        String readstring="";
                        int charRead;
                        // The short contents read before are replaced by the defaults reread here.
                        savedText="";

                        while ((charRead=InputRead.read(inputBuffer))>0) {
                            // char to string conversion
                            readstring=String.copyValueOf(inputBuffer,0,charRead);
                            savedText +=readstring;
                        }
                        InputRead.close();
                    } catch (Exception e1) {
                    }
                    Log.d(LOG_TAG,"s="+savedText);
                    // Applies the reread selection the same way as the normal path, disarming the
                    // listener first.
                    char toBeChecked=savedText.charAt(2);
                    value=toBeChecked-'A';
                    listenerArmed=0;
                    radioButtons[value].setChecked(true);
                    radioButtonChecked=value;

        }
        // Attached only after the restore above, so setting the boxes from the file did not
        // trigger a write.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Toast.makeText(SettingsActivity.this, "Please Restart app for changes to take place", Toast.LENGTH_SHORT).show();
                String contents;
                // Both flags come from the widgets' current state, not the file; for example,
                // first box on and second off gives "10".
                if(checkBox.isChecked()){
                    if(checkBox2.isChecked())
                        contents="11";
                    else
                        contents="10";
                }
                else {
                    if(checkBox2.isChecked())
                        contents="01";
                    else
                        contents="00";
                }
                // The selection is stored as one char, 'A'+index, so index 2 gives 'C'
                // and index 9 gives 'J'. It is the current choice, radioButtonChecked.
                contents+=(char)(radioButtonChecked+'A');
                try {
                    FileOutputStream outputStream;
                    outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                    // Overwrites the whole file with the three chars, for example "10C".
                    outputStream.write(contents.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    Toast.makeText(SettingsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Mirror of the first checkbox listener: either box rebuilds the same three-char record
        // from both boxes.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Toast.makeText(SettingsActivity.this, "Please Restart app for changes to take place", Toast.LENGTH_SHORT).show();
                String contents;
                if(checkBox.isChecked()){
                    if(checkBox2.isChecked())
                        contents="11";
                    else
                        contents="10";
                }
                else {
                    if(checkBox2.isChecked())
                        contents="01";
                    else
                        contents="00";
                }
                // Same encoding as the first checkbox: index 0 gives 'A'. The selection written
                // here is the current choice, radioButtonChecked.
                contents+=(char)(radioButtonChecked+'A');
                try {
                    FileOutputStream outputStream;
                    outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                    outputStream.write(contents.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    Toast.makeText(SettingsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Persists a new radio selection. It reads the current file, creating it with the defaults if
     * absent, keeps its two flag chars and replaces the selection letter.
     */
    private void changeFile(int j){
        String savedText="";
        String defaultText="00C";
        try {
            FileInputStream fileIn=openFileInput(filename);
            InputStreamReader InputRead= new InputStreamReader(fileIn);

            char[] inputBuffer= new char[7];
            String readstring="";
            int charRead;
            while ((charRead=InputRead.read(inputBuffer))>0) {
                // char to string conversion
                readstring=String.copyValueOf(inputBuffer,0,charRead);
                savedText +=readstring;
            }
            InputRead.close();
        } catch(FileNotFoundException e) {
            savedText=defaultText;
            try {
                FileOutputStream outputStream;
                outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                outputStream.write(defaultText.getBytes());
                outputStream.close();
            } catch (Exception e1) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e) {
            e.printStackTrace(); }
        // For example, contents "10C" and j=5 give "10F"; anything past the third char is dropped.
        String str=savedText.substring(0,2)+(char)(j+'A');
        Log.d(LOG_TAG,"str="+str);
        try {
            FileOutputStream outputStream;
            outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
            // MODE_PRIVATE replaces the previous contents rather than appending, so the file stays
            // three chars long.
            outputStream.write(str.getBytes());
            outputStream.close();
        } catch (Exception e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }

    }
}
