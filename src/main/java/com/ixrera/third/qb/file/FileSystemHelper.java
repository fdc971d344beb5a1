/*
 * Static helpers that sort, reorder, subtract and filter file lists, and keep the platform media
 * store in step with file changes. getRecentFilesForFolder stops any FileStore scan and reads the
 * store's listing. It merges that with a non-recursive FileSystemProxy listing of the base
 * directory and the given path's parent. FileSeriesUtils then groups, orders and names the series
 * of the merged list. The comparator classes at the end back sortFiles and sortFileInfosByName.
 * The move...First methods pull matching entries out and reinsert them at the front, so both
 * groups keep their original relative order.
 */
package com.ixrera.third.qb.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.file.store.FileStore;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FileSystemHelper {
    static final String TAG = "FileSystemHelper";

    public static final String KEY_SEPARATOR = "__.separator";
    public static final String KEY_PATH_INDICATOR = "__.pathIndicator";
    public static final byte TYPE_ALL = 0;
    public static final byte TYPE_PICTURE = 1;
    public static final byte TYPE_DOCUMENT = 2;
    /**
     * Looked up once through ResourceCache, when the class is first initialized.
     */
    public static final String RECENT_PIC_TITLE  =  ResourceCache.getString(R.string.file_recent_pic);
    public static final String RECENT_DOC_TITLE  =  ResourceCache.getString(R.string.file_recent_doc);
    
    public static void sortFileInfos(List<FSFileInfo> fileInfos, boolean sortByModifiedTime) {
    }

    public static void sortFileInfosByType(List<FSFileInfo> fileInfos) {
    }

    public static ArrayList<FSFileInfo> getRecentFilesForFolder(String path) {
        // Any running store scan is stopped before the listing is read; the same file-type byte 3
        // is used for the store listing and the folder query below.
        FileStore.getInstance().cancelScan();
        ArrayList<FSFileInfo> fileList = FileStore.getInstance().listFilesIn(null,
                (byte) 3, Integer.MAX_VALUE);

        // Slot 1 stays null when the parent is empty or equals the base directory, so that folder
        // is not queried twice; the array is passed on with the null slot as is.
        String[] folderPaths = new String[2];
        folderPaths[0] = FileSystemUtils.computeBaseDirPath();
        String parentPath = FileUtils.getFileParentPath(path);
        if (!TextUtils.isEmpty(parentPath)
                && (!parentPath.equals(folderPaths[0]))) {
            folderPaths[1] = parentPath;
        }

        Bundle queryParams = new Bundle();
        queryParams.putStringArray(FileSystemProxy.KEY_FOLDER_PATHS,
                folderPaths);
        queryParams.putByte(FileSystemProxy.KEY_FILE_TYPE,
                (byte) 3);
        queryParams.putBoolean(FileSystemProxy.KEY_NO_HIDDEN_FILES, true);
        queryParams.putByte(FileSystemProxy.KEY_SORT_TYPE,
                FileSystemProxy.SORT_BY_NAME);
        queryParams.putBoolean(FileSystemProxy.KEY_RECURSE, false);
        queryParams.putBoolean(FileSystemProxy.KEY_INCLUDE_SUB_FOLDER, false);

        ArrayList<FSFileInfo> documentList = FileSystemProxy.getInstance()
                .listFiles(FileSystemProxy.TYPE_LIST_RECENT, queryParams);

        // contains relies on FSFileInfo.equals; entries already in the store's list are skipped,
        // so the merged list has no duplicates from this step.
        for (FSFileInfo docFileInfo : documentList) {
            if (!fileList.contains(docFileInfo)) {
                fileList.add(docFileInfo);
            }
        }

        ArrayList<FSFileInfo> result = FileSeriesUtils.groupFiles(fileList);

        // Grouping and ordering run before the category is set, so each element of the final list
        // gets its series name below.
        FileSeriesUtils.organizeList(result, true);

        for (FSFileInfo fileInfo : result) {
            fileInfo.category = FileSeriesUtils.getSeriesName(fileInfo);
        }
        return result;
    }

    /**
     * A null list or a list with fewer than two entries is left untouched. An
     * IllegalArgumentException from Collections.sort, which the sort raises when comparisons are
     * inconsistent (File values are read from disk on each comparison), is printed and the list
     * may be left partly sorted.
     */
    public static void sortFiles(List<File> fileList, boolean sortByModifiedTime) {
        if (fileList == null || fileList.size() < 2) {
            return;
        }

        try {
            if (sortByModifiedTime) {
                Collections.sort(fileList, new FileModifiedComparator());
            } else {
                Collections.sort(fileList, new FolderFirstCollatorComparator());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true sorts newest first by modifiedTime; false puts directories first, then orders
     * by fileName. Null or single-entry lists return at once.
     */
    public static void sortFileInfosByName(List<FSFileInfo> fileInfos, boolean sortByModifiedTime) {
        if (fileInfos == null || fileInfos.size() < 2) {
            return;
        }

        try {
            if (sortByModifiedTime) {
                Collections.sort(fileInfos, new FileTimeComparator());
            } else {
                Collections.sort(fileInfos, new FolderFirstNameComparator());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * An entry moves to the front if any character of its name is Chinese per
     * StringUtils.isChinese; e.g. [a.txt, 文档.doc, b.txt] becomes [文档.doc, a.txt, b.txt]. Entries
     * with a null name stay in the remaining group.
     */
    public static void moveChineseNamesFirst(List<FSFileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.size() < 2) {
            return;
        }

        ArrayList<FSFileInfo> moveToTopFileList = new ArrayList<FSFileInfo>();
        Iterator<FSFileInfo> iterator = fileInfos.iterator();
        while (iterator.hasNext()) {
            FSFileInfo info = iterator.next();
            String fileName = info.fileName;
            if (fileName != null) {
                // Scans from the last character back and stops at the first match, so each entry
                // is moved at most once.
                for (int i = fileName.length() - 1; i >= 0; i--) {
                    if (StringUtils.isChinese(fileName.charAt(i))) {
                        moveToTopFileList.add(info);
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // Inserting the moved block at index 0 keeps its scan order ahead of the untouched
        // remainder.
        fileInfos.addAll(0, moveToTopFileList);
    }

    /**
     * Same stable partition as moveChineseNamesFirst, keyed on isDirectory: [f1, d1, f2, d2]
     * becomes [d1, d2, f1, f2].
     */
    public static void moveDirectoriesFirst(List<FSFileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.size() < 2) {
            return;
        }

        ArrayList<FSFileInfo> moveToFrontFileList = new ArrayList<FSFileInfo>();
        Iterator<FSFileInfo> iterator = fileInfos.iterator();
        while (iterator.hasNext()) {
            FSFileInfo info = iterator.next();
            if (info.isDirectory) {
                moveToFrontFileList.add(info);
                iterator.remove();
            }
        }
        fileInfos.addAll(0, moveToFrontFileList);
    }

    // Copies both lists, then drops the elements they share from both copies.
    public static <T> boolean subtractLists(List<T> srcList,
            List<T> subtractList, List<T> newSubtractList, List<T> newSrcList) {
        // Returns false and leaves both outputs untouched when the inputs are the same object
        // (including both null) or either output list is null. A single null input counts as
        // empty.
        if (srcList != subtractList && (srcList != null || subtractList != null)
                && newSubtractList != null && newSrcList != null) {
            newSrcList.clear();
            if (srcList != null) {
                newSrcList.addAll(srcList);
            }

            newSubtractList.clear();
            if (subtractList != null) {
                newSubtractList.addAll(subtractList);
            }

            Iterator<T> srcItr = newSrcList.iterator();
            T t;
            while (srcItr.hasNext()) {
                t = srcItr.next();
                // Each match removes one occurrence from each copy, so duplicates cancel pairwise:
                // src [a, a, b] minus [a] leaves newSrcList [a, b] and newSubtractList [].
                if (newSubtractList.remove(t)) {
                    srcItr.remove();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null both for null input and when no non-directory entry has a picture name, so
     * callers never get an empty list and must null-check.
     */
    public static ArrayList<FSFileInfo> filterImageFiles(List<FSFileInfo> fileInfos) {
        if (fileInfos != null) {
            ArrayList<FSFileInfo> imageFileInfos = new ArrayList<FSFileInfo>();
            for (FSFileInfo fileInfo : fileInfos) {
                if (!fileInfo.isDirectory && FileSystemUtils.isPictureFile(fileInfo.fileName)) {
                    imageFileInfos.add(fileInfo);
                }
            }
            return imageFileInfos.size() > 0 ? imageFileInfos : null;
        }

        return null;
    }

    /**
     * Codes 2, 3 and 4 from getFileTypeCode map to the external images, video and audio tables;
     * any other code gives null, which makes updateMediaStore skip the file for insert and delete.
     */
    private static Uri getContentUri(String fileName){
        Uri uri = null;
        switch (FileSystemUtils.getFileTypeCode(fileName))
        {
           case 2:
           {
               uri =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
               break;
           }
           case 3:
           {
               uri =  MediaStore.Video.Media.EXTERNAL_CONTENT_URI ;
               break;
           }
           case 4:
           {
               uri =  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ;
               break;
           }          
        }	
        return uri;
    }
    /**
     * operate 0 inserts a row for each existing file, 1 deletes the row matching each file's path,
     * 2 sends a media scanner broadcast for each existing file, and any other value does nothing.
     * One try wraps the whole loop, so an exception on one file stops the files after it.
     */
    public static void updateMediaStore(ArrayList<File> fileList, byte operate){
        if(fileList == null){
            return;
        }
        try{
            for(File file : fileList){
                switch (operate)
                {
                    case 0:
                    {
                        if(file.exists()){
                            LogUtils.d(TAG, "add file:" + file.getAbsolutePath());
                            Uri uri = getContentUri(file.getName());
                            if(uri != null){
                                // Only the MIME type and the absolute path are written, which is
                                // why the ContentValues is sized for two entries.
                                ContentValues values = new ContentValues(2);
                                values.put(MediaStore.MediaColumns.MIME_TYPE, FileSystemUtils.getMimeType(
                                        FileUtils.getFileExt(file.getName()), "*/*"));
                                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                                ContentResolver resolver = AppEngine.getInstance().getApplicationContext().getContentResolver();
                                resolver.insert(uri, values);
                            } 
                        }
                        break;
                    }
                    case 1:
                    {
                        // Unlike add and scan, delete does not check that the file exists, so rows
                        // for files already removed from disk are still matched.
                        LogUtils.d(TAG, "delete file:" + file.getAbsolutePath());
                        Uri uri = getContentUri(file.getName());
                        if(uri != null){
                            StringBuilder whereClause = new StringBuilder();
                            // This switch tests the same three codes as getContentUri, so a
                            // non-null uri means the clause is always a single DATA=? match bound
                            // to the absolute path.
                            switch (FileSystemUtils.getFileTypeCode(file.getName()))
                            {
                                case 2:
                                {
                                    whereClause.append(ImageColumns.DATA)
                                               .append("=?");
                                    break;
                                }
                                case 3:
                                {
                                    whereClause.append(VideoColumns.DATA)
                                               .append("=?");
                                    break;
                                }
                                case 4:
                                {
                                    whereClause.append(AudioColumns.DATA)
                                               .append("=?");
                                    break;
                                }
                            }
                            ContentResolver resolver = AppEngine.getInstance().getApplicationContext().getContentResolver();
                            resolver.delete(uri,whereClause.toString(), new String[] { file.getAbsolutePath() });
                        }
                        break;
                    }
                    case 2:
                    { 
                        if(file.exists()){
                            LogUtils.d(TAG, "scan file:" + file.getAbsolutePath()); 
                            Context context = AppEngine.getInstance().getApplicationContext();
                            // The scanner is asked to index the file instead of inserting a row
                            // directly; a missing file sends nothing.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
                        }
                        break;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
}

    /**
     * Returns the first entry whose name matches by StringUtils.isStringEqual and removes it, or
     * null when none matches. It returns right after removing, so the iterator is not advanced
     * past the structural change.
     */
    public static FSFileInfo removeFileByName(List<FSFileInfo> fileList, String fileName) {
        Iterator<FSFileInfo> iterator = fileList.iterator();
        FSFileInfo removedFileInfo = null;
        while (iterator.hasNext()) {
            removedFileInfo = iterator.next();
            if (StringUtils.isStringEqual(removedFileInfo.fileName, fileName)) {
                fileList.remove(removedFileInfo);
                return removedFileInfo;
            }
        }
        return null;
    }
    /**
     * Directories sort before files; within the same kind, StringUtils.compareString on fileName
     * decides.
     */
    public static class FolderFirstNameComparator implements Comparator<FSFileInfo> {

        public int compare(FSFileInfo lhs, FSFileInfo rhs) {
            return compareByFolderThenName(lhs, rhs);
        }

        public int compareByFolderThenName(FSFileInfo lhs, FSFileInfo rhs) {
            if (lhs.isDirectory && !rhs.isDirectory) {
                return -1;
            } else if (!lhs.isDirectory && rhs.isDirectory) {
                return 1;
            } else {
                return StringUtils.compareString(lhs.fileName, rhs.fileName);
            }
        }
    }

    public static class FileTimeComparator implements Comparator<FSFileInfo> {

        public int compare(FSFileInfo lhs, FSFileInfo rhs) {
            return compareByTime(lhs, rhs);
        }

        /**
         * Newest first: a larger modifiedTime sorts earlier. Equal times give 0, and
         * Collections.sort is stable, so such entries keep their prior order.
         */
        public int compareByTime(FSFileInfo lhs, FSFileInfo rhs) {
            if (lhs.modifiedTime > rhs.modifiedTime) {
                return -1;
            } else if (lhs.modifiedTime < rhs.modifiedTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Stops any scan and returns the store's cached listing for file-type byte 3 with no count
     * limit, the same type getRecentFilesForFolder reads.
     */
    public static ArrayList<FSFileInfo> getDocumentFiles() {
        FileStore.getInstance().cancelScan();
        return FileStore.getInstance().listCachedFiles(
                (byte) 3, Integer.MAX_VALUE);
    }

    /**
     * lastModified is read from disk on every comparison; a missing file reads as 0 and so sorts
     * last.
     */
    private static class FileModifiedComparator implements Comparator<File> {

        public int compare(File lhs, File rhs) {
            return compareByModified(lhs, rhs);
        }

        public int compareByModified(File lhs, File rhs) {
            // Newest first; equal times compare as equal.
            return Long.compare(rhs.lastModified(), lhs.lastModified());
        }
    }

    /**
     * Directories first, then names compared by a Collator for the default locale, so order
     * follows locale rules rather than raw char values.
     */
    private static class FolderFirstCollatorComparator implements
            Comparator<File> {

        /**
         * A new comparator, and so a new Collator, is created on each sortFiles call.
         */
        private Collator collator = Collator.getInstance();

        public int compare(File lhs, File rhs) {
            return compareByFolderThenCollator(lhs, rhs);
        }

        public int compareByFolderThenCollator(File lhs, File rhs) {
            final boolean lIsDirectory = lhs.isDirectory();
            final boolean rIsDirectory = rhs.isDirectory();
            if (lIsDirectory && !rIsDirectory) {
                return -1;
            } else if (!lIsDirectory && rIsDirectory) {
                return 1;
            } else {
                return collator.compare(lhs.getName(), rhs.getName());
            }
        }
    }
}
