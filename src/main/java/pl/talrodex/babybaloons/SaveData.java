/*
 * Stores game data as string pairs in one named libGDX Preferences store. Write and Clear flush at
 * once, so each change is saved without a separate save call. The two file helpers read and write
 * plain files by path, apart from the preferences.
 */
package pl.talrodex.babybaloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SaveData {

    Preferences prefs;

    public SaveData() {

        prefs = Gdx.app.getPreferences("pl.talrodex.balloonSaveData");

    }

    public void Write(String key, String value) {

        prefs.putString(key, value);
        prefs.flush();

    }

    public String Read(String key) {

        // A missing key returns an empty string rather than null.
        return prefs.getString(key, "");

    }

    public void Clear() {

        prefs.clear();
        prefs.flush();

    }

    /**
     * Writes the bytes in the platform's default charset. It returns false when the file cannot be
     * opened or written, and true otherwise.
     */
    public Boolean saveToFile(String furl,String data) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(furl);
            try {
                fos.write(data.getBytes());
                fos.close();
            } catch (IOException e) {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Every exception ends in "error".
     */
    public String loadFromFile(String furl) {
        try
        {
            InputStream in = new FileInputStream(furl);

            if ( in != null ) {
                InputStreamReader input = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(input);

                String line;
                String res = "";

                while (( line = buffreader.readLine()) != null)
                {
                    // readLine strips line breaks, so a file holding "a\nb" comes back as "ab".
                    res += line;
                }
                in.close();

                return res;
            }
        }
        catch (Exception e)
        {
            return "error";
        }
        return "error";
    }

}
