/*
 * Groups a flat list of FSFileInfo files into series and orders them for display. groupFiles first
 * pulls files whose parent ends in DCIM/Camera into one video group. computeGroupKeys then gives
 * each remaining file a key: its existing category, or the key of an earlier file whose normalized
 * title matches by common-subsequence ratio above 0.95, or a hash key. buildGroup turns each set
 * of equal keys into a parent entry holding its children in extras. organizeList later sorts the
 * entries, puts the camera group first and can flatten groups back into their children.
 */
package com.ixrera.third.qb.file;

import android.text.TextUtils;

import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileSeriesUtils {
	private static final String NON_ALNUM_PATTERN = "(?i)[^0-9a-zA-Z\u4E00-\u9FFF\uFE30-\uFFA0]";
	private static final String DIGIT_PATTERN = "[\\d|零|一|二|三|四|五|六|七|八|九|十|百|０|１|２|３|４|５|８|４|５|６|７|８|９]";
	private static final double SIMILARITY_THRESHOLD = 0.95;
	static final String TAG = "FileSeriesUtils";
	/**
	 * A category starting with this prefix is read by getSeriesName as a series name; with
	 * ignoreKeys false, computeGroupKeys never copies such a key onto another file.
	 */
	public static final String GROUP_KEY_PREFIX = "n";
	/**
	 * Prefix of keys built in computeGroupKeys from the hash of a file's path or MIME type.
	 */
	public static final String HASH_KEY_PREFIX = "l";
	private static final String CAMERA_DIR_SUFFIX = "DCIM" + File.separator + "Camera";
	public static final String VIDEO_DIR_TITLE = ResourceCache.getString(R.string.file_directory_video);
	public static final String VIDEO_GROUP_KEY = VIDEO_DIR_TITLE;
	/**
	 * Orders entries by their category string, that is by group key.
	 */
	public static class FileNameComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			FSFileInfo info1 = (FSFileInfo) o1;
			FSFileInfo info2 = (FSFileInfo) o2;
			return compareNames(info1, info2);
		}

		
		public int compareNames(FSFileInfo info1, FSFileInfo info2) {
			return info1.category.compareTo(info2.category);
		}
	}

	/**
	 * With one child the entry copies the child's name and path and stays a non-directory, so
	 * organizeList's expansion keeps it as is. With several children it becomes a directory titled
	 * by commonTitle. fileType holds the child count, and each child's category is reset to the
	 * key.
	 */
	public static FSFileInfo buildGroup(String name, ArrayList<FSFileInfo> children) {
		FSFileInfo info = new FSFileInfo();
		info.category = name;
		info.extras = children;
		if (!children.isEmpty()) {
			FSFileInfo child = children.get(0);
			if (children.size() == 1) {
				info.fileName = child.fileName;
				info.filePath = child.filePath;
				info.isDirectory = false;
				// When the child has a MIME type, that string serves as both title and name.
				if (TextUtils.isEmpty(child.mimeType)){
				    info.title = info.fileName;

				}else{
                    info.title = child.mimeType;
                    info.fileName = child.mimeType;
                }
			} else {
				info.filePath = child.filePath;
				info.isDirectory = true;
				if(TextUtils.isEmpty(children.get(0).mimeType)){
				    info.title = commonTitle(children);

				}else{
					 info.title = children.get(0).mimeType;
				}
			}
			info.fileType = children.size();
			// lastInfo is the group entry itself, so modifiedTime ends at the latest child time
			// and each child's size is added to the group's fileSize.
			FSFileInfo lastInfo = info;
			for (FSFileInfo child1 : children) {
				if (lastInfo.modifiedTime < child1.modifiedTime) {
					info.modifiedTime = child1.modifiedTime;
				}
				lastInfo.fileSize += child1.fileSize;
				child1.category = name;
			}
		}
		return info;
	}
	public static String getSeriesName(FSFileInfo info) {
		String key = info.category;
		if (!TextUtils.isEmpty(key) && key.startsWith(GROUP_KEY_PREFIX)) {
			return key.substring(GROUP_KEY_PREFIX.length());
		}
		return null;
	}

	public static String getKeyFromPath(String path) {
		return null;
	}
	public static String getTitleFromName(String fileName) {
		return null;
	}

	
	/**
	 * Returns the list stored by buildGroup, or null when extras is not an ArrayList.
	 */
	public static ArrayList<FSFileInfo> getChildren(FSFileInfo info) {
		Object obj = info.extras;
		return obj instanceof ArrayList<?> ? (ArrayList<FSFileInfo>)obj : null;
	}
	/**
	 * Returns one key per input index, or null for a null or empty list. checkFlag true seeds keys
	 * from category, falling back to getKeyFromPath; false leaves every key to be computed here.
	 */
	public static String[] computeGroupKeys(List<FSFileInfo> infoList, boolean checkFlag, boolean ignoreKeys) {
	    if (infoList == null || infoList.isEmpty()) {
            return null;
        }
		int count = infoList.size();
		String[] titles = new String[count];
		String[] keys = new String[count];
		for (int i = 0; i < count; i++) {
			FSFileInfo info = infoList.get(i);
			// Grouping titles make "Show.S01E02.mkv" and "Show.S01E03.mkv" both "ShowS01", so they
			// match exactly.
			titles[i] = normalizeTitle(info.fileName, true);
			if (checkFlag) {
				keys[i] = info.category != null ? info.category : getKeyFromPath(info.filePath);
			} else {
				keys[i] = null;
			}
		}

		for (int i = 0; i < count; i++) {
			if (keys[i] == null) {
				String titlei = titles[i];
				int lenTi = titlei.length();
				int j = 0;
				while (true) {
					if (j < i) {
					    if (!ignoreKeys && keys[j].startsWith(GROUP_KEY_PREFIX)) {
                            j++;
                            continue;
                        }
						String titlej = titles[j];
						int lenTj = titlej.length();
						// reuse the key of an earlier file whose title is nearly identical
						if (lenTi == 0 || lenTj == 0 || ((float) commonSubsequenceLength(titlei, titlej, true) / (float) Math.max(lenTi, lenTj)) <= 0.95) {
							j++;
							continue;
						}
						keys[i] = keys[j];
					}
					// A non-empty MIME type overrides any reused key, so files with the same MIME
					// type share a key.
					if (TextUtils.isEmpty(infoList.get(i).mimeType)) {
						if (keys[i] == null) {
							keys[i] = HASH_KEY_PREFIX + infoList.get(i).filePath.hashCode();
						}
					} else {
						keys[i] = HASH_KEY_PREFIX + infoList.get(i).mimeType.hashCode();
					}
					// Each file takes the key of the first similar earlier file, or a hash key
					// after all j < i are checked.
					break;
				}
			}
		}

		return keys;
	}

	/**
	 * Keeps one row of the subsequence table; diagonal holds the previous row's value at j-1
	 * before it is overwritten. Returns 0 for an empty string or on any exception.
	 */
	private static int commonSubsequenceLength(String str1, String str2, boolean ignoreCase) {
		try {
			if (ignoreCase) {
				str1 = str1.toLowerCase();
			}
			if (ignoreCase) {
				str2 = str2.toLowerCase();
			}
			int len1 = str1.length();
			int len2 = str2.length();
			if (len1 == 0 || len2 == 0) {
				return 0;
			}
			int[] lengths = new int[len2];
			for (int i = 0; i < len1; i++) {
				int diagonal = 0;
				for (int j = 0; j < len2; j++) {
					int above = lengths[j];
					if (str1.charAt(i) == str2.charAt(j)) {
						lengths[j] = (i == 0 || j == 0) ? 1 : diagonal + 1;
					} else {
						lengths[j] = Math.max(i == 0 ? 0 : lengths[j], j == 0 ? 0 : lengths[j - 1]);
					}
					diagonal = above;
				}
			}
			// The last cell is the length for the whole strings; "abcd" and "abed" give 3.
			return lengths[len2 - 1];
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Keeps the full table so the subsequence can be rebuilt by walking back from the last cell;
	 * "abcd" and "abed" give "abd".
	 */
	private static String longestCommonSubsequence(String str1, String str2, boolean ignoreCase) {
		int j;
		String lower1 = str1;
		if (ignoreCase) {
			lower1 = str1.toLowerCase();
		}
		if (ignoreCase) {
			str2 = str2.toLowerCase();
		}
		int len1 = lower1.length();
		int len2 = str2.length();
		if (len1 == 0 || len2 == 0) {
			return "";
		}
		int[][] lengths = (int[][]) Array.newInstance(Integer.TYPE, new int[]{len1, len2});
		for (int i = 0; i < len1; i++) {
			for (j = 0; j < len2; j++) {
				if (lower1.charAt(i) == str2.charAt(j)) {
					lengths[i][j] = (i == 0 || j == 0) ? 1 : lengths[i - 1][j - 1] + 1;
				} else {
					lengths[i][j] = Math.max(i == 0 ? 0 : lengths[i - 1][j], j == 0 ? 0 : lengths[i][j - 1]);
				}
			}
		}
		j = lengths[len1 - 1][len2 - 1];
		char[] sequence = new char[j];
		int row = len1 - 1;
		int col = len2 - 1;
		// walk back through the table; characters keep the original case of str1
		while (row >= 0 && col >= 0 && lengths[row][col] > 0 && j > 0) {
			if (lower1.charAt(row) == str2.charAt(col)) {
				j--;
				sequence[j] = str1.charAt(row);
				row--;
				col--;
			} else if (row <= 0 || lengths[row - 1][col] != lengths[row][col]) {
				col--;
			} else {
				row--;
			}
		}
		return new String(sequence);
	}

	/**
	 * When no title comes from the first child's series name, folds the case-insensitive common
	 * subsequence over all display titles. If that becomes empty, the current child's title is
	 * returned.
	 */
	public static String commonTitle(ArrayList<FSFileInfo> infoList) {
		String title = null;
		if (!infoList.isEmpty()) {
			String name = getSeriesName(infoList.get(0));
			if (!TextUtils.isEmpty(name)) {
				name = getTitleFromName(name);
				if (!TextUtils.isEmpty(name)) {
					return name;
				}
			}
			Iterator it = infoList.iterator();
			while (it.hasNext()) {
				name = normalizeTitle(((FSFileInfo) it.next()).fileName, false);
				if (title == null) {
					title = name;
				} else {
					title = longestCommonSubsequence(title, name, true);
					if (TextUtils.isEmpty(title)) {
						return name;
					}
				}
			}
		}
		return title;
	}
	/**
	 * Detection runs on a copy where each punctuation character becomes "0" and each digit "_",
	 * and "s__e__" becomes the equally long "__季__集". Match offsets therefore apply to the
	 * original name. "Show.S01E02.mkv" is scanned as "show0__季__集" and the marker starts at 8,
	 * giving "Show.S01". For grouping, "S01" is split off, "Show." loses punctuation and digits,
	 * and the result is "ShowS01".
	 */
	public static String normalizeTitle(String fileName, boolean forGrouping) {
		String fileNoExt = fileName;
		int lastDot = fileName.lastIndexOf(".");
		if (lastDot >= 0) {
			fileNoExt = fileNoExt.substring(0, lastDot);
		}
		String lower = fileNoExt.toLowerCase();
		lower = lower.replaceAll(NON_ALNUM_PATTERN, "0").replaceAll(DIGIT_PATTERN, "_");
		// True when the name holds an s-digits-e-digits or digits-季 pattern.
		boolean hasSeason = lower.length() != lower.replaceAll("s(_+)e(_+)", "").replaceAll("(_+)季", "").length();
		String replaced = lower.replaceAll("s(_+)e(_+)", "$1季$2集");
		String name = fileNoExt;
		Matcher matcher = Pattern.compile("第?_+集|ep_+").matcher(replaced);
		if (matcher.find()) {
			name = fileNoExt.substring(0, matcher.start());
		}
		if (forGrouping) {
			String seasonStr = null;
			if (hasSeason) {
				String[] seasonPatterns = {"[s|S]\\d+", "第?[\\d|零|一|二|三|四|五|六|七|八|九|十|百|０|１|２|３|４|５|８|４|５|６|７|８|９]+季"};
				for (String sp : seasonPatterns) {
					Matcher matcher2 = Pattern.compile(sp).matcher(name);
					if (matcher2.find()) {
						seasonStr = name.substring(matcher2.start(), matcher2.end());
						name = name.substring(0, matcher2.start());
					}
				}
			}
			name = name.replaceAll(NON_ALNUM_PATTERN, "").replaceAll(DIGIT_PATTERN, "");
			if (seasonStr != null) {
				name = name + seasonStr;
			}
		} else {
			// Display titles only lose trailing punctuation: "Show - " becomes "Show".
			name = name.replaceAll("(.*?)(?i)[^0-9a-zA-Z\u4E00-\u9FFF\uFE30-\uFFA0]*$", "$1"); // first part without end non-alnum sequence
		}
		// Falls back to the name without extension if normalizing removed everything.
		return TextUtils.isEmpty(name) ? fileNoExt : name;
	}
	/**
	 * Maps Chinese and fullwidth digits to ASCII and pads each run of one or two digits to three,
	 * so "ep5" becomes "ep005" and sorts before "ep012". A leading 十 counts as 1, so 十二 becomes
	 * "12".
	 */
	private static String toSortKey(String fileName) {
		String fileNoExt = fileName;
		int lastDot = fileName.lastIndexOf(".");
		if (lastDot >= 0) {
			fileNoExt = fileNoExt.substring(0, lastDot);
		}
		String str = fileNoExt.toLowerCase()
			.replaceAll(NON_ALNUM_PATTERN, "") // only allow a-z,A-Z,0-9,CJK etc
			.replaceAll("\0|\0", "0")
			.replaceAll("一|１", "1")
			.replaceAll("二|２", "2")
			.replaceAll("三|３", "3")
			.replaceAll("四|４", "4")
			.replaceAll("五|５", "5")
			.replaceAll("六|６", "6")
			.replaceAll("七|７", "7")
			.replaceAll("八|８", "8")
			.replaceAll("九|９", "9")
			.replaceAll("(?<!\\d)十", "1")
			.replaceAll("十|百", "")
			.replaceAll("(?<!\\d)(\\d)(?!\\d)", "0$1")
			.replaceAll("(?<!\\d)(\\d\\d)(?!\\d)", "0$1");
		return str;
	}

	/**
	 * Camera files are removed from the caller's list. Later files with a matched key are set to
	 * null so no file joins two groups, and groups follow the order of their first file.
	 */
	public static ArrayList<FSFileInfo> groupFiles(ArrayList<FSFileInfo> infoList) {
		ArrayList<FSFileInfo> ret = new ArrayList();
		FSFileInfo cameraGroup = extractCameraGroup(infoList);
		if (cameraGroup != null) {
			ret.add(cameraGroup);
		}
		String[] keys = computeGroupKeys(infoList, true, false);
		if (keys != null) {
			for (int i = 0; i < infoList.size(); i++) {
				if (keys[i] != null) {
					ArrayList<FSFileInfo> children = new ArrayList();
					children.add(infoList.get(i));
					for (int j = i + 1; j < infoList.size(); j++) {
						if (keys[i].equals(keys[j])) {
							children.add(infoList.get(j));
							keys[j] = null;
						}
					}
					ret.add(buildGroup(keys[i], children));
				}
			}
		}
		return ret;
	}

	
	/**
	 * Moves every file under a DCIM/Camera parent out of infoList into one group. Several files
	 * get the video directory title instead of a common title. Returns null when none match.
	 */
	public static FSFileInfo extractCameraGroup(ArrayList<FSFileInfo> infoList) {
		if (infoList == null || infoList.isEmpty()) {
			return null;
		}
		ArrayList<FSFileInfo> cameraFiles = new ArrayList();
		Iterator iter = infoList.iterator();
		while (iter.hasNext()) {
			FSFileInfo file = (FSFileInfo) iter.next();
			String parentPath = FileUtils.getFileParentPath(file.filePath);
			if (parentPath != null && parentPath.endsWith(CAMERA_DIR_SUFFIX)) {
				cameraFiles.add(file);
				iter.remove();
			}
		}
		if (!cameraFiles.isEmpty()) {
			FSFileInfo group = buildGroup(VIDEO_GROUP_KEY, cameraFiles);
			if (group.isDirectory) {
				group.title = VIDEO_DIR_TITLE;
			}
			return group;
		}
		return null;
	}

	/**
	 * Sorts in place by name, directories first, then moves the first camera-keyed entry to the
	 * front. With expand, each directory group is replaced by its children, camera children sorted
	 * by name and others by sort key.
	 */
	public static void organizeList(List<FSFileInfo> infoList, boolean expand) {
		if (infoList != null && !infoList.isEmpty()) {
			FileSystemHelper.sortFileInfosByName(infoList, true);
			FileSystemHelper.moveDirectoriesFirst(infoList);
			FSFileInfo cameraGroup = null;
			Iterator iter = infoList.iterator();
			while (iter.hasNext()) {
				FSFileInfo info = (FSFileInfo) iter.next();
				if (StringUtils.isStringEqual(info.category, VIDEO_GROUP_KEY)) {
					cameraGroup = info;
					break;
				}
			}
			if (cameraGroup != null) {
				infoList.remove(cameraGroup);
				infoList.add(0, cameraGroup);
			}

			if (expand) {
				ArrayList<FSFileInfo> flattened = new ArrayList(infoList);
				infoList.clear();
				Iterator it = flattened.iterator();
				while (it.hasNext()) {
					FSFileInfo info2 = (FSFileInfo) it.next();
					if (info2.isDirectory) {
						ArrayList<FSFileInfo> children = getChildren(info2);
						if (children != null) {
							if (StringUtils.isStringEqual(info2.category, VIDEO_GROUP_KEY)) {
								FileSystemHelper.sortFileInfosByName(children, true);
							} else {
								sortBySortKey(children);
							}
							infoList.addAll(children);
						}
					} else {
						infoList.add(info2);
					}
				}
			}

		}
	}

	/**
	 * Fills each missing pageTag once, since SortKeyComparator reads pageTag directly.
	 */
	public static void sortBySortKey(List<FSFileInfo> infoList) {
		if (infoList != null && infoList.size() > 1) {
			Iterator it = infoList.iterator();
			while (it.hasNext()) {
				FSFileInfo info = (FSFileInfo) it.next();
				if (TextUtils.isEmpty(info.pageTag)) {
					info.pageTag = toSortKey(info.fileName);
				}
			}
			Collections.sort(infoList, new SortKeyComparator());
		}
	}

	/**
	 * Keeps the entries of children that no group in infoList holds by equals. A null or empty
	 * infoList, or null children, returns children itself.
	 */
	public static List<FSFileInfo> excludeChildren(List<FSFileInfo> infoList, List<FSFileInfo> children) {
		if (infoList == null || infoList.isEmpty()) {
			return children;
		}
		List<FSFileInfo> ret;
		if (children != null) {
			ret = new ArrayList();
			Iterator it = children.iterator();
			while (it.hasNext()) {
				FSFileInfo child = (FSFileInfo) it.next();
				Iterator it2 = infoList.iterator();
				boolean contained = false;
				while (it2.hasNext()) {
					FSFileInfo file = (FSFileInfo) it2.next();
					ArrayList<FSFileInfo> dirChildren = getChildren(file);
					if (dirChildren != null && !dirChildren.isEmpty() && dirChildren.contains(child)) {
						contained = true;
						break;
					}
				}
				if (!contained) {
					ret.add(child);
				}
			}
		} else {
			return children;
		}
		return ret;
	}
}
