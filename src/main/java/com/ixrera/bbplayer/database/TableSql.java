/*
 * Holds SQL text for table definitions. Two builders turn column names and type strings into a
 * CREATE TABLE statement. Nested classes keep each table's name, its column names, matching type
 * arrays, and ALTER statements that add later columns. Each table class pairs COLUMNS with
 * COLUMN_TYPES by index and hands both to buildCreateTable, so the two arrays must keep the same
 * length and order. Shared WHERE fragments and operators sit at the top level.
 */
package com.ixrera.bbplayer.database;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

public class TableSql {
	public static final String TAG = "DBStrings";
	
	/**
	 * Pairs columns[i] with columnTypes[i] in order; e.g. table t, columns {a, b} and types {TEXT,
	 * INTEGER} give "CREATE TABLE t ( a TEXT,b INTEGER);".
	 */
	public static String buildCreateTable(String table, String[] columns,
			String[] columnTypes) {
		// Returns null instead of SQL for an empty table name, null arrays, no columns, or arrays
		// of different lengths, so callers must check the result.
		if (StringUtils.isEmpty(table) || columns == null || columnTypes == null
				|| columns.length < 1 || columns.length != columnTypes.length) {
			return null;
		}

		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(table).append(" ( ");
		int length = columns.length;
		for (int i = 0; i < length; i++) {
			sql.append(columns[i]).append(" ").append(columnTypes[i]);
			// Commas go only between entries, never after the last one.
			if (i != length - 1) {
				sql.append(",");
			}
		}
		sql.append(");");

		LogUtils.d(TAG, "getCreateTableString: " + sql.toString());

		return sql.toString();
	}
	
	/**
	 * Same output as buildCreateTable, but each column comes as a {name, type} pair; e.g. {{_id,
	 * INTEGER}} for table t gives "CREATE TABLE t ( _id INTEGER);".
	 */
	public static String buildCreateTableFromPairs(String table, String[][] pairs){
		if(StringUtils.isEmpty(table) || pairs == null || pairs.length < 1){
			return null;
		}
		
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ").append(table).append(" ( ");
		int length = pairs.length;
		for (int i = 0; i < length; i++) {
			String[] pair = pairs[i];
			// A single null or wrongly sized pair anywhere discards the partly built text and
			// returns null.
			if(pair == null || pair.length != 2){
				return null;
			}
			sql.append(pair[0]).append(" ").append(pair[1]);
			if (i != length - 1) {
				sql.append(",");
			}
		}
		sql.append(");");

		LogUtils.d(TAG, "getCreateTableString: " + sql.toString());

		return sql.toString();
	}
	
	/**
	 * There is no IF EXISTS clause, so SQLite raises an error when this runs on a missing table.
	 */
	public static String dropTableSql(String table){
		return "DROP TABLE " + table + ";";
	}
	
	/**
	 * Padded with spaces so they can be concatenated straight between two conditions.
	 */
	public static final String AND_OPERATOR = " AND ";
    
    public static final String OR_OPERATOR = " OR ";
    
    public static final String IS_NOT_NULL_CLAUSE = " IS NOT NULL ";
    
    /**
     * Where-clause fragments for a deleted flag stored as 1; a row whose flag is NULL matches
     * neither clause, because SQL comparisons with NULL are not true.
     */
    public static final String DELETED_CLAUSE = "deleted=1";
    public static final String NOT_DELETED_CLAUSE = "deleted<>1";
	
	/**
	 * Base for the column-name holders, so each of them inherits the _id name.
	 */
	public static abstract class CommonColumns {
		public static final String ID = "_id";
	}
	
	/**
	 * Table-name constants, plus nested classes describing some of the tables.
	 */
	public static class Tables {
	   	public static final String BOOKMARK = "bookmark";
	   	public static final String SEARCH = "search";
	   	public static final String HISTORY = "history";
	   	
	   	public static final String RECENT = "recent";
	    public static final String SNAPSHOT = "snapshot";
		
		public static final String LAST_READ = "lastread";
		
		public static final String INPUT_HISTORY = "inputhistory";
		
		/**
		 * Holds only the table and column names, with no type arrays.
		 */
		public static class HistoryTable {
        	public static final String TABLE_NAME = HISTORY;	
        	
        	public static class HistoryColumns extends CommonColumns {
        		public static final String NAME = "title";
        		public static final String URL = "url";
        		public static final String VISITS = "visits";
        		public static final String VISIT_TIME = "visit_time";
        	}
	   	}
		
		public static class SnapshotTable {
	    	public static final String TABLE_NAME = SNAPSHOT;
	    	
	    	/**
	    	 * Evaluates to "DROP TABLE snapshot;".
	    	 */
	    	public static final String DROP_TABLE_SQL = dropTableSql(TABLE_NAME);
	    
		    /**
		     * Each ALTER adds one later column with the same type and default as its entry in
		     * COLUMN_TYPES, so an upgraded table matches a freshly created one.
		     */
		    public static final String ADD_VERSION_SQL = "ALTER TABLE " 
		    	+ TABLE_NAME + " ADD " + SnapshotColumns.VERSION + " TEXT DEFAULT 1";
		    public static final String ADD_PROPERTY_SQL = "ALTER TABLE " + TABLE_NAME +
        		" ADD " + SnapshotColumns.PROPERTY + " INTEGER DEFAULT 0";
		    public static final String ADD_UNACCESSED_SQL = "ALTER TABLE " + TABLE_NAME +
	            " ADD " + SnapshotColumns.UNACCESSED + " INTEGER DEFAULT 0";
		    public static final String ADD_LITE_URL_SQL = "ALTER TABLE " + TABLE_NAME +
	            " ADD " + SnapshotColumns.LITE_URL + " TEXT DEFAULT NULL";
		    
		    public static final String ADD_EXTEND_COLUMN_1_SQL = "ALTER TABLE " + TABLE_NAME +
		    	" ADD " + SnapshotColumns.EXTEND_COLUMN_1 + " TEXT DEFAULT NULL";
		    public static final String ADD_EXTEND_COLUMN_2_SQL = "ALTER TABLE " + TABLE_NAME +
		    	" ADD " + SnapshotColumns.EXTEND_COLUMN_2 + " TEXT DEFAULT NULL";
		    public static final String ADD_PUSH_APP_UID_SQL = "ALTER TABLE " + TABLE_NAME +
		    	" ADD " + SnapshotColumns.PUSH_APP_UID + " TEXT DEFAULT NULL";
	    	
	    	/**
	    	 * These hide TableSql's fields of the same name and hold the same text;
	    	 * MODIFIED_CLAUSE matches rows whose modified flag is 1.
	    	 */
	    	public static final String NOT_DELETED_CLAUSE = "deleted<>1";
	    	public static final String DELETED_CLAUSE = "deleted=1";
	    	public static final String MODIFIED_CLAUSE = "modified=1";
	    	
	    	/**
	    	 * Column-name constants; the order of COLUMNS, not the order here, decides the table
	    	 * layout.
	    	 */
	    	public static class SnapshotColumns extends CommonColumns {
				public static final String UUID = "uuid";			// 本表UUID
				public static final String PARENT_UUID = "parent_uuid";
				public static final String TYPE = "type";
				public static final String TITLE = "title";
				public static final String URL = "url";
				public static final String FOLDER_TYPES = "folder_types";
				public static final String ORDER_INDEX = "order_index";
				public static final String PACKAGE_NAME = "package_name";
				public static final String DELETED = "deleted";
				public static final String MODIFIED = "modified";
				public static final String ICON_URL = "icon_url";
				public static final String EXTEND_INT = "extend_int";
				public static final String EXTEND_TEXT = "extend_text";
				public static final String VERSION = "version";
				public static final String PROPERTY = "property";
				public static final String UNACCESSED = "unaccessed";
				
				public static final String LITE_URL = "lite_url";
				
				public static final String EXTEND_COLUMN_1 = "extend_column_1";
				public static final String EXTEND_COLUMN_2 = "extend_column_2";
				
				public static final String PUSH_APP_UID = "push_app_uid";
	    	}
	    	/**
	    	 * 21 names; entry i gets COLUMN_TYPES[i], so a new column must go into both arrays at
	    	 * the same index.
	    	 */
	    	public static final String[] COLUMNS = {
	    		SnapshotColumns.ID, 
	    		SnapshotColumns.UUID, 
	    		SnapshotColumns.PARENT_UUID, 
	    		SnapshotColumns.TYPE, 
	    		SnapshotColumns.TITLE, 
	    		SnapshotColumns.URL, 
	    		SnapshotColumns.FOLDER_TYPES, 
	    		SnapshotColumns.ORDER_INDEX,
	    		SnapshotColumns.PACKAGE_NAME,
	    		SnapshotColumns.DELETED,
	    		SnapshotColumns.MODIFIED,
	    		SnapshotColumns.ICON_URL,    
	    		SnapshotColumns.EXTEND_INT, 
	    		SnapshotColumns.EXTEND_TEXT,
	    		SnapshotColumns.VERSION,
	    		SnapshotColumns.PROPERTY,
	    		SnapshotColumns.UNACCESSED,
	    		SnapshotColumns.LITE_URL,
	    		SnapshotColumns.EXTEND_COLUMN_1,
	    		SnapshotColumns.EXTEND_COLUMN_2,
	    		SnapshotColumns.PUSH_APP_UID
	    	};
	    	
	    	/**
	    	 * Also 21 entries. The leading space in the third one only adds a blank to the output,
	    	 * and the trailing comma after the last entry adds no element.
	    	 */
	    	public static final String[] COLUMN_TYPES = {
	    		"INTEGER PRIMARY KEY AUTOINCREMENT", 
	    		"INTEGER NOT NULL UNIQUE",    		// 本表UUID
	    		" INTEGER NOT NULL DEFAULT 0", 
	    		"INTEGER DEFAULT 0", 
	    		"TEXT", 
	    		"TEXT", 
	    		"INTEGER DEFAULT 0", 
	    		"INTEGER DEFAULT 0",
	    		"TEXT DEFAULT NULL",
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT 0",
	    		"TEXT DEFAULT NULL",
	    		"INTEGER DEFAULT -1",
	    		"TEXT DEFAULT NULL",
	    		"TEXT DEFAULT 1",
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT 0",
	    		"TEXT DEFAULT NULL",
	    		"TEXT DEFAULT NULL",
	    		"TEXT DEFAULT NULL",
	    		"TEXT DEFAULT NULL",
	    	};
	    	
	    	public static String createTableSql(){
	    		return buildCreateTable(TABLE_NAME, COLUMNS, COLUMN_TYPES);
	    	}
	    }
		
		/**
		 * COLUMNS starts at appid, so the built table has no _id column even though
		 * AppStatusColumns inherits that name.
		 */
		public static class AppStatusTable {
	    	public static final String TABLE_NAME = "app_status";
	    	
	    	public static final String DROP_TABLE_SQL = dropTableSql(TABLE_NAME);
	    	
	    	public static class AppStatusColumns extends CommonColumns {
				public static final String APPID = "appid";		// APP UID
				public static final String PUSH_SWITCH = "push_switch";
				public static final String STATUS_1 = "status_1";
				public static final String STATUS_2 = "status_2";
				public static final String EXTEND_INT = "extend_int";
				public static final String EXTEND_TEXT = "extend_text";
	    	}
	    	
	    	public static final String[] COLUMNS = {
	    		AppStatusColumns.APPID, 
	    		AppStatusColumns.PUSH_SWITCH, 
	    		AppStatusColumns.STATUS_1, 
	    		AppStatusColumns.STATUS_2, 
	    		AppStatusColumns.EXTEND_INT, 
	    		AppStatusColumns.EXTEND_TEXT
	    	};
	    	
	    	/**
	    	 * Six types for the six names above, in the same order; appid is the only NOT NULL
	    	 * column.
	    	 */
	    	public static final String[] COLUMN_TYPES = {
	    		"INTEGER NOT NULL",    				// APP UID
	    		"INTEGER DEFAULT 0", 
	    		"TEXT DEFAULT NULL", 
	    		"TEXT DEFAULT NULL", 
	    		"INTEGER DEFAULT 0", 
	    		"TEXT DEFAULT NULL"
	    	};
	    	
	    	public static String createTableSql(){
	    		return buildCreateTable(TABLE_NAME, COLUMNS, COLUMN_TYPES);
	    	}
	    }
		
		public static class SnapshotActionTable {
	    	public static final String TABLE_NAME = "snapshot_action";
	    	
	    	/**
	    	 * Adds position with the same TEXT DEFAULT NULL type that COLUMN_TYPES gives it.
	    	 */
	    	public static final String ADD_POSITION_SQL = "ALTER TABLE " 
	        	+ TABLE_NAME + " ADD " + SnapshotActionColumns.POSITION + " TEXT DEFAULT NULL";

	    	public static class SnapshotActionColumns extends CommonColumns {
				public static final String ACTION = "action";		// 动作
				public static final String APPID1 = "appid1";		// APP UID
				public static final String APPID2 = "appid2";		// 相关 APP UID
				public static final String OPERATE_TIME = "operate_time";
				public static final String EXTEND_INT = "extend_int";
				public static final String EXTEND_TEXT = "extend_text";
				public static final String POSITION = "position";
	    	}
	    	/**
	    	 * Eight names; action and appid1 are NOT NULL with no default, so every insert must
	    	 * supply both.
	    	 */
	    	public static final String[] COLUMNS = {
	    		SnapshotActionColumns.ID, 
	    		SnapshotActionColumns.ACTION, 
	    		SnapshotActionColumns.APPID1, 
	    		SnapshotActionColumns.APPID2, 
	    		SnapshotActionColumns.OPERATE_TIME,
	    		SnapshotActionColumns.EXTEND_INT, 
	    		SnapshotActionColumns.EXTEND_TEXT,
	    		SnapshotActionColumns.POSITION
	    	};
	    	
	    	/**
	    	 * appid2 defaults to -1 and operate_time has no default, so an omitted time is stored
	    	 * as NULL.
	    	 */
	    	public static final String[] COLUMN_TYPES = {
	    		"INTEGER PRIMARY KEY AUTOINCREMENT", 
	    		"INTEGER NOT NULL", 
	    		"INTEGER NOT NULL",    		// APP UID
	    		"INTEGER DEFAULT -1", 
	    		"INTEGER",
	    		"INTEGER DEFAULT 0",
	    		"TEXT DEFAULT NULL",
	    		"TEXT DEFAULT NULL",
	    	};
	    	
	    	public static String createTableSql(){
	    		return buildCreateTable(TABLE_NAME, COLUMNS, COLUMN_TYPES);
	    	}
	    }
		
		public static class BookmarkActionTable {
	    	public static final String TABLE_NAME = "bookmark_action";
	    	
	    	public static final String DROP_TABLE_SQL = dropTableSql(TABLE_NAME);
	    	
	    	public static class BookmarkActionColumns extends CommonColumns {
				public static final String ACTION = "action";		// 动作
				public static final String OPERATE_TIME = "operate_time";
				public static final String FROM_ID = "from_id";
				public static final String TO_ID = "to_id";
				public static final String FROM_ORDER = "from_order";
				public static final String TO_ORDER = "to_order";
				public static final String IS_UPLOADING = "is_uploading";
				public static final String EXTEND_INT = "extend_int";
				public static final String EXTEND_TEXT = "extend_text";
	    	}
	    	
	    	/**
	    	 * This order differs from the declaration order in BookmarkActionColumns: operate_time
	    	 * is eighth here, and types are matched by this order, not by the declarations.
	    	 */
	    	public static final String[] COLUMNS = {
	    		BookmarkActionColumns.ID, 
	    		BookmarkActionColumns.ACTION, 
	    		BookmarkActionColumns.FROM_ID, 
	    		BookmarkActionColumns.TO_ID, 
	    		BookmarkActionColumns.FROM_ORDER,
	    		BookmarkActionColumns.TO_ORDER, 
	    		BookmarkActionColumns.IS_UPLOADING, 
	    		BookmarkActionColumns.OPERATE_TIME, 
	    		BookmarkActionColumns.EXTEND_INT, 
	    		BookmarkActionColumns.EXTEND_TEXT
	    	};
	    	
	    	/**
	    	 * Ten types; operate_time, eighth, is the only column defaulting to -1, and every
	    	 * other integer column defaults to 0.
	    	 */
	    	public static final String[] COLUMN_TYPES = {
	    		"INTEGER PRIMARY KEY AUTOINCREMENT", 
	    		"INTEGER DEFAULT 0", 
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT 0",
	    		"INTEGER DEFAULT -1",
	    		"INTEGER DEFAULT 0",
	    		"TEXT DEFAULT NULL"
	    	};
	    	
	    	public static String createTableSql(){
	    		return buildCreateTable(TABLE_NAME, COLUMNS, COLUMN_TYPES);
	    	}
	    }
		
		// Shares the snapshot table's column layout.
		public static class ConfSnapshotTable extends SnapshotTable {
	    	/**
	    	 * TABLE_NAME hides SnapshotTable's, but members declared only in SnapshotTable still
	    	 * use snapshot: DROP_TABLE_SQL reached through this class is "DROP TABLE snapshot;",
	    	 * and the inherited static createTableSql() builds the snapshot table.
	    	 */
	    	public static final String TABLE_NAME = "conf_snapshot";
		    /**
		     * The same ALTER statements as SnapshotTable's, rebuilt against conf_snapshot.
		     */
		    public static final String ADD_VERSION_SQL = "ALTER TABLE " 
		    	+ TABLE_NAME + " ADD " + SnapshotTable.SnapshotColumns.VERSION + " TEXT DEFAULT 1";
		    public static final String ADD_PROPERTY_SQL = "ALTER TABLE " + TABLE_NAME +
        		" ADD " + SnapshotTable.SnapshotColumns.PROPERTY + " INTEGER DEFAULT 0";
		    public static final String ADD_UNACCESSED_SQL = "ALTER TABLE " + TABLE_NAME +
	            " ADD " + SnapshotTable.SnapshotColumns.UNACCESSED + " INTEGER DEFAULT 0";
		    public static final String ADD_LITE_URL_SQL = "ALTER TABLE " + TABLE_NAME +
	            " ADD " + SnapshotTable.SnapshotColumns.LITE_URL + " TEXT DEFAULT NULL";
		    
		    public static final String ADD_EXTEND_COLUMN_1_SQL = "ALTER TABLE " + TABLE_NAME +
		    	" ADD " + SnapshotTable.SnapshotColumns.EXTEND_COLUMN_1 + " TEXT DEFAULT NULL";
		    public static final String ADD_EXTEND_COLUMN_2_SQL = "ALTER TABLE " + TABLE_NAME +
		    	" ADD " + SnapshotTable.SnapshotColumns.EXTEND_COLUMN_2 + " TEXT DEFAULT NULL";
		    public static final String ADD_PUSH_APP_UID_SQL = "ALTER TABLE " + TABLE_NAME +
		    	" ADD " + SnapshotTable.SnapshotColumns.PUSH_APP_UID + " TEXT DEFAULT NULL";
	    	
	    	/**
	    	 * Builds the CREATE statement under conf_snapshot with SnapshotTable's 21 columns and
	    	 * types; this, not createTableSql, is the one that names this table.
	    	 */
	    	public static String createTableSql2(){
	    		return buildCreateTable(TABLE_NAME, SnapshotTable.COLUMNS, SnapshotTable.COLUMN_TYPES);
	    	}
	    }
	}
}
