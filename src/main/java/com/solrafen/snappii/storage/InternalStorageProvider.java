package com.solrafen.snappii.storage;

import com.solrafen.snappii.SnappiiApplication;

import java.io.File;

/**
 * Folders inside the app's files dir for the files it downloads.
 */
public class InternalStorageProvider {
    /**
     * One shared instance. The files dir is read again on each getAppStorage call.
     */
    private static final InternalStorageProvider INSTANCE = new InternalStorageProvider();

    public static InternalStorageProvider getInstance() {
        return INSTANCE;
    }

    public AppStorage getAppStorage() {
        return new AppStorage(SnappiiApplication.getContext().getFilesDir());
    }

    public static class AppStorage {
        private final File root;

        AppStorage(File root) {
            this.root = root;
        }

        /**
         * Reports of submitted forms.
         */
        public StorageDir reports() {
            // A new StorageDir on each call; the folder is made only when a file is asked for.
            return new StorageDir(new File(root, "reports"));
        }

        /**
         * Files the user asked for, such as the PDF of list rows.
         */
        public StorageDir downloads() {
            return new StorageDir(new File(root, "downloads"));
        }
    }

    public static class StorageDir {
        private final File dir;

        StorageDir(File dir) {
            this.dir = dir;
        }

        /**
         * The file kept for the name (a file name or a URL): the same name gives the same file.
         * Characters other than letters, digits, '.', '-' and '_' become '_'; a long name keeps
         * its end, so the extension stays.
         */
        public File newCachedFile(String name) {
            // Makes the folder so the caller can write the file; the result is not checked.
            dir.mkdirs();
            // Example: "a b/c.pdf" becomes "a_b_c.pdf".
            String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
            if (safe.length() > 120) {
                // Keeps the last 120 characters so the extension survives.
                safe = safe.substring(safe.length() - 120);
            }
            return new File(dir, safe);
        }
    }
}
