package com.obbenex.unitygame.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The expansion files opened as zip files; an entry of a later file (the patch) wins over the
 * same entry of an earlier one (the main file).
 */
public class ZipResourceFile {
    private final ArrayList<ZipFile> mZipFiles = new ArrayList<ZipFile>();

    /**
     * Keep the list in main-then-patch order; the position decides which copy of an entry wins.
     */
    public ZipResourceFile(List<File> files) throws IOException {
        for (File file : files) {
            mZipFiles.add(new ZipFile(file));
        }
    }

    /**
     * @return the stream of the entry, or null when no expansion file holds it
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        // Searched from the last file back, so a patch copy is found before the main one.
        for (int i = mZipFiles.size() - 1; i >= 0; i--) {
            // The path must match the entry name exactly as stored in the zip.
            ZipEntry entry = mZipFiles.get(i).getEntry(assetPath);
            if (entry != null) {
                return mZipFiles.get(i).getInputStream(entry);
            }
        }
        return null;
    }
}
