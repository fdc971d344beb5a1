/*
 * Describes how a file page should be shown: where its files come from (source), its layout
 * (style), which file type it lists, and a set of boolean display options. It travels as a
 * Parcelable, with FilePageParamCreator reading fields back in the order writeToParcel writes
 * them. mapCode translates a byte code through a fixed table, and toString renders a Chinese text
 * built from title, source, fileType and style.
 */
package com.ixrera.third.qb.file;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class FilePageParam implements Parcelable {
	public static final byte SOURCE_ALL = 0;

	public static final byte SOURCE_PATH = 1;

	public static final byte SOURCE_CLOUD = 2;

	public static final byte SOURCE_RECENT = 3;

	public static final byte SOURCE_ARCHIVE = 4;

	public static final byte SOURCE_SD_PAGE = 5;

	public static final byte SOURCE_CUSTOM = 6;

	public static final byte SOURCE_UNKNOWN = 7;

	public static final String MOVIE_INFOS_KEY = "movieInfos";

	public static final byte STYLE_FORM = 0;

	public static final byte STYLE_HOME = 1;

	public static final byte STYLE_LIST = 2;

	public static final byte STYLE_PASSWORD = 3;

	public static final byte TYPE_ANY = 0;

	public static final byte TYPE_APK = 1;

	public static final byte TYPE_IMAGE = 2;

	public static final byte TYPE_VIDEO = 3;

	public static final byte TYPE_MUSIC = 4;

	public static final byte TYPE_DOCUMENT = 5;

	public static final byte TYPE_ARCHIVE = 6;

	public static final byte TYPE_UNKNOWN = 7;

	public static final String SELECT_SKIN_KEY = "selectSkin";

	public static final String UPLOAD_PICTURE_KEY = "uploadPicture";

	public byte source = 0;

	public byte style = 0;

	public byte fileType = 0;

	public String title = null;

	/**
	 * Written with writeBundle, so it may be null.
	 */
	public Bundle extras = null;

	public String path = null;

	/**
	 * All display flags default to true and are parcelled as the ints 1 and 0.
	 */
	public boolean includeFolders = true;

	public boolean includeFiles = true;

	public boolean showThumbnails = true;

	public boolean sortByTime = true;

	public boolean showHidden = true;

	public boolean multiSelect = true;

	public boolean allowUpload = true;

	public static final Parcelable.Creator<FilePageParam> CREATOR = new FilePageParamCreator();
	/**
	 * Filled once in the static block below and only read by mapCode.
	 */
	private static SparseIntArray codeMap = null;

	/**
	 * Only the source is set here; every other field keeps its declared default.
	 */
	FilePageParam(byte source) {
		this.source = source;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order here is the wire format: source, style and fileType as bytes, then title, extras and
	 * path, then the seven flags in this order.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeByte(this.source);
		parcel.writeByte(this.style);
		parcel.writeByte(this.fileType);

		parcel.writeString(this.title);
		parcel.writeBundle(this.extras);
		parcel.writeString(this.path);

		parcel.writeInt(this.includeFolders ? 1 : 0);
		parcel.writeInt(this.includeFiles ? 1 : 0);
		parcel.writeInt(this.showThumbnails ? 1 : 0);
		parcel.writeInt(this.sortByTime ? 1 : 0);
		parcel.writeInt(this.showHidden ? 1 : 0);
		parcel.writeInt(this.multiSelect ? 1 : 0);
		parcel.writeInt(this.allowUpload ? 1 : 0);
	}

	static {
		codeMap = null;
		// Codes 1 to 6 map to themselves and 0 maps to 9.
		codeMap = new SparseIntArray();
		codeMap.put(6, 6);

		codeMap.put(1, 1);
		codeMap.put(2, 2);
		codeMap.put(3, 3);
		codeMap.put(4, 4);
		codeMap.put(5, 5);
		codeMap.put(0, 9);
	}

	/**
	 * SparseIntArray.get returns 0 for keys never put, so 7 and any negative code give 0, while 0
	 * gives 9.
	 */
	public static byte mapCode(byte code) {
		return (byte) codeMap.get(code);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("【").append(this.title).append("】");
		// Sources 1 and 4 also append path; 7 and any unlisted value share the default phrase.
		switch (this.source) {
		case 0:
			builder.append("全盘所有的");
			break;
		case 1:
			builder.append("指定路径\"").append(this.path).append("\"下的");
			break;
		case 2:
			builder.append("微云中的");
			break;
		case 3:
			builder.append("最近的");
			break;
		case 4:
			builder.append("压缩包文件").append(this.path).append("中的");
			break;
		case 5:
			builder.append("选择SD卡页面的");
			break;
		case 6:
			builder.append("自定义数据源的");
			break;
		case 7:
		default:
			builder.append("未知来源的");
		}

		builder.append(" ");
		switch (this.fileType) {
		case 0:
			builder.append("任意类型");
			break;
		case 1:
			builder.append("安装包类型");
			break;
		case 2:
			builder.append("图片类型");
			break;
		case 3:
			builder.append("视频类型");
			break;
		case 4:
			builder.append("音乐类型");
			break;
		case 5:
			builder.append("文档类型");
			break;
		case 6:
			builder.append("压缩包类型");
			break;
		case 7:
		default:
			builder.append("未知类型");
		}

		builder.append("文件的 ");
		// For style 0 the phrase depends on the source: one text when source is 0 and another
		// otherwise.
		switch (this.style) {
		case 0:
			builder.append(this.source == 0 ? "宫格页面" : "主页面");
			break;
		case 1:
			builder.append("图片墙页面");
			break;
		case 2:
			builder.append("列表页面");
			break;
		case 3:
			builder.append("独立密码页面");
			break;
		default:
			builder.append("未知样式的页面");
		}

		return builder.toString();
	}
}
