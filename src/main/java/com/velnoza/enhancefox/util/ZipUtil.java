/*
 * Writes the listed files into one zip archive at dest, each under its given entry name, in list
 * order, and reports progress through the listener after each file.
 */
package com.velnoza.enhancefox.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    public static class ZipEntryItem {
        public String path;
        public String name;

        public ZipEntryItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    public interface ZipProgressListener {
        void onProgress(float v);
    }

    public static void zipFiles(List<ZipEntryItem> zipEntryItems, String dest, ZipProgressListener zipProgressListener) {
        try {
            try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
                for (ZipEntryItem entryItem : zipEntryItems) {
                    // Copies in 2048-byte chunks, so a file of any size passes through a fixed
                    // buffer.
                    byte[] buffer = new byte[2048];
                    out.putNextEntry(new ZipEntry(entryItem.name));
                    try (FileInputStream in = new FileInputStream(entryItem.path)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.closeEntry();
                    }
                    // The fraction counts only the files before this one: with four items it
                    // reports 0, 0.25, 0.5 and 0.75, and 1.0 is never sent.
                    zipProgressListener.onProgress(1.0f * zipEntryItems.indexOf(entryItem) / zipEntryItems.size());
                }
            }
        } catch (Exception e) {
            // Any I/O failure, such as a missing source file or a repeated entry name, is rethrown
            // unchecked, and whatever was already written stays at dest.
            throw new RuntimeException("zip error from ZipUtils", e);
        }
    }

}
