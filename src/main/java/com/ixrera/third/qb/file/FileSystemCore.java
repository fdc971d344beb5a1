/*
 * Lists directory contents with type and name filters, converts files to FSFileInfo, computes
 * folder statistics, and starts deletions, all through a lazily created singleton. deleteFiles
 * stores the callback in a field shared by all queued DeleteTasks and queues a new task. That task
 * fills deletingPaths, which collectFiles checks through isDeleting, so entries being deleted drop
 * out of listings. Deleting a video also removes the folder that an m3u8 playlist references,
 * after checking that the folder lies inside the playlist's own folder.
 */
package com.ixrera.third.qb.file;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.filesystem.FileTypeRegistry;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileSystemCore {
	static final String TAG = "FileSystemCore";
    
    /**
     * These are the Bundle keys passed to DeleteCallback.onResult; the title is optional and the
     * content is always set.
     */
    public static final String MSG_TITLE = "msgTitle";
    public static final String MSG_CONTENT = "msgContent";
    
    /**
     * onComplete means every path was deleted or the list was empty; onResult carries the failure
     * message Bundle.
     */
    public static interface DeleteCallback
    {
        public void onResult(Bundle message);
        public void onComplete();
    }
    
	private static FileSystemCore instance = null;
	private FileSystemCore(){
		// These extensions are the ones collectFiles skips when needFilter is set.
		tempNames.add("tmp");
		tempNames.add("dltmp");
		tempNames.add("qbdltmp");
	}
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static FileSystemCore getInstance(){
		if(instance == null)
			instance = new FileSystemCore();
		return instance;
	}

    /**
     * Runs collectFiles on each non-null folder without hidden entries and concatenates the
     * results. Each part is already sorted, so the merged list is sorted again only when there are
     * several folders. Files that vanish before conversion are dropped because toFileInfo returns
     * null for them. A null or empty array gives an empty list.
     */
    public ArrayList<FSFileInfo> collectFileInfos(String[] subDirs, byte targetType, boolean needFilter, boolean sortByName, boolean recursive, boolean containsDirs)
    {
        ArrayList<FSFileInfo> pageList = new ArrayList<FSFileInfo>();

        if (subDirs == null || subDirs.length <= 0) {
            return pageList;
        }
        ArrayList<File> files = new ArrayList<File>();
        for (String path : subDirs) {
            if (path != null)
            {
                File root = new File(path);
                files.addAll(collectFiles(root, targetType, needFilter, sortByName, recursive, containsDirs, false));
            }
        }
        
        if(subDirs.length > 1)
        {
            FileSystemHelper.sortFiles(files, sortByName);
        }
        for (File item : files)
        {
            FSFileInfo info = toFileInfo(item);
            if (info != null)
            {
                pageList.add(info);
            }
        }

        return pageList;
    }

    /**
     * Returns an empty list for a null, missing or non-directory root. A targetType of 9 matches
     * every entry; any other value must equal the type code that FileTypeRegistry gives for the
     * entry's lowercased extension.
     */
    public ArrayList<File> collectFiles(File root, byte targetType, boolean needFilter, boolean sortByName, boolean recursive, boolean containsDirs, boolean includeHidden){
		ArrayList<File> sourceFiles = new ArrayList<File>();
		if(root == null || !root.exists() || !root.isDirectory())
			return sourceFiles;
		
		File[] curFiles = null;
		if (needFilter)
		{
			// The filter always drops names starting with a dot, as well as any names registered
			// for the excluded folder.
			curFiles = root.listFiles(excludeFilter);
		} else
		{
			curFiles = root.listFiles();
		}
		// listFiles returns null on an I/O error, which is treated here as an empty folder.
		if(curFiles != null){
			for(File file : curFiles)
    	    {
			    // An entry is skipped when its exact absolute path is being deleted, so a folder
			    // under deletion is neither listed nor descended into.
			    if (isDeleting(file))
                {
			        continue;
                }

			    String lowName = file.getName().toLowerCase();
				String ext = FileUtils.getFileExt(lowName);
				FileTypeRegistry.FileType fileType = FileTypeRegistry.getFileType(ext);
				byte typeCode = fileType.typeCode;
				if(targetType == 9 || typeCode == targetType)
				{
					// When filtering is on, entries whose extension equals one of tempNames are
					// skipped.
					if (!needFilter || !tempNames.contains(ext)) //文件非临时文件
					{
                	    // An m3u8 playlist is kept only when includeHidden is set, or when its
                	    // path is inside one of the two named folders but outside the dot-prefixed
                	    // subfolder checked for each. A playlist in any other folder is dropped.
                	    if (fileType!= FileTypeRegistry.FileType.FILE_EXT_M3U8 || includeHidden || 
                	            (file.getPath().contains("/BoBaPlayer/") && !file.getPath().contains("/BoBaPlayer/.")) ||
                	            (file.getPath().contains("/" + "QQBrowser/") && !file.getPath().contains("/" + "QQBrowser/视频/."))) //仅保护系统缓存目录下的m3u8
                	    {
                	        if (fileType != FileTypeRegistry.FileType.FILE_EXT_MRT || includeHidden) //mrt 安全文件需要隐藏
                	        {
                    	        // Folders pass the same type check as files, so with a targetType
                    	        // other than 9 a folder whose name does not map to that type is
                    	        // neither listed nor searched.
                    	        if(file.isFile()){
                    	            sourceFiles.add(file);
                    	        }
                    	        else{
                    	            if(containsDirs)
                    	                sourceFiles.add(file);
                    	            if(recursive){
                    	                List<File> subFiles = collectFiles(file, targetType, needFilter, sortByName, recursive, containsDirs, includeHidden);
                    	                sourceFiles.addAll(subFiles);
                    	            }
                    	        }
                	        }
                	    }
					}
				}
    	    }
		}
		
		// Every recursion level sorts its own list, so subfolder results are merged and sorted
		// again here.
		FileSystemHelper.sortFiles(sourceFiles, sortByName);
		return sourceFiles;
	}

	/**
	 * Returns null for a null or missing file. fileSize is only set for non-folders, using
	 * getMediaSize with the type code derived from the name.
	 */
	public final static FSFileInfo toFileInfo(File file){
		if(file == null || !file.exists())
			return null;

		FSFileInfo fileInfo = new FSFileInfo();
		fileInfo.fileName = file.getName();
		fileInfo.filePath = file.getAbsolutePath();
		fileInfo.isDirectory = file.isDirectory();
		fileInfo.modifiedTime = file.lastModified();
		fileInfo.isHidden = file.isHidden();
		if(!fileInfo.isDirectory)
		{
			fileInfo.fileSize = FileSystemUtils.getMediaSize(file, FileSystemUtils.getFileTypeCode(fileInfo.fileName));
		}
		return fileInfo;
	}

	private ExcludeFileFilter excludeFilter = new ExcludeFileFilter();
	/**
	 * Accepts a name unless it starts with a dot, or unless the folder's lowercased name equals
	 * excludeDirName and the lowercased name is in excludeNames. Because of the lowercasing, the
	 * exclusions only match when they are given in lowercase.
	 */
	private class ExcludeFileFilter implements FilenameFilter {
	    public String excludeDirName = null;
	    private ArrayList<String> excludeNames = null;
	    public void setExclusion(String dirName, ArrayList<String> names)
        {
            excludeDirName = dirName;
            excludeNames = names;
        }

	 @Override
	 public boolean accept(File dir, String filename) {
	     if(filename.startsWith("."))
	         return false;
	     
	     String parent = dir.getName();
	     if (parent.toLowerCase().equals(excludeDirName) && excludeNames != null)
	     {
	         String lowName = filename.toLowerCase();
	         if (excludeNames.contains(lowName))
	         {
	             return false;
	         }
	     }
	     return true;
	 }
	}
	
	private ArrayList<String> tempNames = new ArrayList<String>();
	
	/**
	 * Counts entries as a side effect of listFiles. It returns true only for folders, so
	 * traverseFiles only descends into folders. The counters add up over every call, so each
	 * measurement needs a new instance.
	 */
	public static class FileStatsCounter implements FileFilter
    {
        public long fileCount = 0;
        public long dirCount = 0;
        public long totalSize = 0;
        
        @Override
        public boolean accept(File pathname)
        {
            boolean isDir = pathname.isDirectory();
            if (isDir)
            {
                dirCount++;
            } else
            {
                fileCount++;
                totalSize += pathname.length();
            }
            return isDir;
        }
    };

    // 递归遍历目录, 由filter统计每个节点
    public static void traverseFiles(File folder, FileFilter filter)
    {
        // The starting folder itself is never counted, only the entries below it.
        if (folder == null || !folder.exists() || !folder.isDirectory())
            return;
        File[] children = folder.listFiles(filter);
        if (children != null)
        {
            for (File child : children)
            {
                traverseFiles(child, filter);
            }
        }
    }
    
    // 0: 总大小, 1: 文件个数, 2:文件夹个数
    public static long[] getFolderStats(File folder)
    {
        // Returns null for an invalid folder. For the root of the internal volume or of any
        // external volume, the size is the volume's used space, for example 64 GB total with 20 GB
        // free gives 44 GB, and only the top-level entries are counted. Any other folder is walked
        // in full.
        long[] result = null;
        if (folder == null || !folder.exists() || !folder.isDirectory())
            return result;
        
        final String folderPath = folder.getAbsolutePath();
        FileStatsCounter fileStats = new FileStatsCounter();
        boolean bRootFolder = false;
        SdcardUtils.SdcardInfo sdinfo = SdcardUtils.loadSdcardInfo();
        
        if (sdinfo.hasInternal && sdinfo.internalPath.equals(folderPath))
            bRootFolder = true;
        if (!bRootFolder && sdinfo.externalCount > 0)
        {
            for (String s : sdinfo.externalPaths)
            {
                if (s.equals(folderPath))
                {
                    bRootFolder = true;
                    break;
                }
            }
        }
        if (bRootFolder)
        {
            // The returned array is not used; the call is made only so the counter tallies the
            // top-level entries.
            File[] firstLevelNodes = folder.listFiles(fileStats);
            SdcardUtils.SpaceInfo space = SdcardUtils.getSpaceInfoForPath(folderPath);
            fileStats.totalSize = space.totalBytes - space.availableBytes;
        } else
        {
            traverseFiles(folder, fileStats);
        }

        if (fileStats != null)
        {
            result = new long[3];
            result[0] = fileStats.totalSize;
            result[1] = fileStats.fileCount;
            result[2] = fileStats.dirCount;
        }
        return result;
    }

	ArrayList<String> deletingPaths = new ArrayList<String>();
	public DeleteCallback callback = null;
    /**
     * The callback is stored in one field that every queued DeleteTask reads when it finishes.
     */
    public void deleteFiles(List<String> paths, DeleteCallback cb)
    {
        callback = cb;
        FileRunnableManager.getInstance().enqueue(new DeleteTask(this, paths));
    }
    
    boolean deleteFileSafely(File file)
    {
         // The file is first renamed to a new sibling name built from the path's hash plus the
         // current milliseconds, which frees the original name immediately. If the rename fails,
         // the file is deleted in place; the result is whatever deleteQuietly returns.
         File dest = new File(file.getParentFile(), String.valueOf(file.getAbsolutePath().hashCode()) + System.currentTimeMillis());
         boolean renamed = FileUtils.renameTo(file, dest);
         return FileUtils.deleteQuietly(renamed ? dest : file);
    }
	
	public boolean isDeleting(File file)
	{
	    // Matching uses the exact absolute path string, the same form that the paths passed to
	    // DeleteTask must have to be hidden.
	    return isPathDeleting(file.getAbsolutePath());
	}
	
	public boolean isPathDeleting(String path)
	{
	    synchronized (deletingPaths)
        {
            if (deletingPaths.contains(path))
            {
                LogUtils.d(TAG, path + "正在删除");
                return true;
            }
        }
	    return false;
	}
	
	final void deleteCacheDir(String filePath){
		LogUtils.d(TAG, "deleteCache() filePath=" + filePath);

		// For example, /a/v.m3u8 listing /a/cache/s0.ts gives /a/cache, which is inside /a and so
		// gets deleted; a listing of /b/s0.ts leaves /b untouched.
		String dir = getM3u8ParentDir(filePath);
		if(!TextUtils.isEmpty(dir) ){
			File dirFile = new File(dir);
			File playlistDir = new File(filePath).getAbsoluteFile().getParentFile();
			if(dirFile.exists() && dirFile.isDirectory() && isInsideFolder(dirFile, playlistDir)){
				//删除这个文件夹
				try {
					LogUtils.d(TAG, "deleteCache() start to delete folder");
					FileUtils.deleteQuietly(dirFile);
				} catch (Exception e) {
					LogUtils.e(TAG, e);
				}
			}
		}
	}
	
	/**
	 * The separator is appended so that /a/bc does not count as inside /a/b. Canonical paths
	 * resolve ".." and links, and a folder equal to base returns false because "/a" does not start
	 * with "/a/".
	 */
	private static boolean isInsideFolder(File dir, File base) {
		if (dir == null || base == null) {
			return false;
		}
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return dir.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			LogUtils.e(TAG, e);
			return false;
		}
	}

	private String getM3u8ParentDir(String m3u8FilePath) {
		FileInputStream inputStream = null;
		String path = null;
		try {
			if(!TextUtils.isEmpty(m3u8FilePath)) {
				String lowerPath = m3u8FilePath.toLowerCase();
				if(lowerPath.endsWith(".m3u8")){

					try {
						File file = new File(m3u8FilePath);
						if(file.exists() && file.isFile()){	
							inputStream = new FileInputStream(file);
							BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
							String line = null;
							line = buffer.readLine();
							if(line != null && line.startsWith("#EXTM3U")){
								boolean bFind = false;
								while(line != null){
									System.out.println(line);
									if(line.startsWith("file:///") || line.startsWith("/")){
										bFind = true;
										if(line.startsWith("file:///")){
											line = line.substring(7);
										}
										break;
									}

									line = buffer.readLine();
								} 
								buffer.close();
								inputStream.close();
								if(bFind) {
									int firstIndex = line.lastIndexOf("/");
									if(firstIndex>0){
										path = line.substring(0,firstIndex);
									}
								}

							}

						}					
					} catch (Exception e) {
						LogUtils.e(TAG, e);
						LogUtils.d(TAG, "deleteCache() delete folder exception");
					}		 
				}
			}
		} finally {
			// This closes the stream when an exception skipped the explicit close inside the try
			// block.
			FileUtils.closeQuietly(inputStream);
		}

		return path;
	}
}
