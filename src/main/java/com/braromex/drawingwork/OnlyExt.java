package com.braromex.drawingwork;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names whose extension (after the last dot) is ext, ignoring case.
 */
class OnlyExt implements FilenameFilter {
    private final String ext;

    OnlyExt(String ext) {
        this.ext = "." + ext.toLowerCase();
    }

    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(ext);
    }
}
