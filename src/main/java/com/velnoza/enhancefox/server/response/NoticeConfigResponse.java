/*
 * Holds one notice text per language, read from the JSON keys zh-Hans, ja, en and ar, and picks
 * the one that matches the app's language_key string resource. The pick depends on which resource
 * value the running app resolves, not on a separate locale setting.
 */
package com.velnoza.enhancefox.server.response;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;

import java.util.List;
import java.util.Locale;

import annotation.ExposedApi;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NoticeConfigResponse {

    /**
     * zh-Hans is not a valid Java identifier, so the key is mapped by annotation onto zhHans.
     */
    @JsonProperty("zh-Hans")
    private LocaleData zhHans;
    @JsonProperty("ja")
    private LocaleData ja;
    @JsonProperty("en")
    private LocaleData en;
    @JsonProperty("ar")
    private LocaleData ar;

    public void setZhHans(LocaleData zhHans) {
        this.zhHans = zhHans;
    }

    public void setJa(LocaleData ja) {
        this.ja = ja;
    }

    public void setEn(LocaleData en) {
        this.en = en;
    }

    public void setAr(LocaleData ar) {
        this.ar = ar;
    }

    public LocaleData getZhHans() {
        return zhHans;
    }

    /**
     * Locale.CHINA.getLanguage() is "zh", so "zh" picks zhHans, "ar" picks ar, "ja" picks ja, and
     * any other value, such as "fr", picks en. There is no fallback: if the chosen language was
     * absent from the JSON, the result is null.
     */
    @ExposedApi
    public LocaleData getLocalData() {
        String language = BaseApplication.appContext.getString(R.string.language_key);

        if (Locale.CHINA.getLanguage().equals(language)) {
            return zhHans;
        } else if (("ar").equals(language)) {
            return ar;
        } else if (("ja").equals(language)) {
            return ja;
        } else {
            return en;
        }
    }

    /**
     * One language's notice: the button label, a title, and the body as a list of lines.
     */
    public static class LocaleData {
        private String btnText;
        private List<String> content;
        private String title;

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }


        public void setTitle(String title) {
            this.title = title;
        }
    }
}
