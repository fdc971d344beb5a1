/*
 * Keeps a database of media files and folders under one root directory in step with the disk, and
 * turns stored records into FSFileInfo objects for callers. startScan posts a ScanTask to a lazily
 * created background HandlerThread. That task resumes folders left half-listed, merges the root,
 * rescans every known entry whose modification time changed, and then walks newly found folders
 * breadth first. Inserts, deletions and updates are buffered in the pending lists and written in
 * batches, with listeners told of progress and completion. Watcher callbacks edit the database
 * directly and schedule updateTask on the main thread.
 */
package com.ixrera.third.qb.file.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.filesystem.FileTypeRegistry;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSeriesUtils;
import com.ixrera.third.qb.file.store.FileStoreDBHelper.FileBrief;
import com.ixrera.third.qb.file.store.FileStoreDBHelper.FileEntry;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class FileScanner implements FileEventObserver.FileEventListener {
    static final String TAG = "FileScanner";
    /**
     * Children with these exact names are moved to the front of a directory listing, so they are
     * queued and scanned before their siblings.
     */
    static final String[] PRIMARY_DIRS = {FileDigestUtils.DIR_EXT_MAIN, "DCIM"};
    /**
     * Values of the volatile state field, which the scan thread polls: STATE_RESTART asks for a
     * new pass when the current one ends, and STATE_STOP asks the scan thread to stop at its next
     * check.
     */
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_RESTART = 1;
    public static final byte STATE_STOP = 2;
    File rootDir;
    /**
     * Paths under mainDirPath, or under sdCardPath when that is set, are listed with only the
     * hidden-name filter and skip the minimum-size rules in buildRecord.
     */
    String mainDirPath;
    String sdCardPath = null;
    /**
     * Per-folder filters, looked up by case-insensitive folder name in listScannable. The first
     * filter whose folderName matches is used.
     */
    private ArrayList<BaseFilter> filters = new ArrayList();
    private KeywordFilter keywordFilter = new KeywordFilter();
    private HiddenFileFilter hiddenFilter = new HiddenFileFilter();
    private Runnable updateTask;
    Handler mainHandler;
    FileStoreDBHelper database;
    FileEventObserver fileWatcher;
    String androidDataPath = null;
    /**
     * Work buffered by the scan thread. Each list is flushed to the database once it holds more
     * than its threshold (200 inserts, 500 of the others), and again at the end of a full pass.
     */
    private ArrayList<FileEntry> pendingInserts = new ArrayList();
    private ArrayList<Integer> pendingDeleteFiles = new ArrayList();
    private ArrayList<Integer> pendingDeleteFolders = new ArrayList();
    private ArrayList<FileEntry> pendingUpdates = new ArrayList();
    private ArrayList<Integer> pendingUpdateIds = new ArrayList();
    /**
     * Id for the next inserted record. ScanTask sets it to the database's max id plus one, and
     * scanFile advances it only when a record is actually built, so new ids stay contiguous.
     */
    int nextId = -1;
    /**
     * Read and written on both the calling thread and the scan thread, hence volatile. It is true
     * from startScan until the pass finishes or stops.
     */
    volatile boolean scanning;
    volatile byte state;
    /**
     * Set when any flush writes to the database. It is reported to listeners as whether this pass
     * altered stored data.
     */
    boolean changed;
    boolean paused;
    /**
     * When set, matchesFilter limits which watcher events reschedule updateTask: with
     * filterParentOnly only the path itself or its direct children match, otherwise any path
     * starting with it.
     */
    private String filterPath;
    private boolean filterParentOnly;
    public boolean firstScan;
    ArrayList<ScanListener> mListeners;
    Handler scanHandler;
    HandlerThread scanThread;

    /**
     * Sets up thread handlers, the database helper and the file watcher, then registers the
     * per-folder filters. sdCardPath is filled only when SdcardUtils reports mainDirPath as
     * read-only outside external storage and an external directory exists. After that, both
     * prefixes count as the main area.
     */
    public FileScanner(File dir) {
        this.scanning = false;
        this.paused = false;
        this.filterPath = null;
        this.filterParentOnly = false;
        this.mListeners = new ArrayList();
        this.scanHandler = null;
        this.scanThread = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.updateTask = new FileChangeTask(this);
        this.state = 0;
        this.firstScan = true;
        this.rootDir = dir;
        this.mainDirPath = String.valueOf(this.rootDir.getAbsolutePath()) + File.separator + FileDigestUtils.DIR_EXT_MAIN;
        if (SdcardUtils.isPathReadOnlyOutsideExternal(this.mainDirPath) && SdcardUtils.getExternalDir() != null) {
            this.sdCardPath = SdcardUtils.getExternalDir().getAbsolutePath();
        }

        this.database = new FileStoreDBHelper(this.rootDir);
        this.fileWatcher = new FileEventObserver();
        this.fileWatcher.addListener(this);
        // Names containing either keyword, compared in lower case, are dropped wherever
        // keywordFilter applies. For example, "catalog.mp4" is rejected because it contains "log".
        this.keywordFilter.keywords.add("thumb");
        this.keywordFilter.keywords.add("log");
        ArrayList<String> folders = new ArrayList();
        String[] defaultDirNames = FileSystemUtils.getDefaultDirNames();
        if (defaultDirNames != null) {
            for (int index = 0; index < defaultDirNames.length; ++index) {
                String folder = defaultDirNames[index];
                folders.add(folder);
            }

            // Inside the folder named DIR_EXT_MAIN, only hidden names and the default directory
            // names are excluded. No keyword filter is attached there.
            this.filters.add(new ExcludeNameFilter(FileDigestUtils.DIR_EXT_MAIN, folders, null));
        }

        // In a folder with this name, children with names longer than 31 characters are dropped,
        // as well as names rejected by the keyword filter.
        this.filters.add(new NameLengthFilter("micromsg", 31, this.keywordFilter));
        folders = new ArrayList();
        folders.add("data");
        // Each ExcludeNameFilter drops the listed child names inside a folder of the given name.
        // Names are compared after lower-casing the child name, so entries must be lower case to
        // match.
        this.filters.add(new ExcludeNameFilter("data", folders, this.keywordFilter));
        folders = new ArrayList();
        folders.add("head");
        this.filters.add(new ExcludeNameFilter("mobileqq", folders, this.keywordFilter));
        folders = new ArrayList();
        folders.add("breakpad");
        this.filters.add(new ExcludeNameFilter("wangxin", folders, this.keywordFilter));
        folders = new ArrayList();
        folders.add("offlinedata");
        this.filters.add(new ExcludeNameFilter("tudou", folders, this.keywordFilter));
        folders = new ArrayList();
        folders.add("vast_ad");
        folders.add("ad");
        this.filters.add(new ExcludeNameFilter("pptv", folders, this.keywordFilter));
    }

    /**
     * Returns false without starting anything if a pass is already running. In that case it asks
     * for a restart, unless a stop is already pending, because a stop request must not be
     * overridden. Otherwise it resets state and changed, makes sure this object is still a watcher
     * listener, and posts a fresh ScanTask.
     */
    public boolean startScan() {
        if (this.scanning) {
            if (this.state != 2) {
                this.state = 1;
            }

            return false;
        } else {
            this.scanning = true;
            this.state = 0;
            this.changed = false;
            this.fileWatcher.addListener(this);
            // The scan thread is created once and reused across passes until stopScan clears the
            // handler.
            if (this.scanHandler == null) {
                this.scanThread = new HandlerThread(String.valueOf(this.rootDir.getName()) + "Scanner");
                this.scanThread.start();
                this.scanHandler = new Handler(this.scanThread.getLooper());
            }

            this.scanHandler.post(new ScanTask());
            return true;
        }
    }

    /**
     * Polled by the scan thread between units of work. On a pending stop it clears scanning first,
     * so the following stopScan call takes the immediate-stop branch instead of deferring again.
     */
    boolean stopIfRequested() {
        if (this.state == 2) {
            this.scanning = false;
            this.stopScan();
            return true;
        } else {
            return false;
        }
    }

    /**
     * While a pass runs this only records STATE_STOP, and the scan thread finishes the stop
     * through stopIfRequested. When idle it tears down at once: it quits the thread, cancels any
     * scheduled updateTask and discards every buffered, unflushed change.
     */
    public boolean stopScan() {
        if (this.scanning) {
            LogUtils.d("FileScanner", "stop scan later");
            this.state = 2;
        } else {
            LogUtils.d("FileScanner", "real stop scan");
            this.state = 0;
            this.fileWatcher.refreshWatchers();
            this.fileWatcher.removeListener(this);
            if (this.scanThread != null) {
                this.scanThread.quit();
            }

            this.mainHandler.removeCallbacks(this.updateTask);
            this.scanThread = null;
            this.scanHandler = null;
            this.pendingInserts.clear();
            this.pendingDeleteFiles.clear();
            this.pendingDeleteFolders.clear();
            this.pendingUpdates.clear();
            this.pendingUpdateIds.clear();
        }

        return true;
    }

    /**
     * Reads up to limit records of one type from the database and converts each with toFileInfo,
     * which also fills parentPath and the derived name.
     */
    public ArrayList<FSFileInfo> queryFiles(byte fileType, int limit) {
        ArrayList<FileEntry> records = this.database.getFilesByType(fileType, limit);
        ArrayList<FSFileInfo> result = new ArrayList();
        Iterator recordIter = records.iterator();

        while (recordIter.hasNext()) {
            FileEntry record = (FileEntry) recordIter.next();
            result.add(toFileInfo(record));
        }

        return result;
    }

    /**
     * Returns an empty list when filePath has no stored record, and otherwise the matching
     * children of that record's id.
     */
    public ArrayList<FSFileInfo> queryChildFiles(String filePath, byte fileType, int limit) {
        ArrayList<FSFileInfo> result = new ArrayList();
        FileEntry parent = this.findRecordByPath(filePath);
        if (parent != null) {
            ArrayList<FileEntry> children = this.database.queryFilesByParent(parent.id, fileType, limit);
            Iterator childIter = children.iterator();

            while (childIter.hasNext()) {
                FileEntry child = (FileEntry) childIter.next();
                result.add(toFileInfo(child));
            }
        }

        return result;
    }

    /**
     * Sets parentPath to everything up to and including the last '/', then lets the first resolver
     * whose folder marker occurs in it write a display name into mimeType. The order of checks
     * decides which resolver wins when a path contains several markers. A path without '/' gives
     * an empty parentPath, which matches none of them.
     */
    public static String resolveAppName(FSFileInfo fileInfo) {
        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.filePath)) {
            int index = fileInfo.filePath.lastIndexOf("/");
            fileInfo.parentPath = fileInfo.filePath.substring(0, index + 1);
            if (fileInfo.parentPath.contains("/360VideoCache/")) {
                resolve360VideoName(fileInfo);
            } else if (fileInfo.parentPath.contains("/com.baidu.video/")) {
                resolveBaiduName(fileInfo);
            } else if (fileInfo.parentPath.contains("/com.hunantv.imgo.activity/")) {
                resolveMangoName(fileInfo);
            } else if (fileInfo.parentPath.contains("/baofeng/")) {
                resolveBaofengName(fileInfo);
            } else if (fileInfo.parentPath.contains("/kascend/")) {
                resolveKascendName(fileInfo);
            } else if (fileInfo.parentPath.contains("/Letv/")) {
                resolveLetvName(fileInfo);
            } else if (fileInfo.parentPath.contains("/funshion/")) {
                resolveFunshionName(fileInfo);
            } else if (fileInfo.parentPath.contains("/kuaishou/")) {
                resolveKuaishouName(fileInfo);
            } else if (fileInfo.parentPath.contains("/com.tencent.qqlive/")) {
                resolveQqliveName(fileInfo);
            } else if (fileInfo.parentPath.contains("/pptv/")) {
                resolvePptvName(fileInfo);
            } else if (fileInfo.parentPath.contains("/UCDownloads/")) {
                resolveUcName(fileInfo);
            } else if (fileInfo.parentPath.contains("/kbrowser_fast/")) {
                resolveKbrowserName(fileInfo);
            }

            // Returns whatever mimeType holds, including any value it had before if no resolver
            // matched or the chosen one set nothing.
            return fileInfo.mimeType;
        } else {
            return "";
        }
    }

    /**
     * Copies the stored columns into a new FSFileInfo. A record of type 8, the code buildRecord
     * gives every directory, becomes isDirectory.
     */
    public static FSFileInfo toFileInfo(FileEntry entry) {
        FSFileInfo fileInfo = new FSFileInfo();
        fileInfo.fileName = entry.name;
        fileInfo.filePath = entry.filePath;
        fileInfo.fileSize = entry.size;
        fileInfo.isDirectory = entry.fileType == 8;
        fileInfo.fileType = entry.subfileCount;
        fileInfo.modifiedTime = entry.modifiedDate;
        fileInfo.isHidden = false;
        fileInfo.extension = entry.thumbnailPath;
        fileInfo.thumbnailPath = entry.ext2;
        fileInfo.category = entry.ext1;
        resolveAppName(fileInfo);
        return fileInfo;
    }

    /**
     * Directly inside the cache folder, the name is the file name before its first '_', so
     * "abc_12.mp4" gives "abc". Deeper down, it is the path after the marker without the trailing
     * slash, cut at its first '_', so ".../360VideoCache/show_1/" gives "show". An underscore at
     * position 0 is ignored because index must be above 0.
     */
    static void resolve360VideoName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.endsWith("/360VideoCache/")) {
            int index = fileInfo.fileName.indexOf("_");
            if (index > 0) {
                fileInfo.mimeType = fileInfo.fileName.substring(0, index);
            }
        } else if (fileInfo.parentPath.contains("/360VideoCache/")) {
            int index1 = fileInfo.parentPath.indexOf("/360VideoCache/") + "/360VideoCache/".length();
            fileInfo.mimeType = fileInfo.parentPath.substring(index1, fileInfo.parentPath.length() - 1);
            int index = fileInfo.mimeType.indexOf("_");
            if (index > 0) {
                fileInfo.mimeType = fileInfo.mimeType.substring(0, index);
            }
        }

    }

    /**
     * Uses the last folder name, or the file name when that folder is empty or "files", and cuts
     * either at its last '_' when that is past position 0. For example, a folder "ep_02_hd" gives
     * "ep_02".
     */
    static void resolveBaiduName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/com.baidu.video/")) {
            String parentPath;
            int index;
            if (fileInfo.parentPath.endsWith("/")) {
                parentPath = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
            } else {
                parentPath = fileInfo.parentPath;
            }

            parentPath = parentPath.substring(parentPath.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(parentPath) && !parentPath.equalsIgnoreCase("files")) {
                index = parentPath.lastIndexOf("_");
                if (index > 0) {
                    fileInfo.mimeType = parentPath.substring(0, index);
                } else {
                    fileInfo.mimeType = parentPath;
                }
            } else {
                index = fileInfo.fileName.lastIndexOf("_");
                if (index > 0) {
                    fileInfo.mimeType = fileInfo.fileName.substring(0, index);
                } else {
                    fileInfo.mimeType = fileInfo.fileName;
                }
            }
        }

    }

    /**
     * The pattern matches any character in the CJK ideograph range U+4E00 to U+9FA5, so other
     * non-ASCII text does not count. In a folder ending in "/Movies/", a file name containing such
     * characters is used as it is, and otherwise a fixed label is put in front of it. Elsewhere,
     * the last folder name is used if it contains such characters, and otherwise the labelled file
     * name.
     */
    static void resolveMangoName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/com.hunantv.imgo.activity/")) {
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii;
            if (fileInfo.parentPath.endsWith("/Movies/")) {
                containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
                if (containsNonAscii) {
                    fileInfo.mimeType = fileInfo.fileName;
                } else {
                    fileInfo.mimeType = "芒果TV: " + fileInfo.fileName;
                }
            } else {
                String folderName;
                if (fileInfo.parentPath.endsWith("/")) {
                    folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
                } else {
                    folderName = fileInfo.parentPath;
                }

                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
                boolean containsNonAscii1 = hasNonAscii.matcher(folderName).find();
                if (containsNonAscii1) {
                    fileInfo.mimeType = folderName;
                } else {
                    fileInfo.mimeType = "芒果TV: " + fileInfo.fileName;
                }
            }
        }

    }

    /**
     * Under the download folder, it takes the first path segment after the marker and keeps the
     * text after its last '-' when that dash is past position 0, so "123-Title" gives "Title". A
     * file directly in the download folder, an empty result, or a path with the outer marker but
     * no download folder all fall back to the label plus the file name.
     */
    static void resolveBaofengName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/baofeng/.download/")) {
            String name;
            if (fileInfo.parentPath.endsWith("/baofeng/.download/")) {
                fileInfo.mimeType = "暴风影音: " + fileInfo.fileName;
            } else {
                int index = fileInfo.parentPath.indexOf("/baofeng/.download/") + "/baofeng/.download/".length();
                name = fileInfo.parentPath.substring(index);
                // parentPath always ends with '/', so the segment after the marker always has a
                // closing slash and index1 is never -1.
                int index1 = name.indexOf("/");
                name = name.substring(0, index1);
                int index2 = name.lastIndexOf("-");
                if (index2 > 0) {
                    name = name.substring(index2 + 1);
                }

                if (!TextUtils.isEmpty(name)) {
                    fileInfo.mimeType = name;
                } else {
                    fileInfo.mimeType = "暴风影音: " + fileInfo.fileName;
                }
            }
        } else {
            fileInfo.mimeType = "暴风影音: " + fileInfo.fileName;
        }

    }

    /**
     * Prefers the last folder name, then the file name, whichever first contains a CJK ideograph.
     * If neither does, it uses the fixed label plus the file name.
     */
    static void resolveKascendName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/kascend/")) {
            String folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
            folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(folderName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = folderName;
            } else if (hasNonAscii.matcher(fileInfo.fileName).find()) {
                fileInfo.mimeType = fileInfo.fileName;
            } else {
                fileInfo.mimeType = "开迅视频: " + fileInfo.fileName;
            }
        }

    }

    /**
     * Same order as the previous resolver: folder name first, then file name, then the labelled
     * file name.
     */
    static void resolveLetvName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/Letv/")) {
            String folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
            folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(folderName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = folderName;
            } else if (hasNonAscii.matcher(fileInfo.fileName).find()) {
                fileInfo.mimeType = fileInfo.fileName;
            } else {
                fileInfo.mimeType = "乐视视频: " + fileInfo.fileName;
            }
        }

    }

    /**
     * Checks the file name before the folder name, then falls back to the label plus the file
     * name.
     */
    static void resolveFunshionName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/funshion/")) {
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = fileInfo.fileName;
            } else {
                String folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
                containsNonAscii = hasNonAscii.matcher(folderName).find();
                if (containsNonAscii) {
                    fileInfo.mimeType = folderName;
                } else {
                    fileInfo.mimeType = "风行视频: " + fileInfo.fileName;
                }
            }
        }

    }

    /**
     * First looks for a sibling file named after the current folder with ".task" appended, in the
     * folder above it, e.g. ".../kuaishou/abc/" leads to ".../kuaishou/abc.task". The value of its
     * first "videoName=" line, unescaped, becomes the name. Without such a file, the chain is file
     * name, then folder name, then the label plus the folder name.
     */
    static void resolveKuaishouName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/kuaishou/")) {
            String folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
            int index = folderName.lastIndexOf("/");
            String parentFolder = folderName.substring(0, index);
            String currentFolder = folderName.substring(index + 1);
            String searchPath = parentFolder + "/" + currentFolder + ".task";
            File file = new File(searchPath);
            if (file.exists()) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new FileReader(file));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("videoName=")) {
                            // A malformed escape makes unescapeJava throw, and the catch below
                            // only logs it, so mimeType keeps its earlier value.
                            fileInfo.mimeType = unescapeJava(line.substring("videoName=".length()));
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("FileScanner", e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            LogUtils.e("FileScanner", e);
                        }
                    }

                }
                // an existing task file decides the name, even if it could not be read
                return;
            }

            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = fileInfo.fileName;
            } else if (hasNonAscii.matcher(currentFolder).find()) {
                fileInfo.mimeType = currentFolder;
            } else {
                fileInfo.mimeType = "快手看片: " + currentFolder;
            }
        }

    }

    public static String unescapeJava(String str) {
        int sz = str.length();
        StringBuffer unicode = new StringBuffer(sz);
        boolean hadSlash = false;
        for (int i = 0; i < sz; i++) {
            char ch = str.charAt(i);
            if (hadSlash) {
                hadSlash = false;
                if (ch == 'u') {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        ch = str.charAt(++i);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + ch - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    unicode.append((char) value);
                } else {
                    if (ch == 't') {
                        ch = '\t';
                    } else if (ch == 'r') {
                        ch = '\r';
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 'f') {
                        ch = '\f';
                    }
                    unicode.append(ch);
                }
            } else if (ch == '\\') {
                hadSlash = true;
            } else {
                unicode.append(ch);
            }
        }
        if (hadSlash) {
            // a trailing backslash has no character to escape
            throw new StringIndexOutOfBoundsException(sz);
        }
        return unicode.toString();
    }

    /**
     * If the file name has no CJK ideograph, it uses a folder name. For a parent ending in "/MP4/"
     * it drops those five characters, so the folder above is used. It falls back to the label plus
     * that folder name, not the file name.
     */
    static void resolveQqliveName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/com.tencent.qqlive/")) {
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = fileInfo.fileName;
            } else {
                String folderName;
                if (fileInfo.parentPath.endsWith("/MP4/")) {
                    folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 5);
                } else {
                    folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
                }

                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
                containsNonAscii = hasNonAscii.matcher(folderName).find();
                if (containsNonAscii) {
                    fileInfo.mimeType = folderName;
                } else {
                    fileInfo.mimeType = "腾讯视频: " + folderName;
                }
            }
        }

    }

    /**
     * File name first, then the last folder name, then the label plus the file name.
     */
    static void resolvePptvName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/pptv/")) {
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = fileInfo.fileName;
            } else {
                String folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
                containsNonAscii = hasNonAscii.matcher(folderName).find();
                if (containsNonAscii) {
                    fileInfo.mimeType = folderName;
                } else {
                    fileInfo.mimeType = "PPTV聚力: " + fileInfo.fileName;
                }
            }
        }

    }

    /**
     * Same order as the previous resolver: file name, folder name, labelled file name.
     */
    static void resolveUcName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/UCDownloads/")) {
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = fileInfo.fileName;
            } else {
                String folderName = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
                folderName = folderName.substring(folderName.lastIndexOf("/") + 1);
                boolean containsNonAscii1 = hasNonAscii.matcher(folderName).find();
                if (containsNonAscii1) {
                    fileInfo.mimeType = folderName;
                } else {
                    fileInfo.mimeType = "UC浏览器: " + fileInfo.fileName;
                }
            }
        }

    }

    /**
     * Reads "task.info" inside the file's own folder and takes the value after the first line
     * containing "filename". For example, a line with "filename":"clip.mp4", yields clip.mp4, cut
     * at the next quote. With no closing quote, substring receives -1 and throws, which is only
     * logged.
     */
    static void resolveKbrowserName(FSFileInfo fileInfo) {
        if (fileInfo.parentPath.contains("/kbrowser_fast/")) {
            String currentFolder = fileInfo.parentPath.substring(0, fileInfo.parentPath.length() - 1);
            currentFolder = currentFolder.substring(currentFolder.lastIndexOf("/") + 1);
            String infoFile = fileInfo.parentPath + "task.info";
            File file = new File(infoFile);
            if (file.exists()) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new FileReader(file));

                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }

                        if (line.contains("filename")) {
                            String searchKey = "filename";
                            int found = line.indexOf("filename");
                            // skip the key and the quote, colon and quote after it
                            line = line.substring(found + searchKey.length() + 3);
                            found = line.indexOf("\"");
                            fileInfo.mimeType = line.substring(0, found);
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("FileScanner", e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            LogUtils.e("FileScanner", e);
                        }
                    }

                }
                // an existing info file decides the name, even if it could not be read
                return;
            }

            // Without the info file, the chain is file name, then folder name, then the label plus
            // the folder name.
            Pattern hasNonAscii = Pattern.compile("[一-龥]");
            boolean containsNonAscii = hasNonAscii.matcher(fileInfo.fileName).find();
            if (containsNonAscii) {
                fileInfo.mimeType = fileInfo.fileName;
            } else if (hasNonAscii.matcher(currentFolder).find()) {
                fileInfo.mimeType = currentFolder;
            } else {
                fileInfo.mimeType = "猎豹浏览器: " + currentFolder;
            }
        }

    }

    public SparseIntArray getTypeCounts() {
        return this.database.getTypeCounts();
    }

    /**
     * Returns -1 when the database holds nothing, so callers can tell "not scanned yet" from a
     * real count of zero.
     */
    public int countByType(byte fileType) {
        return this.database.isEmpty() ? -1 : this.database.countByType(fileType);
    }

    public ArrayList<FSFileInfo> listByType(byte fileType) {
        ArrayList<FileEntry> records = this.database.getFolderSummaries(fileType);
        ArrayList<FSFileInfo> result = new ArrayList();
        Iterator recordIter = records.iterator();

        while (recordIter.hasNext()) {
            FileEntry record = (FileEntry) recordIter.next();
            result.add(toFileInfo(record));
        }

        return result;
    }

    public boolean isScanning() {
        return this.scanning;
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Matches listed files against stored records by absolute path. Unchanged pairs are dropped
     * from both lists. Stored records left over are queued for deletion, and files left over go
     * through scanFile as new entries. When checkModified reports a change, the pair stays in both
     * lists, so the old record is deleted and the file inserted again under a new id. Both lists
     * are modified in place. The result is true when anything was queued, and also when both lists
     * start out empty.
     */
    protected boolean mergeScanResults(int parentId, List<File> discoveredFiles, List<FileEntry> existingFiles, LinkedList<FileBrief> directoryQueue, ArrayList<FileBrief> allBriefs) {
        boolean hasChanges = discoveredFiles.isEmpty() && existingFiles.isEmpty();
        Iterator fileIter = discoveredFiles.iterator();

        while (true) {
            while (fileIter.hasNext()) {
                File discoveredFile = (File) fileIter.next();
                Iterator existingIter = existingFiles.iterator();

                while (existingIter.hasNext()) {
                    FileEntry existingFile = (FileEntry) existingIter.next();
                    if (StringUtils.isStringEqual(discoveredFile.getAbsolutePath(), existingFile.filePath)) {
                        if (!this.checkModified(parentId, discoveredFile, existingFile)) {
                            fileIter.remove();
                            existingIter.remove();
                        }
                        // One path matches at most one stored record, so the search for this file
                        // stops at the first match.
                        break;
                    }
                }
            }

            if (existingFiles.size() > 0) {
                LogUtils.d("FileScanner", "    发现有" + existingFiles.size() + "文件被删除了!");
                ArrayList deleteBriefs = new ArrayList();
                deleteBriefs.addAll(existingFiles);
                this.queueDeletions(deleteBriefs, allBriefs);
                hasChanges = true;
            }

            if (discoveredFiles.size() > 0) {
                LogUtils.d("FileScanner", "    发现" + discoveredFiles.size() + "个新文件!");
                Iterator newFileIter = discoveredFiles.iterator();

                while (newFileIter.hasNext()) {
                    File newFile = (File) newFileIter.next();
                    if (this.scanFile(parentId, newFile, directoryQueue)) {
                        hasChanges = true;
                    }
                }
            }

            return hasChanges;
        }
    }

    /**
     * Builds a record with the next id and buffers it for insertion. Directories get flag 1 and
     * join the end of the queue, so the walk is breadth first. For example, with nextId 100 a new
     * folder becomes id 100 with flag 1, and the next file becomes 101. A file rejected by
     * buildRecord uses no id.
     */
    private boolean scanFile(int parentId, File file, LinkedList<FileBrief> directoryQueue) {
        boolean isDirectory = file.isDirectory();
        FileEntry record = this.buildRecord(file, isDirectory, this.nextId, parentId);
        if (record != null) {
            record.flag = (byte) (isDirectory ? 1 : 0);
            ++this.nextId;
            this.pendingInserts.add(record);
            if (isDirectory) {
                directoryQueue.addLast(record);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Drains the queue in FIFO order. Each folder's children are listed and buffered as new
     * records, and folders found along the way are appended, so the whole subtree is walked. A
     * folder whose children have all been taken care of gets flag 0. Finished folders are added to
     * allBriefs. Returns true only when a stop request ended the walk early.
     */
    protected boolean processScanQueue(LinkedList<FileBrief> directoryQueue, ArrayList<FileBrief> allBriefs) {
        while (true) {
            if (!directoryQueue.isEmpty()) {
                FileBrief currentDir = directoryQueue.removeFirst();

                ArrayList files = this.listScannable(new File(currentDir.filePath));
                if (files.isEmpty()) {
                    this.queueUpdateId(currentDir);
                }

                // In folders whose path contains this literal, two or more ".bdv" children make
                // the whole folder be skipped. Its flag is cleared, its children are not recorded,
                // and it is not added to allBriefs.
                if (!TextUtils.isEmpty(currentDir.filePath) && currentDir.filePath.indexOf("baidu.video") >= 0) {
                    boolean foundBdvFile = false;
                    boolean skipDirectory = false;
                    Iterator bdvIter = files.iterator();

                    while (bdvIter.hasNext()) {
                        File file = (File) bdvIter.next();
                        String fileName = file.getName();
                        if (!TextUtils.isEmpty(fileName) && fileName.toLowerCase().endsWith(".bdv")) {
                            if (!foundBdvFile) {
                                foundBdvFile = true;
                            } else {
                                skipDirectory = true;
                                break;
                            }
                        }
                    }

                    if (skipDirectory) {
                        this.queueUpdateId(currentDir);
                        continue;
                    }
                }

                boolean hasNewFiles = false;
                Iterator fileIter = files.iterator();

                while (fileIter.hasNext()) {
                    File file = (File) fileIter.next();
                    if (this.scanFile(currentDir.id, file, directoryQueue)) {
                        hasNewFiles = true;
                    }
                }

                // A folder that produced no new records because every child was filtered or
                // rejected is marked done here. A folder that did produce records keeps its flag.
                if (!files.isEmpty() && !hasNewFiles) {
                    this.queueUpdateId(currentDir);
                }

                // Batches inserts once more than 200 are buffered, then reports progress. Listener
                // calls happen on the scan thread while holding the mListeners lock.
                if (this.pendingInserts.size() > 200) {
                    if (files.size() > 1000) {
                        LogUtils.d("FileScanner", "**" + ((File) files.get(0)).getParent() + "中发现大量子文件！");
                    }

                    this.flushInserts();
                    synchronized (this.mListeners) {
                        ScanListener listener;
                        // The loop header fetches a listener in its body and calls onScanProgress
                        // as its update step, so every registered listener is notified once.
                        for (Iterator listenerIter = this.mListeners.iterator(); listenerIter.hasNext(); listener.onScanProgress(this.rootDir, this.changed)) {
                            listener = (ScanListener) listenerIter.next();
                        }
                    }
                }

                if (this.stopIfRequested()) {
                    return true;
                }

                allBriefs.add(currentDir);
                continue;
            }

            return false;
        }
    }

    /**
     * Returns true when the stored record must be treated as changed. That is the case when the
     * modification time differs and the entry switched between file and directory, or when a
     * file's size and date need refreshing, which is also queued as an update here. A directory
     * whose only change is its date returns false, because ScanTask rescans such directories
     * separately.
     */
    private boolean checkModified(int parentId, File file, FileEntry entry) {
        if (file.lastModified() != entry.modifiedDate) {
            LogUtils.d("FileScanner", "    发现" + entry.filePath + "修改日期变了!");
            boolean isDirectory = file.isDirectory();
            if (isDirectory != (entry.fileType == 8)) {
                return true;
            }

            if (!isDirectory) {
                long size = FileSystemUtils.getMediaSize(file, entry.fileType);
                entry.size = size;
                entry.modifiedDate = file.lastModified();
                this.queueUpdate(entry);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the children to scan, or an empty list for a missing or unreadable directory. The
     * filter comes from the registered folder filters by name. Otherwise it is keywordFilter
     * outside the main and SD prefixes and hiddenFilter inside them. Children named in
     * PRIMARY_DIRS are inserted at index 0, so if both appear, the one listed later ends up first.
     */
    public ArrayList<File> listScannable(File directory) {
        String dirPath = directory.getAbsolutePath();
        ArrayList filteredFiles = new ArrayList();
        if (TextUtils.isEmpty(dirPath)) {
            return filteredFiles;
        } else if (!directory.exists()) {
            return filteredFiles;
        } else if (!directory.canRead()) {
            return filteredFiles;
        } else {
            String dirName = directory.getName();
            HiddenFileFilter filter = null;
            Iterator filterIter = this.filters.iterator();

            while (filterIter.hasNext()) {
                BaseFilter f = (BaseFilter) filterIter.next();
                if (dirName.equalsIgnoreCase(f.folderName)) {
                    filter = f;
                    break;
                }
            }

            if (filter == null) {
                if (!directory.getAbsolutePath().startsWith(this.mainDirPath) && (this.sdCardPath == null || !directory.getAbsolutePath().startsWith(this.sdCardPath))) {
                    filter = this.keywordFilter;
                } else {
                    filter = this.hiddenFilter;
                }
            }

            // listFiles returns null on an I/O error, which is treated the same as an empty
            // directory.
            File[] listedFiles = directory.listFiles(filter);
            if (listedFiles != null) {
                for (int fileIndex = 0; fileIndex < listedFiles.length; ++fileIndex) {
                    File f = listedFiles[fileIndex];
                    f.getName().toLowerCase().endsWith("mrt");
                    boolean isPrimary = false;

                    for (int dirIndex = 0; dirIndex < PRIMARY_DIRS.length; ++dirIndex) {
                        String s = PRIMARY_DIRS[dirIndex];
                        if (f.getName().equals(s)) {
                            LogUtils.d("FileScanner", "primary scan target found(" + this.rootDir.getAbsolutePath() + "): " + s);
                            isPrimary = true;
                            break;
                        }
                    }

                    if (isPrimary) {
                        filteredFiles.add(0, f);
                    } else {
                        filteredFiles.add(f);
                    }
                }
            }

            // For a folder named "360Video", its cache subfolder is always included when it
            // exists, whatever the filter returned. contains relies on File path equality, so an
            // already listed entry is not added twice.
            if ("360Video".equals(directory.getName())) {
                File cacheDir = new File(directory, "360VideoCache");
                if (cacheDir.exists() && !filteredFiles.contains(cacheDir)) {
                    filteredFiles.add(cacheDir);
                }
            }

            return filteredFiles;
        }
    }

    /**
     * Only type codes 1 to 6 are stored as files. 0, 7 and higher, including the directory code 8,
     * are rejected by buildRecord.
     */
    public static boolean isValidType(byte fileType) {
        return fileType > 0 && fileType < 7;
    }

    /**
     * Hands the buffered records to the database's async thread and starts a new list rather than
     * clearing the old one, so this class does not alter the list once it is handed over.
     */
    public void flushInserts() {
        LogUtils.d("FileScanner", "startWrite! total:" + this.pendingInserts.size());
        if (!this.pendingInserts.isEmpty()) {
            this.changed = true;
            this.database.runOnAsyncThread(new InsertFilesTask(this.database, this.pendingInserts));
            this.pendingInserts = new ArrayList();
        }

    }

    /**
     * Queues each entry's id for deletion by id. Directory ids, type 8, are also queued as
     * parents, so everything stored under them is deleted too. The loop then descends level by
     * level, using allBriefs to find children not yet queued. For example, folder 10 containing
     * folder 11 containing file 12 queues 10, then 11, then 12 as parents.
     */
    public void queueDeletions(List<FileBrief> filesToDelete, ArrayList<FileBrief> allBriefs) {
        if (filesToDelete != null) {
            ArrayList<Integer> parentIds = new ArrayList();
            Iterator briefIter = filesToDelete.iterator();

            while (briefIter.hasNext()) {
                FileBrief brief = (FileBrief) briefIter.next();
                if (brief.fileType == 8) {
                    parentIds.add(brief.id);
                }

                this.pendingDeleteFiles.add(brief.id);
            }

            if (this.pendingDeleteFiles.size() > 500) {
                this.flushDeletes();
            }

            for (; !parentIds.isEmpty(); parentIds = this.findChildIds(parentIds, allBriefs)) {
                this.pendingDeleteFolders.addAll(parentIds);
                if (this.pendingDeleteFolders.size() > 500) {
                    this.flushDeletes();
                }
            }

        }
    }

    /**
     * Collects the ids of every brief in allBriefs whose parentId is in parentIds, skipping those
     * already queued as parents, which stops the descent from revisiting ids. Returns null only
     * for a null input.
     */
    public ArrayList<Integer> findChildIds(ArrayList<Integer> parentIds, ArrayList<FileBrief> allBriefs) {
        ArrayList childIds = new ArrayList();
        if (parentIds != null) {
            Iterator parentIter = parentIds.iterator();

            while (true) {
                while (parentIter.hasNext()) {
                    Integer parentId = (Integer) parentIter.next();
                    Iterator briefIter = allBriefs.iterator();

                    while (briefIter.hasNext()) {
                        FileBrief brief = (FileBrief) briefIter.next();
                        if (brief.parentId == parentId && !this.pendingDeleteFolders.contains(brief.id)) {
                            childIds.add(brief.id);
                        }
                    }
                }

                return childIds;
            }
        } else {
            return null;
        }
    }

    /**
     * Deletes by parent id first, so the children of removed folders go, and then the listed
     * records themselves. Each list is replaced after its write.
     */
    public void flushDeletes() {
        LogUtils.d("FileScanner", "startDeleteFolder! total:" + this.pendingDeleteFolders.size());
        if (!this.pendingDeleteFolders.isEmpty()) {
            this.changed = true;
            this.database.deleteFilesByParentIds(this.pendingDeleteFolders);
            this.pendingDeleteFolders = new ArrayList();
        }

        LogUtils.d("FileScanner", "startDeleteFile! total:" + this.pendingDeleteFiles.size());
        if (!this.pendingDeleteFiles.isEmpty()) {
            this.changed = true;
            this.database.deleteFilesByIds(this.pendingDeleteFiles);
            this.pendingDeleteFiles = new ArrayList();
        }

    }

    /**
     * Does nothing if the path is no longer an existing directory. Otherwise it merges the current
     * listing with the stored children of brief.id. It then rewrites the directory's own record
     * under the same id and parent with flag 0, which stores the new modification time, so the
     * next pass does not rescan it.
     */
    protected void rescanDirectory(File dirFile, FileBrief brief, LinkedList<FileBrief> directoryQueue, ArrayList<FileBrief> allBriefs) {
        if (dirFile.exists() && dirFile.isDirectory()) {
            LogUtils.d("FileScanner", "    检测目录" + dirFile.getAbsolutePath());
            boolean hasChanges = this.mergeScanResults(brief.id, this.listScannable(dirFile), this.database.getFilesByParent(brief.id), directoryQueue, allBriefs);
            if (hasChanges) {
                LogUtils.d("FileScanner", "    嗯可以更新这个目录了！");
            } else {
                LogUtils.d("FileScanner", "    可惜造成更新的文件被过滤掉了");
            }

            FileEntry record = this.buildRecord(dirFile, true, brief.id, brief.parentId);
            if (record != null) {
                record.flag = 0;
                this.queueUpdate(record);
            } else {
                ArrayList dirBriefs = new ArrayList();
                dirBriefs.add(brief);
                this.queueDeletions(dirBriefs, allBriefs);
            }

        }
    }

    /**
     * Buffers a full-record replace and flushes once more than 500 are waiting.
     */
    public void queueUpdate(FileEntry entry) {
        this.pendingUpdates.add(entry);
        if (this.pendingUpdates.size() > 500) {
            this.flushUpdates();
        }

    }

    /**
     * Clears the flag on the object itself. Its id is queued for a database update only when the
     * record is already stored, meaning no insert is pending or its id is below the first pending
     * insert. For example, if the first pending insert has id 120, brief 130 is still waiting in
     * pendingInserts and carries flag 0 in that insert, while brief 50 needs clearFlags.
     */
    public void queueUpdateId(FileBrief brief) {
        brief.flag = 0;
        if (this.pendingInserts.isEmpty() || brief.id < this.pendingInserts.get(0).id) {
            this.pendingUpdateIds.add(brief.id);
            if (this.pendingUpdateIds.size() > 500) {
                this.flushUpdates();
            }
        }

    }

    /**
     * Writes replaced records first, then clears the flags by id. The flag list does not set
     * changed, because clearing a flag alters no file data.
     */
    public void flushUpdates() {
        LogUtils.d("FileScanner", "startUpdate! total:" + this.pendingUpdates.size());
        if (!this.pendingUpdates.isEmpty()) {
            this.changed = true;
            this.database.replaceFiles(this.pendingUpdates);
            this.pendingUpdates = new ArrayList();
        }

        if (!this.pendingUpdateIds.isEmpty()) {
            this.database.clearFlags(this.pendingUpdateIds);
            this.pendingUpdateIds = new ArrayList();
        }

    }

    /**
     * Returns null for anything that should not be stored: a file without an extension, a ".db"
     * file unless its path contains the literal checked below, or a type outside 1 to 6. Outside
     * the main and SD prefixes it also rejects m3u8 files not under the first folder literal or
     * inside the second one, and files of types 2, 4 and 3 below 10240, 102400 and 512000 in size.
     * Directories always get a record of type 8.
     */
    private FileEntry buildRecord(File file, boolean isDirectory, int id, int parentId) {
        FileEntry record = new FileEntry();
        record.filePath = file.getAbsolutePath();
        record.name = file.getName();
        FileTypeRegistry.FileType type;
        if (isDirectory) {
            record.fileType = 8;
        } else {
            String ext = FileDigestUtils.getFileExt(record.name);
            if (ext == null) {
                return null;
            }

            String lowerExt = ext.toLowerCase();
            String lowerPath = record.filePath.toLowerCase();
            if (lowerPath.endsWith(".db") && lowerPath.indexOf("tencent.qqlive") < 0) {
                LogUtils.d("FileScanner", "delete the db file");
                return null;
            }

            type = FileTypeRegistry.getFileType(lowerExt);
            record.fileType = type.typeCode;
            if (!isValidType(record.fileType)) {
                return null;
            }

            if (record.fileType == 3) {
                record.ext1 = FileSeriesUtils.getKeyFromPath(record.filePath);
                record.title = FileSeriesUtils.getTitleFromName(record.ext1);
            }

            long size = FileSystemUtils.getMediaSize(file, record.fileType);
            record.size = size;
            if (!record.filePath.startsWith(this.mainDirPath) && (this.sdCardPath == null || !record.filePath.startsWith(this.sdCardPath))) {
                if (type == FileTypeRegistry.FileType.FILE_EXT_M3U8 && (!record.filePath.contains("/QQBrowser/") || record.filePath.contains("/QQBrowser/视频/."))) {
                    LogUtils.d("FileScanner", "skip:" + record.filePath);
                    return null;
                }

                if (record.fileType == 2 && size < 10240L) {
                    return null;
                }

                if (record.fileType == 4 && size < 102400L) {
                    return null;
                }

                if (record.fileType == 3 && size < 512000L) {
                    return null;
                }
            }
        }

        // id, parent, date and title are set last for both files and directories. Because of this,
        // the title assigned for type 3 above ends up replaced by the name.
        record.id = id;
        record.parentId = parentId;
        record.modifiedDate = file.lastModified();
        record.title = record.name;
        return record;
    }

    /**
     * Listeners are held at most once each. Access is synchronized because the scan thread
     * iterates the list while notifying.
     */
    public void addListener(ScanListener listener) {
        synchronized (this.mListeners) {
            if (!this.mListeners.contains(listener)) {
                this.mListeners.add(listener);
            }

        }
    }

    public void removeListener(ScanListener listener) {
        synchronized (this.mListeners) {
            if (listener != null) {
                this.mListeners.remove(listener);
            }

        }
    }

    /**
     * Sets the path that watcher events must match to reschedule updateTask, and turns the watcher
     * on. A scan starts only if the watcher was off before, so repeated calls do not restart a
     * pass.
     */
    public void setFilterPath(String filterPath, boolean parentOnly) {
        this.filterPath = filterPath;
        this.filterParentOnly = parentOnly;
        boolean enabled = this.fileWatcher.isEnabled();
        this.fileWatcher.setEnabled(true);
        if (!enabled) {
            this.startScan();
        }

    }

    public void stopWatching(boolean forceStop) {
        this.fileWatcher.setEnabled(false);
    }

    /**
     * Removes the record at once. A matching path then restarts the 2000 ms timer for updateTask,
     * so a burst of deletions yields one run two seconds after the last event.
     */
    @Override
    public void onFileDeleted(String filePath) {
        ArrayList<String> deletedPaths = new ArrayList();
        deletedPaths.add(filePath);
        this.database.deleteFilesByPath(deletedPaths);
        if (this.matchesFilter(filePath)) {
            this.mainHandler.removeCallbacks(this.updateTask);
            this.mainHandler.postDelayed(this.updateTask, 2000L);
        }

    }

    /**
     * Skipped entirely while the database is closed. One matching path is enough to reschedule, so
     * the loop stops at the first match.
     */
    public void onFilesDeleted(List<String> filePaths) {
        if (this.database.isOpen()) {
            this.database.deleteFilesByPath(filePaths);
            Iterator pathIter = filePaths.iterator();

            while (pathIter.hasNext()) {
                String filePath = (String) pathIter.next();
                if (this.matchesFilter(filePath)) {
                    this.mainHandler.removeCallbacks(this.updateTask);
                    this.mainHandler.postDelayed(this.updateTask, 2000L);
                    break;
                }
            }

        }
    }

    /**
     * Storing a modification time of 0 makes the next pass see a difference for this folder and
     * call rescanDirectory on it.
     */
    @Override
    public void onFolderModified(int folderId, String folderPath) {
        if (this.database.isOpen()) {
            this.database.updateModifiedDate(folderId, 0L);
            if (this.matchesFilter(folderPath)) {
                this.mainHandler.removeCallbacks(this.updateTask);
                this.mainHandler.postDelayed(this.updateTask, 2000L);
            }

        }
    }

    /**
     * With no filter path set, every event matches. In parent-only mode, only the path itself or a
     * path whose direct parent equals it matches. Otherwise, matching is a plain prefix test.
     */
    private boolean matchesFilter(String filePath) {
        if (this.filterPath != null) {
            if (this.filterParentOnly) {
                return filePath.equals(this.filterPath) ? true : StringUtils.isStringEqual(FileDigestUtils.getFileParentPath(filePath), this.filterPath);
            } else {
                return filePath.startsWith(this.filterPath);
            }
        } else {
            return true;
        }
    }

    public void releaseDb() {
        this.database.closeConnection();
    }

    public long getTotalSize(byte fileType) {
        return this.database.getTotalSize(fileType);
    }

    public FileEntry findRecordByPath(String path) {
        return this.database.getFileByPath(path);
    }

    /**
     * waitForPending is used here to bring up a closed database, as ScanTask does after
     * rebuildIfMissing.
     */
    public void openDbIfNeeded() {
        if (!this.database.isOpen()) {
            this.database.waitForPending();
        }

    }

    public boolean isDbAvailable() {
        return this.database == null ? false : this.database.isOpen();
    }

    public ArrayList<FSFileInfo> queryAlbumFiles(byte fileType, int limit) {
        ArrayList<FileEntry> records = this.database.getMrtFilesByType(fileType, limit);
        ArrayList<FSFileInfo> result = new ArrayList();
        Iterator recordIter = records.iterator();

        while (recordIter.hasNext()) {
            FileEntry record = (FileEntry) recordIter.next();
            result.add(toFileInfo(record));
        }

        return result;
    }

    /**
     * Drops hidden names and names longer than maxNameLength, then defers to the keyword filter
     * when one is attached.
     */
    public class NameLengthFilter extends FileScanner.BaseFilter {
        private int maxNameLength;

        public NameLengthFilter(String folderName, int maxNameLength, FileScanner.KeywordFilter keywordFilter) {
            super();
            this.folderName = folderName;
            this.maxNameLength = maxNameLength;
            this.keywordFilter = keywordFilter;
        }

        @Override
        public boolean accept(File dir, String name) {
            return !super.accept(dir, name) ? false : (name.length() > this.maxNameLength ? false : this.keywordFilter == null || this.keywordFilter.accept(dir, name));
        }
    }

    /**
     * Drops hidden names and the excluded names, comparing the lower-cased child name, then defers
     * to the keyword filter when one is attached.
     */
    public class ExcludeNameFilter extends FileScanner.BaseFilter {
        private ArrayList<String> excludeNames;

        public ExcludeNameFilter(String folderName, ArrayList<String> excludeNames, FileScanner.KeywordFilter keywordFilter) {
            super();
            this.folderName = folderName;
            this.excludeNames = excludeNames;
            this.keywordFilter = keywordFilter;
        }

        @Override
        public boolean accept(File dir, String name) {
            return !super.accept(dir, name) ? false : (this.excludeNames != null && this.excludeNames.contains(name.toLowerCase()) ? false : this.keywordFilter == null || this.keywordFilter.accept(dir, name));
        }
    }

    /**
     * Adds the folder name that listScannable matches to choose this filter, and an optional
     * keyword filter used by subclasses.
     */
    public abstract class BaseFilter extends FileScanner.HiddenFileFilter {
        protected FileScanner.KeywordFilter keywordFilter;
        public String folderName;

        public BaseFilter() {
            super();
        }
    }

    public class KeywordFilter extends FileScanner.HiddenFileFilter {
        public HashSet<String> keywords = new HashSet();

        public KeywordFilter() {
            super();
        }

        /**
         * Rejects hidden names and any name whose lower-case form contains one of the keywords. It
         * accepts the name once every keyword has been checked without a hit.
         */
        @Override
        public boolean accept(File dir, String name) {
            if (super.accept(dir, name)) {
                String lowerCaseName = name.toLowerCase();
                Iterator keywordIter = this.keywords.iterator();

                String keyword;
                do {
                    if (!keywordIter.hasNext()) {
                        return true;
                    }

                    keyword = (String) keywordIter.next();
                } while (!lowerCaseName.contains(keyword));

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Rejects only names starting with '.', and is the base check for every other filter here.
     */
    public class HiddenFileFilter implements FilenameFilter {
        public HiddenFileFilter() {
        }

        @Override
        public boolean accept(File dir, String name) {
            return !name.startsWith(".");
        }
    }

    /**
     * One full pass on the scan thread. It resumes folders whose listing was cut short last time,
     * merges the root directory itself, rescans known entries whose disk modification time differs
     * from the stored one, walks all folders found along the way, flushes everything, and notifies
     * listeners. Every stopIfRequested check ends the pass early, leaving unflushed work to
     * stopScan.
     */
    private class ScanTask implements Runnable {
        ScanTask() {
        }

        @Override
        public void run() {
            LogUtils.d("FileScanner", "-----------------");
            LogUtils.d("FileScanner", "开始全盘扫描");
            LogUtils.startTiming("scan" + FileScanner.this.rootDir.getName());
            LogUtils.startTiming("init" + FileScanner.this.rootDir.getName());
            FileScanner.this.androidDataPath = null;
            File externalDir = SdcardUtils.getExternalDir();
            if (externalDir != null) {
                FileScanner.this.androidDataPath = String.valueOf(SdcardUtils.getRootOfPath(externalDir.getAbsolutePath())) + File.separator + "Android" + File.separator + "data";
            }

            // The database must be open before ids or briefs are read. If it is not, listeners get
            // onScanFinished with false and no watching is set up.
            FileScanner.this.database.rebuildIfMissing();
            FileScanner.this.database.waitForPending();
            if (!FileScanner.this.database.isOpen()) {
                LogUtils.d("FileScanner", FileScanner.this.rootDir.getName() + " db isn't avilable");
                FileScanner.this.scanning = false;
                FileScanner.this.state = 0;
                synchronized (FileScanner.this.mListeners) {
                    Iterator listenerIter = FileScanner.this.mListeners.iterator();

                    while (true) {
                        if (!listenerIter.hasNext()) {
                            return;
                        }

                        ScanListener listener = (ScanListener) listenerIter.next();
                        listener.onScanFinished(FileScanner.this.rootDir, false);
                    }
                }
            } else {
                LogUtils.printCostTime("FileScanner", "等待数据库初始化耗时", "init" + FileScanner.this.rootDir.getName());
                FileScanner.this.nextId = FileScanner.this.database.getMaxId() + 1;
                // Briefs with flag 0 are entries already fully recorded. This list is also the
                // lookup used by queueDeletions and the folder set handed to the watcher at the
                // end.
                ArrayList allBriefs = FileScanner.this.database.getBriefsByFlag(0);
                if (FileScanner.this.stopIfRequested()) {
                    return;
                }

                // Flag 1 marks folders whose children were never fully listed, so they are
                // finished before anything else.
                LinkedList directoryQueue = new LinkedList(FileScanner.this.database.getBriefsByFlag(1));
                LogUtils.d("FileScanner", "上次扫描有" + directoryQueue.size() + "个目录被中断了");
                if (FileScanner.this.processScanQueue(directoryQueue, allBriefs)) {
                    return;
                }

                ArrayList discoveredFiles = FileScanner.this.database.getFilesByParent(0);
                ArrayList rootRecords = new ArrayList(1);
                rootRecords.add(FileScanner.this.rootDir);
                LogUtils.d("FileScanner", "    检测sd卡目录");
                // Records with parent 0 are compared with the root directory alone. A root not
                // stored yet is inserted and queued, which starts a full walk, while a known root
                // is simply matched and dropped.
                FileScanner.this.mergeScanResults(0, rootRecords, discoveredFiles, directoryQueue, allBriefs);
                if (FileScanner.this.stopIfRequested()) {
                    return;
                }

                Iterator briefIter = allBriefs.iterator();

                while (briefIter.hasNext()) {
                    FileBrief dirBrief = (FileBrief) briefIter.next();
                    File discoveredPath = new File(dirBrief.filePath);
                    // A path that no longer exists reports 0 here, and rescanDirectory then
                    // ignores it because it is not an existing directory.
                    if (discoveredPath.lastModified() != dirBrief.modifiedDate) {
                        FileScanner.this.rescanDirectory(discoveredPath, dirBrief, directoryQueue, allBriefs);
                    }

                    if (FileScanner.this.stopIfRequested()) {
                        return;
                    }
                }

                // Drains the folders that the root merge and the rescans added.
                if (FileScanner.this.processScanQueue(directoryQueue, allBriefs)) {
                    return;
                }

                // Deletes run before inserts and updates, so records of removed folders are gone
                // before new ones arrive.
                FileScanner.this.flushDeletes();
                FileScanner.this.flushInserts();
                FileScanner.this.flushUpdates();
                // Only the first pass on this instance removes orphaned records. Any it finds are
                // queued with queueDeletions, which writes them at once only past 500 entries.
                if (FileScanner.this.firstScan) {
                    FileScanner.this.firstScan = false;
                    FileScanner.this.database.clearOrphans();
                    FileScanner.this.database.waitForPending();
                    ArrayList orphanRecords = FileScanner.this.database.getOrphanBriefs();
                    if (!orphanRecords.isEmpty()) {
                        LogUtils.d("FileScanner", "清理" + orphanRecords.size() + "个孤儿节点");
                        Iterator orphanIter = orphanRecords.iterator();

                        while (orphanIter.hasNext()) {
                            FileBrief orphanRecord = (FileBrief) orphanIter.next();
                            LogUtils.d("FileScanner", orphanRecord.filePath);
                        }

                        FileScanner.this.queueDeletions(orphanRecords, allBriefs);
                    }
                }

                FileScanner.this.database.waitForPending();
                LogUtils.printCostTime("FileScanner", FileScanner.this.rootDir.getAbsolutePath() + "全盘扫描总耗时:", "scan" + FileScanner.this.rootDir.getName());
                LogUtils.d("FileScanner", "-----------------");
                // scanning is cleared before the restart check, so startScan takes the branch that
                // actually posts a new task. startScan resets changed, so the saved value is
                // restored for the listeners notified below.
                FileScanner.this.scanning = false;
                if (FileScanner.this.state == 1) {
                    boolean oldChanged = FileScanner.this.changed;
                    FileScanner.this.startScan();
                    FileScanner.this.changed = oldChanged;
                }

                synchronized (FileScanner.this.mListeners) {
                    Iterator listenerIter = FileScanner.this.mListeners.iterator();

                    while (listenerIter.hasNext()) {
                        ScanListener listener = (ScanListener) listenerIter.next();
                        listener.onScanFinished(FileScanner.this.rootDir, FileScanner.this.changed);
                    }
                }

                // The watcher receives the full set of recorded entries once the pass is complete.
                // A stop requested during these last steps is carried out only afterwards.
                FileScanner.this.fileWatcher.watchFolders(allBriefs);
                if (FileScanner.this.state == 2) {
                    FileScanner.this.stopScan();
                }

            }
        }
    }

    /**
     * Callbacks from the scan thread. onScanProgress is called after each batch of inserts, and
     * onScanFinished at the end with the changed flag, or with false when the database could not
     * be opened.
     */
    interface ScanListener {
        void onScanProgress(File rootDir, boolean changed);

        void onScanFinished(File rootDir, boolean changed);
    }
}
