/*
 * Classifies files as video, image, audio, document, text, web or archive by MIME type or
 * extension, checks whether another installed app can view a file, and routes local-file open
 * requests. Each classifier lowercases its input and matches it against one of the static
 * extension arrays at the bottom of the class; the *WithExtension variants prefer an explicit
 * extension and otherwise derive it from the name. Opening a local file first checks storage,
 * arguments and existence, sends video extensions to the player, and hands everything else to
 * openFileInternal.
 */
package com.ixrera.third.qb.filesystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.third.qb.toast.Toaster;
import com.tencent.common.http.MttMimeTypeMap;
import com.tencent.common.utils.FileUtils;

import java.io.File;
import java.util.List;

public class FileOpener {
	
	public static final int OPEN_MODE_NONE = -1;
	public static final int OPEN_MODE_1 = 1;
	public static final int OPEN_MODE_2 = 2;
	public static final int OPEN_MODE_3 = 3;
	public static final int OPEN_MODE_4 = 4;
	public static final int OPEN_MODE_5 = 5;
	public static final int OPEN_MODE_6 = 6;
	public static final int OPEN_MODE_7 = 7;
	public static final int OPEN_MODE_8 = 8;
	public static final int OPEN_MODE_9 = 9;
	public static final int OPEN_MODE_10 = 10;
	public static final int OPEN_MODE_11 = 11;
	public static final int OPEN_MODE_12 = 12;

    /**
     * 判断是否是视频文件：先看mimeType，再看文件后缀
     */
    public static boolean isVideoFile(String path, String mimeType) {
        if (TextUtils.isEmpty(path))
            return false;
        if (null != mimeType && mimeType.toLowerCase().startsWith("video/"))
            return true;
        String ext = FileUtils.getFileExt(path.toLowerCase());
        if (!TextUtils.isEmpty(ext)) {
            if (isVideoExtension(ext))
                  return true;
        }
        return false;
    }

    /**
     * A non-empty explicit extension is checked alone and the path and MIME type are ignored; an
     * empty or null one falls back to isVideoFile.
     */
    public static boolean isVideoFileWithExtension(String path, String mimeType, String extension) {
        return !TextUtils.isEmpty(extension) ? isVideoExtension(extension) : isVideoFile(path, mimeType);
    }

    public static boolean isImageFile(String path, String mimeType) {
        if (TextUtils.isEmpty(path))
            return false;
        if (null != mimeType && mimeType.startsWith("image/"))
            return true;
        // Matching is a plain suffix test on the whole lowercased path rather than a parsed
        // extension, so "photo.JPG" matches "jpg".
        String p = path.toLowerCase();
        for (String i : IMAGE_EXTENSIONS) {
            if (p.endsWith(i))
                return true;
        }
        return false;

    }

    /**
     * Case-insensitive linear scan of VIDEO_EXTENSIONS; callers must pass a non-null extension.
     */
    private static boolean isVideoExtension(String ext) {
        for (String videoExt : VIDEO_EXTENSIONS) {
            if (ext.equalsIgnoreCase(videoExt)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isDocumentFile(String name) {
        return isDocumentExtension(FileUtils.getFileExt(name));
    }

    public static boolean isDocumentFileWithExtension(String name, String extension){
        return !TextUtils.isEmpty(extension) ? isDocumentExtension(extension) : isDocumentFile(name);
    }

    /**
     * Empty or null yields false; otherwise the lowercased extension must equal a
     * DOCUMENT_EXTENSIONS entry exactly.
     */
    public static boolean isDocumentExtension(String ext) {
        if (TextUtils.isEmpty(ext))
            return false;
        ext = ext.toLowerCase();
        for (String docExt : FileOpener.DOCUMENT_EXTENSIONS) {
            if (ext.equals(docExt))
                return true;
        }
        return false;
    }
    
    public static boolean isAudioFile(String name) {
        return isAudioExtension(FileUtils.getFileExt(name));
    }
    
    public static boolean isAudioFileWithExtension(String name, String ext) {
        return !TextUtils.isEmpty(ext) ? isAudioExtension(ext) : isAudioFile(name);
    }
    
    /**
     * Same rule as isDocumentExtension but against AUDIO_EXTENSIONS, the widest audio list.
     */
    public static boolean isAudioExtension(String ext) {
        if (TextUtils.isEmpty(ext))
            return false;
        ext = ext.toLowerCase();
        for (String musicExt : FileOpener.AUDIO_EXTENSIONS) {
            if (ext.equals(musicExt))
                return true;
        }
        return false;
}
    
    /*
     * 根据设备标志选择EXTENDED_AUDIO_EXTENSIONS扩展音频类型或LEGACY_AUDIO_EXTENSIONS传统音频类型
     */
    public static boolean isSimpleAudioExtension(String ext) {
        boolean result = false;
        
        if (!TextUtils.isEmpty(ext)) {
            ext = ext.toLowerCase();
            String[] audioExtension = null;
            // The flag selects which of the two shorter lists is used; the result is true only
            // when the lowercased extension equals an entry of the chosen list.
            if (DeviceUtils.sdkBelow14) {
                audioExtension = FileOpener.EXTENDED_AUDIO_EXTENSIONS;
            }
            else {
                audioExtension = FileOpener.LEGACY_AUDIO_EXTENSIONS;
            }
            for (String musicExt : audioExtension) {
                if (ext.equals(musicExt)) {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }

    public static boolean isTextExtension(String ext) {
        if (TextUtils.isEmpty(ext))
            return false;
        ext = ext.toLowerCase();
        for (String textExt : FileOpener.TEXT_EXTENSIONS) {
            if (ext.equals(textExt))
                return true;
        }
        return false;
    }
    

    /**
     * 判断是否为网页
     */
    public static boolean isWebFile(String path) {
        String ext = FileUtils.getFileExt(path);
        if (TextUtils.isEmpty(ext))
            return false;
        ext = ext.toLowerCase();
        for (String webExt : FileOpener.WEB_EXTENSIONS) {
            if (ext.equals(webExt))
                return true;
        }
        return false;
    }

    /**
     * 是否为文本文件
     */
    public static boolean isTextFile(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        return (path.toLowerCase().equals("txt") || isTextExtension(path));
    }
    
    /**
     * PDF and the listed Word, Excel and PowerPoint types count as text alongside text/plain,
     * while zip and any unlisted type are false.
     */
    public static boolean isTextMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        
        if (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/pdf")) {
            return true;
        }
        else if (mimeType.equalsIgnoreCase("application/zip")) {
            return false;
        }
        else if (mimeType.equalsIgnoreCase("application/msword")
                || mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint")
                || mimeType.equalsIgnoreCase("application/vnd.ms-excel")
                || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Only four MIME types map to an extension; anything else, including null, returns the empty
     * string, so "application/pdf" gives "pdf" and "image/png" gives "".
     */
    public static String getExtensionFromMime(String mimeType) {
        String ext = "";
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.equalsIgnoreCase("text/plain")) {
                ext = "txt";
            }
            else if (mimeType.equalsIgnoreCase("application/pdf")) {
                ext = "pdf";
            }
            else if (mimeType.equalsIgnoreCase("application/msword")) {
                ext = "doc";
            }
            else if (mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint")) {
                ext = "ppt";
            }
        }
        
        return ext;
    }
    
    public static boolean isCompressedFile(String path) {
        return isCompressedExtension(FileUtils.getFileExt(path));
    }
    
    /**
     * Only zip, rar and 7z, compared case-insensitively, count as archives.
     */
    public static boolean isCompressedExtension(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        return ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("rar") || ext.equalsIgnoreCase("7z");
    }
    
    public static boolean isCompressedFileWithExtension(String name, String ext) {
        return !TextUtils.isEmpty(ext) ? isCompressedExtension(ext) : isCompressedFile(name);
    }
    
    /**
     * 判断是否有外部应用可以打开文件, 如果有, 返回true
     */
    public static boolean openWithExternalApp(String fid, Context context) {
        String mimeType = null;
        if (FileUtils.isLocalFile(fid)) {
            String fileExt = FileUtils.getFileExt(fid);
            if (!TextUtils.isEmpty(fileExt)) {
                mimeType = MttMimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                if (!fid.startsWith("file://")) {
                    fid = "file://" + fid;
                }
            }
        }
        
        Uri uri = Uri.parse(fid);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Queried with flags 0, so the list is not limited to default-category activities, unlike
        // openWithExternalAppByExtension.
        List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, 0);
        
        return hasExternalHandler(lst);
    }
    
    /**
     * Counts resolvers and subtracts each whose package name contains either of the two listed
     * substrings; with three resolvers and one excluded, 2 > 0 gives true, while an empty or null
     * list gives false.
     */
    public static boolean hasExternalHandler(List<ResolveInfo> lst) {
        if (lst != null) {
            int nCount = lst.size();
            for (ResolveInfo ri : lst) {
                if (ri.activityInfo.packageName.contains("com.tencent.mobileqq")) { // 排除手Q
                    nCount--;
                }
                else if (ri.activityInfo.packageName.contains("com.tencent.mtt")) { // 屏蔽包含qb的选项
                    nCount--;
                }
            }
            return nCount > 0;
        }
        else {
            return false;
        }
    }

    public static boolean openWithExternalAppByExtension(String extension, Context context) {
        String mimeType = MttMimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The map's answer is used when present; only when it has none is epub given a fixed MIME
        // type.
        if (mimeType == null && extension.equals("epub")) {
            mimeType = "application/epub+zip";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // A file URI with an empty path is built so the query matches on scheme and MIME type
        // alone, without needing a real file.
        Uri uri = Uri.fromParts("file", "", null);
        intent.setDataAndType(uri, mimeType);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> lst = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return hasExternalHandler(lst);
    }
    
    /**
     * Splits the path with File, so "/sdcard/a.txt" becomes directory "/sdcard" and name "a.txt";
     * a bare name has a null parent and openLocalFile then returns silently.
     */
    public static void openFileByPath(String path, int openMode){
    	if(!TextUtils.isEmpty(path)) {
    		File file = new File(path);
    		openFileInDirectory(file.getParent(), file.getName(), openMode);
    	}    	
    }
    
    public static void openFileInDirectory(String directory, String name, int openMode) {
        openLocalFile(directory, name, null, openMode);
    }
    
    public static void openLocalFile(String directory, String name, String mimeType, int openMode) {
        // Checked before the arguments, so missing storage shows its toast even for empty input.
        if (SdcardUtils.isStorageEmpty()) {
            Toaster.showBottomRes(R.string.sdcard_not_exist, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(name)) {
            return;
        }

        // A missing file stops here with a toast, so nothing later runs on a nonexistent path.
        File localFile = new File(directory, name);
        if (!localFile.exists()) {
            Toaster.showBottomRes(R.string.file_to_open_not_exist, Toast.LENGTH_SHORT);
            return;
        }

        String ext = FileUtils.getFileExt(name);
        if (!TextUtils.isEmpty(ext)) {
            ext.toLowerCase();
            // Video extensions go straight to the player with directory and name joined by the
            // separator, skipping openFileInternal and the open mode.
            if (isVideoExtension(ext)) {
                // 视频文件
            	AppEngine.getInstance().playVideoUrl(directory+File.separator+name);
                return;
            }
        }
        // Non-video files pass the absolute path, the caller's MIME type and the extension on,
        // with the MTT flag set to true.
        openFileInternal(localFile.getAbsolutePath(), mimeType, ext, true, openMode);
    }

    private static void openFileInternal(String filePath, String mimeType, String ext, boolean useMTT, int openMode) {

    }
    
    /**
     * Passes no MIME type or extension and a fixed open mode, leaving classification to
     * openFileInternal.
     */
    public static void openFileDefault(String filePath) {
        openFileInternal(filePath, null, null, true, OPEN_MODE_3);
    }
    
    /**
     * Local files go to openFileInternal with their own fixed open mode; anything else is treated
     * as remote, and the caller's MTT flag is passed through in both branches.
     */
    public static void openFileOrUrl(String fileOrUrl, boolean useMTT) {
        if (FileUtils.isLocalFile(fileOrUrl)) {
            openFileInternal(fileOrUrl, null, null, useMTT, OPEN_MODE_12);
        } else {
            openRemoteFile(fileOrUrl, useMTT);
        }
    }
    
    private static void openRemoteFile(String url, boolean useMTT) {

    }
	
    /**
     * Also holds m3u8, which WEB_EXTENSIONS contains too; in openLocalFile the video check runs
     * first, so such files go to the player.
     */
    static final String[] VIDEO_EXTENSIONS = { 
    	"mp4", "mkv", "avi", "asf", "f4v", "flv", "mpeg", "mpg", "mov", "m3u8", "rm", "rmvb", "ts", "webm", "wmv", "3gp", 
    	"3gpp", "ogv", "vdat", "v", "storm", "bdv", "db", "mrt", "m4v" 
    };


    /**
     * Includes x-icon, which is matched only as a path suffix by isImageFile.
     */
    static final String[] IMAGE_EXTENSIONS = { "png", "jpg", "jpeg", "bmp", "gif", "x-icon", "webp" };


    /**
     * The full audio list used by isAudioExtension; the two shorter lists below serve only
     * isSimpleAudioExtension.
     */
    static final String[] AUDIO_EXTENSIONS = { "mp3", "m4a", "wav", "flac", "amr", "mpga", "aac", "wma", "ogg", "mid", "ra", "ape"};
    
    private static final String[] LEGACY_AUDIO_EXTENSIONS = { "ogg", "mpga", "wma", "aac", "ra", "ape"};
    
    private static final String[] EXTENDED_AUDIO_EXTENSIONS = { "ogg", "flac", "aac", "mpga", "wma", "aac", "ra", "ape"};
    

    
    /**
     * Counts txt and epub as documents, so isDocumentExtension accepts them alongside office
     * formats.
     */
    static final String[] DOCUMENT_EXTENSIONS = { "txt", "epub", "pdf", "doc", "docx", "ppt", "pptx", "xlsx", "xls", "chm" };


    private static final String[] TEXT_EXTENSIONS = { "ini", "log", "bat", "php", "js", "lrc" };

    /**
     * Read only by isWebFile.
     */
    private static final String[] WEB_EXTENSIONS = { "url", "qbs", "qbx", "mht", "html", "htm", "xml", "torrent",
    												"m3u8", "lm3u8"};

}
