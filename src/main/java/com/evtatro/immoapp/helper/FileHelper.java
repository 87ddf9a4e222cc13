/*
 * Builds and creates the app's folder tree on external storage and offers file utilities around
 * it. Every directory getter starts from the root getter, which checks that storage is mounted
 * writable and creates Android/data/<package name>. The other getters add subfolders for saved
 * searches, per-property notes, teams and, nested inside a team's folder, employees. Each creates
 * its folder when missing and throws IOException when storage is unusable or mkdirs fails. Other
 * methods download an image URL to a file, delete files or whole trees, and collect files
 * recursively through a filename filter.
 */
package com.evtatro.immoapp.helper;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOTeam;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {

    private static final String FAILED_TO_CREATE_DIRECTORY = "failed to create directory";

    private static final String FILE_SUCH_AUFTRAG_XML = "suchAuftrag.xml";

    private static final String DIRECTORY_MITARBEITER = "Mitarbeiter";

    private static final String DIRECTORY_TEAM = "Team";

    private static final String DIRECTORY_NOTEPAD = "Notepad";

    private static final String DIRECTORY_SUCH_AUFTRAEGEN = "SuchAuftraegen";

    /**
     * Joined with File.separator and the package name, which gives a doubled slash such as
     * /Android/data//pkg that File reduces to a single one.
     */
    private static final String PATH_ANDROID_APP = "/Android/data/";

    public static File getApplicationRootDirectoryExternalStorage() throws IOException {

        // Only the MEDIA_MOUNTED state passes; any other state, read-only mounting included, ends
        // in an IOException before any folder is touched.
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Log.w("FileUtils", "Storage not available or read only");
            throw new IOException("Storage not available or read only");
        }

        final String packagePath = ImmoAppApplication.getImmoApppackageName();

        final File appDir = new File(Environment.getExternalStorageDirectory(),
                PATH_ANDROID_APP + File.separator + packagePath);
        // exists is checked first because mkdirs returns false for a folder that is already there,
        // so only a real failure to create throws.
        if (!appDir.exists() && !appDir.mkdirs()) {
            Log.d(appDir.getAbsolutePath(), FAILED_TO_CREATE_DIRECTORY);
            throw new IOException(FAILED_TO_CREATE_DIRECTORY);
        }

        return appDir;
    }

    /**
     * Same create-if-missing pattern one level below the root; each call checks the storage state
     * and the root folder again.
     */
    public static File getApplicationDirectorySuchanfragenExternalStorage() throws IOException {
        final File suchAnfrageDir = new File(getApplicationRootDirectoryExternalStorage(), DIRECTORY_SUCH_AUFTRAEGEN);
        if (!suchAnfrageDir.exists() && !suchAnfrageDir.mkdirs()) {
            Log.d(DIRECTORY_SUCH_AUFTRAEGEN, FAILED_TO_CREATE_DIRECTORY);
            throw new IOException(FAILED_TO_CREATE_DIRECTORY);
        }

        return suchAnfrageDir;
    }

    public static File getApplicationDirectoryNotepadExternalStorage(final DVOImmobilienObjekt dvoImmobilienObjekt)
            throws IOException {
        // One folder per property, named by the property's id, e.g. Notepad/42 under the root.
        final File notepadDir = new File(getApplicationRootDirectoryExternalStorage(), DIRECTORY_NOTEPAD + File.separator + dvoImmobilienObjekt.getId());
        if (!notepadDir.exists() && !notepadDir.mkdirs()) {
            Log.d(DIRECTORY_NOTEPAD, FAILED_TO_CREATE_DIRECTORY);
            throw new IOException(FAILED_TO_CREATE_DIRECTORY);
        }

        return notepadDir;
    }

    public static File getApplicationDirectoryMitarbeiterExternalStorage(final DVOMitarbeiter dvoMitarbeiter)
            throws IOException {
        // Nests the employee id inside the team folder reached through position, location and
        // team, e.g. Team/7/15 for team 7 and employee 15; that call also creates the team folder.
        // Position, location and team must be set, since each getter result is dereferenced.
        final File mitarbeiterDir = new File(getApplicationDirectoryTeamExternalStorage(dvoMitarbeiter.getDvoposition().getDvoStandort().getDvoTeam())
                + File.separator + dvoMitarbeiter.getId());
        if (!mitarbeiterDir.exists() && !mitarbeiterDir.mkdirs()) {
            Log.d(DIRECTORY_MITARBEITER, FAILED_TO_CREATE_DIRECTORY);
            throw new IOException(FAILED_TO_CREATE_DIRECTORY);
        }

        return mitarbeiterDir;
    }

    public static File getApplicationDirectoryTeamExternalStorage(final DVOTeam dvoTeam) throws IOException {
        final File teamDir = new File(getApplicationRootDirectoryExternalStorage(), DIRECTORY_TEAM + File.separator + dvoTeam.getId());
        if (!teamDir.exists() && !teamDir.mkdirs()) {
            Log.d(DIRECTORY_MITARBEITER, FAILED_TO_CREATE_DIRECTORY);
            throw new IOException(FAILED_TO_CREATE_DIRECTORY);
        }

        return teamDir;
    }

    public static void saveImageOnDisc(final File targetFile, final String uri) throws MalformedURLException,
            IOException {
        // Allows 5 s to connect and 20 s between reads; a stalled server makes the call fail with
        // an IOException instead of blocking.
        final URLConnection conn = new URL(uri).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        final BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
        // The nested try blocks close the output file first and the connection stream last, and
        // they close the input even when the target file cannot be opened.
        try {
            final OutputStream os = new FileOutputStream(targetFile);
            try {
                IoUtils.copyStream(is, os, null);
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * Returns only the path inside the saved-search folder; the folder is created here, but the
     * file itself is not.
     */
    public static File getSuchAuftragFile() throws IOException {
        return new File(getApplicationDirectorySuchanfragenExternalStorage(), FILE_SUCH_AUFTRAG_XML);
    }

    public static boolean isExternalStorageReadOnly() {
        final String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    /**
     * Both checks read the current storage state on each call, so they reflect unmounting while
     * the app runs.
     */
    public static boolean isExternalStorageAvailable() {
        final String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * Deletes the file at the URI's path part; a missing file causes no error.
     */
    public static void deleteFile(final Uri imageUri) {
        final File file = new File(imageUri.getPath());
        file.delete();
    }

    /**
     * Walks the named directory recursively and returns the readable files the filter lets
     * through, in the order listFiles gives them.
     */
    public static List<File> fetchFileList(final String directoryName, final FilenameFilter filenameFilter) {
        final List<File> fileList = new ArrayList<File>();

        final File fileDirectory = new File(directoryName);

        getDirectoryContent(fileList, fileDirectory, filenameFilter);

        return fileList;
    }

    public static List<File> fetchFileList(final String directoryName, final List<String> extensions) {
        final FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                // Directories are always accepted so the walk can descend into them; files pass
                // only if their ending matches.
                boolean foundExtension = true;
                final File file = new File(dir.getAbsolutePath(), name);
                if (!file.isDirectory()) {
                    foundExtension = false;
                    if (name.contains(".")) {
                        // The ending keeps its dot, so photo.JPG yields ".JPG" and the list needs
                        // entries such as ".jpg"; the match ignores case. Names without a dot are
                        // rejected.
                        final String endung = name.substring(name.lastIndexOf('.'));
                        for (final String extension : extensions) {
                            if (extension.equalsIgnoreCase(endung)) {
                                foundExtension = true;
                                break;
                            }
                        }
                    }
                }
                return foundExtension;

            }
        };

        return fetchFileList(directoryName, filenameFilter);
    }

    public static List<File> fetchFileList(final String directoryName, final String extension) {
        final List<String> extensions = new ArrayList<String>();
        extensions.add(extension);
        final FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                boolean foundExtension = true;
                final File file = new File(dir.getAbsolutePath(), name);
                if (!file.isDirectory()) {
                    foundExtension = false;
                    if (name.contains(".")) {
                        // Here the dot is cut off, so photo.JPG yields "JPG" and the extension is
                        // given without a dot, e.g. "jpg".
                        final String endung = name.substring(name.lastIndexOf('.') + 1);
                        for (final String extension : extensions) {
                            if (extension.equalsIgnoreCase(endung)) {
                                foundExtension = true;
                                break;
                            }
                        }
                    }
                }
                return foundExtension;

            }
        };

        return fetchFileList(directoryName, filenameFilter);
    }

    public static void getDirectoryContent(final List<File> fileList, final File fileDirectory,
            final FilenameFilter filenameFilter) {
        // The filter is applied at every level, so a subdirectory is entered only if the filter
        // accepts it, and unreadable entries are skipped.
        for (final File file : fileDirectory.listFiles(filenameFilter)) {
            Log.i("FileHelper processing file:", file.getAbsolutePath());
            if (file.canRead()) {
                if (file.isDirectory()) {
                    getDirectoryContent(fileList, file, filenameFilter);
                } else {
                    fileList.add(file);
                }
            }
        }
    }

    public static void deleteDirectory(final File path) {
        // Depth first: a subfolder is emptied by the recursive call before its own delete, because
        // File.delete removes only empty directories. The path itself is deleted last.
        for (final File file : path.listFiles()) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            }
            file.delete();
        }
        path.delete();
    }
}
