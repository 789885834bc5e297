// Stand-in for GalleryFinal's file helper (GalleryFinal is served by no registry): copy(from, to)
// copies one file over another.
package cn.finalteam.toolsfinal.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Copies the bytes of from into to, replacing what to held.
     */
    public static void copy(File from, File to) throws IOException {
        FileInputStream in = new FileInputStream(from);
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                FileChannel source = in.getChannel();
                FileChannel target = out.getChannel();
                long size = source.size();
                long done = 0;
                while (done < size) {
                    done += source.transferTo(done, size - done, target);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
