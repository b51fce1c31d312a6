package com.obbenex.unitygame.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Finds the app's expansion files where Android keeps them:
 * &lt;external storage&gt;/Android/obb/&lt;package&gt;/main.&lt;version&gt;.&lt;package&gt;.obb and the
 * patch file beside it.
 */
public class APKExpansionSupport {

    /**
     * @param patchVersion 0 when there is no patch file
     * @return the expansion files that exist, or null when there is none
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        // Example: package p.q with main version 5 gives Android/obb/p.q/main.5.p.q.obb on
        // external storage.
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        ArrayList<File> files = new ArrayList<File>();
        // Main goes in before the patch, since ZipResourceFile lets later files win.
        addIfExists(files, new File(obbDir, "main." + mainVersion + "." + packageName + ".obb"));
        // A patch version of 0 or less skips the patch file.
        if (patchVersion > 0) {
            addIfExists(files, new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb"));
        }
        return files.isEmpty() ? null : new ZipResourceFile(files);
    }

    private static void addIfExists(ArrayList<File> files, File file) {
        // Missing files and directories are skipped.
        if (file.isFile()) {
            files.add(file);
        }
    }
}
