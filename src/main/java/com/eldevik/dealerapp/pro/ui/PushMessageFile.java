/*
 * Holds the context and download URL shared with PushXmlDownloadTask, which fills url before
 * downloading. Also checks whether pushmsgs.xml exists in the app's files.
 */
package com.eldevik.dealerapp.pro.ui;

import android.content.Context;

import java.io.File;

public final class PushMessageFile {
    Context context;
    String url;

    public PushMessageFile(Context context1)
    {
        context = context1;
    }

    public static boolean hasPushMessageFile(Context context1)
    {
        File file = context1.getFileStreamPath("pushmsgs.xml");
        return file != null && file.exists();
    }
}
