/*
 * Stores and reads app settings in one private SharedPreferences file, named by PREFS_NAME,
 * through a single shared instance of typed getters and setters. Each entry is keyed by a string
 * constant or literal, and each getter returns a fixed default when the key is absent. Writes take
 * one of two paths: most setters open a fresh editor and commit at once, while the rest write
 * through one shared editor, and most of those commit only when deferCommit is false.
 * setBatchEdit(true) holds those shared-editor writes until flushAndEndBatch commits them
 * together, and until then the getters still see the old values. A few helpers build keys from a
 * prefix plus a caller value or a hashCode, or derive values such as rolling counters, one-shot
 * flags and delimited string lists.
 */
package com.ixrera.bbplayer.app.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Besides the preferences handle, the only state is the shared editor and the deferCommit flag, so
 * every caller of getInstance shares one batch mode. Only getInstance and the theme and light
 * methods are synchronized; the other methods take no lock of their own.
 */
public class PublicSettings {
	/**
	 * Backs isOpenNovelstoreFirst, which reads true until setOpenNovelstoreFirst commits another
	 * value.
	 */
	private static final String KEY_IS_OPEN_NOVELSTORE_FIRST = "key_is_open_novelstore_first";
	/**
	 * Status bar visibility flag; isStatusBarShow reads false until a value is stored.
	 */
	private static final String KEY_STATUS_BAR_SHOW = "key_is_status_bar_show";

	/**
	 * Used as a prefix, not a whole key: the novel chapter methods append the file name with no
	 * separator, so a file named a.txt is stored under key_novel_chapter_modify_timea.txt.
	 */
	private static final String KEY_NOVEL_CHAPTER_MODIFY_TIME = "key_novel_chapter_modify_time";

	//闪屏展示次数
	private static final String KEY_SPLASH_DISPLAYED_TIMES = "key_splash_displayed_times";
	
	//比价工具条 显示或隐藏开关
	private static final String KEY_COMPARE_PRICE = "key_compare_price";
	//比价工具条 隐藏次数
	private static final String KEY_COMPARE_PRICE_TOOLBAR_HIDE_TIMESS = "key_compare_price_toolbar_hide_timess";
	/**
	 * Separate from KEY_COMPARE_PRICE: this one reads false when unset and the other reads true,
	 * so the two switches start in opposite states.
	 */
	private static final String KEY_COMPARE_PRICE_SHOW_OR_HIDE = "key_compare_price_show_or_hide";
	//应用进入动画次数前缀
	private static final String KEY_APP_ENTER_ANIM_COUNT_PREFIX = "key_app_enter_anim_count_";
	/**
	 * Prefix to which the push variant of the enter-animation counters appends the caller's int.
	 * It is kept apart from the non-push prefix above, so the two counts for one int never
	 * collide.
	 */
	private static final String KEY_APP_ENTER_ANIM_COUNT_FOR_PUSH_PREFIX = "key_app_enter_anim_count_for_push_";
	//最近打开app的上报时间
	private static final String KEY_LAST_REPORT_RECENT_APP_DATE = "key_last_report_recent_app_date";
	//最近打开的app
	private static final String KEY_LAST_RECENT_APP = "key_last_recent_app";
	//上次选择发送app的列表
	private static final String KEY_LAST_FILE_SEND_APP_NAMES = "key_last_file_send_app_names";
	//显示js控制台
	private static final String KEY_SHOW_JS_CONSOLE = "key_show_js_console";
	//显示隐藏文件
	private static final String KEY_SHOW_HIDDEN_FILES = "key_show_hidden_files";

	//2g/3g网络下点击确认播放的时间  
	private static final String KEY_VIDEO_2G3G_CONFIRM_TIME = "key_video_2g3g_confirm_time";

	//强制pad v1模式
	private static final String KEY_FORCE_PAD_V1 = "key_force_pad_v1";
	//是否拦截搜索引擎
	private static final String KEY_INTERCEPT_SEARCH = "key_intercept_search";
	//通知栏的显示状态设置
	private static final String KEY_NOTIFICATION_SHOW = "key_notification_show";
	//H5缓存预读
	private static final String KEY_PREFETCH_READ_H5_CACHE = "key_prefetch_read_h5_cache";
	//上报信息id
	private static final String KEY_USE_INFO_ID = "key_use_info_id";
	//是否允许切换
	private static final String KEY_CAN_SHOW_SWITCH = "key_can_show_switch";
	//系统第一次启动的时间
	private static final String KEY_FIRST_BOOT_TIME = "key_first_boot_time";
	//记录字体大小
	private static final String FONT_SIZE = "font_size";
	//上次记录的字体大小
	private static final String KEY_LAST_FONT_SIZE = "key_last_font_size";
	//是否需要上报UB信息
	private static final String KEY_NEED_REPORT_UB = "key_need_report_ub";
	//是否需要在启动时去拿ip
	private static final String KEY_NEED_REQUEST_IP_AT_START = "key_need_request_ip_at_start";
	//是否需要在启动时去拿url
	private static final String KEY_NEED_REQUEST_URL_AT_START = "key_need_request_url_at_start";
	//阅读模式是否展示评论
	private static final String KEY_READ_SHOW_COMMENT = "key_read_show_comment";
	//微云的独立密码验证
	private static final String KEY_WEIYUN_INDEPENDENT_PASSWORD_VERIFIED = "key_weiyun_independent_password_verified";
	//微云的独立密码查询结果
	private static final String KEY_WEIYUN_INDEPENDENT_PASSWORD_QUERIED_RESULT = "key_weiyun_independent_password_queried_result";
	/**
	 * Small int codes. MODE_0 is the default connect mode returned by getInputSmartboxConnectMode,
	 * and MODE_1 is the default returned by getNeedReportUb.
	 */
	public static final int MODE_0 = 0x0;
	public static final int MODE_1 = 0x1;
	public static final int MODE_2 = 0x2;

	//直播log上报序列号
	private static final String KEY_LIVE_LOG_REPORT_SEQ = "key_live_log_report_seq";
	
	//原有下载路径空文件夹清理
	private static final String KEY_OLD_EMPTY_DIR_CLEANED = "key_old_empty_dir_cleaned";
	
	//待上报的桌面app包名
	private static final String KEY_REPORT_LAUNCHER_PKG_NAME = "key_report_launcher_pkg_name";
	//是否曾成功上报过包名
	private static final String KEY_HAS_REPORT_LAUNCHER_PKG_NAME = "key_has_report_launcher_pkg_name";
	//是否添加了渠道的轻应用
	private static final String KEY_HAS_ADD_CHANEL_LIGHT_APP = "key_has_add_chanel_light_app";

	//dynamic.jar版本号
	public static final int DYNAMIC_JAR_VERSION = 96;
	/**
	 * Holds the DYNAMIC_JAR_VERSION last stored by setDynamicJarVersion;
	 * isDynamicJarVersionOutdated compares this stored number with the constant.
	 */
	private static final String KEY_DYNAMIC_JAR_VERSION = "key_dynamic_jar_version";
	//是否检测过手机的cpu架构
	private static final String KEY_HAS_CHECK_IS_X86 = "key_has_check_is_x86";
	//是否第一次上传cpu信息
	private static final String FIRST_TIME_UPLOAD_CPU_INFO = "iafristtimeuploadcpuinfo";

	/**
	 * Novel reader keys, each with one getter and setter pair. Most of the boolean getters read
	 * true when unset, so they report true until a setter stores false; the launcher-icon flag is
	 * the exception and reads false.
	 */
	private static final String KEY_IS_CACHE_NOVEL_AUTO = "key_is_cache_novel_auto";
	private static final String KEY_NOVEL_SYSTEM_CONFIG_TIME = "key_novel_system_config_time";
	private static final String KEY_NOVEL_SHOW_UPDATE_PAGE = "key_novel_show_update_page";
	private static final String KEY_NOVEL_SHOW_TWO_FINGER_TIPS = "key_novel_show_two_finger_tips";
	private static final String KEY_NOVEL_TOUCH_TIP_VIEW = "key_novel_touch_tip_view";
	private static final String KEY_NOVEL_STORE_ICON_RED = "key_novel_store_icon_red";
	private static final String KEY_NOVEL_LOAD_OLD_DATA = "key_novel_load_old_data";
	private static final String KEY_NOVEL_CREATE_LAUNCHER_ICON = "key_novel_create_launcher_icon";

	/**
	 * Float threshold whose getter returns -1 when nothing is stored, so an unset threshold reads
	 * as -1 rather than 0.
	 */
	private static final String KEY_DOWLOAD_SIZE_THRESHOLD = "key_dowload_size_threshold";
	/**
	 * Public so that code holding only a Context can open the same file by name, as
	 * consumeFirstExLoad does; the constructor opens it in MODE_PRIVATE.
	 */
	public static final String PREFS_NAME = "public_settings";
	private static final boolean FLAG_ENABLED = true;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	
	/**
	 * setFirstStartFlag appends the previously recorded build string to this prefix to form the
	 * per-version flag key that it removes.
	 */
	private static final String KEY_FIRST_START_FLAG_PREFIX = "key_first_start_flag_";
	//1065版本的首次启动标志
	private static final String KEY_FIRST_START_FLAG_1065 = "key_first_start_flag_1065";
	//上一次使用的版本号
	private static final String KEY_LAST_VERSION_BUILD_NO = "key_last_version_build_no";
	//是否显示阅读频道tab弹窗
	private static final String KEY_READ_SHOW_PORTAL_TAB_DIALOG = "key_read_show_portal_tab_dialog";
	//是否是第一次加载
	private static final String KEY_IS_FIRST_EX_LOAD = "key_is_first_ex_load";
	//beta包QQ校验是否通过
	private static final String KEY_IS_BETA_QQ_JUSTIFY_PASS = "key_is_beta_qq_justify_pass";
	//安全举报地址
	private static final String KEY_SECURITY_REPORT_ADDRESS = "key_security_report_address";
	//35版本是否创建index startpage
	private static final String KEY_CREATE_CHECK_STARTPAGE_FOR_35 = "key_create_check_startpage_for_35";
	//是否需要弹出常用页添加栏目提示
	private static final String KEY_FREQUENT_IS_NEED_ALERT_COLUM_NEW = "key_frequent_is_need_alert_colum_new";
	//当前页的热词是否已显示
	private static final String KEY_NAVPAGE_HOTWORD_IS_SHOW_PREFIX = "key_navpage_hotword_is_show_";
	//热词请求时间间隔
	private static final String KEY_HOTWORD_INTERVALTIME_PREFIX = "key_hotword_intervaltime_";
	//热词上次刷新时间
	private static final String KEY_HOTWORD_LAST_UPDATE_TIME_PREFIX = "key_hotword_last_update_time_";
	//常用页阅读模式引导是否展示
	private static final String KEY_FASTLINK_IS_READ_TIPS_SHOW = "key_fastlink_is_read_tips_show";
	//常用页文件夹是否展开
	private static final String KEY_FASTLINK_IS_FOLDER_SPREAD = "key_fastlink_is_folder_spread";
	//上次显示新增常用的时间
	private static final String KEY_FASTLINK_LAST_TIP_TIME = "key_fastlink_last_tip_time";
	//常用页是否展示了空状态的常用卡片
	private static final String KEY_SHOW_EMPTY_FREQUENT_CARD = "key_show_empty_frequent_card";
	//是否是首次加载常用页卡片
	private static final String KEY_IS_FIRST_LOAD_NAVI_CARDS = "key_is_first_load_navi_cards";
	//常用页是否出现新卡片
	private static final String KEY_HAVE_NEW_NAVI_CARD = "key_have_new_navi_card";
	//是否已经上报过本地是否存在卡片文件夹
	private static final String KEY_HAVE_REPORT_NAVI_DIR_IN_SDCARD = "key_have_report_navi_dir_in_sdcard";
	// 搜索气泡是否已经创建桌面图标
	private static final String KEY_SEARCH_CREATE_DESKTOP_ICON = "key_search_create_desktop_icon";
	//是否第一次显示安全图标
	private static final String KEY_IS_FIRST_SHOW_SAFE_ICON = "key_is_first_show_safe_icon";
	//是否需要弹出输入框历史提示
	private static final String KEY_INPUT_HISTORY_IS_NEED_ALERT_COLUM_500TO530 = "key_input_history_is_need_alert_colum_500to530";
	//是否需要弹出站安栏目提示v1
	private static final String KEY_SITESAFE_IS_NEED_ALERT_COLUM_V1 = "key_sitesafe_is_need_alert_colum_v1";
	//请求书城栏目列表的时间
	private static final String KEY_READ_STORE_REQUEST_TIME = "key_read_store_request_time";
	//发生改变的频道数量
	private static final String KEY_READ_STORE_CHANGE_NUM = "key_read_store_change_num";
	//阅读模式下显示添加常用的动画
	private static final String KEY_READ_IS_SHOW_ADD_FASTLINK_ANIM = "key_read_is_show_add_fastlink_anim";
	//单个页面访问次数前缀
	private static final String KEY_VISIT_TIME_PREFIX = "key_visit_time_";
	//是否显示切换动画
	private static final String KEY_NEED_ADD_ANIMATION = "key_need_add_animation";
	//是否在进入阅读模式时候显示动画
	private static final String KEY_NEED_READ_PORTAL_ADD_ANIMATION = "key_need_read_portal_add_animation";
	//阅读模式字体大小
	private static final String KEY_READ_NEWS_PAGE_TEXT_SIZE = "key_read_news_page_text_size";
	//阅读频道是否变化
	private static final String KEY_READ_CHANNEL_IS_CHANGED_PREFIX = "key_read_channel_is_changed_";
	//头频道资源
	private static final String KEY_READ_CHANNEL_HEADJS_URL = "key_read_channel_headjs_url";
	//尾频道资源
	private static final String KEY_READ_CHANNEL_TAILJS_URL = "key_read_channel_tailjs_url";
	//发现卡片版本号
	private static final String KEY_READ_DISCOVERY_VERSION = "key_read_discovery_version";
	//是否插入默认阅读tab
	private static final String KEY_READ_INSERT_DEFAULT_TAB = "key_read_insert_default_tab";

	//应用市场静默安装
	public static final String KEY_QQMARKET_SILENT_INSTALL = "key_qqmarket_silent_install";
	/**
	 * Written only by checkAndMarkQqmarketGuideShown, which stores true on its first call and
	 * leaves it unchanged afterward.
	 */
	private static final String KEY_QQMARKET_SILENT_INSTALL_GUIDE_DLG_SHOWN = "key_qqmarket_silent_install_guide_dlg_shown";
	//上次请求软件升级的版本号
	private static final String KEY_LAST_TIME_SOFT_UPDATE_NUM = "key_last_time_soft_update_num";
	//软件升级的增量版本号
	private static final String KEY_LAST_TIME_SOFT_DELTA_UPDATE_NUM = "key_last_time_soft_delta_update_num";
	//上次请求白名单核心IP的时间
	private static final String KEY_LAST_TIME_REQ_DOMAIN_IPS = "key_last_time_req_domain_ips";
	//常用页引导添加栏目默认值
	private static final String KEY_DEFAULT_COLUMN_NAMES = "key_default_column_names";

	/**
	 * Read by isPortraitFullScreen with a default of false; the key text is used exactly as
	 * written.
	 */
	private static final String IS_PORTRAIT_FULL_SCREEN = "isPortraitFullScreent";

	//搜索引擎key前缀
	private static final String SEARCH_ENGINE_KEY_PREFIX = "searchengine";
	/**
	 * Prefix for the hashed engine type keys read by getNewSearchEngineType.
	 * clearSearchEngineSettings removes the entry built from the same fixed string that the name
	 * methods use.
	 */
	private static final String NEW_SEARCH_ENGINE_KEY_PREFIX = "newsearchengine";
	/**
	 * Prefix for the engine name key. Both name methods and clearSearchEngineSettings append the
	 * hashCode of the same fixed string, so all three address one entry.
	 */
	private static final String SEARCH_ENGINE_NAME_KEY_PREFIX = "searchenginename";

	//搜索引擎之更改
	private static final String KEY_SEARCH_ENGINE_HAS_CHANGED = "key_search_engine_has_changed";
	/**
	 * This and the two checked flags below are removed together by clearSearchEngineSettings.
	 * isFreshInstallSearchEngine also tests whether this key and the plain changed key exist.
	 */
	private static final String KEY_SEARCH_ENGINE_HAS_CHANGED_V5_1 = "key_search_engine_has_changed_v5_1";
	private static final String KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED = "key_search_engine_has_changed_checked";
	private static final String KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED_V5 = "key_search_engine_has_changed_checked_v5";

	/**
	 * String stored by setFirstUpdate; getFirstUpdate returns an empty string, not null, when it
	 * is absent.
	 */
	private static final String SETTING_KEY_FIRST_UPDATE = "setting_key_first_update";
	/**
	 * Last file-pick path. It is read with NO_DEFAULT, so callers get null before the first save.
	 */
	private static final String SETTING_KEY_LAST_FILE_PICK_PATH = "setting_key_last_file_pick_path";
    /**
     * Limit on concurrent downloads; DEFAULT_CONCURRENT_DOWNLOADS supplies 3 when no value was
     * ever stored.
     */
    private static final String SETTING_KEY_CONCURRENT_DOWNLOAD_THRESHOLD = "setting_key_concurrent_download_threshold";
    /**
     * Named null default for getString, used where an absent path must stay distinguishable from
     * an empty one.
     */
    private static final String NO_DEFAULT = null;
    private static final int DEFAULT_CONCURRENT_DOWNLOADS = 3;
    /**
     * Current skin name. getSkinName and getLastSkinName fall back to the same built-in name, and
     * resetSkinSettings removes both keys so they return to it.
     */
    private static final String KEY_SKIN_NAME_530_835 = "key_skin_name_530_835";
    private static final String KEY_LAST_SKIN_NAME_530_835 = "key_last_skin_name_530_835";
    /**
     * Current and last skin index and background type. resetSkinSettings removes all four, after
     * which both background type getters report 2.
     */
    private static final String KEY_SKIN_INDEX_5_3_0_0835 = "key_skin_index_5_3_0_0835";
    private static final String KEY_SKIN_BG_TYPE_5_3_0_0835 = "key_skin_bg_type_5_3_0_0835";
    private static final String KEY_LAST_SKIN_INDEX_5_3_0_0835 = "key_last_skin_index_5_3_0_0835";
    private static final String KEY_LAST_SKIN_BG_TYPE_5_3_0_0835 = "key_last_skin_bg_type_5_3_0_0835";
    /** 当前皮肤*/
    private static final String KEY_CURRENT_THEME = "key_current_theme";
    /**
     * Light switch. isLightOpened reads true when unset, and resetSkinSettings writes true again
     * after clearing the other skin keys.
     */
    private static final String IS_LIGHT_OPENED_530_0835 = "isLightOpened_530_0835";
    /** 是否需要清除上个版本皮肤配置缓存 */
    private static final String KEY_IS_NEED_CLEAR_SKIN_CONFIG_CACHE_V43 = "key_is_need_clear_skin_config_cache_v43";
    /** 皮肤是否4.1最新版本*/
    private static final String KEY_IS_SKIN_NEW_VERSION_4_1 = "key_is_skin_new_version_4_1";
    /** 是否添加了预置的皮肤 */
    private static final String KEY_HAS_ADD_PREVIEW_SKIN_V3 = "key_has_add_preview_skin_v3";
    /**
     * Skin update timestamp read by getUpdateTime53; it is 0 when absent.
     */
    private static final String KEY_UPDATE_TIME_5_3_0_0835 = "key_update_time_5_3_0_0835";
    /** 皮肤中心 皮肤包json的主地址*/
    public static final String SKIN_URL_PRIMARY = "http://skin-primary.example/skin/skinjson";

    /** 皮肤中心 皮肤包json的备份地址*/
    public static final String SKIN_URL_BACKUP = "http://skin-backup.example/skin/skinjson";

    /** 一天的毫秒数 */
    public static final long ONE_DAY_MILLIS = 86400000;

    /** 皮肤中心的缓存策略 */
    private static final String SKIN_CENTER_CACHE_FLAG_KEY = "skin_center_cache_flag";
   //阅读排版版本号
    private static final String KEY_READ_COMPOSING_VERSION = "key_read_composing_version";
    /**
     * Offline caching flag; isOfflineReadOnlyWifi reads true until false is stored.
     */
    private static final String KEY_OFFLINE_READ_ONLY_WIFI = "key_offline_read_only_wifi";
    //是否需要弹出阅读模式的添加常用浮层
    private static final String KEY_NEED_READ_ADD_HINT = "key_need_read_add_hint";
    //阅读宝典缓存从内存转移到文件
    private static final String KEY_READ_CSS_CACHE_IS_TO_FILE_50BTO51 = "key_read_css_cache_is_to_file_50bto51";
    // 阅读模式css缓存更新时间
    private static final String KEY_READ_CSS_CACHE_UPDATE_TIME = "key_read_css_cache_update_time";
    // 小影视发送图标到桌面的标记
    private static final String KEY_VIDEO_SEND_TO_LAUNCHER_FLAG = "key_video_send_to_launcher_flag";
    //是不是视频更新过了
    private static final String KEY_VIDEO_UPDATED = "key_video_updated";
    // 是不是已经拿过视频核心了
    private static final String KEY_VIDEO_PULLED = "key_video_pulled";
    // 是不是需要去请求核心白名单的配置
    private static final String KEY_NEED_REQ_DOMAIN_WHITE_LIST = "key_need_req_domain_white_list";
    //是否需要在条码识别上显示扫码的提示
    private static final String KEY_NEED_QRCODE_PICSCAN_HINT = "key_need_qrcode_picscan_hint";
    //是否通过wup开启wifi代理
    private static final String KEY_OPEN_WIFI_PROXY_WUP = "key_open_wifi_proxy_wup";
    //是否有smart bar
    private static final String KEY_HAS_SMART_BAR_FOR_MX = "key_has_smart_bar_for_mx";
    //获取状态栏高度
    private static final String KEY_STATUS_BAR_HEIGHT = "key_status_bar_height";
    //上一次展示登录历史记录的版本号
    private static final String KEY_SHOW_WIFI_LOGIN_HISTORY = "key_show_wifi_login_history";

	//是否是QAB版本
	private static final String KEY_IS_QAB = "key_is_qab";
	//QAB是否创建过 防止重复创建
	private static final String KEY_IS_QAB_CREATED = "key_is_qab_created";
	//启动次数
	private static final String KEY_START_TIMES = "key_start_times";
	//外部启动次数
	private static final String KEY_START_EXTERNAL_TIMES = "key_start_external_times";
	//是否是新版本标识
	private static final String KEY_IS_NEW_VERSION = "key_is_new_version";
	//check是否拿到新版本
	private static final String KEY_IS_NEW_VERSION_BYCHECK = "key_is_new_version_bycheck";
	
	/**
	 * New-core flag. reset() clears it together with the new-version flag through the shared
	 * editor.
	 */
	private static final String KEY_IS_NEW_CORE = "key_is_new_core";
	//省流量弹窗是否显示过
	private static final String KEY_IS_SHOW_SAVE_FLOW_AGAIN = "key_is_show_save_flow_again";
	//是否显示主页拓展tips
	private static final String KEY_NEED_SHOW_HOMEPAGE_NOVICE_TIPS_51 = "key_need_show_homepage_novice_tips_51";
	//主页切换后数量
	private static final String KEY_HOME_PAGE_COUNT = "key_home_page_count";
	//是否需要拷贝默认的引导js/css
	private static final String KEY_NEED_COPY_NAVI_JS_CSS = "key_need_copy_navi_js_css";
	//是否需要增加默认卡片数据
	private static final String KEY_NEED_REQUEST_DEFAULT_NAVI_CARDS = "key_need_request_default_navi_cards";
	//上次同步应用的时间
	private static final String KEY_LAST_SYNC_APP_TIME = "key_last_sync_app_time";
	//是否登录过
	private static final String KEY_HAS_EVER_LOGIN = "key_has_ever_login";
	//记录是否可以使用qproxy
	private static final String KEY_CAN_USE_QPROXY_UNDER_PROXY = "key_can_use_qproxy_under_proxy";
	//是否可以使用adblock under direct
	private static final String KEY_CAN_USE_ADBLOCK_UNDER_DIRECT = "key_can_use_adblock_under_direct";
	//是否可以使用dynamic canvas gpu
	private static final String KEY_CAN_USE_DYNAMIC_CANVAS_GPU = "key_can_use_dynamic_canvas_gpu";
	//get变post
	private static final String KEY_CAN_CONVERT_GET_TO_POST = "key_can_convert_get_to_post";
	// 搜索引擎更新版本重置
	private static final String KEY_SEARCH_ENGINE_UPDATA_VER_RESET = "key_search_engine_updata_ver_reset";
	// 5.4版本搜索引擎重置
	private static final String KEY_SEARCH_ENGINE_RESET_54 = "key_search_engine_reset_54";
	/**
	 * The reset-flag methods append SIZE_ZERO to this text, so the stored key is
	 * key_search_engine_is_reset_0.
	 */
	private static final String KEY_SEARCH_ENGINE_IS_RESET_ = "key_search_engine_is_reset_";
	//qvod支持类型
	private static final String KEY_QVOD_SUPPORT_TYPE = "key_qvod_support_type";
	//百度影音支持类型
	private static final String KEY_BDHD_SUPPORT_TYPE = "key_bdhd_support_type";
	//缓存规则引擎version
	private static final String KEY_EXTEND_RULE_VERSION = "key_extend_rule_version";
	//规则引擎包更新
	private static final String KEY_EXTEND_RULE_PDATED = "key_extend_rule_pdated";
	//不需要嗅探的域名
	private static final String KEY_SNIFF_DISABLE_DOMAINS = "key_sniff_disable_domains";
	//缓存选中搜索引擎地址
	public static final String KEY_SEARCH_ENGINE_SELECTED_SEARCH_URL = "key_search_engine_selected_search_url";
	//保存热词的url 最新的
	private static final String KEY_HOT_WORD_URL = "key_hot_word_url";
	//保存热词请求 周期
	private static final String KEY_HOT_WORDS_PERIOD = "key_hot_words_period";
	//是否是v3热词数据
	private static final String KEY_HOT_WORDS_IS_V3_DATA = "key_hot_words_is_v3_data";
	//保存当前热词md5
	private static final String KEY_HOT_WORDS_MD5_ = "key_hot_words_md5_";

	/** 是否第一次使用超大字号 */
	private static final String KEY_IS_FIRST_SUPER_LARGE_FONT_SIZE = "key_is_first_super_large_font_size";
	/** 是否是第一次打开视频 */
	private static final String KEY_IS_FIRST_MY_VIDEO = "key_is_first_my_video";
	/** 是否需要导入视频历史 */
	private static final String KEY_IS_NEED_IMPORT_VIDEO_HISTORY = "key_is_need_import_video_history";
	
	/**
	 * Incognito entries: the first-notification flag reads true when unset, and the mode flag
	 * reads false.
	 */
	private static final String KEY_FIRST_INCONGNITO_NOTIFICATION = "key_first_incongnito_notification";
	private static final String KEY_INCONGNITO = "key_incongnito";
	
	/**
	 * Performance test switch; it reads false unless set.
	 */
	private static final String KEY_IS_PERFORMANCE_TEST_MODE = "key_is_performance_test_mode";
	
	/**
	 * Gesture hint flag; it stays false until setVideoSoundBrightGestureHint stores another value.
	 */
	private static final String KEY_VIDEO_SOUND_BRIGHT_GESTRUE_HINT = "key_video_sound_bright_gestrue_hint";
	//视频搜索vip影音是否显示各猜你喜欢
	private static final String KEY_MYVIDEO_SHOW_GUESS_YOUR_FAV = "key_myvideo_show_guess_your_fav";
	//视频搜索vip影音是否显示隐私模式提醒
	private static final String KEY_MYVIDEO_RADAR_PRIVACY_SHOULD_SHOW = "key_myvideo_radar_privacy_should_show";
	//视频搜索vip影音是否处于隐私模式
	private static final String KEY_MYVIDEO_RADAR_PRIVACY_MODE = "key_myvideo_radar_privacy_mode";
	//miui精简版视频提示
	private static final String KEY_VIDEO_MIUI_LITE_HINT = "key_video_miui_lite_hint";
	//是否第一次使用播放器进度条手势跳转
	private static final String KEY_VIDEO_SEEK_GESTRUE_HINT = "key_video_seek_gestrue_hint";
	 //小影视送往launcher的机型配置
    private static final String KEY_VIDEO_SEND_TO_LAUNCHER = "key_video_send_to_launcher";
    
	//带气泡的快捷页面启动次数
    private static final String KEY_TIMES_RUN_FAST_LINK_WITH_BUBBLES = "key_times_run_fast_link_with_bubbles";
    /**
     * Cap for the bubble launch counter. getMaxTimesRunFastLinkWithBubbles returns SIZE_TWO + 1,
     * that is 3, when this key is unset.
     */
    private static final String KEY_MAX_TIMES_RUN_FAST_LINK_WITH_BUBBLES = "key_max_times_run_fast_link_with_bubbles";
    
    // 是否显示更新提示
	private static final String KEY_NEED_SHOW_UPDATE_TOAST = "key_need_show_update_toast";
	
	/**
	 * Viewport width and height are written through the shared editor, so inside a batch they stay
	 * pending until flushAndEndBatch.
	 */
	private static final String KEY_VIEWPORT_WIDTH = "key_viewport_width";
	
	private static final String KEY_VIEWPORT_HEIGHT = "key_viewport_height";
	
	/**
	 * Layout-bounds debug flag; it reads false until set.
	 */
	private static final String KEY_SHOW_LAYOUT_BOUNDS = "key_show_layout_bounds";
	
	/** 1065更新过程中需要的信息 */
	private static final String KEY_AUTOUPDATE_PATH1065 = "key_autoupdate_path1065";
	/**
	 * Auto-update bookkeeping: the dialog max count and dialog count read 0 when unset, the author
	 * flag reads true and the download id reads -1.
	 */
	private static final String KEY_AUTOUPDATE_DIALOG_MAXCOUNT = "key_autoupdate_dialog_maxcount";
	private static final String KEY_AUTOUPDATE_DIALOG_COUNT = "key_autoupdate_dialog_count";
	private static final String KEY_AUTOUPDATE_AUTHOR = "key_autoupdate_author";
	private static final String KEY_AUTOUPDATE_DOWNLOADID = "key_autoupdate_downloadid";
	/**
	 * Count read by getReadTopHintCount; it is 0 when absent.
	 */
	private static final String KEY_READ_TOP_HINT_COUNT = "key_read_top_hint_count";
	
	//是否第一次从4.4升级到4.5
	private static final String KEY_IS_FIRST_UPDATE_44_TO_45 = "key_is_first_update_44_to_45";
	
	/**
	 * Both upgrade flags read true when unset, so each reports true until its setter stores false.
	 */
	private static final String KEY_IS_FIRST_UPDATE_4X_TO_5X = "key_is_first_update_4x_to_5x";
	
	//输入历史是否需要导入
	private static final String KEY_INPUT_HISTORY_IS_NEED_IMPORT = "key_input_history_is_need_import";
	
	// 是否显示搜索引擎选择
	private static final String KEY_SEARCH_ENGINE_SELECT_IS_SHOW_V5 = "key_search_engine_select_is_show_v5";
	
	//smartbox连接模式
	private static final String KEY_INPUT_SMARTBOX_CONNECT_MODE = "key_input_smartbox_connect_mode";
	//smartbox连接的apn类别
	private static final String KEY_INPUT_SMARTBOX_CONNECT_APN_TYPE = "key_input_smartbox_connect_apn_type";
	//smartbox上次的连接信息
	private static final String KEY_INPUT_SMARTBOX_CONNECT_LAST_INFO = "key_input_smartbox_connect_last_info";
	/**
	 * Default returned by getIntByKey and getDefaultItemSyncedNum for a missing key.
	 */
	private static final int ZERO_VALUE = 0;
	//保存默认文件夹的默认名称
	private static final String DEFAULT_FOLDER_NAME_VALUE = "默认文件夹";
	//记录是否是第一次添加根目录文件夹
	private static final String KEY_FIRST_ADD_BOOKMARK_ROOT_FOLDER_V2_7 = "key_first_add_bookmark_root_folder_v2.7";
	//记录是否是第一次创建空的书签表
	private static final String KEY_CREATE_EMPTRY_BOOKMARK_TABLE_FOR_V2_6 = "key_create_emptry_bookmark_table_for_v2.6";
	//标记是否需要检查书签
	private static final String KEY_CHECK_BOOKMARK_FOR_35 = "key_check_bookmark_for_35";
	//是否首次添加应用书签文件夹
	private static final String KEY_FIRST_ADD_APP_BOOKMARK_FOLDER_530 = "key_first_add_app_bookmark_folder_530";
	//保存默认文件夹的默认名称
	private static final String KEY_DEFAULT_FOLDER_NAME = "key_default_folder_name";
	//默认文件夹已同步的项目数
	private static final String KEY_DEFAULT_ITEM_SYNCED_NUM = "key_default_item_synced_num";
	//添加快捷访问是否勾选
	private static final String KEY_ADD_FASTLINK_CHECKED = "key_add_fastlink_checked";
	//首次点击快捷访问内容
	private static final String KEY_FIRST_FASTLINK_CLICKED = "key_first_fastlink_clicked";
	//首次加入桌面书签内容
	private static final String KEY_FIRST_ADD_HOME_BM_CLICKED = "key_first_add_home_bm_clicked";
	//是否第一次打开菜单
	private static final String KEY_FIRST_OPEN_MENU = "key_first_open_menu";
	/**
	 * Size constants used as defaults. SIZE_ZERO - 1 and SIZE_ZERO - SIZE_ONE both evaluate to -1,
	 * which several getters return to mean never set.
	 */
	public static final int SIZE_ZERO = 0;
	public static final int SIZE_ONE = SIZE_ZERO + 1;
	/**
	 * Equals 2. getHomePageCount uses it as its default, and getMaxTimesRunFastLinkWithBubbles
	 * adds 1 to it.
	 */
	public static final int SIZE_TWO = SIZE_ZERO + 2;

	/**
	 * Image-loading switches. resetSkinSettings removes the two load keys, after which both
	 * getters report true again.
	 */
	private static final String SETTING_KEY_LOAD_IMAGE = "setting_key_load_image";
	private static final String SETTING_KEY_LOAD_WIFI_IMAGE = "setting_key_load_wifi_image";
	/**
	 * First-time image-disable flag; it reads true until cleared.
	 */
	private static final String SETTING_KEY_FIRST_TIME_DISABLE_LOAD_IMAGE = "setting_key_first_time_disable_load_image";

	/**
	 * App id string. Its setter turns null into an empty string, and the getter falls back to an
	 * empty string too, so both paths yield a string.
	 */
	private static final String KEY_WECHAT_APPID = "key_wechat_appid";

	/**
	 * Splash config int; getNeedSplash returns -1 when it is unset.
	 */
	private static final String KEY_NEED_SPLASH = "key_need_splash";
	/**
	 * Call pattern string. The getter returns a built-in prefix when this key is unset.
	 */
	private static final String KEY_CALL_WECHAT_PATTERN = "key_call_wechat_pattern";

	/**
	 * Default returned by getMetricsDatabaseVersion when no version is stored.
	 */
	private static final int DEFAULT_INT_VALUE = 0;
	/**
	 * Rolling counter advanced by nextWupStatDataId.
	 */
	private static final String KEY_WUP_STAT_DATA_ID = "key_wup_stat_data_id";

	/**
	 * Read-mode intro flag; it reads false until setX5ReadmodeIntroShown stores true.
	 */
	private static final String X5_READMODE_INTRODUCTORY_SHOWN = "x5_readmode_introductory_shown";

	/**
	 * Site-safe payment popup flag; it reads true when unset.
	 */
	private static final String KEY_SITESAFE_PAY_IS_POPWINDOW = "key_sitesafe_pay_is_popwindow";
	/**
	 * Clipboard entries: the suggest-url flag reads false when unset, and the handled-success flag
	 * reads true.
	 */
	private static final String KEY_CLIPBOARD_HAVE_SUGGEST_URL = "key_clipboard_have_suggest_url";
	private static final String KEY_CLIPBOARD_HANDLE_URL_SUCCESS = "key_clipboard_handle_url_success";
	/**
	 * Animation count for the input window icon; it is 0 when absent.
	 */
	private static final String KEY_INPUT_WINDOW_ICON_ANIM_TIMES = "key_input_window_icon_anim_times";
	/**
	 * GPU preference. It is written through the shared editor and reads true when unset.
	 */
	private static final String KEY_PREFERNCE_GPU_STATE = "key_prefernce_gpu_state";
	/**
	 * Notify flag for a new core; it reads false when unset.
	 */
	private static final String KEY_IS_NOTIFY_NEW_CORE = "key_is_notify_new_core";
	/**
	 * Device profile entries for the QAB getters. The string entries default to empty; the numeric
	 * ones default to -1, except screen dpi and cpu MHz, which default to 0.
	 */
	private static final String KEY_QAB_MANU = "key_qab_manu";
	private static final String KEY_QAB_PHONE_TYPE = "key_qab_phone_type";
	private static final String KEY_QAB_SCREEN_DPI = "key_qab_screen_dpi";
	private static final String KEY_QAB_CPU_MHZ = "key_qab_cpu_mhz";
	private static final String KEY_QAB_CPU_PROCESSOR = "key_qab_cpu_processor";
	private static final String KEY_QAB_TOTAL_RAM_MEMORY = "key_qab_total_ram_memory";
	private static final String KEY_QAB_HAS_GPS_DIVICE = "key_qab_has_gps_divice";
	private static final String KEY_QAB_HAS_WIFI_DIVICE = "key_qab_has_wifi_divice";
	private static final String KEY_QAB_HAS_NUM_CORES = "key_qab_has_num_cores";
	private static final String KEY_QAB_SD_MEMORY = "key_qab_sd_memory";
	private static final String KEY_QAB_IS_ARM7 = "key_qab_is_arm7";
	/**
	 * Collect-added flag; it reads false until set.
	 */
	private static final String KEY_COLLECT_HAS_ADDED = "key_collect_has_added";
	/**
	 * New-skin flag. Unlike the new-version flag, its getter reads true when unset.
	 */
	private static final String KEY_IS_NEW_SKIN = "key_is_new_skin";
	/**
	 * New-user flag; it reads false when unset.
	 */
	private static final String KEY_IS_NEW_USER = "key_is_new_user";
	/**
	 * Uninstall dialog count; it is 0 when absent.
	 */
	private static final String KEY_UNINSTALL_DIALOG_SHOW_COUNTS = "key_uninstall_dialog_show_counts";
	/**
	 * Startpage icon time int; it is 0 when absent.
	 */
	private static final String KEY_STARTPAGE_ICON_TIME = "key_startpage_icon_time";
	private static final String KEY_MANUAL_X5 = "key_manual_x5";
	/**
	 * One-shot markers for reading the built-in apks and copying the tool icon; both read false
	 * when unset.
	 */
	private static final String KEY_HAVE_READ_BUILDIN_APKS = "key_have_read_buildin_apks";
	private static final String KEY_HAS_COPY_TOOL_ICON = "key_has_copy_tool_icon";
	/**
	 * Plugin table reset flags. Both read true when unset and are written through the shared
	 * editor.
	 */
	private static final String KEY_RESET_DB_TABLE_PLUGIN = "key_reset_db_table_plugin";
	private static final String KEY_RESET_DB_TABLE_PLUGIN_5_3 = "key_reset_db_table_plugin_5_3";
	/**
	 * Comma-joined id list written by setNotificationIds and split again by getNotificationIds.
	 */
	private static final String KEY_NOTIFICATION_IDS = "key_notification_ids";
	/**
	 * These two constants hold the same text as the literals in setPluginListMd5 and
	 * setPluginListSucc, so constant and literal address the same entries. Renaming one without
	 * the other would split them into two separate entries.
	 */
	private static final String KEY_PLUGIN_LIST_MD5 = "key_plugin_list_md5";
	private static final String KEY_PLUGIN_LIST_SUCC1065 = "key_plugin_list_succ1065";
	/**
	 * Same text as the literal that the token-feature methods use.
	 */
	private static final String KEY_NEED_TOKEN_FEATURE = "key_need_token_feature";
	/**
	 * These four hold the same text as the literals used by the push and plugin request methods.
	 */
	private static final String KEY_HAVE_PUSH_REQUEST = "key_have_push_request";
	private static final String KEY_UNSUCCESS_START_PUSH_REQUEST_COUNT = "key_unsuccess_start_push_request_count";
	private static final String KEY_HAVE_PLUGIN_PUSH_REQUEST = "key_have_plugin_push_request";
	private static final String KEY_UNSUCCESS_START_PLUGIN_REQUEST_COUNT = "key_unsuccess_start_plugin_request_count";
	/**
	 * Embedded titlebar state; its getter returns -1 when unset, as does the WML support getter.
	 */
	private static final String KEY_EMBEDED_TITLEBAR_ENABLED_STATE = "key_embeded_titlebar_enabled_state";
	private static final String KEY_WEBKIT_WML_SUPPORT = "key_webkit_wml_support";
	/**
	 * The key text is mixed case and is used as written. The metrics version reads
	 * DEFAULT_INT_VALUE when unset.
	 */
	private static final String KEY4_METRICS_STATICS_DATA_BASE_VERSION = "Key4MetricsStaticsDataBaseVersion";
	
	/**
	 * Created on the first getInstance call and never replaced, so only the first call's Context
	 * is used to open the file and later Contexts are ignored.
	 */
	private static PublicSettings instance = null;

	/**
	 * Batch flag read by the shared-editor setters. While it is true they stage values without
	 * committing.
	 */
	private boolean deferCommit = false;

	/**
	 * Source for every getter. Values staged on the editor but not yet committed are not visible
	 * through it.
	 */
	private SharedPreferences preferences;
	/**
	 * One editor, created in the constructor and reused for every shared-editor write. Whatever is
	 * staged on it is written by the next commit made on it, from any method.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PublicSettings(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Created once here rather than per call, which lets batched writes build up across
		// several setter calls.
		editor = preferences.edit();
	}

	/**
	 * Synchronized so that two threads racing on the first call cannot build two instances, each
	 * with its own shared editor.
	 */
	public static synchronized PublicSettings getInstance(Context context) {
		if (instance == null) {
			instance = new PublicSettings(context);
		}
		return instance;
	}

	/**
	 * Exposes the underlying preferences for callers that need keys this class does not wrap.
	 * Writes made through it ignore deferCommit.
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Returns true when the key is absent. The contains check and the getBoolean default agree, so
	 * both branches give the same answer for a missing key.
	 */
	@Deprecated
	public boolean isLoadImageEnabled() {
		if (preferences.contains(SETTING_KEY_LOAD_IMAGE)) {
			return preferences.getBoolean(SETTING_KEY_LOAD_IMAGE, true);
		}
		return true;
	}
	
	/** 是否在wifi状态下加载图片 */
	public boolean isLoadWifiImageEnabled() {
		return preferences.getBoolean(SETTING_KEY_LOAD_WIFI_IMAGE, true);
	}
	
	/**
	 * Commits at once on a fresh editor, whatever the batch mode.
	 */
	public void setLoadImageEnabled(boolean enable) {
		preferences.edit().putBoolean(SETTING_KEY_LOAD_IMAGE, enable).commit();
	}

	/** 是否在wifi状态下加载图片 */
	public void setLoadWifiImageEnabled(boolean enable) {
		preferences.edit().putBoolean(SETTING_KEY_LOAD_WIFI_IMAGE, enable).commit();
	}

	/** 是否第一次禁图 */
	public boolean isFirstTimeDisableLoadImage() {
		return preferences.getBoolean(SETTING_KEY_FIRST_TIME_DISABLE_LOAD_IMAGE, true);
	}

	/** 是否第一次禁图 */
	public void setFirstTimeDisableLoadImage(boolean enable) {
		preferences.edit().putBoolean(SETTING_KEY_FIRST_TIME_DISABLE_LOAD_IMAGE, enable).commit();
	}

	/**
	 * Both setters write through the shared editor, so inside a batch the two clears wait for
	 * flushAndEndBatch.
	 */
	public void reset() {
		setNewCore(false);
		setNewVersion(false);
	}

	/**
	 * Only flips the flag. Switching it off does not commit anything already staged; those values
	 * stay pending until the next commit on the shared editor.
	 */
	public void setBatchEdit(boolean enable) {
		deferCommit = enable;
	}

	/**
	 * Commits everything staged on the shared editor, then leaves batch mode, so the staged values
	 * become visible to the getters.
	 */
	public void flushAndEndBatch() {
		if (editor != null) {
			editor.commit();
		}
		setBatchEdit(false);
	}

	
	/** 最大并发下载数阈值 */
	public int getConcurrentDownloadThreshold() {
		return preferences.getInt(SETTING_KEY_CONCURRENT_DOWNLOAD_THRESHOLD, DEFAULT_CONCURRENT_DOWNLOADS);
	}

	/** 最大并发下载数阈值 */
	public void setConcurrentDownloadThreshold(int maxDownloads) {
		// Stores the given int as it is; no range check is applied.
		preferences.edit().putInt(SETTING_KEY_CONCURRENT_DOWNLOAD_THRESHOLD, maxDownloads).commit();
	}

	/** 是否是新版本 */
	public boolean isNewVersion() {
		return preferences.getBoolean(KEY_IS_NEW_VERSION, false);
	}
	
	/**
	 * Shared-editor pattern used by many setters below: put the value, then commit only outside a
	 * batch. Getters keep returning the old value until that commit runs.
	 */
	public void setNewVersion(boolean isNew) {
		editor.putBoolean(KEY_IS_NEW_VERSION, isNew);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public boolean isNewSkin() {
		return preferences.getBoolean(KEY_IS_NEW_SKIN, true);
	}
	
	/**
	 * Staged the same way as setNewVersion; isNewSkin reads true until a false value is committed.
	 */
	public void setNewSkin(boolean isNew) {
		editor.putBoolean(KEY_IS_NEW_SKIN, isNew);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 是check的newversion */
	public boolean isNewVersionByCheck() {
		return preferences.getBoolean(KEY_IS_NEW_VERSION_BYCHECK, false);
	}
	
	/** check发现新版本 */
	public void setNewVersionByCheck(boolean isNew) {
		// Fresh-editor write, so it commits at once even during a batch.
		preferences.edit().putBoolean(KEY_IS_NEW_VERSION_BYCHECK, isNew).commit();
	}
	
	/** 省流量弹窗是否显示过 */
	public boolean isShowSaveFlowAgain() {
		return preferences.getBoolean(KEY_IS_SHOW_SAVE_FLOW_AGAIN, true);
	}
	
	/** 省流量弹窗是否显示过 */
	public void setShowSaveFlowAgain(boolean isShow) {
		preferences.edit().putBoolean(KEY_IS_SHOW_SAVE_FLOW_AGAIN, isShow).commit();
	}
	
	/** 是否是新内核 */
	public boolean isNewCore() {
		return preferences.getBoolean(KEY_IS_NEW_CORE, false);
	}
	
	/** 设置是否是新内核 */
	public void setNewCore(boolean isNew) {
		editor.putBoolean(KEY_IS_NEW_CORE, isNew);
		if (!deferCommit) {
			editor.commit();
		}
	}

	public boolean isNotifyNewCore() {
		return preferences.getBoolean(KEY_IS_NOTIFY_NEW_CORE, false);
	}

	public void setNotifyNewCore(boolean isNew) {
		preferences.edit().putBoolean(KEY_IS_NOTIFY_NEW_CORE, isNew).commit();
	}
	
	/** 是否是新皮肤版本 */
	public boolean isSkinNewVersion41() {
		return preferences.getBoolean(KEY_IS_SKIN_NEW_VERSION_4_1, false);
	}
	
	/** 是否是新皮肤版本 */
	public void setSkinNewVersion41(boolean isNew) {
		preferences.edit().putBoolean(KEY_IS_SKIN_NEW_VERSION_4_1, isNew).commit();
	}
	
	/** 是否添加预置皮肤 v3 */
	public boolean hasAddPreviewSkinV3() {
		return preferences.getBoolean(KEY_HAS_ADD_PREVIEW_SKIN_V3, false);
	}
	
	/** 设置是否添加预置皮肤 v3 */
	public void setAddPreviewSkinV3(boolean added) {
		// Staged on the shared editor; hasAddPreviewSkinV3 reads false until the commit runs.
		editor.putBoolean(KEY_HAS_ADD_PREVIEW_SKIN_V3, added);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 是否显示未登录弹窗提示 */
	public boolean isUnloginTip(){
		// Getter and setter use the same literal key, and that literal is the only place the key
		// name appears; the flag reads true when unset.
		return preferences.getBoolean("key_is_unlogin_tip", true);
    }

	/** 是否需要显示未登录弹窗提示 */
	public void setUnloginTip(boolean isNeed){
		preferences.edit().putBoolean("key_is_unlogin_tip", isNeed).commit();
    }

	/** 是否是QAB */
	public boolean isQab() {
		return preferences.getBoolean(KEY_IS_QAB, false);
	}

	/** 设置QAB */
	public void setQab(boolean bQab) {
		// Fresh-editor commit; isQab reads false until it runs.
		preferences.edit().putBoolean(KEY_IS_QAB, bQab).commit();
	}

	/** QAB是否创建过安装包 */
    public boolean isQabCreated() {
        return preferences.getBoolean(KEY_IS_QAB_CREATED, false);
    }

    /** 设置QAB是否创建过安装包 */
    public void setQabCreated(boolean bQabCreated) {
        preferences.edit().putBoolean(KEY_IS_QAB_CREATED, bQabCreated).commit();
    }
	
	/** 首次更新 */
	public String getFirstUpdate() {
		// Empty string, not null, when never set.
		return preferences.getString(SETTING_KEY_FIRST_UPDATE, "");
	}

	/** 首次更新 */
	public void setFirstUpdate(String value) {
		preferences.edit().putString(SETTING_KEY_FIRST_UPDATE, value).commit();
	}

    /** 文件选择上次的扫描路径 */
    public String getLastFilePickPath() {
        return preferences.getString(SETTING_KEY_LAST_FILE_PICK_PATH, NO_DEFAULT);
    }
    
    /** 文件选择上次的扫描路径 */
    public void setLastFilePickPath(String value) {
        preferences.edit().putString(SETTING_KEY_LAST_FILE_PICK_PATH, value).commit();
    }
    
	public boolean isCreateCheckStartpage() {
		return preferences.getBoolean(KEY_CREATE_CHECK_STARTPAGE_FOR_35, true);
	}
	
	public void setCreateCheckStartpage(boolean isCreate) {
		preferences.edit().putBoolean(KEY_CREATE_CHECK_STARTPAGE_FOR_35, isCreate).commit();
	}
	
	/** 获取当前是否是第一次加载，首次读取后即标记为已加载 */
	public boolean consumeFirstExLoad(Context context) {
		// Opens the file by name through the passed Context instead of the cached field; with the
		// same PREFS_NAME it reaches the same stored values.
		boolean isFirstExLoad = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_FIRST_EX_LOAD, true);
		// The first call on a fresh install reads the default true, stores false and returns true.
		// Every later call reads false and writes nothing.
		if (isFirstExLoad) {
			writeFirstExLoad(context, false);
		}
		return isFirstExLoad;
	}
	
	/** 设置是否是第一次加载 */
	private static void writeFirstExLoad(Context context, boolean isFirstExLoad) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_FIRST_EX_LOAD, isFirstExLoad).commit();
	}
	
	/**是否第一次使用超大字号*/
	public boolean isFirstSuperLargeFontSize(){
		return preferences.getBoolean(KEY_IS_FIRST_SUPER_LARGE_FONT_SIZE, true);
	}
	
	public void setFirstSuperLargeFontSize(boolean isNeed ){
		preferences.edit().putBoolean(KEY_IS_FIRST_SUPER_LARGE_FONT_SIZE, isNeed).commit();
	}
	
	/** 是否是第一次打开视频专区 */
	public boolean isFirstMyVideo() {
		return preferences.getBoolean(KEY_IS_FIRST_MY_VIDEO, true);
	}

	/** 是否是第一次打开视频专区 */
	public void setFirstMyVideo(boolean isNeed) {
		preferences.edit().putBoolean(KEY_IS_FIRST_MY_VIDEO, isNeed).commit();
	}
	
	/** 是否需要导入视频播放历史 */
	public boolean isNeedImportVideoHistory() {
		return preferences.getBoolean(KEY_IS_NEED_IMPORT_VIDEO_HISTORY, true);
	}
	
	/** 是否需要导入视频播放历史 */
	public void setNeedImportVideoHistory(boolean isNeed) {
		preferences.edit().putBoolean(KEY_IS_NEED_IMPORT_VIDEO_HISTORY, isNeed).commit();
	}
	
	/** 获取首次启动标志位 */
	public int getFirstStartFlag() {
		// Reads the 1065 flag key; it returns 0 when unset.
		return preferences.getInt(KEY_FIRST_START_FLAG_1065, SIZE_ZERO);
	}

	/** 设置首次启动标志位 */
	public void setFirstStartFlag(int flag) {
		// Staged on the shared editor together with the build-number bookkeeping, so all these
		// changes land in the single commit below.
		editor.putInt(KEY_FIRST_START_FLAG_1065, flag);
		// Read from preferences, so a build number staged but not yet committed is not seen here.
		String lastVersion = preferences.getString(KEY_LAST_VERSION_BUILD_NO, "");
		// Example: a stored build of 1050 removes key_first_start_flag_1050 and records 1065; an
		// empty value only records 1065; a stored 1065 leaves the build entry as it is.
		if (!TextUtils.isEmpty(lastVersion) && !"1065".equalsIgnoreCase(lastVersion)) {
			String oldFlag = KEY_FIRST_START_FLAG_PREFIX + lastVersion;
			editor.remove(oldFlag);
			editor.putString(KEY_LAST_VERSION_BUILD_NO, "1065");
		}else if (TextUtils.isEmpty(lastVersion)) {
			editor.putString(KEY_LAST_VERSION_BUILD_NO, "1065");
		}
		// Commits whatever the batch mode, so anything else staged on the shared editor during a
		// batch is written as well.
		editor.commit();
	}
	
	public boolean isNeedClearSkinConfigCache() {
		return preferences.getBoolean(KEY_IS_NEED_CLEAR_SKIN_CONFIG_CACHE_V43, true);
	}
	
	public void setNeedClearSkinConfigCache(boolean isNeed) {
		// Staged on the shared editor; the getter reads true until a committed false replaces it.
		editor.putBoolean(KEY_IS_NEED_CLEAR_SKIN_CONFIG_CACHE_V43, isNeed);
		if (!deferCommit) {
			editor.commit();
		}
	}

	/** 皮肤名字 */
	public String getSkinName() {
		return preferences.getString(KEY_SKIN_NAME_530_835, "lsjd");
	}
	
	/** 设置皮肤名字 */
	public void setSkinName(String skinName) {
		// Staged; getSkinName keeps returning the previous or built-in name until the commit runs.
		editor.putString(KEY_SKIN_NAME_530_835, skinName);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 启动次数 */
	public int getStartTimes() {
		return preferences.getInt(KEY_START_TIMES, SIZE_ZERO);
	}

	/** 设置启动次数 */
	public void setStartTimes(int value) {
		preferences.edit().putInt(KEY_START_TIMES, value).commit();
	}
	/** 外部启动次数 */
	public int getStartExternalTimes() {
		return preferences.getInt(KEY_START_EXTERNAL_TIMES, SIZE_ZERO);
	}

	/** 设置外部启动次数 */
	public void setStartExternalTimes(int value) {
		preferences.edit().putInt(KEY_START_EXTERNAL_TIMES, value).commit();
	}

	/** 皮肤背景类型 */
	public int getSkinBgType() {
		// The background type reads 2 when unset, for both the current and the last value.
		return preferences.getInt(KEY_SKIN_BG_TYPE_5_3_0_0835, 2);
	}
	
	/** 皮肤背景类型 */
	public void setSkinBgType(int bgType) {
		editor.putInt(KEY_SKIN_BG_TYPE_5_3_0_0835, bgType);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 上一次皮肤名字 */
	public String getLastSkinName() {
		return preferences.getString(KEY_LAST_SKIN_NAME_530_835, "lsjd");
	}
	
	/** 设置上一次皮肤名字 */
	public void setLastSkinName(String skinName) {
		editor.putString(KEY_LAST_SKIN_NAME_530_835, skinName);
		if (!deferCommit) {
			editor.commit();
		}
	}

	public int getLastSkinBgType() {
		return preferences.getInt(KEY_LAST_SKIN_BG_TYPE_5_3_0_0835, 2);
	}
	
	public void setLastSkinBgType(int bgType) {
		editor.putInt(KEY_LAST_SKIN_BG_TYPE_5_3_0_0835, bgType);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/**
	 * 获取搜索引擎名称
	 * 
	 * @param defaultSearchEngineName
	 *            默认名称
	 * @return 搜索引擎名称
	 */
	public String getSearchEngineName(String defaultSearchEngineName){
		// The key is the prefix plus the hashCode of a fixed string, computed the same way in
		// setSearchEngineName and clearSearchEngineSettings, so all three touch one entry.
		String key = SEARCH_ENGINE_NAME_KEY_PREFIX + "网页".hashCode();
    	return preferences.getString(key, defaultSearchEngineName);
    }

	public void setSearchEngineName(String name){
		String key = SEARCH_ENGINE_NAME_KEY_PREFIX + "网页".hashCode();
		preferences.edit().putString(key, name).commit();
	}
	
	/**
	 * 获取搜索引擎类型
	 * 
	 * @param defaultSearchEngine
	 *            默认类型
	 * @return 搜索引擎类型
	 */
	public int getSearchEngineType(String key, int defaultSearchEngine){
		// A null or empty key skips the lookup and returns the caller's default. Otherwise the
		// key's hashCode replaces its text, so two keys with equal hash codes share one entry.
		if (!TextUtils.isEmpty(key)) {
			key = SEARCH_ENGINE_KEY_PREFIX + key.hashCode();
			return preferences.getInt(key, defaultSearchEngine);
		}
		return defaultSearchEngine;
    }

	/**
	 * Stages seven removals on the shared editor and commits them in one step, ignoring
	 * deferCommit. Any values already pending from a batch are written by the same commit.
	 */
	public void clearSearchEngineSettings() {
		editor.remove(KEY_SEARCH_ENGINE_HAS_CHANGED);
		editor.remove(KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED);
		editor.remove(KEY_SEARCH_ENGINE_HAS_CHANGED_V5_1);
		editor.remove(KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED_V5);
		editor.remove(SEARCH_ENGINE_KEY_PREFIX + "网页".hashCode());
		editor.remove(NEW_SEARCH_ENGINE_KEY_PREFIX + "网页".hashCode());
		editor.remove(SEARCH_ENGINE_NAME_KEY_PREFIX + "网页".hashCode());
		editor.commit();
	}
	
	/**
	 * 获取新搜索引擎类型
	 * 
	 * @param defaultSearchEngine
	 *            默认类型
	 * @return 新搜索引擎类型
	 */
	public int getNewSearchEngineType(String key, int defaultSearchEngine){
		// Unlike getSearchEngineType there is no empty check here, so a null key makes hashCode
		// throw NullPointerException.
		key = NEW_SEARCH_ENGINE_KEY_PREFIX + key.hashCode();
		return preferences.getInt(key, defaultSearchEngine);
    }
	
	public boolean isPortraitFullScreen(){
		return preferences.getBoolean(IS_PORTRAIT_FULL_SCREEN, false);
	}
	
	public String getSecurityReportAddress() {
		// A missing address is replaced by a built-in default, which is stored so that later calls
		// read it from the file.
		String address = preferences.getString(KEY_SECURITY_REPORT_ADDRESS, null);
		if (address == null) {
			address = "http://security-report.example/Security/report.jsp";
			setSecurityReportAddress(address);
		}
		return address;
	}
	
	/**
	 * Ignores null or empty input and keeps the previous address.
	 */
	public void setSecurityReportAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			preferences.edit().putString(KEY_SECURITY_REPORT_ADDRESS, address).commit();
		}
	}
	
	public void setHotWordUrl(String url) {
		// Logs the URL under the HotWordManager tag before storing it.
		LogUtils.d("HotWordManager", "set hot word url :"+url);
		preferences.edit().putString(KEY_HOT_WORD_URL, url).commit();
	}
	
	public void setHotWordsPeriod(int period) {
		// Stores the period as given, with a fresh-editor commit.
		preferences.edit().putInt(KEY_HOT_WORDS_PERIOD, period).commit();
	}

	/** 当前的皮肤 */
	public synchronized int getCurrentTheme(){
		return preferences.getInt(KEY_CURRENT_THEME, -1);
	}
	
	/** 设置当前皮肤 */
	public synchronized void setCurrentTheme(int index) {
		preferences.edit().putInt(KEY_CURRENT_THEME, index).commit();
	}
	
	public synchronized boolean isLightOpened(){
		return preferences.getBoolean(IS_LIGHT_OPENED_530_0835, true);
	}
	
	/**
	 * Holds the instance lock while staging, and while committing when outside a batch.
	 */
	public synchronized void setLightOpened(boolean isLightOpened) {
		editor.putBoolean(IS_LIGHT_OPENED_530_0835, isLightOpened);
		if (!deferCommit) {
			editor.commit();
		}
	}

	/** 隐身模式通知第一次显示*/
	public boolean isFirstIncognitoNotification() {
		return preferences.getBoolean(KEY_FIRST_INCONGNITO_NOTIFICATION, true);
	}
	
	/** 隐身模式通知第一次显示*/
	public void setFirstIncognitoNotification(boolean isFirst) {
		preferences.edit().putBoolean(KEY_FIRST_INCONGNITO_NOTIFICATION, isFirst).commit();
	}
	
	/** 隐身模式开关*/
	public boolean isIncognito() {
		return preferences.getBoolean(KEY_INCONGNITO, false);
	}
	
	/** 隐身模式开关*/
	public void setIncognito(boolean isIncognito) {
		preferences.edit().putBoolean(KEY_INCONGNITO, isIncognito).commit();
	}
	
	/** 是否首次添加根文件夹v2.7*/
	public boolean isFirstAddBookmarkRootFolder() {
		return preferences.getBoolean(KEY_FIRST_ADD_BOOKMARK_ROOT_FOLDER_V2_7, true);
	}
	
	/** 是否首次添加根文件夹v2.7*/
	public void setFirstAddBookmarkRootFolder(boolean isFirst) {
		// Staged on the shared editor; isFirstAddBookmarkRootFolder reads true until the commit
		// runs.
		editor.putBoolean(KEY_FIRST_ADD_BOOKMARK_ROOT_FOLDER_V2_7, isFirst);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 是否第一次添加应用书签文件夹*/
	public boolean isFirstAddAppBookmarkFolder() {
		return preferences.getBoolean(KEY_FIRST_ADD_APP_BOOKMARK_FOLDER_530, true);
	}
	
	/** 是否第一次添加应用书签文件夹*/
	public void setFirstAddAppBookmarkFolder(boolean isFirst) {
		preferences.edit().putBoolean(KEY_FIRST_ADD_APP_BOOKMARK_FOLDER_530, isFirst).commit();
	}
	
	/** 是否创建空的书签表*/
	public boolean isCreateEmptyBookmarkTable() {
		return preferences.getBoolean(KEY_CREATE_EMPTRY_BOOKMARK_TABLE_FOR_V2_6, true);
	}
	
	/** 是否创建空的书签表*/
	public void setCreateEmptyBookmarkTable(boolean isCreated) {
		// Staged; the empty-table flag reads true until a committed false replaces it.
		editor.putBoolean(KEY_CREATE_EMPTRY_BOOKMARK_TABLE_FOR_V2_6, isCreated);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 是否需要检查书签*/
	public boolean isCheckBookmarkFor35() {
		return preferences.getBoolean(KEY_CHECK_BOOKMARK_FOR_35, true);
	}
	
	/** 是否需要检查书签*/
	public void setCheckBookmarkFor35(boolean isCheck) {
		// Staged, like the other bookmark flags above.
		editor.putBoolean(KEY_CHECK_BOOKMARK_FOR_35, isCheck);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 是否已经读过内置的apk msg*/
	public boolean hasReadBuildinApks() {
		return preferences.getBoolean(KEY_HAVE_READ_BUILDIN_APKS, false);
	}
	
	/** 是否已经读过内置的apk msg*/
	public void setReadBuildinApks(boolean have) {
		preferences.edit().putBoolean(KEY_HAVE_READ_BUILDIN_APKS, have).commit();
	}
	
	/** 是否已经复制过工具条icon*/
	public boolean hasCopyToolIcon() {
		return preferences.getBoolean(KEY_HAS_COPY_TOOL_ICON, false);
	}
	
	/** 是否已经复制过工具条icon*/
	public void setCopyToolIcon(boolean have) {
		preferences.edit().putBoolean(KEY_HAS_COPY_TOOL_ICON, have).commit();
	}
	
	/** 内嵌标题栏启用状态*/
	public int getEmbeddedTitlebarState() {
		// -1 when unset, separate from any stored state such as 0 or 1.
		return preferences.getInt(KEY_EMBEDED_TITLEBAR_ENABLED_STATE, -1);
	}
	
	/** 内嵌标题栏启用状态*/
	public void setEmbeddedTitlebarState(int state) {
		preferences.edit().putInt(KEY_EMBEDED_TITLEBAR_ENABLED_STATE, state).commit();
	}

	/** 是否支持wml*/
	public int getWebkitWmlSupport() {
		return preferences.getInt(KEY_WEBKIT_WML_SUPPORT, -1);
	}
	
	/** 是否支持wml*/
	public void setWebkitWmlSupport(int state) {
		preferences.edit().putInt(KEY_WEBKIT_WML_SUPPORT, state).commit();
	}
	
	/** 设置wup服务器环境 */
	public void setWupEnvironment(int environment) {
		// Values above 3 are stored as 1. For example 5 becomes 1, while 0, negatives and 1 to 3
		// are stored unchanged.
		if (environment > 3) {
			environment = 1;
		}
		preferences.edit().putInt("wup_environment", environment).commit();
	}
	
	/** 获得wup服务器环境 */
	public int getWupEnvironment() {
		// The default environment is 1, the same value the clamp in the setter uses.
		return preferences.getInt("wup_environment", 1);
	}

	public void setPluginDevelop(boolean enable) {
		// Uses a literal key; isPluginDevelop reads false until set.
		preferences.edit().putBoolean("key_is_plugin_develop", enable).commit();
	}

	public boolean isPluginDevelop() {
		return preferences.getBoolean("key_is_plugin_develop", false);
	}
	
	public void setUserTest(boolean enable) {
		// Literal key; isUserTest reads false until set.
		preferences.edit().putBoolean("key_is_user_test", enable).commit();
	}
	
	public boolean isUserTest() {
		return preferences.getBoolean("key_is_user_test", false);
	}

	/** 是否曾经登录过 */
	public void setHasEverLogin(boolean hasEver) {
		// Staged on the shared editor; hasEverLogin reads false until the commit runs.
		editor.putBoolean(KEY_HAS_EVER_LOGIN, hasEver);
		if (!deferCommit) {
			editor.commit();
		}
	}

	/** 记录qproxy是否可以使用 */
	public void setCanUseQproxyUnderProxy(boolean can) {
		// Staged like the other capability flags below; each reads its default until committed.
		editor.putBoolean(KEY_CAN_USE_QPROXY_UNDER_PROXY, can);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 记录adblock under direct是否可以使用 */
	public void setCanUseAdblockUnderDirect(boolean can) {
		editor.putBoolean(KEY_CAN_USE_ADBLOCK_UNDER_DIRECT, can);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/**
	 * Staged; canUseDynamicCanvasGpu reads true, not false, when unset.
	 */
	public void setCanUseDynamicCanvasGpu(boolean can) {
		editor.putBoolean(KEY_CAN_USE_DYNAMIC_CANVAS_GPU, can);
		if (!deferCommit) {
			editor.commit();
		}
	}

	/** 设置get转换post的配置，无法解析时记为0 */
	public void setConvertGetToPost(String config) {
		// Null or empty input returns without writing and leaves the old number in place.
		if (config == null || config.length() < 1) {
			return ;
		}
		int number = SIZE_ZERO;
		// Unparsable text falls back to SIZE_ZERO: "12" stores 12, while "abc" stores 0.
		try {
			number = Integer.parseInt(config);
		} catch (Exception e) {
		}
		// Staged on the shared editor, so inside a batch getConvertGetToPost still returns the
		// previous number.
		editor.putInt(KEY_CAN_CONVERT_GET_TO_POST, number);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 是否曾经登录过 */
	public boolean hasEverLogin() {
		return preferences.getBoolean(KEY_HAS_EVER_LOGIN, false);
	}
	
	/** 记录qproxy是否可以使用 */
	public boolean canUseQproxyUnderProxy() {
		return preferences.getBoolean(KEY_CAN_USE_QPROXY_UNDER_PROXY, false);
	}
	
	/** 记录adblock under direct是否可以使用 */
	public boolean canUseAdblockUnderDirect() {
		return preferences.getBoolean(KEY_CAN_USE_ADBLOCK_UNDER_DIRECT, false);
	}
	
	public boolean canUseDynamicCanvasGpu() {
		// Unlike the two capability getters above it, this one reads true when unset.
		return preferences.getBoolean(KEY_CAN_USE_DYNAMIC_CANVAS_GPU, true);
	}

	/** 获取get转换post的配置 */
	public int getConvertGetToPost() {
		// 0 when unset, the same value that unparsable config text produces.
		return preferences.getInt(KEY_CAN_CONVERT_GET_TO_POST, 0);
	}
	
	/** 设置是否进行jsdomain的判断 */
	public void setCheckJsDomain(boolean iscCheck) {
		// Literal key; isCheckJsDomain reads true when unset.
		preferences.edit().putBoolean("key_is_check_jsdomain", iscCheck).commit();
	}
	
	/** 是否进行jsdomain的判断 */
	public boolean isCheckJsDomain() {
		return preferences.getBoolean("key_is_check_jsdomain", true);
	}
	
	/** 设置当前是否是极速版 */
	public void setSmartVersion(boolean isSmart) {
		// Literal key; isSmartVersion reads false when unset.
		preferences.edit().putBoolean("key_is_smart_version", isSmart).commit();
	}
	
	/** 获取是否是极速版 */
	public boolean isSmartVersion() {
		return preferences.getBoolean("key_is_smart_version", false);
	}
	
	/** 设置上次使用的引擎 */
	public void setLastEngineType(int type) {
		// Literal key staged on the shared editor; getLastEngineType returns -1 when unset.
		editor.putInt("key_last_engine_type", type);
		if (!deferCommit) {
			editor.commit();
		}
	}
	public int getLastEngineType() {
		return preferences.getInt("key_last_engine_type", -1);
	}

	/** 清除皮肤相关配置 */
	public void resetSkinSettings() {
		// Removes the skin index, background type, name, image-load and notification-show entries
		// in one fresh-editor commit. Their getters then fall back to defaults such as 2 for
		// background type and true for image loading and notification show.
		preferences.edit().remove(KEY_SKIN_INDEX_5_3_0_0835)
		.remove(KEY_SKIN_BG_TYPE_5_3_0_0835)
		.remove(SETTING_KEY_LOAD_IMAGE)
		.remove(KEY_LAST_SKIN_INDEX_5_3_0_0835)
		.remove(KEY_LAST_SKIN_BG_TYPE_5_3_0_0835)
		.remove(KEY_SKIN_NAME_530_835)
		.remove(KEY_LAST_SKIN_NAME_530_835)
		.remove(SETTING_KEY_LOAD_WIFI_IMAGE).remove(KEY_NOTIFICATION_SHOW)
		.commit();
		// Goes through the shared editor, so inside a batch the light flag is restored only at the
		// next flush, while the removals above are already committed.
		setLightOpened(true);
	}

	/** 刷新时间*/
	public void setRefreshTime(String key, long value) {
		// Setters in this family skip empty keys. The suffix is appended, so the key news becomes
		// news-refreshTime.
		if (!TextUtils.isEmpty(key)) {
			preferences.edit().putLong(key+"-refreshTime", value).commit();
		}
	}
	
	/** 刷新时间*/
	public void removeRefreshTime(String key) {
		if (!TextUtils.isEmpty(key)) {
			preferences.edit().remove(key+"-refreshTime").commit();
		}
	}
	
	/** 刷新时间*/
	public long getRefreshTime(String key) {
		// Reads have no empty check. A missing entry returns -1, and a null key concatenates to
		// null-refreshTime.
		return preferences.getLong(key+"-refreshTime", -1);
	}
	
	/** 刷新flag*/
	public void setCheckFlag(String key, boolean value) {
		if (!TextUtils.isEmpty(key)) {
			preferences.edit().putBoolean(key+"-check", value).commit();
		}
	}
	
	/** 刷新flag*/
	public boolean getCheckFlag(String key) {
		// The check flag reads false when its suffixed key is missing.
		return preferences.getBoolean(key+"-check", false);
	}
	
	/** 时间记录 */
	public void setTimeStamp(String key, long value) {
		if (!TextUtils.isEmpty(key)) {
			preferences.edit().putLong(key+"-time", value).commit();
		}
	}
	
	/** 时间记录 */
	public long getTimeStamp(String key) {
		// Returns 0 when unset, whereas getRefreshTime returns -1.
		return preferences.getLong(key+"-time", SIZE_ZERO);
	}
	
	/** 时间记录 */
	public void removeTimeStamp(String key) {
		// No empty-key guard here, unlike setTimeStamp.
		preferences.edit().remove(key+"-time").commit();
	}
	
	/** 是否只在wifi下才缓存 */
	public void setOfflineReadOnlyWifi(boolean isOfflineReadOnlyWifi) {
		preferences.edit().putBoolean(KEY_OFFLINE_READ_ONLY_WIFI, isOfflineReadOnlyWifi).commit();
	}
	
	public boolean isOfflineReadOnlyWifi() {
		return preferences.getBoolean(KEY_OFFLINE_READ_ONLY_WIFI, true);
	}
	
	public boolean isResetDbTablePlugin() {
        return preferences.getBoolean(KEY_RESET_DB_TABLE_PLUGIN, true);
    }
	
	public void setResetDbTablePlugin(boolean isReset) {
	    // Staged on the shared editor; isResetDbTablePlugin reads true until the commit runs.
	    editor.putBoolean(KEY_RESET_DB_TABLE_PLUGIN, isReset);
        if (!deferCommit) {
            editor.commit();
        }
    }
	
	public boolean isResetDbTablePlugin53() {
        return preferences.getBoolean(KEY_RESET_DB_TABLE_PLUGIN_5_3, true);
    }
	
	public void setResetDbTablePlugin53(boolean isReset) {
	    // Staged, like the 5.3 flag's sibling above.
	    editor.putBoolean(KEY_RESET_DB_TABLE_PLUGIN_5_3, isReset);
        if (!deferCommit) {
            editor.commit();
        }
    }
	
	/** 快捷访问设置*/
	public boolean isAddFastlinkChecked() {
		return preferences.getBoolean(KEY_ADD_FASTLINK_CHECKED, true);
	}
	
	/** 快捷访问设置*/
	public void setAddFastlinkChecked(boolean isChecked) {
		preferences.edit().putBoolean(KEY_ADD_FASTLINK_CHECKED, isChecked).commit();
	}
	
	/** 首次点击快捷访问*/
	public boolean isFirstFastlinkClicked() {
		return preferences.getBoolean(KEY_FIRST_FASTLINK_CLICKED, true);
	}
	
	/** 首次点击快捷访问*/
	public void setFirstFastlinkClicked(boolean isFirst) {
		preferences.edit().putBoolean(KEY_FIRST_FASTLINK_CLICKED, isFirst).commit();
	}
	
	/** 首次发起加桌面书签*/
	public boolean isFirstAddHomeBmClicked() {
		return preferences.getBoolean(KEY_FIRST_ADD_HOME_BM_CLICKED, true);
	}
	
	/** 首次发起加桌面书签*/
	public void setFirstAddHomeBmClicked(boolean isFirst) {
		preferences.edit().putBoolean(KEY_FIRST_ADD_HOME_BM_CLICKED, isFirst).commit();
	}
	
	public boolean isFirstShowSafeIcon() {
		return preferences.getBoolean(KEY_IS_FIRST_SHOW_SAFE_ICON, true);
	}
	
	public void setFirstShowSafeIcon(boolean isShow) {
		preferences.edit().putBoolean(KEY_IS_FIRST_SHOW_SAFE_ICON, isShow).commit();
	}
	
	public int getReadComposingVersion() {
		return preferences.getInt(KEY_READ_COMPOSING_VERSION, 0);
	}
	
	public void setReadComposingVersion(int version) {
		preferences.edit().putInt(KEY_READ_COMPOSING_VERSION, version).commit();
	}
	
	/** 默认文件夹名称*/
	public String getDefaultFolderName() {
		// Falls back to the built-in folder name constant when no name is stored.
		return preferences.getString(KEY_DEFAULT_FOLDER_NAME, DEFAULT_FOLDER_NAME_VALUE);
	}
	
	/** 默认文件夹名称*/
	public void setDefaultFolderName(String name) {
		preferences.edit().putString(KEY_DEFAULT_FOLDER_NAME, name).commit();
	}
	
	/** 默认文件夹已经同步的项目数*/
	public void setDefaultItemSyncedNum(int count) {
		// Stores the synced count as given; the getter reads ZERO_VALUE when it is absent.
		preferences.edit().putInt(KEY_DEFAULT_ITEM_SYNCED_NUM, count).commit();
	}
	
	/** 默认文件夹已经同步的项目数*/
	public int getDefaultItemSyncedNum() {
		return preferences.getInt(KEY_DEFAULT_ITEM_SYNCED_NUM, ZERO_VALUE);
	}
	
	/** 默认文件夹是否可用*/
	public boolean isDefaultItemCanUse() {
		// Literal key; isDefaultItemCanUse reads false when unset.
		return preferences.getBoolean("key_default_item_is_can_use", false);
	}
	
	/** 默认文件夹是否可用*/
	public void setDefaultItemCanUse(boolean can) {
		// Staged on the shared editor under the same literal key that the getter reads.
		editor.putBoolean("key_default_item_is_can_use", can);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public void setNeedReadAddHint(boolean need) {
		preferences.edit().putBoolean(KEY_NEED_READ_ADD_HINT, need).commit();
	}
	
	/**读宝典缓存是否从内存转移到本地*/
	public boolean isReadCssCacheToFile() {
		return preferences.getBoolean(KEY_READ_CSS_CACHE_IS_TO_FILE_50BTO51, true);
	}
	
	/**读宝典缓存是否从内存转移到本地*/
	public void setReadCssCacheToFile(boolean isToFile) {
		preferences.edit().putBoolean(KEY_READ_CSS_CACHE_IS_TO_FILE_50BTO51, isToFile).commit();
	}

	public boolean isNeedReadAddHint() {
		return preferences.getBoolean(KEY_NEED_READ_ADD_HINT, true);
	}
	
	public void setReadCssCacheUpdateTime(long time) {
		preferences.edit().putLong(KEY_READ_CSS_CACHE_UPDATE_TIME, time).commit();
	}
	
	/** 阅读宝典cssCache更新时间 */
	public long getReadCssCacheUpdateTime() {
		// 0L when the CSS cache time was never stored.
		return preferences.getLong(KEY_READ_CSS_CACHE_UPDATE_TIME, 0L);
	}
	
	/**
	 * Writes any key into the same file, so a caller can overwrite an entry that this class
	 * manages under another type.
	 */
	public void putRawString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
	
	public String getRawString(String key) {
		// Returns an empty string when the key is absent.
		return preferences.getString(key, "");
	}


    public void setLastTimeSoftUpdateNum(int num) {
		preferences.edit().putInt(KEY_LAST_TIME_SOFT_UPDATE_NUM, num).commit();
	}

	public int getLastTimeSoftUpdateNum() {
		// -1 when no update number has been stored.
		return preferences.getInt(KEY_LAST_TIME_SOFT_UPDATE_NUM, SIZE_ZERO-1);
	}
	
	public void setLastTimeSoftDeltaUpdateNum(int num) {
		preferences.edit().putInt(KEY_LAST_TIME_SOFT_DELTA_UPDATE_NUM, num).commit();
	}

	public int getLastTimeSoftDeltaUpdateNum() {
		// -1 when no delta number has been stored.
		return preferences.getInt(KEY_LAST_TIME_SOFT_DELTA_UPDATE_NUM, SIZE_ZERO-1);
	}
	
	public void setLastTimeReqDomainIps(long ts) {
		preferences.edit().putLong(KEY_LAST_TIME_REQ_DOMAIN_IPS, ts).commit();
	}

	public long getLastTimeReqDomainIps() {
		// -1 when the domain IPs were never requested.
		return preferences.getLong(KEY_LAST_TIME_REQ_DOMAIN_IPS, -1);
	}
	
	public void setQqmarketSilentInstall(boolean enable) {
		preferences.edit().putBoolean(KEY_QQMARKET_SILENT_INSTALL, enable).commit();
	}

	public boolean isQqmarketSilentInstall() {
		// Reads false until setQqmarketSilentInstall stores true.
		return preferences.getBoolean(KEY_QQMARKET_SILENT_INSTALL, false);
	}
	
	/**
	 * Returns the value from before marking: false on the first call and true afterward, so a
	 * caller can act exactly once.
	 */
	public boolean checkAndMarkQqmarketGuideShown() {
		boolean isShown = preferences.getBoolean(KEY_QQMARKET_SILENT_INSTALL_GUIDE_DLG_SHOWN, false);
		if (!isShown) {
			preferences.edit().putBoolean(KEY_QQMARKET_SILENT_INSTALL_GUIDE_DLG_SHOWN, true).commit();
		}
		return isShown;
	}

	public void setFrequentNeedAlertColumn(boolean isAlert) {
		preferences.edit().putBoolean(KEY_FREQUENT_IS_NEED_ALERT_COLUM_NEW, isAlert).commit();
	}
	
	public boolean isFrequentNeedAlertColumn() {
		// Reads true when unset, so the alert reports as needed until false is stored.
		return preferences.getBoolean(KEY_FREQUENT_IS_NEED_ALERT_COLUM_NEW, true);
	}
	
	public void setSitesafeNeedAlertColumn(boolean isAlert) {
		preferences.edit().putBoolean(KEY_SITESAFE_IS_NEED_ALERT_COLUM_V1, isAlert).commit();
	}
	
	public boolean isSitesafeNeedAlertColumn() {
		return preferences.getBoolean(KEY_SITESAFE_IS_NEED_ALERT_COLUM_V1, true);
	}
	
	public void setSitesafePayPopwindow(boolean isPop) {
		preferences.edit().putBoolean(KEY_SITESAFE_PAY_IS_POPWINDOW, isPop).commit();
	}
	
	public boolean isSitesafePayPopwindow() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_SITESAFE_PAY_IS_POPWINDOW, true);
	}
	
	public void setNewUser(boolean isNew) {
		preferences.edit().putBoolean(KEY_IS_NEW_USER, isNew).commit();
	}
	
	public boolean isNewUser() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_IS_NEW_USER, false);
	}

	public boolean isNeedShowHomepageNoviceTips() {
		return preferences.getBoolean(KEY_NEED_SHOW_HOMEPAGE_NOVICE_TIPS_51, true);
	}
	
	public void setNeedShowHomepageNoviceTips(boolean isNeed) {
		preferences.edit().putBoolean(KEY_NEED_SHOW_HOMEPAGE_NOVICE_TIPS_51, isNeed).commit();
	}
	
	public int getHomePageCount() {
		// Defaults to SIZE_TWO, that is 2.
		return preferences.getInt(KEY_HOME_PAGE_COUNT, SIZE_TWO);
	}
	
	public void setHomePageCount(int count) {
		preferences.edit().putInt(KEY_HOME_PAGE_COUNT, count).commit();
	}
	
	public boolean isNeedCopyNaviJsCss() {
		return preferences.getBoolean(KEY_NEED_COPY_NAVI_JS_CSS, true);
	}
	
	public void setNeedCopyNaviJsCss(boolean needCopy) {
		preferences.edit().putBoolean(KEY_NEED_COPY_NAVI_JS_CSS, needCopy).commit();
	}
	
	public long getLastSyncAppTime() {
		// 0 when no sync time is stored; the int default widens to long.
		return preferences.getLong(KEY_LAST_SYNC_APP_TIME, SIZE_ZERO);
	}
	
	/**
	 * Staged on the shared editor. With immediate false the time is written only when some later
	 * commit runs on that editor, whether or not a batch is active.
	 */
	public void setLastSyncAppTime(long time, boolean immediate) {
		editor.putLong(KEY_LAST_SYNC_APP_TIME, time);
		if (immediate) {
			editor.commit();
		}
	}
	
	public boolean isNeedRequestDefaultNaviCards() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_NEED_REQUEST_DEFAULT_NAVI_CARDS, false);
	}
	
	public void setNeedRequestDefaultNaviCards(boolean needRequest) {
		preferences.edit().putBoolean(KEY_NEED_REQUEST_DEFAULT_NAVI_CARDS, needRequest).commit();
	}
	
	/**
	 * Each id is followed by a comma, so ids a and b become a,b, with a trailing comma, in the
	 * set's iteration order. Null or empty input stores an empty string.
	 */
	public void setNotificationIds(Set<String> ids) {
		StringBuilder sb = new StringBuilder();
		if (ids != null) {
			for (String id : ids) {
				sb.append(id);
				sb.append(",");
			}
		}
        // The catch covers an OutOfMemoryError raised while writing and only prints its stack
        // trace.
        try {
            preferences.edit().putString(KEY_NOTIFICATION_IDS, sb.toString()).commit();
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        }
	}
	
	public Set<String> getNotificationIds() {
		// An empty or missing value returns null rather than an empty set.
		String rawResult = preferences.getString(KEY_NOTIFICATION_IDS, null);
		if (!TextUtils.isEmpty(rawResult)) {
			// split drops the trailing empty piece left by the final comma, so a,b, yields a and
			// b. A value made only of commas yields an empty set, and duplicates collapse in the
			// HashSet.
			String[] splits = rawResult.split(",");
			if (splits != null) {
				Set<String> ids = new HashSet<String>();
				for (String id : splits) {
					ids.add(id);
				}
				return ids;
			}
		}
		return null;
	}
	
	public void setInputHistoryNeedAlertColumn(boolean isAlert) {
		preferences.edit().putBoolean(KEY_INPUT_HISTORY_IS_NEED_ALERT_COLUM_500TO530, isAlert).commit();
	}
	
	public boolean isInputHistoryNeedAlertColumn() {
		return preferences.getBoolean(KEY_INPUT_HISTORY_IS_NEED_ALERT_COLUM_500TO530, true);
	}
	
	/**
	 * Per-URL counter: the URL text is appended to the prefix, and empty URLs are ignored.
	 */
	public void setVisitTime(String url, int time) {
		if (!TextUtils.isEmpty(url)) {
			preferences.edit().putInt(KEY_VISIT_TIME_PREFIX + url, time).commit();
		}
	}
	
	public int getVisitTime(String url) {
		// No empty check; missing entries read as 0.
		return preferences.getInt(KEY_VISIT_TIME_PREFIX + url, SIZE_ZERO);
	}
	
	public void setNavpageHotwordShown(int position, boolean isShown) {
		// One flag per position, stored under key_navpage_hotword_is_show_ plus the number; the
		// getter reads true when unset.
		preferences.edit().putBoolean(KEY_NAVPAGE_HOTWORD_IS_SHOW_PREFIX + position, isShown).commit();
	}
	
	public boolean isNavpageHotwordShown(int position) {
		return preferences.getBoolean(KEY_NAVPAGE_HOTWORD_IS_SHOW_PREFIX + position, true);
	}
	
	public void setHotwordIntervalTime(int engine, long time) {
		// One interval per engine number appended to the prefix.
		preferences.edit().putLong(KEY_HOTWORD_INTERVALTIME_PREFIX + engine, time).commit();
	}
	
	public long getHotwordIntervalTime(int engine, int time10min) {
		// The caller's int default is widened to long when the engine has no stored interval.
		return preferences.getLong(KEY_HOTWORD_INTERVALTIME_PREFIX + engine, time10min);
	}
	
	public void setHotwordLastUpdateTime(int engine, long time) {
		preferences.edit().putLong(KEY_HOTWORD_LAST_UPDATE_TIME_PREFIX + engine, time).commit();
	}
	
	public long getHotwordLastUpdateTime(int engine, int intTime) {
		// Same widening as the interval getter: the int default becomes a long when no update time
		// is stored for the engine.
		return preferences.getLong(KEY_HOTWORD_LAST_UPDATE_TIME_PREFIX + engine, intTime);
	}
	
	public void setSearchEngineSelectShow(boolean isShow) {
		preferences.edit().putBoolean(KEY_SEARCH_ENGINE_SELECT_IS_SHOW_V5, isShow).commit();
	}
	
	public boolean isSearchEngineSelectShow() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_SEARCH_ENGINE_SELECT_IS_SHOW_V5, true);
	}
	
	public int getReadNewsPageTextSize() {
		// 0 when the text size was never stored.
		return preferences.getInt(KEY_READ_NEWS_PAGE_TEXT_SIZE, SIZE_ZERO);
	}
	
	public void setReadNewsPageTextSize(int size) {
		preferences.edit().putInt(KEY_READ_NEWS_PAGE_TEXT_SIZE, size).commit();
	}
	
	/** 剪切板粘贴处理*/
	public boolean isClipboardHaveSuggestUrl() {
		return preferences.getBoolean(KEY_CLIPBOARD_HAVE_SUGGEST_URL, false);
	}
	
	public void setClipboardHaveSuggestUrl(boolean isHave) {
		preferences.edit().putBoolean(KEY_CLIPBOARD_HAVE_SUGGEST_URL, isHave).commit();
	}
	
	public boolean isClipboardHandleUrlSuccess() {
		// Reads true when unset, unlike the suggest-url flag above.
		return preferences.getBoolean(KEY_CLIPBOARD_HANDLE_URL_SUCCESS, true);
	}
	
	public void setClipboardHandleUrlSuccess(boolean isSuccess) {
		preferences.edit().putBoolean(KEY_CLIPBOARD_HANDLE_URL_SUCCESS, isSuccess).commit();
	}
	
	public int getInputWindowIconAnimTimes() {
		return preferences.getInt(KEY_INPUT_WINDOW_ICON_ANIM_TIMES, SIZE_ZERO);
	}
	
	public void setInputWindowIconAnimTimes(int times) {
		preferences.edit().putInt(KEY_INPUT_WINDOW_ICON_ANIM_TIMES, times).commit();
	}
	
	public boolean isNeedAddAnimation() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_NEED_ADD_ANIMATION, true);
	}
	
	public void setNeedAddAnimation(boolean isNeed) {
		preferences.edit().putBoolean(KEY_NEED_ADD_ANIMATION, isNeed).commit();
	}
	
	public void setSearchEngineHasChanged(boolean isChanged) {
		// Fresh-editor commit; isFreshInstallSearchEngine stops returning true once this key
		// exists.
		preferences.edit().putBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED, isChanged).commit();
	}
	
	public boolean isSearchEngineHasChanged() {
		return preferences.getBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED, false);
	}
	
	public void setSearchEngineHasChangedV51(boolean isChanged) {
		// Writing any value, false included, creates the key, and isFreshInstallSearchEngine then
		// returns false.
		preferences.edit().putBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED_V5_1, isChanged).commit();
	}
	
	public boolean isSearchEngineHasChangedV51() {
		return preferences.getBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED_V5_1, false);
	}
	
	public void setSearchEngineHasChangedCheckedV5(boolean isChecked) {
		preferences.edit().putBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED_V5, isChecked).commit();
	}
	
	public boolean isSearchEngineHasChangedCheckedV5() {
		return preferences.getBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED_V5, false);
	}
	
	public void setSearchEngineHasChangedChecked(boolean isChecked) {
		preferences.edit().putBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED, isChecked).commit();
	}
	
	public boolean isSearchEngineHasChangedChecked() {
		return preferences.getBoolean(KEY_SEARCH_ENGINE_HAS_CHANGED_CHECKED, false);
	}
	
	public void setNeedReadQbxGuid(boolean isNeed) {
		// Literal key; the getter reads true when unset.
		preferences.edit().putBoolean("key_isneed_read_qbx_guid", isNeed).commit();
	}
	
	//是否需要读取qbx guid
	public boolean isNeedReadQbxGuid() {
		return preferences.getBoolean("key_isneed_read_qbx_guid", true);
	}
	
	//始终返回false
	public boolean isFeatureDisabled(){
		return false;
	}
	
	/** 闪屏配置 */
	public int getNeedSplash(){
		// -1 marks an unset splash config.
		return preferences.getInt(KEY_NEED_SPLASH, -1);
	}
	
	/** 闪屏配置 */
	public void setNeedSplash(int need){
		preferences.edit().putInt(KEY_NEED_SPLASH, need).commit();
	}
	
	public String getWechatAppid() {
		return preferences.getString(KEY_WECHAT_APPID, "");
	}
	
	public void setWechatAppid(String appid) {
		preferences.edit().putString(KEY_WECHAT_APPID, appid == null ? "" : appid).commit();
	}
	
	public void setCallWechatPattern(String pattern) {
		preferences.edit().putString(KEY_CALL_WECHAT_PATTERN, pattern == null ? "" : pattern).commit();
	}
	
	public String getCallWechatPattern() {
		// Returns a built-in pattern when unset. The setter turns null into an empty string, which
		// is then stored and returned instead of that default.
		return preferences.getString(KEY_CALL_WECHAT_PATTERN, "http://weixin.qq.com/r/");
	}
	
	public int getUninstallDialogShowCounts() {
		// 0 when the dialog was never counted.
		return preferences.getInt(KEY_UNINSTALL_DIALOG_SHOW_COUNTS, SIZE_ZERO);
	}

	public void setUninstallDialogShowCounts(int uninstallDialogShowCounts) {
		preferences.edit().putInt(KEY_UNINSTALL_DIALOG_SHOW_COUNTS, uninstallDialogShowCounts).commit();
	}
	
	public int getMetricsDatabaseVersion() {
		// Reads DEFAULT_INT_VALUE, that is 0, when no version is stored.
		return preferences.getInt(KEY4_METRICS_STATICS_DATA_BASE_VERSION, DEFAULT_INT_VALUE);
	}

	public void setMetricsDatabaseVersion(int version) {
		preferences.edit().putInt(KEY4_METRICS_STATICS_DATA_BASE_VERSION, version).commit();
	}
	
	public int getStartpageIconTime(){
		// 0 when unset.
		return preferences.getInt(KEY_STARTPAGE_ICON_TIME, 0);
	}

	public void setStartpageIconTime(int value){
		preferences.edit().putInt(KEY_STARTPAGE_ICON_TIME, value).commit();
	}
	
	public boolean isManualX5() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_MANUAL_X5, false);
	}
	
	public void setManualX5(boolean manual_x5) {
		preferences.edit().putBoolean(KEY_MANUAL_X5, manual_x5).commit();
	}
	
	/** 固定返回0 */
	public int getReservedValue() {
		return 0;
	}
	/** 不做任何处理 */
	public void setReservedValue(int value) {
	}
	
	public boolean isFastlinkReadTipsShown() {
		return preferences.getBoolean(KEY_FASTLINK_IS_READ_TIPS_SHOW, false);
	}
	
	public void setFastlinkReadTipsShown(boolean isShown) {
		preferences.edit().putBoolean(KEY_FASTLINK_IS_READ_TIPS_SHOW, isShown).commit();
	}

	public boolean isX5ReadmodeIntroShown() {
		return preferences.getBoolean(X5_READMODE_INTRODUCTORY_SHOWN, false);
	}
	
	public void setX5ReadmodeIntroShown(boolean isShown) {
		preferences.edit().putBoolean(X5_READMODE_INTRODUCTORY_SHOWN, isShown).commit();
	}
	
	public long getFastlinkLastTipTime() {
		// 0L when no tip time is stored.
		return preferences.getLong(KEY_FASTLINK_LAST_TIP_TIME, 0L);
	}
	
	public void setFastlinkLastTipTime(long time) {
		preferences.edit().putLong(KEY_FASTLINK_LAST_TIP_TIME, time).commit();
	}
	
	public boolean isFastlinkFolderSpread(String key) {
		// The caller's key comes before the constant, so folderA reads
		// folderAkey_fastlink_is_folder_spread; the flag reads false when unset.
		return preferences.getBoolean(key + KEY_FASTLINK_IS_FOLDER_SPREAD, false);
	}
	
	public boolean isShowEmptyFrequentCard()  {
		return preferences.getBoolean(KEY_SHOW_EMPTY_FREQUENT_CARD, false);
	}
	
	public void setEmptyFrequentCardShown() {
		// Always stores true and commits the shared editor at once, whatever the batch mode.
		editor.putBoolean(KEY_SHOW_EMPTY_FREQUENT_CARD, true).commit();
	}
	
	public boolean isFirstLoadNaviCards() {
		return preferences.getBoolean(KEY_IS_FIRST_LOAD_NAVI_CARDS, true);
	}
	
	public void setFirstLoadNaviCards(boolean isFirst) {
		// Commits the shared editor directly, so any batched values go out with it; the two
		// setters below behave the same way.
		editor.putBoolean(KEY_IS_FIRST_LOAD_NAVI_CARDS, isFirst).commit();
	}
	
	public boolean hasNewNaviCard() {
		return preferences.getBoolean(KEY_HAVE_NEW_NAVI_CARD, false);
	}
	
	public void setNewNaviCard(boolean isNew) {
		editor.putBoolean(KEY_HAVE_NEW_NAVI_CARD, isNew).commit();
	}
	
	public boolean hasReportNaviDirInSdcard() {
		return preferences.getBoolean(KEY_HAVE_REPORT_NAVI_DIR_IN_SDCARD, false);
	}
	
	public void setReportNaviDirInSdcard(boolean isReport) {
		editor.putBoolean(KEY_HAVE_REPORT_NAVI_DIR_IN_SDCARD, isReport).commit();
	}
	
	public void setFastlinkFolderSpread(String key, boolean isSpread) {
		// Same key layout as isFastlinkFolderSpread; this setter honours deferCommit.
		editor.putBoolean(key + KEY_FASTLINK_IS_FOLDER_SPREAD, isSpread);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/**书城发起频道列表请求的时间*/
	public int getReadStoreRequestTime() {
		// 0 when no request time is stored.
		return preferences.getInt(KEY_READ_STORE_REQUEST_TIME, SIZE_ZERO);
	}
	
	/**书城发起频道列表请求的时间*/
	public void setReadStoreRequestTime(int time) {
		preferences.edit().putInt(KEY_READ_STORE_REQUEST_TIME, time).commit();
	}
	
	public int getReadStoreChangeNum() {
		return preferences.getInt(KEY_READ_STORE_CHANGE_NUM, SIZE_ZERO);
	}
	
	public void setReadStoreChangeNum(int num) {
		preferences.edit().putInt(KEY_READ_STORE_CHANGE_NUM, num).commit();
	}
	
	public void setReadShowAddFastlinkAnim(boolean isShown) {
		preferences.edit().putBoolean(KEY_READ_IS_SHOW_ADD_FASTLINK_ANIM, isShown).commit();
	}
	
	public boolean isReadShowAddFastlinkAnim() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_READ_IS_SHOW_ADD_FASTLINK_ANIM, false);
	}
	
	public boolean isReadChannelChanged(String channelName) {
		// One flag per channel name appended to the prefix. removeReadChannelChanged deletes it,
		// after which this getter falls back to false.
		return preferences.getBoolean(KEY_READ_CHANNEL_IS_CHANGED_PREFIX + channelName, false);
	}
	
	public void setReadChannelChanged(String channelName, boolean isChanged) {
		preferences.edit().putBoolean(KEY_READ_CHANNEL_IS_CHANGED_PREFIX + channelName, isChanged).commit();
	}
	
	public void removeReadChannelChanged(String channelName) {
		preferences.edit().remove(KEY_READ_CHANNEL_IS_CHANGED_PREFIX + channelName).commit();
	}
	
	public String getReadChannelHeadjsUrl() {
		return preferences.getString(KEY_READ_CHANNEL_HEADJS_URL, "");
	}
	
	public void setReadChannelHeadjsUrl(String headjsUrl) {
		// Null or empty input becomes an empty string, which matches the getter's default.
		headjsUrl = TextUtils.isEmpty(headjsUrl) ? "" : headjsUrl;
		preferences.edit().putString(KEY_READ_CHANNEL_HEADJS_URL, headjsUrl).commit();
	}
	
	public String getReadChannelTailjsUrl() {
		return preferences.getString(KEY_READ_CHANNEL_TAILJS_URL, "");
	}
	
	public void setReadChannelTailjsUrl(String tailjsUrl) {
		// Same null-to-empty step as the head URL setter.
		tailjsUrl = TextUtils.isEmpty(tailjsUrl) ? "" : tailjsUrl;
		preferences.edit().putString(KEY_READ_CHANNEL_TAILJS_URL, tailjsUrl).commit();
	}
	
	public boolean isPerformanceTestMode() {
		return preferences.getBoolean(KEY_IS_PERFORMANCE_TEST_MODE, false);
	}
	
	public void setPerformanceTestMode(boolean isTestMode ) {
		preferences.edit().putBoolean(KEY_IS_PERFORMANCE_TEST_MODE, isTestMode).commit();
	}
	
	public void setVideoSoundBrightGestureHint(boolean isVisited) {
		preferences.edit().putBoolean(KEY_VIDEO_SOUND_BRIGHT_GESTRUE_HINT, isVisited).commit();
	}
	
	public boolean isVideoSoundBrightGestureHint() {
		return preferences.getBoolean(KEY_VIDEO_SOUND_BRIGHT_GESTRUE_HINT, false);
	}
	
	public void setVideoSeekGestureHint(boolean isVisited) {
		preferences.edit().putBoolean(KEY_VIDEO_SEEK_GESTRUE_HINT, isVisited).commit();
	}
	
	public boolean isVideoSeekGestureHint() {
		return preferences.getBoolean(KEY_VIDEO_SEEK_GESTRUE_HINT, false);
	}
	
	public void setVideoSendToLauncher(int isVisited) {
		// Stores an int despite the parameter name; the getter reads 0 when unset.
		preferences.edit().putInt(KEY_VIDEO_SEND_TO_LAUNCHER, isVisited).commit();
	}
	
	public int getVideoSendToLauncher() {
		return preferences.getInt(KEY_VIDEO_SEND_TO_LAUNCHER, 0);
	}
	/**小影视 标记已经发过图标 */
	public void setVideoSendToLauncherFlag(boolean isHave) {
		preferences.edit().putBoolean(KEY_VIDEO_SEND_TO_LAUNCHER_FLAG, isHave).commit();
	}
	
	public boolean isVideoSendToLauncherFlag() {
		return preferences.getBoolean(KEY_VIDEO_SEND_TO_LAUNCHER_FLAG, false);
	}
	
	public boolean isNeedReadPortalAddAnimation() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_NEED_READ_PORTAL_ADD_ANIMATION, true);
	}
	
	public void setNeedReadPortalAddAnimation(boolean isNeed) {
		preferences.edit().putBoolean(KEY_NEED_READ_PORTAL_ADD_ANIMATION, isNeed).commit();
	}
	
	public boolean isNeedTokenFeature() {
		// Literal key with the same text as KEY_NEED_TOKEN_FEATURE; it reads false when unset.
		return preferences.getBoolean("key_need_token_feature", false);
	}
	
	public void setNeedTokenFeature(boolean isNeed) {
		// Staged on the shared editor under the same literal key.
		editor.putBoolean("key_need_token_feature", isNeed);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public boolean hasPushRequest() {
		return preferences.getBoolean("key_have_push_request", false);
	}
	
	/**
	 * Staged on the shared editor. With immediate false the flag waits for the next commit on that
	 * editor, whatever the batch mode.
	 */
	public void setPushRequest(boolean isHave, boolean immediate) {
		editor.putBoolean("key_have_push_request", isHave);
		if (immediate) {
			editor.commit();
		}
	}
	
	public boolean hasPluginPushRequest() {
		return preferences.getBoolean("key_have_plugin_push_request", false);
	}
	
	public void setPluginPushRequest(boolean isHave) {
		// Fresh-editor commit, unlike setPushRequest.
		preferences.edit().putBoolean("key_have_plugin_push_request", isHave).commit();
	}
	
	public int getUnsuccessPluginRequestCount() {
		return preferences.getInt("key_unsuccess_start_plugin_request_count", SIZE_ZERO);
	}
	
	public void setUnsuccessPluginRequestCount(int count) {
		preferences.edit().putInt("key_unsuccess_start_plugin_request_count", count).commit();
	}
	
	public int getUnsuccessPushRequestCount() {
		// 0 when no failed push requests were counted.
		return preferences.getInt("key_unsuccess_start_push_request_count", SIZE_ZERO);
	}
	public void setUnsuccessPushRequestCount(int count) {
		preferences.edit().putInt("key_unsuccess_start_push_request_count", count).commit();
	}

	public int getTimesRunFastLinkWithBubbles() {
		return preferences.getInt(KEY_TIMES_RUN_FAST_LINK_WITH_BUBBLES, SIZE_ZERO);
	}
	
	public void setTimesRunFastLinkWithBubbles(int times) {
		preferences.edit().putInt(KEY_TIMES_RUN_FAST_LINK_WITH_BUBBLES, times).commit();
	}
	
	public int getMaxTimesRunFastLinkWithBubbles() {
		// SIZE_TWO + 1 evaluates to 3, returned when no cap is stored.
		return preferences.getInt(KEY_MAX_TIMES_RUN_FAST_LINK_WITH_BUBBLES, SIZE_TWO + 1);
	}
	
	public void setMaxTimesRunFastLinkWithBubbles(int times) {
		preferences.edit().putInt(KEY_MAX_TIMES_RUN_FAST_LINK_WITH_BUBBLES, times).commit();
	}
	
	public boolean isHotWordsV3Data () {
		return preferences.getBoolean(KEY_HOT_WORDS_IS_V3_DATA, false);
	}
	
	public void setHotWordsV3Data(boolean isV3) {
		preferences.edit().putBoolean(KEY_HOT_WORDS_IS_V3_DATA, isV3).commit();
	}
	
	public boolean isNeedShowUpdateToast() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_NEED_SHOW_UPDATE_TOAST, true);
	}
	
	public void setNeedShowUpdateToast(boolean isNeedShow) {
		preferences.edit().putBoolean(KEY_NEED_SHOW_UPDATE_TOAST, isNeedShow).commit();
	}
	
	public int getViewportWidth() {
		// 0 when unset; the setter stages on the shared editor.
		return preferences.getInt(KEY_VIEWPORT_WIDTH, SIZE_ZERO);
	}
	
	public void setViewportWidth(int value) {
		editor.putInt(KEY_VIEWPORT_WIDTH, value);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public int getViewportHeight() {
		return preferences.getInt(KEY_VIEWPORT_HEIGHT, SIZE_ZERO);
	}
	
	public void setViewportHeight(int value) {
		editor.putInt(KEY_VIEWPORT_HEIGHT, value);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public String getHotWordsMd5(int position) {
		// One md5 per position appended to the prefix; it is empty when absent.
		return preferences.getString(KEY_HOT_WORDS_MD5_ + position, "");
	}
	
	public void setHotWordsMd5(int position, String md5) {
		preferences.edit().putString(KEY_HOT_WORDS_MD5_ + position, md5).commit();
	}
	
	public boolean isShowLayoutBounds() {
		return preferences.getBoolean(KEY_SHOW_LAYOUT_BOUNDS, false);
	}
	
	public int getQvodSupportType() {
		// Support types read 1 when unset and are staged on the shared editor.
		return preferences.getInt(KEY_QVOD_SUPPORT_TYPE, 1);
	}
	
	public void setQvodSupportType(int type) {
		editor.putInt(KEY_QVOD_SUPPORT_TYPE, type);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public int getBdhdSupportType() {
		// Same default of 1 and the same staged write as the other support type.
		return preferences.getInt(KEY_BDHD_SUPPORT_TYPE, 1);
	}
	
	public void setBdhdSupportType(int type) {
		editor.putInt(KEY_BDHD_SUPPORT_TYPE, type);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public void setExtendRuleUpdated(boolean isUpdated) {
		preferences.edit().putBoolean(KEY_EXTEND_RULE_PDATED, isUpdated).commit();
	}
	
	public boolean isExtendRuleUpdated() {
		return preferences.getBoolean(KEY_EXTEND_RULE_PDATED, false);
	}

	public void setExtendRuleVersion(int version) {
		editor.putInt(KEY_EXTEND_RULE_VERSION, version);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public String getSniffDisableDomains() {
		// Returns null, not an empty string, when no domains are stored.
		return preferences.getString(KEY_SNIFF_DISABLE_DOMAINS, null);
	}
	
	public void setSniffDisableDomains(String domains) {
		preferences.edit().putString(KEY_SNIFF_DISABLE_DOMAINS, domains).commit();
	}
	
	public int getExtendRuleVersion() {
		// The extension rule version reads 4 when unset.
		return preferences.getInt(KEY_EXTEND_RULE_VERSION, 4);
	}
	
	public void setShowLayoutBounds(boolean isShow) {
		preferences.edit().putBoolean(KEY_SHOW_LAYOUT_BOUNDS, isShow).commit();
	}
	
	public boolean isFirstUpdate44To45() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_IS_FIRST_UPDATE_44_TO_45, true);
	}
	
	public void setFirstUpdate44To45(boolean isFirstUpdate) {
		preferences.edit().putBoolean(KEY_IS_FIRST_UPDATE_44_TO_45, isFirstUpdate).commit();
	}
	
	public boolean isFirstUpdate4xTo5x() {
		return preferences.getBoolean(KEY_IS_FIRST_UPDATE_4X_TO_5X, true);
	}
	
	public void setFirstUpdate4xTo5x(boolean isFirstUpdate) {
		preferences.edit().putBoolean(KEY_IS_FIRST_UPDATE_4X_TO_5X, isFirstUpdate).commit();
	}
	
	public int getIntByKey(String key) {
		// Generic int read that returns 0 for a missing key.
		return preferences.getInt(key, ZERO_VALUE);
	}
	
	public void resetIntByKey(String key) {
		// Stores 0 rather than removing the entry, so contains() stays true after a reset.
		preferences.edit().putInt(key, 0).commit();
	}
	
	public boolean isNeedReqDomainWhiteList() {
		// Reads true when unset; the setter is staged.
		return preferences.getBoolean(KEY_NEED_REQ_DOMAIN_WHITE_LIST, true);
	}

	public void setNeedReqDomainWhiteList(boolean isNeed) {
		editor.putBoolean(KEY_NEED_REQ_DOMAIN_WHITE_LIST, isNeed);
		if (!deferCommit) {
			editor.commit();
		}
	}

	public boolean isInputHistoryNeedImport() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_INPUT_HISTORY_IS_NEED_IMPORT, true);
	}
	
	public void setInputHistoryNeedImport(boolean isNeedImport) {
		preferences.edit().putBoolean(KEY_INPUT_HISTORY_IS_NEED_IMPORT, isNeedImport).commit();
	}
	
	public void setAutoupdateDialogMaxcount(int max) {
		preferences.edit().putInt(KEY_AUTOUPDATE_DIALOG_MAXCOUNT, max).commit();
	}
	
	public int getAutoupdateDialogMaxcount() {
		return preferences.getInt(KEY_AUTOUPDATE_DIALOG_MAXCOUNT, 0);
	}
	
	public void setAutoupdatePath(String path) {
		preferences.edit().putString(KEY_AUTOUPDATE_PATH1065, path).commit();
	}
	
	public String getAutoupdatePath() {
		return preferences.getString(KEY_AUTOUPDATE_PATH1065, "");
	}
	
	public void setAutoupdateDialogCount(int count) {
		preferences.edit().putInt(KEY_AUTOUPDATE_DIALOG_COUNT, count).commit();
	}
	
	public int getAutoupdateDownloadId() {
		// -1 marks no download id stored.
		return preferences.getInt(KEY_AUTOUPDATE_DOWNLOADID, -1);
	}
	
	public void setAutoupdateDownloadId(int downloadid) {
		preferences.edit().putInt(KEY_AUTOUPDATE_DOWNLOADID, downloadid).commit();
	}
	
	public int getAutoupdateDialogCount() {
		return preferences.getInt(KEY_AUTOUPDATE_DIALOG_COUNT, 0);
	}
	
	public void setAutoupdateAuthor(boolean fixed) {
		preferences.edit().putBoolean(KEY_AUTOUPDATE_AUTHOR, fixed).commit();
	}
	
	public boolean isAutoupdateAuthor() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_AUTOUPDATE_AUTHOR, true);
	}
	
	public void setPluginListMd5(String md5) {
		// Literal key with the same text as KEY_PLUGIN_LIST_MD5; the getter returns an empty
		// string when absent.
		preferences.edit().putString("key_plugin_list_md5", md5).commit();
	}
	
	public String getPluginListMd5() {
		return preferences.getString("key_plugin_list_md5", "");
	}
	
	public void setPluginListSucc(boolean succ) {
		// Literal key with the same text as KEY_PLUGIN_LIST_SUCC1065; the getter reads false when
		// unset.
		preferences.edit().putBoolean("key_plugin_list_succ1065", succ).commit();
	}
	
	public boolean isPluginListSucc() {
		return preferences.getBoolean("key_plugin_list_succ1065", false);
	}
	
	public void setReadTopHintCount(int count) {
		preferences.edit().putInt(KEY_READ_TOP_HINT_COUNT, count).commit();
	}
	
	public int getReadTopHintCount() {
		return preferences.getInt(KEY_READ_TOP_HINT_COUNT, 0);
	}
	
	//gpu加速偏好状态
	public void setPreferenceGpuState(boolean isJump) {
		// Staged on the shared editor; isPreferenceGpuState reads true until the commit runs.
		editor.putBoolean(KEY_PREFERNCE_GPU_STATE, isJump);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public boolean isPreferenceGpuState() {
		return preferences.getBoolean(KEY_PREFERNCE_GPU_STATE, true);
	}

	
	//皮肤更新时间
	public long getUpdateTime53() {
		// 0L when the skin update time is unset.
		return preferences.getLong(KEY_UPDATE_TIME_5_3_0_0835, 0L);
	}
	
	public void setUpdateTime53(long time) {
		preferences.edit().putLong(KEY_UPDATE_TIME_5_3_0_0835, time).commit();
	}
	
	public String getQabManu() {
		return preferences.getString(KEY_QAB_MANU, "");
	}
	
	public void setQabManu(String manu) {
		preferences.edit().putString(KEY_QAB_MANU, manu).commit();
	}
	
	public String getQabPhoneType() {
		return preferences.getString(KEY_QAB_PHONE_TYPE, "");
	}
	
	public void setQabPhoneType(String phoneType) {
		preferences.edit().putString(KEY_QAB_PHONE_TYPE, phoneType).commit();
	}
	
	public int getQabScreenDpi() {
		// Screen dpi reads 0 when unset, while most other QAB numbers read -1.
		return preferences.getInt(KEY_QAB_SCREEN_DPI, SIZE_ZERO);
	}
	
	public void setQabScreenDpi(int dpi) {
		preferences.edit().putInt(KEY_QAB_SCREEN_DPI, dpi).commit();
	}
	
	public int getQabCpuMhz() {
		return preferences.getInt(KEY_QAB_CPU_MHZ, SIZE_ZERO);
	}
	
	public void setQabCpuMhz(int mhz) {
		preferences.edit().putInt(KEY_QAB_CPU_MHZ, mhz).commit();
	}
	
	public String getQabCpuProcessor() {
		return preferences.getString(KEY_QAB_CPU_PROCESSOR, "");
	}
	
	public void setQabCpuProcessor(String processor) {
		preferences.edit().putString(KEY_QAB_CPU_PROCESSOR, processor).commit();
	}
	
	public int getQabTotalRamMemory() {
		// -1 marks a RAM size never stored. The setter below is staged on the shared editor,
		// unlike the other QAB setters.
		return preferences.getInt(KEY_QAB_TOTAL_RAM_MEMORY, SIZE_ZERO - 1);
	}
	
	public void setQabTotalRamMemory(int memory) {
		editor.putInt(KEY_QAB_TOTAL_RAM_MEMORY, memory);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public int getQabHasGpsDevice() {
		// -1 when the GPS presence was never stored.
		return preferences.getInt(KEY_QAB_HAS_GPS_DIVICE, SIZE_ZERO - 1);
	}
	
	public void setQabHasGpsDevice(int has) {
		preferences.edit().putInt(KEY_QAB_HAS_GPS_DIVICE, has).commit();
	}
	
	public int getQabHasWifiDevice() {
		return preferences.getInt(KEY_QAB_HAS_WIFI_DIVICE, SIZE_ZERO - 1);
	}
	
	public void setQabHasWifiDevice(int has) {
		preferences.edit().putInt(KEY_QAB_HAS_WIFI_DIVICE, has).commit();
	}
	
	public int getQabHasNumCores() {
		// -1 when no core count is stored.
		return preferences.getInt(KEY_QAB_HAS_NUM_CORES, SIZE_ZERO - 1);
	}
	
	public void setQabHasNumCores(int has) {
		preferences.edit().putInt(KEY_QAB_HAS_NUM_CORES, has).commit();
	}
	

	public float getQabSdMemory() {
		// The int -1 default is widened to -1.0f.
		return preferences.getFloat(KEY_QAB_SD_MEMORY, SIZE_ZERO - 1);
	}
	
	public void setQabSdMemory(float memory) {
		preferences.edit().putFloat(KEY_QAB_SD_MEMORY, memory).commit();
	}
	
	public int getQabIsArm7() {
		// -1 when the arm7 check was never stored.
		return preferences.getInt(KEY_QAB_IS_ARM7, SIZE_ZERO - 1);
	}
	
	public void setQabIsArm7(int isArm7) {
		preferences.edit().putInt(KEY_QAB_IS_ARM7, isArm7).commit();
	}

	public int getFontSize() {
		// Both branches read the same key with the same default, so the result is the stored size
		// or -1.
		if (preferences.contains(FONT_SIZE)) {
			return preferences.getInt(FONT_SIZE, SIZE_ZERO - SIZE_ONE);
		}
		return preferences.getInt(FONT_SIZE, SIZE_ZERO - SIZE_ONE);
	}
	
	public void setFontSize(int size) {
		preferences.edit().putInt(FONT_SIZE, size).commit();
	}
	
	public int getLastFontSize() {
		// Returns -1 when no last font size was stored.
		if (preferences.contains(KEY_LAST_FONT_SIZE)) {
			return preferences.getInt(KEY_LAST_FONT_SIZE, SIZE_ZERO - SIZE_ONE);
		}
		return SIZE_ZERO - SIZE_ONE;
	}

	public void setLastFontSize(int size) {
		preferences.edit().putInt(KEY_LAST_FONT_SIZE, size).commit();
	}
	
	public boolean isCollectHasAdded() {
		return preferences.getBoolean(KEY_COLLECT_HAS_ADDED, false);
	}
	
	public void setCollectHasAdded(boolean isAdded) {
		preferences.edit().putBoolean(KEY_COLLECT_HAS_ADDED, isAdded).commit();
	}

	/** 非强制时，已为2的值不会被覆盖 */
	public void setNeedReportUb(int need, boolean force) {
		// Writes unless the stored value is 2 and force is false. With 2 stored,
		// setNeedReportUb(0, false) is skipped while setNeedReportUb(0, true) stores 0; an unset
		// entry reads 1 and can always be written.
		if (force || getNeedReportUb() != 2) {
			preferences.edit().putInt(KEY_NEED_REPORT_UB, need).commit();
		}
	}

	public int getNeedReportUb() {
		return preferences.getInt(KEY_NEED_REPORT_UB, MODE_1);
	}
	
	public void setFirstOpenMenu(boolean isFirst) {
		preferences.edit().putBoolean(KEY_FIRST_OPEN_MENU, isFirst).commit();
	}
	
	public boolean isFirstOpenMenu() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_FIRST_OPEN_MENU, true);
	}
	
	public void setNeedQrcodePicscanHint(boolean isNeed) {
		preferences.edit().putBoolean(KEY_NEED_QRCODE_PICSCAN_HINT, isNeed).commit();
	}
	
	public boolean isNeedQrcodePicscanHint() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_NEED_QRCODE_PICSCAN_HINT, false);
	}
	
	public void setOpenWifiProxyWup(boolean isOpen) {
		// Staged on the shared editor; isOpenWifiProxyWup reads false until the commit runs.
		editor.putBoolean(KEY_OPEN_WIFI_PROXY_WUP, isOpen);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public String getShowWifiLoginHistory() {
		// Empty string when no version was stored.
		return preferences.getString(KEY_SHOW_WIFI_LOGIN_HISTORY, "");
	}
	public void setShowWifiLoginHistory(String veriosn) {
		preferences.edit().putString(KEY_SHOW_WIFI_LOGIN_HISTORY, veriosn).commit();
	}
	
	public boolean isOpenWifiProxyWup() {
		return preferences.getBoolean(KEY_OPEN_WIFI_PROXY_WUP, false);
	}
	
	public String getDefaultColumnNames() {
		// The default is a comma-separated list of four built-in names.
		return preferences.getString(KEY_DEFAULT_COLUMN_NAMES, "推荐,软件,游戏,更新");
	}
	public void setDefaultColumnNames(String names) {
		preferences.edit().putString(KEY_DEFAULT_COLUMN_NAMES, names).commit();
	}

	public void setNeedRequestIpAtStart(boolean isRequest) {
		// Staged; isNeedRequestIpAtStart reads true until a committed false replaces it.
		editor.putBoolean(KEY_NEED_REQUEST_IP_AT_START, isRequest);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 启动时是否需要去拿ip */
	public boolean isNeedRequestIpAtStart() {
		return preferences.getBoolean(KEY_NEED_REQUEST_IP_AT_START, true);
	}

	public void setNeedRequestUrlAtStart(boolean isRequest) {
		// Staged, with the same default of true as the IP flag.
		editor.putBoolean(KEY_NEED_REQUEST_URL_AT_START, isRequest);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 启动时是否需要去拿url */
	public boolean isNeedRequestUrlAtStart() {
		return preferences.getBoolean(KEY_NEED_REQUEST_URL_AT_START, true);
	}
	
	public void setReadShowComment(int isShow) {
		preferences.edit().putInt(KEY_READ_SHOW_COMMENT, isShow).commit();
	}
	
	/** 阅读模式是否展示评论*/
	public int getReadShowComment() {
		// 0 when unset.
		return preferences.getInt(KEY_READ_SHOW_COMMENT, 0);
	}
	
	/** 微云独立密码是否已验证*/
	public boolean isWeiyunPasswordVerified() {
	    return preferences.getBoolean(KEY_WEIYUN_INDEPENDENT_PASSWORD_VERIFIED, false);
	}
	
	/** 记录微云独立密码是否已验证 */
	public void setWeiyunPasswordVerified(boolean isVerified) {
	    preferences.edit().putBoolean(KEY_WEIYUN_INDEPENDENT_PASSWORD_VERIFIED, isVerified).commit();
	}
	
	/** 获取微云独立密码查询结果 */
	public int getWeiyunPasswordQueriedResult() {
	    // 0 when no query result was stored.
	    return preferences.getInt(KEY_WEIYUN_INDEPENDENT_PASSWORD_QUERIED_RESULT, 0);
	}
	
	/** 记录微云独立密码查询结果 */
	public void setWeiyunPasswordQueriedResult(int queriedResult) {
	    preferences.edit().putInt(KEY_WEIYUN_INDEPENDENT_PASSWORD_QUERIED_RESULT, queriedResult).commit();
	}
	
	/**
	 * 对直播用于上报日志的序列号加1，返回加1操作后的值。
	 * @return 序列号
	 */
	public  int nextLiveLogReportSeq() {
        // Reads, pre-increments and stores the new value, so a fresh install returns 1 first, then
        // 2.
        int seqVal = preferences.getInt(KEY_LIVE_LOG_REPORT_SEQ, 0);
        preferences.edit().putInt(KEY_LIVE_LOG_REPORT_SEQ, ++seqVal).commit();
        return seqVal;
    }
	
	/**
	 * Instance fields rather than constants, but each holds a fixed key text: the edge gesture
	 * flag reads false when unset, push sync true and navi alert false.
	 */
	private String forceEdgeGestureKey = "key_force_edge_gesture";
	private String pushSyncKey = "key_enable_push_sync";
	private String naviAlertKey = "key_enable_navi_alert";
	
	/** 是否强制显示边缘透明控制手势，默认false*/
	public boolean isForceEdgeGesture() {
		return preferences.getBoolean(forceEdgeGestureKey, false);
	}
	
	/** 是否强制显示边缘透明控制手势，默认false*/
	public void setForceEdgeGesture(boolean isForce) {
		preferences.edit().putBoolean(forceEdgeGestureKey, isForce).commit();
	}
	
	/** 是否允许push同步，默认打开*/
	public boolean isEnablePushSync() {
		return preferences.getBoolean(pushSyncKey, true);
	}
	
	/** 是否允许push同步，默认打开*/
	public void setEnablePushSync(boolean isEnable) {
		preferences.edit().putBoolean(pushSyncKey, isEnable).commit();
	}
	
	/** 是否允许navi更新提示，默认关闭 */
	public boolean isEnableNaviAlert() {
		return preferences.getBoolean(naviAlertKey, false);
	}
	
	/** 是否允许navi更新提示，默认关闭 */
	public void setEnableNaviAlert(boolean isEnable) {
		preferences.edit().putBoolean(naviAlertKey, isEnable).commit();
	}
	
	/** 原有下载路径的空文件夹是否已清理 */
	public boolean isOldEmptyDirCleaned() {
		return preferences.getBoolean(KEY_OLD_EMPTY_DIR_CLEANED, false);
	}
	
	/** 已清理 */
	public void markOldEmptyDirCleaned() {
		// Stores true only; no setter here takes a false value for this key.
		preferences.edit().putBoolean(KEY_OLD_EMPTY_DIR_CLEANED, true).commit();
	}

	/** 同步dynamic版本号 */
	public void setDynamicJarVersion() {
		// Stores the current DYNAMIC_JAR_VERSION of 96 through the shared editor. Inside a batch,
		// isDynamicJarVersionOutdated still reports true until flushAndEndBatch.
		editor.putInt(KEY_DYNAMIC_JAR_VERSION, DYNAMIC_JAR_VERSION);
		if (!deferCommit) {
			editor.commit();
		}
	}

	/** dynamic.jar是否过期了 */
	public boolean isDynamicJarVersionOutdated() {
		// An absent entry reads 0, which differs from 96, so a fresh install counts as outdated;
		// any stored number other than 96, higher or lower, does too.
		int ver = preferences.getInt(KEY_DYNAMIC_JAR_VERSION, 0);
		return (ver != DYNAMIC_JAR_VERSION);
	}

	/** 设置待上报的包名 */
	public void setReportLauncherPkgName(String value) {
		// Stores the package name as given; the getter returns an empty string when absent.
		preferences.edit().putString(KEY_REPORT_LAUNCHER_PKG_NAME, value).commit();
	}

	/** 获取待上报的包名 */
	public String getReportLauncherPkgName() {
		return preferences.getString(KEY_REPORT_LAUNCHER_PKG_NAME, "");
	}

	/** 设置是否曾上报包名 */
	public void setHasReportLauncherPkgName(boolean value) {
		preferences.edit().putBoolean(KEY_HAS_REPORT_LAUNCHER_PKG_NAME, value).commit();
	}

	/** 获取是否曾上报包名 */
	public boolean hasReportLauncherPkgName() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_HAS_REPORT_LAUNCHER_PKG_NAME, false);
	}

	/** 是否添加了渠道的轻应用 */
	public boolean hasAddChanelLightApp() {
		return preferences.getBoolean(KEY_HAS_ADD_CHANEL_LIGHT_APP, false);
	}
	
	/** 设置是否添加了渠道的轻应用 */
	public void setAddChanelLightApp(boolean value) {
		preferences.edit().putBoolean(KEY_HAS_ADD_CHANEL_LIGHT_APP, value).commit();
	}
	
	/** wup上报用 返回当前dataId，并保存 (dataId + 1) % 9999 */
	public int nextWupStatDataId() {
		// Returns the stored id and saves the next one modulo 9999. A stored 0 returns 0 and
		// stores 1; 9998 returns 9998 and stores 0, so ids cycle through 0 to 9998.
		int dataId = preferences.getInt(KEY_WUP_STAT_DATA_ID, 0);
		preferences.edit().putInt(KEY_WUP_STAT_DATA_ID, (dataId + 1) % 9999).commit();
        return dataId;
	}

	public boolean isSearchCreateDesktopIcon() {
		return preferences.getBoolean(KEY_SEARCH_CREATE_DESKTOP_ICON, false);
	}
	
	public void setSearchCreateDesktopIcon(boolean isCreated) {
		preferences.edit().putBoolean(KEY_SEARCH_CREATE_DESKTOP_ICON, isCreated).commit();
	}
	/**smartbox连接模式*/
	public byte getInputSmartboxConnectMode() {
		// Stored as an int and narrowed to a byte on read. The setter widens the byte, so any byte
		// value round-trips; the default is MODE_0.
		return (byte) preferences.getInt(KEY_INPUT_SMARTBOX_CONNECT_MODE, MODE_0);
	}
	/**smartbox连接模式*/
	public void setInputSmartboxConnectMode(byte mode) {
		preferences.edit().putInt(KEY_INPUT_SMARTBOX_CONNECT_MODE, mode).commit();
	}
	
	/**smartbox连接的apn类别*/
	public byte getInputSmartboxConnectApnType() {
		// The APN type reads 4 when unset and is narrowed to a byte the same way.
		return (byte) preferences.getInt(KEY_INPUT_SMARTBOX_CONNECT_APN_TYPE, 4);
	}
	
	/**smartbox连接的apn类别*/
	public void setInputSmartboxConnectApnType(byte type) {
		preferences.edit().putInt(KEY_INPUT_SMARTBOX_CONNECT_APN_TYPE, type).commit();
	}

	/**是否检测过手机的cpu架构*/
	public int getHasCheckIsX86() {
		// Int flag that reads 0 when unset.
		return preferences.getInt(KEY_HAS_CHECK_IS_X86, 0);
	}
	/**是否检测过手机的cpu架构*/
	public void setHasCheckIsX86(int has) {
		preferences.edit().putInt(KEY_HAS_CHECK_IS_X86, has).commit();
	}

	public boolean isBetaQqJustifyPass() {
		// Reads false when unset.
		return preferences.getBoolean(KEY_IS_BETA_QQ_JUSTIFY_PASS, false);
	}

	public void setBetaQqJustifyPass(boolean pass) {
		preferences.edit().putBoolean(KEY_IS_BETA_QQ_JUSTIFY_PASS, pass).commit();
	}
	
	/** 视频搜索vip影音是否显示各猜你喜欢 */
	public boolean isMyvideoShowGuessYourFav() {
		return preferences.getBoolean(KEY_MYVIDEO_SHOW_GUESS_YOUR_FAV, false);
	}
	
	/** 视频搜索vip影音保存是否显示各猜你喜欢 */
	public void setMyvideoShowGuessYourFav(boolean isShow) {
		// Staged on the shared editor; the getter reads false until the commit runs.
		editor.putBoolean(KEY_MYVIDEO_SHOW_GUESS_YOUR_FAV, isShow);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	/** 视频搜索vip影音是否需要提醒隐私模式 */
	public boolean isMyvideoRadarPrivacyShouldShow() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_MYVIDEO_RADAR_PRIVACY_SHOULD_SHOW, true);
	}
	
	/** 视频搜索vip影音保存是否需要提醒隐私模式 */
	public void setMyvideoRadarPrivacyShouldShow(boolean isShow) {
		preferences.edit().putBoolean(KEY_MYVIDEO_RADAR_PRIVACY_SHOULD_SHOW, isShow).commit();
	}
	
	/** 视频搜索vip影音是否处于隐私模式 */
	public boolean isMyvideoRadarPrivacyMode() {
		return preferences.getBoolean(KEY_MYVIDEO_RADAR_PRIVACY_MODE, false);
	}
	
	/** 视频搜索vip影音保存是否处于隐私模式 */
	public void setMyvideoRadarPrivacyMode(boolean isPrivacy) {
		preferences.edit().putBoolean(KEY_MYVIDEO_RADAR_PRIVACY_MODE, isPrivacy).commit();
	}
	
	public boolean isVideoMiuiLiteHint() {
		return preferences.getBoolean(KEY_VIDEO_MIUI_LITE_HINT, false);
	}
	
	public void setVideoMiuiLiteHint(boolean hint) {
		preferences.edit().putBoolean(KEY_VIDEO_MIUI_LITE_HINT, hint).commit();
	}
	
	/** 发现数据的网络版本号 */
	public long getReadDiscoveryVersion() {
		// 0L when no version is stored.
		return preferences.getLong(KEY_READ_DISCOVERY_VERSION, 0L);
	}
	
	/** 发现数据的网络版本号 */
	public void setReadDiscoveryVersion(long version) {
		preferences.edit().putLong(KEY_READ_DISCOVERY_VERSION, version).commit();
	}
	
	/** 是否第一次上报cpu信息 */
	public boolean isFirstTimeUploadCpuInfo() {
		// Reads true when unset, so the first upload reports as pending until false is stored.
		return preferences.getBoolean(FIRST_TIME_UPLOAD_CPU_INFO, true);
	}
	
	public void setFirstTimeUploadCpuInfo(boolean info) {
		preferences.edit().putBoolean(FIRST_TIME_UPLOAD_CPU_INFO, info).commit();
	}
	public void setVideoUpdated(boolean update) {
		preferences.edit().putBoolean(KEY_VIDEO_UPDATED, update).commit();
	}
	public boolean isVideoUpdated() {
		return preferences.getBoolean(KEY_VIDEO_UPDATED, false);
	}
	public boolean isVideoPulled() {
		return preferences.getBoolean(KEY_VIDEO_PULLED, false);
	}
	
	public void setVideoPulled(boolean pulled) {
		preferences.edit().putBoolean(KEY_VIDEO_PULLED, pulled).commit();
	}

    /**
     * Returns a boxed Boolean built from the primitive getBoolean result, so it is never null.
     */
    public Boolean isShowJsConsole() {
        return preferences.getBoolean(KEY_SHOW_JS_CONSOLE, false);
    }

    public void setShowJsConsole(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_JS_CONSOLE, show).commit();
    }
    
    /**
     * Boxed the same way; it reads false when unset.
     */
    public Boolean isShowHiddenFiles() {
        return preferences.getBoolean(KEY_SHOW_HIDDEN_FILES, false);
    }

    public void setShowHiddenFiles(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_HIDDEN_FILES, show).commit();
    }
    
    public boolean isOpenNovelstoreFirst() {
    	return preferences.getBoolean(KEY_IS_OPEN_NOVELSTORE_FIRST, true);
    }
    
    public void setOpenNovelstoreFirst(boolean isOpen) {
    	preferences.edit().putBoolean(KEY_IS_OPEN_NOVELSTORE_FIRST, isOpen).commit();
    }
    
    public boolean isStatusBarShow() {
    	return preferences.getBoolean(KEY_STATUS_BAR_SHOW, false);
    }
    
    public void setStatusBarShow(boolean isShow) {
    	preferences.edit().putBoolean(KEY_STATUS_BAR_SHOW, isShow).commit();
    }

    public boolean isCacheNovelAuto(){
    	return preferences.getBoolean(KEY_IS_CACHE_NOVEL_AUTO, true);
    }

    public void setCacheNovelAuto(boolean isAuto){
    	preferences.edit().putBoolean(KEY_IS_CACHE_NOVEL_AUTO, isAuto).commit();
    }

    public void setNovelChapterModifyTime(String fileName, long time){
    	preferences.edit().putLong(KEY_NOVEL_CHAPTER_MODIFY_TIME + fileName, time).commit();
    }

    public long getNovelChapterModifyTime(String fileName){
    	// 0 when the file has no stored time.
    	return preferences.getLong(KEY_NOVEL_CHAPTER_MODIFY_TIME + fileName, 0L);
    }
    
    public void setNovelSystemConfigTime(String time){
    	preferences.edit().putString(KEY_NOVEL_SYSTEM_CONFIG_TIME, time).commit();
    }
    
    public String getNovelSystemConfigTime(){
    	// Empty string when no config time is stored.
    	return preferences.getString(KEY_NOVEL_SYSTEM_CONFIG_TIME, "");
    }
    
    public boolean isNovelShowUpdatePage(){
    	return preferences.getBoolean(KEY_NOVEL_SHOW_UPDATE_PAGE, true);
    }
    
    public void setNovelShowUpdatePage(boolean isShow){
    	preferences.edit().putBoolean(KEY_NOVEL_SHOW_UPDATE_PAGE, isShow).commit();
    }
    
    public boolean isNovelShowTwoFingerTips(){
    	return preferences.getBoolean(KEY_NOVEL_SHOW_TWO_FINGER_TIPS, true);
    }
    
    public void setNovelShowTwoFingerTips(boolean isShow){
    	preferences.edit().putBoolean(KEY_NOVEL_SHOW_TWO_FINGER_TIPS, isShow).commit();
    }
    
    public boolean isNovelTouchTipView(){
    	return preferences.getBoolean(KEY_NOVEL_TOUCH_TIP_VIEW, true);
    }
    
    public void setNovelTouchTipView(boolean isShow){
    	preferences.edit().putBoolean(KEY_NOVEL_TOUCH_TIP_VIEW, isShow).commit();
    }
    
    public boolean isNovelStoreIconRed(){
    	return preferences.getBoolean(KEY_NOVEL_STORE_ICON_RED, true);
    }
    
    public void setNovelStoreIconRed(boolean isRed){
    	preferences.edit().putBoolean(KEY_NOVEL_STORE_ICON_RED, isRed).commit();
    }
    
    public boolean isNovelLoadOldData(){
    	return preferences.getBoolean(KEY_NOVEL_LOAD_OLD_DATA, true);
    }
    
    public void setNovelLoadOldData(boolean isLoad){
    	preferences.edit().putBoolean(KEY_NOVEL_LOAD_OLD_DATA, isLoad).commit();
    }
    
    public boolean isNovelCreateLauncherIcon(){
    	// Reads false when unset, unlike the other novel flags.
    	return preferences.getBoolean(KEY_NOVEL_CREATE_LAUNCHER_ICON, false);
    }
    
    public void setNovelCreateLauncherIcon(boolean isCreate){
    	preferences.edit().putBoolean(KEY_NOVEL_CREATE_LAUNCHER_ICON, isCreate).commit();
    }
    
    public boolean isReadShowPortalTabDialog() {
    	return preferences.getBoolean(KEY_READ_SHOW_PORTAL_TAB_DIALOG, true);
    }
    
    public void setReadShowPortalTabDialog(boolean isShow) {
    	preferences.edit().putBoolean(KEY_READ_SHOW_PORTAL_TAB_DIALOG, isShow).commit();
    }
    
	public String getInputSmartboxConnectLastInfo() {
		// Empty string when no connection info is stored.
		return preferences.getString(KEY_INPUT_SMARTBOX_CONNECT_LAST_INFO, "");
	}
	public void setInputSmartboxConnectLastInfo(String info) {
		preferences.edit().putString(KEY_INPUT_SMARTBOX_CONNECT_LAST_INFO, info).commit();
	}
	/**获取闪屏展示次数**/
	public int getSplashDisplayedTimes(){
		return preferences.getInt(KEY_SPLASH_DISPLAYED_TIMES, 0);
	}
	/**设置闪屏展示次数**/
	public void setSplashDisplayedTimes(int times){
		editor.putInt(KEY_SPLASH_DISPLAYED_TIMES, times);
		// Staged on the shared editor; getSplashDisplayedTimes keeps the old count until the
		// commit runs.
		if(!deferCommit){
			editor.commit();
		}
	}
	/**比价工具条 显示及隐藏开关**/
	public boolean isComparePriceShowOrHide() {
		return preferences.getBoolean(KEY_COMPARE_PRICE_SHOW_OR_HIDE, false);
	}
	/**比价工具条 显示及隐藏开关**/
	public void setComparePriceShowOrHide(boolean show) {
		preferences.edit().putBoolean(KEY_COMPARE_PRICE_SHOW_OR_HIDE, show).commit();
	}
	/**比价工具条 显示隐藏 默认显示**/
	public boolean isComparePrice() {
		// Reads true when unset, the opposite of isComparePriceShowOrHide.
		return preferences.getBoolean(KEY_COMPARE_PRICE, true);
	}
	/**比价工具条 显示隐藏**/
	public void setComparePrice(boolean open) {
		preferences.edit().putBoolean(KEY_COMPARE_PRICE, open).commit();
	}
	/**比价工具条 隐藏次数累计**/
	public void setComparePriceToolbarHideTimes(int count) {
		preferences.edit().putInt(KEY_COMPARE_PRICE_TOOLBAR_HIDE_TIMESS, count).commit();
	}
	/**比价工具条 隐藏次数累计**/
	public int getComparePriceToolbarHideTimes() {
		// 0 when no hide count is stored.
		return preferences.getInt(KEY_COMPARE_PRICE_TOOLBAR_HIDE_TIMESS, 0);
	}
	
	public boolean isReadInsertDefaultTab() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_READ_INSERT_DEFAULT_TAB, true);
	}
	
	public void setReadInsertDefaultTab(boolean isInsert) {
		preferences.edit().putBoolean(KEY_READ_INSERT_DEFAULT_TAB, isInsert).commit();
	}
    public String getSearchEngineUpdataVerReset() {
    	return preferences.getString(KEY_SEARCH_ENGINE_UPDATA_VER_RESET, "");
    }

    public void setSearchEngineUpdataVerReset(String value) {
    	// Null or empty input stores an empty string. Otherwise SIZE_ZERO and an ampersand go in
    	// front, so 5.4 is stored as 0&5.4.
    	if (TextUtils.isEmpty(value)) {
    		preferences.edit().putString(KEY_SEARCH_ENGINE_UPDATA_VER_RESET, "").commit();
    	}else {
    		preferences.edit().putString(KEY_SEARCH_ENGINE_UPDATA_VER_RESET, SIZE_ZERO + "&" + value).commit();
    	}
    }
    /**获取应用进入动画次数 */
	public int getAppEnterAnimCount(int hashCode){
		// One counter per caller-supplied int appended to the prefix; it reads 0 when unset.
		return preferences.getInt(KEY_APP_ENTER_ANIM_COUNT_PREFIX+hashCode,SIZE_ZERO );
	}
	/**设置应用进入动画次数 */
	public void setAppEnterAnimCount(int hashCode,int count) {
		preferences.edit().putInt(KEY_APP_ENTER_ANIM_COUNT_PREFIX+hashCode, count).commit();
	}
	/**获取push应用进入动画次数 */
	public int getAppEnterAnimCountForPush(int hashCode){
		// Same layout under the push prefix, so it never shares an entry with the plain counter.
		return preferences.getInt(KEY_APP_ENTER_ANIM_COUNT_FOR_PUSH_PREFIX+hashCode,SIZE_ZERO );
	}
	/**设置push应用进入动画次数 */
	public void setAppEnterAnimCountForPush(int hashCode,int count) {
		preferences.edit().putInt(KEY_APP_ENTER_ANIM_COUNT_FOR_PUSH_PREFIX+hashCode, count).commit();
	}
	/**上次报表上报时间*/
	public String getLastReportRecentAppDate() {
		// Empty string when no report date is stored.
		return preferences.getString(KEY_LAST_REPORT_RECENT_APP_DATE, "");
	}
	/**保存刷新上报时间变量*/
	public void setLastReportRecentAppDate(String date) {
		preferences.edit().putString(KEY_LAST_REPORT_RECENT_APP_DATE, date).commit();
	}
	
	/**最近打开的应用*/
	public String getLastRecentApp() {
		return preferences.getString(KEY_LAST_RECENT_APP, "");
	}
	/**最近打开的应用*/
	public void setLastRecentApp(String pname) {
		preferences.edit().putString(KEY_LAST_RECENT_APP, pname).commit();
	}
	
	/**5.4 搜索引擎重置*/
	public boolean isSearchEngineReset54() {
        // Reads true when unset.
        return preferences.getBoolean(KEY_SEARCH_ENGINE_RESET_54, true);
    }
    public void setSearchEngineReset54(boolean isReset) {
    	preferences.edit().putBoolean(KEY_SEARCH_ENGINE_RESET_54, isReset).commit();
    }
    
    
    public boolean isNotificationShow() {
		// Reads true when unset; resetSkinSettings removes this key, which brings back that
		// default.
		return preferences.getBoolean(KEY_NOTIFICATION_SHOW, true);
	}
    public void setNotificationShow(boolean isNotificationShow) {
		preferences.edit().putBoolean(KEY_NOTIFICATION_SHOW, isNotificationShow).commit();
	}
	/**上次选择发送文件的app列表，以"|"分隔保存 */
	public void setLastFileSendAppNames(ArrayList<String> ar) {
		// Each name is followed by a pipe, so [a, b] is stored as a|b|. A null list stores an
		// empty string.
		if (ar != null) {
			StringBuilder strs = new StringBuilder();
			for (String str : ar) {
				strs.append(str).append("|");
			}
			preferences.edit().putString(KEY_LAST_FILE_SEND_APP_NAMES, strs.toString()).commit();
		}else {
			preferences.edit().putString(KEY_LAST_FILE_SEND_APP_NAMES, "").commit();
		}
	}
	/**上次选择发送文件的app列表 */
	public ArrayList<String> getLastFileSendAppNames(){
		ArrayList<String> ar = new ArrayList<String>();
		String str = preferences.getString(KEY_LAST_FILE_SEND_APP_NAMES, null);
		if (str != null) {
			// The pipe is escaped because split takes a regex, and trailing empty pieces are
			// dropped, so a|b| gives [a, b]. A stored empty string gives a list holding one empty
			// string, while a missing key gives an empty list.
			String ss[] = str.split("\\|");
			for (String s : ss) {
				ar.add(s);
			}
		}
		return ar;
	}
	/**搜索引擎是否已重置，默认false*/
	public boolean isSearchEngineIsReset0() {
        // The key resolves to key_search_engine_is_reset_0; it reads false when unset.
        return preferences.getBoolean(KEY_SEARCH_ENGINE_IS_RESET_ + SIZE_ZERO, false);
    }

    public void setSearchEngineIsReset0(boolean isReset) {
        preferences.edit().putBoolean(KEY_SEARCH_ENGINE_IS_RESET_ + SIZE_ZERO, isReset).commit();
    }
	
	/** 是否是新安装的搜索引擎 */
	public boolean isFreshInstallSearchEngine() {
		// True only when none of three search engine keys exist: the two changed flags and one
		// hashed engine type key.
		return (!preferences.contains(KEY_SEARCH_ENGINE_HAS_CHANGED_V5_1) && !preferences.contains(KEY_SEARCH_ENGINE_HAS_CHANGED) && !preferences.contains(SEARCH_ENGINE_KEY_PREFIX + "1049412"));
	}
	
	//是否有smart bar
	public int getHasSmartBarForMx() {
		// -1 marks a smart bar state never stored; the setter below is staged on the shared
		// editor.
		return preferences.getInt(KEY_HAS_SMART_BAR_FOR_MX, -1);
	}
	public void setHasSmartBarForMx(int is) {
		editor.putInt(KEY_HAS_SMART_BAR_FOR_MX, is);
		if (!deferCommit) {
			editor.commit();
		}
	}
	public int getStatusBarHeight() {
		// -1 when no status bar height was stored; the setter is staged.
		return preferences.getInt(KEY_STATUS_BAR_HEIGHT, -1);
	}
	public void setStatusBarHeight(int height) {
		editor.putInt(KEY_STATUS_BAR_HEIGHT, height);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public long getVideo2g3gConfirmTime() {
		return preferences.getLong(KEY_VIDEO_2G3G_CONFIRM_TIME, 0L);
	}
	
	public void setVideo2g3gConfirmTime(long time) {
		preferences.edit().putLong(KEY_VIDEO_2G3G_CONFIRM_TIME, time).commit();
	}
	
	public void setForcePadV1(int isForce){
	    preferences.edit().putInt(KEY_FORCE_PAD_V1, isForce).commit();
	}
	
	public int getForcePadV1(){
	    // -1 when unset.
	    return preferences.getInt(KEY_FORCE_PAD_V1, -1);
	}
	public boolean isInterceptSearch() {
	    // Reads true when unset.
	    return preferences.getBoolean(KEY_INTERCEPT_SEARCH, true);
	}
	public boolean isPrefetchReadH5Cache() {
		// Reads true when unset.
		return preferences.getBoolean(KEY_PREFETCH_READ_H5_CACHE, true);
	}
	public void setPrefetchReadH5Cache(boolean isPrefetch) {
		preferences.edit().putBoolean(KEY_PREFETCH_READ_H5_CACHE, isPrefetch).commit();
	}
	
	/** 获取上报信息id */
	public long getUseInfoId() {
		// -1 when unset.
		return preferences.getLong(KEY_USE_INFO_ID, -1);
	}
	
	/**
	 * The first call on a fresh install turns -1 into 0. Each call reads, then writes and commits
	 * at once.
	 */
	public void incrementUseInfoId() {
		long id = getUseInfoId();
		id++;
		preferences.edit().putLong(KEY_USE_INFO_ID, id).commit();
	}
	
	public boolean isCanShowSwitch() {
		return preferences.getBoolean(KEY_CAN_SHOW_SWITCH, true);
	}
	
	public void setCanShowSwitch(boolean isCanShow) {
		// Staged on the shared editor; isCanShowSwitch reads true until the commit runs.
		editor.putBoolean(KEY_CAN_SHOW_SWITCH, isCanShow);
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public void setFirstBootTime(long time) {
		// The time itself is committed at once through a fresh editor.
		preferences.edit().putLong(KEY_FIRST_BOOT_TIME, time).commit();
		if (!deferCommit) {
			editor.commit();
		}
	}
	
	public long getFirstBootTime() {
		// 0L when no boot time is stored.
		return preferences.getLong(KEY_FIRST_BOOT_TIME, 0L);
	}
	
	//获取是否开启皮肤中心缓存
	public boolean isSkinCenterCacheFlag() {
	// Reads true when unset.
	return preferences.getBoolean(SKIN_CENTER_CACHE_FLAG_KEY, true);
	}
	
	//是否开启皮肤中心缓存
	public void setSkinCenterCacheFlag(boolean isOpen) {
		preferences.edit().putBoolean(SKIN_CENTER_CACHE_FLAG_KEY, isOpen).commit();
	}
	
	public void setDowloadSizeThreshold(float size) {
		preferences.edit().putFloat(KEY_DOWLOAD_SIZE_THRESHOLD, size).commit();
	}
	
	public float getDowloadSizeThreshold() {
		// Float -1 default when no threshold is stored.
		return preferences.getFloat(KEY_DOWLOAD_SIZE_THRESHOLD, -1);
	}
}
