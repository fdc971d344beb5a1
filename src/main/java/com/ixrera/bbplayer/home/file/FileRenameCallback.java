/*
 * Background job that strips the temporary suffix from each given file's path, stores the stripped
 * path in that file's info through the video player manager, and then renames the file on disk
 * through FileOperationManager. After the loop it posts onDone to the manager's handler, so the
 * callback runs on that handler's thread.
 */
package com.ixrera.bbplayer.home.file;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSystemCore;
import com.ixrera.third.qb.common.task.AsyncRunner;

import java.io.File;
import java.util.List;

class FileRenameCallback implements AsyncRunner.AsyncJob {

	private final List files;

	private final Runnable onDone;

	final FileOperationManager host;

	FileRenameCallback(FileOperationManager host, List files,
			Runnable onDone) {
		this.host = host;
		this.files = files;
		this.onDone = onDone;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void execute() {
		if (files != null) {
			for (Object f : files) {
				FileVideoEntry file = (FileVideoEntry) f;
				String filename = file.fileInfo.filePath;
				/** 去掉临时文件后缀 **/
				String target = filename.substring(0, filename.length()
						- FileOperationManager.TEMP_SUFFIX.length());

				// Info is read from the still-suffixed file, and the player manager is updated
				// before the rename below runs.
				FSFileInfo x = FileSystemCore.toFileInfo(new File(filename));
				if (x != null) {
					x.category = target;
					AppEngine.getInstance().getVideoPlayerManager().updateFileInfo(x);
				}

				host.renameFile(filename, target);
			}
		}

		if (onDone != null) {
			host.mHandler.post(onDone);
		}
	}
}
