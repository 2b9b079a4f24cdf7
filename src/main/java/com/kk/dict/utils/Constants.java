/*
 * Shared compile-time constants: storage directory names and file suffixes, byte sizes, broadcast
 * action strings with their extra keys, distribution channel labels, web search prefixes, page
 * names and groups of numeric codes. Every field except TRUSTED_DOMAINS is a constant expression,
 * so other classes inline the values and must be recompiled when one changes.
 */
package com.kk.dict.utils;

public class Constants {

    /**
     * ROOT_DIR starts and ends with a slash and most subdirectory names end with one, so ROOT_DIR
     * + DOWNLOAD_DIR yields "/kkdict_studys/download/" with no extra separator.
     */
    public static final String ROOT_DIR = "/kkdict_studys/";
    public static final String DOWNLOAD_DIR = "download" + "/";
    public static final String DICT_DIR = "dict" + "/";
    public static final String APK_DIR = "apk" + "/";
    /**
     * Unlike its neighbours, VOICE_DIR has no trailing slash, so code appending a file name to it
     * must add the separator itself.
     */
    public static final String VOICE_DIR = "voice";
    public static final String MOVIE_DIR = "movie" + "/";
    public static final String CRASH_DIR = "crash" + "/";

    /**
     * Suffixes include the leading dot, so they are appended directly to a base name.
     */
    public static final String OGG_SUFFIX = ".ogg";
    public static final String MP4_SUFFIX = ".mp4";

    public static final String VOICE_TYPE = "voice";
    public static final String MOVIE_TYPE = "movie";
    public static final String MOVIE_NAME = "movie";

    /**
     * Evaluated in int arithmetic, then widened: 64*1024*1024 = 67108864 stays below
     * Integer.MAX_VALUE; a factor of 2048 MB would overflow before widening unless written with a
     * long literal.
     */
    public static final long SIZE_64MB = 64 * 1024 * 1024;
    public static final long VOICE_PACKAGE_SIZE = 8902410;
    public static final long MOVIE_PACKAGE_SIZE = 65452113;
    /**
     * 100*1024*1024 = 104857600 bytes; SIZE_64MB_ALT below holds the same value as SIZE_64MB.
     */
    public static final long SIZE_100MB = 100 * 1024 * 1024;
    public static final long SIZE_64MB_ALT = 64 * 1024 * 1024;

    public static final int LIMIT_2 = 2;

    public static final int LIMIT_5 = 5;

    /**
     * 30*1000 = 30000 milliseconds, that is, 30 seconds.
     */
    public static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Intent filters match action strings exactly, so renaming one requires changing every sender
     * and receiver together.
     */
    public static final String ACTION_DOWNLOAD_START = "com.kk.dict.studys.action.broadcast_download_start";
    public static final String ACTION_DOWNLOAD_STEP = "com.kk.dict.studys.action.broadcast_download_step";
    public static final String ACTION_DOWNLOAD_FINISHED = "com.kk.dict.studys.action.broadcast_download_finished";

    /**
     * Extra keys are looked up by exact string, so a sender and receiver must use the same
     * constant.
     */
    public static final String PARAM_DOWNLOAD_TYPE = "param_download_type";
    public static final String PARAM_DOWNLOAD_STEP = "param_download_step";
    public static final String PARAM_DOWNLOAD_RESULT = "param_download_result";

    public static final String PARAM_DOWNLOAD_UPGRADE = "param_download_upgrade";
    public static final String PARAM_DOWNLOAD_BACKGROUND = "param_download_background";

    /**
     * Ends with the query parameter name and "=", so the search term is appended directly and
     * should be URL-encoded first.
     */
    public static final String BAIKE_SEARCH_URL = "http://wapbaike.baidu.com/search/word?word=";

    public static final String ACTION_DOWNLOAD_PAUSE = "com.kk.dict.studys.action.broadcast_download_pause";

    /**
     * The unzip actions have start, step and finished stages, the same ones the download actions
     * have.
     */
    public static final String ACTION_UNZIP_START = "com.kk.dict.studys.action.broadcast_unzip_start";
    public static final String ACTION_UNZIP_STEP = "com.kk.dict.studys.action.broadcast_unzip_step";
    public static final String ACTION_UNZIP_FINISHED = "com.kk.dict.studys.action.broadcast_unzip_finished";

    public static final String PARAM_UNZIP_TYPE = "param_unzip_type";
    public static final String PARAM_UNZIP_STEP = "param_unzip_step";
    public static final String PARAM_UNZIP_RESULT = "param_unzip_result";

    public static final String PARAM_UNZIP_UPGRADE = "param_unzip_upgrade";

    public static final String PARAM_UNZIP_BACKGROUND = "param_unzip_background";

    /**
     * The delete actions have only start and finished stages, with no step action.
     */
    public static final String ACTION_DELETE_START = "com.kk.dict.studys.action.broadcast_delete_start";
    public static final String ACTION_DELETE_FINISHED = "com.kk.dict.studys.action.broadcast_delete_finished";

    public static final String PARAM_DELETE_TYPE = "param_delete_type";
    public static final String PARAM_DELETE_RESULT = "param_delete_result";

    public static final String ACTION_SELF_RESTART = "com.kk.dict.studys.action.broadcast_self_restart";

    /**
     * This action uses an underscore before "broadcast" where the others use a dot; receivers must
     * match this exact spelling.
     */
    public static final String ACTION_DOWNLOAD_FILE = "com.kk.dict.studys.action_broadcast_download_file";

    public static final String PARAM_DOWNLOAD_URL = "param_download_url";

    /**
     * The signature permission that a sender of the app's own receiver actions must hold.
     */
    public static final String PERMISSION_BROADCAST = "com.kk.dict.studys.permission.BROADCAST";

    /**
     * Channel labels are exact, case-sensitive strings; each suffixed form such as "SF" or "HD" is
     * a separate label, not a combination of parts.
     */
    public static final String CHANNEL_360 = "360";
    
    public static final String CHANNEL_360_SF = "360SF";
    
    public static final String CHANNEL_360_HD = "360HD";

    public static final String CHANNEL_91 = "91";

    public static final String CHANNEL_91_SF = "91SF";

    public static final String CHANNEL_91_HD = "91HD";

    public static final String CHANNEL_WANDOUJIA = "wandoujia";

    public static final String CHANNEL_WANDOUJIA_HD = "wandoujiaHD";

    public static final String CHANNEL_BAIDU = "baidu";

    public static final String CHANNEL_BAIDU_SF = "baiduSF";

    public static final String CHANNEL_BAIDU_HD = "baiduHD";

    public static final String CHANNEL_XIAOMI = "xiaomi";

    public static final String CHANNEL_HIAPK = "hiapk";

    public static final String CHANNEL_HIAPK_SF = "hiapkSF";

    public static final String CHANNEL_HIAPK_HD = "hiapkHD";

    public static final String CHANNEL_MEIZU_SF = "meizuSF";

    public static final String CHANNEL_MEIZU = "meizu";

    public static final String CHANNEL_NEARME = "nearme";

    public static final String CHANNEL_NEARME_SF = "nearmeSF";

    public static final String CHANNEL_LENOVO = "lenovo";

    public static final String CHANNEL_LENOVO_SF = "lenovoSF";
    
    public static final String CHANNEL_LENOVO_HD = "lenovoHD";

    public static final String CHANNEL_TAOBAO = "taobao";

    public static final String CHANNEL_TAOBAO_HD = "taobaoHD";

    public static final String CHANNEL_QQ = "qq";

    public static final String CHANNEL_QQ_SF = "qqSF";

    public static final String DW_INDEX_PAGE = "dw_index";

    public static final String BBS_DW_PAGE = "bbs_dw";

    public static final double DOWNLOAD_PROGRESS_SHARE = 0.9;

    public static final int COUNT_10 = 10;

    public static final int COUNT_5 = 5;

    /**
     * Like BAIKE_SEARCH_URL, ends in "word=" so the encoded term is appended directly.
     */
    public static final String SEARCH_URL = "http://m.baidu.com/s?word=";

    public static final int PERCENT_MAX = 100;

    public static final String KEY_OPEN_UMENG_UPGRADE = "open_umeng_upgrade";

    public static final String VALUE_ON = "on";

    public static final String EVENT_PREFIX = "event_";

    /**
     * CODE_1 to CODE_9 equal their own suffixes; the later groups are numbered by thousands (1001
     * to 1009, 2001, 3001 to 3007, 4006 to 4014, 5000), so a new code should take a number not
     * already used in another group.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;

    public static final int WIDTH_800 = 800;

    public static final String DETAIL_BISHUN = "detail_bishun";
    public static final String DETAIL_VOICE = "detail_voice";

    public static final String AUTO_DOWNLOAD_URL = "http://updates.example/client/autodownload";

    public static final int SIZE_250 = 250;

    /**
     * These continue the 4000 range right after CODE_4008, so 4006 to 4014 is split between two
     * name prefixes.
     */
    public static final int KEY_CODE_4009 = 4009;
    public static final int KEY_CODE_4010 = 4010;
    public static final int KEY_CODE_4011 = 4011;
    public static final int KEY_CODE_4012 = 4012;
    public static final int KEY_CODE_4013 = 4013;
    public static final int KEY_CODE_4014 = 4014;

    public static final int CODE_5000 = 5000;

    public static final int MODE_1 = 1;

    public static final int MODE_2 = 2;

    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;

    public static final int CODE_2001 = 2001;

    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;
    public static final int CODE_3007 = 3007;

    public static final int CODE_4006 = 4006;
    public static final int CODE_4007 = 4007;
    public static final int CODE_4008 = 4008;

    /**
     * Host names only, with no scheme or path; the array reference is final, but its elements are
     * not and can be changed at run time.
     */
    public static final String[] TRUSTED_DOMAINS = new String[] {
        "site-one.example",
        "site-two.example",
        "site-three.example",
        "events.example",
    };

}
