/*
 * Stores app data in the "share_data" preferences file. Lists and the user record are saved as
 * Gson JSON strings under fixed keys and parsed back on read, while the phone code is a plain
 * string under its own key. Every save goes through EditorCompat, and each getter falls back to a
 * default when nothing is stored. The single-field getters each re-read and re-parse the whole
 * user record.
 */
package com.peltelix.gmaster.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import com.peltelix.gmaster.entity.Article;
import com.peltelix.gmaster.entity.Banner;
import com.peltelix.gmaster.entity.CurInfo;
import com.peltelix.gmaster.entity.Function;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 偏好设置保存获取工具类
 */
public class PrefsUtils {
    /**
     * Calls Editor.apply if it exists, otherwise commit. apply writes to disk in the background,
     * while commit blocks until the write is done.
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used. It is null if Editor has no apply
         * method.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return method;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // If the reflective call throws, control falls through to commit, so the edit is
                // still written.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);

                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            editor.commit();
        }
    }

    public static void saveBanners(Context context, List<Banner.MessageJsonBean> banners) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("indexbanner", JsonUtils.toJson(banners));
        EditorCompat.applyOrCommit(editor);
    }

    public static List<Banner.MessageJsonBean> getBanners(Context context) {
        String json = getPrefs(context).getString("indexbanner", "");

        List<Banner.MessageJsonBean> banners = new ArrayList<>();
        // An empty stored value gives a one-item list holding a banner with empty text fields and
        // pageJump 0, so this path never returns an empty list.
        if(StringUtils.isEmpty(json)){
            Banner.MessageJsonBean originBanner = new Banner.MessageJsonBean();
            originBanner.setUrl("");
            originBanner.setId("");
            originBanner.setTitle("");
            originBanner.setPageJump(0);
            originBanner.setTitleImage("");
            banners.add(originBanner);
        }else{
            banners.addAll(JsonUtils.fromJson(json, new TypeToken<List<Banner.MessageJsonBean>>() {
            }.getType()));
        }

        return banners;
    }

    public static void saveFunctions(Context context, List<Function> functions){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("indexfunction", JsonUtils.toJson(functions));
        EditorCompat.applyOrCommit(editor);
    }

    public static List<Function> getFunctions(Context context) {
        String json = getPrefs(context).getString("indexfunction", "");
        // Unlike getBanners, an empty stored value gives an empty list here.
        return StringUtils.isEmpty(json) ? new ArrayList<Function>() : JsonUtils.fromJson(json, new TypeToken<List<Function>>() {
        }.getType());
    }

    public static void saveArticles(Context context, List<Article.MessageJsonBean> articles){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("indexarticle", JsonUtils.toJson(articles));
        EditorCompat.applyOrCommit(editor);
    }

    public static List<Article.MessageJsonBean> getArticles(Context context) {
        String json = getPrefs(context).getString("indexarticle", "");
        return StringUtils.isEmpty(json) ? new ArrayList<Article.MessageJsonBean>() : JsonUtils.fromJson(json, new TypeToken<List<Article.MessageJsonBean>>() {
        }.getType());
    }

    public static void saveCurInfo(Context context, CurInfo curInfo){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("curinfo", JsonUtils.toJson(curInfo));
        EditorCompat.applyOrCommit(editor);
    }

    public static CurInfo getCurInfo(Context context) {
        String json = getPrefs(context).getString("curinfo", "");
        // With no record, or after clearCurInfo stored "", this returns a CurInfo built from six
        // empty strings.
        return json.equals("") ? new CurInfo("", "", "", "", "", "") : JsonUtils.fromJson(json, CurInfo.class);
    }

    /**
     * Writes "" instead of removing the key, and getCurInfo treats both the same. The phone code
     * is left as it is.
     */
    public static void clearCurInfo(Context context){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("curinfo", "");
        EditorCompat.applyOrCommit(editor);
    }

    public static String getUserName(Context context) {
        return getCurInfo(context).getUserName();
    }
    public static String getName(Context context) {
        return getCurInfo(context).getName();
    }
    public static String getStaffId(Context context) { return getCurInfo(context).getStaffID(); }
    public static String getCompanyName(Context context) { return getCurInfo(context).getCompanyName(); }
    public static String getEnterpriseId(Context context) { return getCurInfo(context).getEnterpriseId(); }
    /**
     * Each getter parses the stored record again, so a value saved in the meantime shows up on the
     * next call.
     */
    public static String getToken(Context context) { return getCurInfo(context).getToken(); }

    /**
     * Kept outside the user record, so it survives clearCurInfo and logout.
     */
    public static String getPhoneCode(Context context) {
        return getPrefs(context).getString("phonecode", "");
    }

    public static void savePhoneCode(Context context,String phoneCode){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("phonecode", phoneCode);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * Read-modify-write of the whole record: only the token changes. With no saved record, the
     * empty record is saved with just the token set.
     */
    public static void saveToken(Context context,String token){
        CurInfo curInfo = getCurInfo(context);
        curInfo.setToken(token);
        saveCurInfo(context, curInfo);
    }

    public static SharedPreferences getPrefs(Context context) {
        // Every key in this class lives in the "share_data" file.
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }
}
