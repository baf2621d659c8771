package com.braromex.drawingwork;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipArchive {
    /**
     * PATH is prefixed directly to entry names, so it must end with a separator.
     */
    public static boolean unpackZip(String PATH, String zipname){
        Braromex.stepbug=1;
        FileInputStream is;
        ZipInputStream zis;
        try
        {
            String filename;
            is = new FileInputStream(zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            Braromex.stepbug=2;
            // The separator on the prefix keeps "/a/bc" from passing as inside "/a/b".
            String basePath = new File(PATH).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();

                Braromex.stepbug=3;
                // skip entries that would leave the target directory
                File file = new File(PATH + filename);
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
                    continue;
                }
                Braromex.stepbug=4;
                // Directory entries are only created, never written.
                if (ze.isDirectory()) {
                    File fmd = new File(PATH + filename);
                    fmd.mkdirs();
                    continue;
                }
                Braromex.stepbug=5;
                // Parent directories must already exist; otherwise the open fails and the whole
                // unpack returns false.
                FileOutputStream fout = new FileOutputStream(PATH + filename);

                Braromex.stepbug=6;
                while ((count = zis.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, count);
                }
                Braromex.stepbug=7;
                fout.close();
                Braromex.stepbug=8;
                zis.closeEntry();
            }
            Braromex.stepbug=9;
            zis.close();
            return true;
        }
        catch(IOException e)
        { Braromex.crashdump(22,Braromex.stepbug,e);
            return false;
        }
    }

}
