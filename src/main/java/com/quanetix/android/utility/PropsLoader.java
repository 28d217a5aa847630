/*
 * A lazily made singleton: the first call reads app.properties from the assets, and later calls
 * ignore their Context. If the file can't be read, the error is logged and props stays empty, so
 * every getter falls back to its default.
 */
package com.quanetix.android.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's properties, read once from assets/app.properties.
 */
public class PropsLoader {
    private static PropsLoader instance = null;
    private final Properties props = new Properties();

    public static synchronized PropsLoader getProperties(Context mContext) {
        if (instance == null) {
            instance = new PropsLoader();
            try (InputStream in = mContext.getAssets().open("app.properties")) {
                instance.props.load(in);
            } catch (IOException ex) {
                Log.e("PropsLoader", "app.properties not read", ex);
            }
        }
        return instance;
    }

    public String previewOrFullForAnalytics() {
        // Gives "preview" when the key is absent, including when the file was not read.
        return props.getProperty("previewOrFull", "preview");
    }
}
