/*
 * Removes the given paths from the stored recent-read records and rewrites them. Paths and times
 * live in two settings strings joined by | and are matched by index. The task splits both, keeps
 * the entries whose path is not in existingPaths, rejoins them, and posts NotifyAfterRemoveTask to
 * the FileStore handler.
 */
package com.ixrera.third.qb.file.store;

import android.text.TextUtils;

import com.ixrera.bbplayer.app.store.SafeSettings;
import com.tencent.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

class RemoveRecentRecordsTask implements Runnable {

    final FileStore fileStore;
    private final List existingPaths;

    RemoveRecentRecordsTask(FileStore fileStore, List existingPaths) {
        this.fileStore = fileStore;
        this.existingPaths = existingPaths;
    }

    @Override
    public void run() {
        String strRecordPaths = SafeSettings.getString("ReadRecord_PATHS", "");
        LogUtils.d("jdoe", "[getRecentDocFilePath] strRecordPaths:" + strRecordPaths);
        String strRecordTimes = SafeSettings.getString("ReadRecord_TIMES", "");
        LogUtils.d("jdoe", "[getRecentDocFilePath] strRecordTimes:" + strRecordTimes);
        List paths = new LinkedList();
        List times = new LinkedList();
        // If either string is empty, nothing is written and listeners are not notified.
        if (!TextUtils.isEmpty(strRecordPaths) && !TextUtils.isEmpty(strRecordTimes)) {
            String[] filePaths = strRecordPaths.split("\\|");
            // The times string must have at least as many entries as paths, since each kept path
            // takes the time at its own index.
            String[] timePaths = strRecordTimes.split("\\|");
            int i;
            if (filePaths != null && filePaths.length > 0) {
                for (i = 0; i < filePaths.length; i++) {
                    String path = filePaths[i];
                    boolean exist = false;
                    // Exact string match against every path in existingPaths.
                    for (String p : (List<String>) this.existingPaths) {
                        if (path.equals(p)) {
                            exist = true;
                            break;
                        }
                    }
                    // With paths a|b|c, times 1|2|3 and existingPaths [b], the lists end up
                    // holding a, c and 1, 3.
                    if (!exist) {
                        paths.add(path);
                        times.add(timePaths[i]);
                    }
                }
            }
            StringBuilder newStrPaths = new StringBuilder();
            StringBuilder newStrTimes = new StringBuilder();
            int size = paths.size();
            // Separators go only between entries, so the rebuilt strings are a|c and 1|3; removing
            // every path writes two empty strings.
            for (i = 0; i < size; i++) {
                newStrPaths.append((String) paths.get(i));
                if (i != size - 1) {
                    newStrPaths.append("|");
                }
                newStrTimes.append((String) times.get(i));
                if (i != size - 1) {
                    newStrTimes.append("|");
                }
            }
            SafeSettings.putString("ReadRecord_PATHS", newStrPaths.toString());
            SafeSettings.putString("ReadRecord_TIMES", newStrTimes.toString());
            this.fileStore.mHandler.post(new NotifyAfterRemoveTask(this));
        }
    }
}
