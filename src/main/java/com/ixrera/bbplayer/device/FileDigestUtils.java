package com.ixrera.bbplayer.device;

import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileDigestUtils extends FileUtils
{
	private static QBUISize cachedUiSize = null;
	
	public static File getMainDirectory()
	{
		// Creates the main directory under the SD card root if it is absent and returns it.
		return FileUtils.createDir(getSDcardDir(), DIR_EXT_MAIN);
	}
	
	/**
	 * The icon size is fetched once and then reused. The check is not synchronized, so two
	 * concurrent first calls may each fetch it.
	 */
	public static QBUISize getCachedUiSize() {
		if (cachedUiSize==null) {
			cachedUiSize = FileSystemUtils.getFileIconSize();
		}
		return cachedUiSize;
	}

	
	/**
	 * Returns null for anything that is not a regular file, or on any open or read error.
	 */
	public static String computeMd5(File file) 
	{
		String md5 = null;
		if(file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(in);
				return md5;
			}
			// Signum 1 makes the digest read as a non-negative number, so the hex string has no
			// minus sign; padding to 32 digits keeps the leading zeros a server's MD5 has.
			BigInteger bigInt = new BigInteger(1, digest.digest());
			md5 = String.format("%032x", bigInt);
		}
		return md5;
	}
}
