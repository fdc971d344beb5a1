/*
 * Records a document as the most recently read one. It reads the pipe-joined path and time lists
 * from SafeSettings and puts the new path first with the current time. It then appends the older
 * pairs, minus any earlier entry for the same path, and keeps at most 20. Both strings are written
 * back, and a RecordNotifyTask is posted to the store's handler so record listeners hear of the
 * change. Paths and times are matched by position, so the two lists are always rebuilt and trimmed
 * together.
 */
package com.ixrera.third.qb.file.store;

import android.text.TextUtils;

import com.ixrera.bbplayer.app.store.SafeSettings;
import com.tencent.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

class AddRecordTask implements Runnable {
    final FileStore fileStore;

    AddRecordTask(FileStore st, String path) {
        fileStore = st;
        docPath = path;
    }

    private final String docPath;

    @Override
    public void run() {
        String strRecordPaths = SafeSettings.getString(FileStore.KEY_RECORD_PATHS, "");
        LogUtils.d("soaryang", "[addRecentReadDocRecord] strRecordPaths:" + strRecordPaths);

        String strRecordTimes = SafeSettings.getString(FileStore.KEY_RECORD_TIMES, "");
        LogUtils.d("soaryang", "[addRecentReadDocRecord] strRecordTimes:" + strRecordTimes);

        List<String> listRecordPath = new LinkedList<String>();
        listRecordPath.add(docPath);//最新
        List<String> listRecordTime = new LinkedList<String>();
        listRecordTime.add(String.valueOf(System.currentTimeMillis()));

        // Old entries are kept only when both stored strings are non-empty; if either one is
        // empty, the history restarts with just the new record.
        if(!(TextUtils.isEmpty(strRecordPaths) || TextUtils.isEmpty(strRecordTimes))) {
            String[] arrayRecordPaths = strRecordPaths.split("\\|");
            String[] arrayRecordTimes = strRecordTimes.split("\\|");

            if (arrayRecordPaths != null) {
                if (arrayRecordPaths.length > 0) {
                    // Stops at the shorter array so each kept path has a time at the same index.
                    // Example: paths a|b|c and times 1|2|3, adding b at time 9, give b|a|c and
                    // 9|1|3.
                    for (int i = 0; i < arrayRecordPaths.length && i < arrayRecordTimes.length; i++) {
                        String path = arrayRecordPaths[i];
                        if (!path.equals(docPath)) {// 去掉与新记录重复的旧记录
                            listRecordPath.add(path);
                            listRecordTime.add(arrayRecordTimes[i]);
                        }
                    }
                }
            }
        }


        // The newest entry sits at index 0, so cutting the tail at 20 drops the oldest records
        // from both lists alike.
        if (listRecordPath.size() > 20) {
            listRecordPath = listRecordPath.subList(0, 20);
            listRecordTime = listRecordTime.subList(0, 20);
        }

        StringBuilder paths = new StringBuilder();
        StringBuilder times = new StringBuilder();
        int len = listRecordPath.size();
        for (int i = 0; i < len; i++) {
            paths.append(listRecordPath.get(i));
            if (i != (len - 1)) {
                paths.append("|");
            }

            times.append(listRecordTime.get(i));
            if (i != (len - 1)) {
                times.append("|");
            }
        }

        SafeSettings.putString(FileStore.KEY_RECORD_PATHS, paths.toString());
        SafeSettings.putString(FileStore.KEY_RECORD_TIMES, times.toString());

        // Posted only after both keys are written, so listeners that read the settings see the
        // updated lists.
        fileStore.mHandler.post(new RecordNotifyTask(this));
    }




}
